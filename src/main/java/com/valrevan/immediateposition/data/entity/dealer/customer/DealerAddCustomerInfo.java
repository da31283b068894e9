/*
 * Holds customer account fields: address, email, entity name and type, contact person, parent id,
 * phone, user name, remark, status and password. Every field is private with a plain getter and
 * setter, so an instance is filled one field at a time after the default constructor.
 */
package com.valrevan.immediateposition.data.entity.dealer.customer;

public class DealerAddCustomerInfo {
    private String address;
    private String email;
    private String entName;
    /**
     * entType and status are primitive ints, so unset values read as 0 rather than null, unlike
     * the String fields.
     */
    private int entType;
    private String linkMan;
    private String parentId;
    /**
     * phone is a free-form String; no format is checked here.
     */
    private String phone;
    private String userName;
    private String remark;
    private int status;
    private String password;

    /**
     * Setters in this class accept any value including null and perform no validation.
     */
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

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public int getEntType() {
        return entType;
    }

    public void setEntType(int entType) {
        this.entType = entType;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
