/*
 * Holds ten fields, nine strings and an int status, each with a plain getter and setter. The two
 * filled constructors differ in what they set. The eight-argument one sets accountManagerId and
 * leaves managerId null and status 0. The nine-argument one sets managerId and status and leaves
 * accountManagerId null.
 */
package com.valrevan.immediateposition.data.entity.me;

public class UpdateEnterpriseBean {
    private String entName;
    private String accountManagerId;
    private String address;
    private String email;
    private String entId;
    private String linkMan;
    private String phone;
    private String remark;
    private String managerId;
    /**
     * An int, so an unset status reads 0 and cannot be told apart from an explicit 0.
     */
    private int status;

    public UpdateEnterpriseBean() {
    }

    /**
     * Parameter order puts accountManagerId first and entName fifth, not field order; swapping two
     * string arguments still compiles, so check the order at each call.
     */
    public UpdateEnterpriseBean(String accountManagerId, String address, String email, String entId, String entName, String linkMan, String phone, String remark) {
        this.accountManagerId = accountManagerId;
        this.address = address;
        this.email = email;
        this.entId = entId;
        this.entName = entName;
        this.linkMan = linkMan;
        this.phone = phone;
        this.remark = remark;
    }

    /**
     * The first argument lands in managerId, not accountManagerId, even though it sits where the
     * other constructor takes accountManagerId.
     */
    public UpdateEnterpriseBean(String managerId, String address, String email, String entId, String entName, String linkMan, String phone, String remark, int status) {
        this.managerId = managerId;
        this.address = address;
        this.email = email;
        this.entId = entId;
        this.entName = entName;
        this.linkMan = linkMan;
        this.phone = phone;
        this.remark = remark;
        this.status = status;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getAccountManagerId() {
        return accountManagerId;
    }

    public void setAccountManagerId(String accountManagerId) {
        this.accountManagerId = accountManagerId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
