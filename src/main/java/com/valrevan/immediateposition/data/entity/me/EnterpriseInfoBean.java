/*
 * Bundles twelve fields, ten strings and two ints (entType and status), behind one getter and one
 * setter each. Nothing validates, defaults or derives a value: setting one field never touches
 * another. Neither entType nor status is checked against any range, so any int is accepted.
 */
package com.valrevan.immediateposition.data.entity.me;

public class EnterpriseInfoBean {
    private String entName;
    private String entId;
    /**
     * Defaults to 0 if never set; this class gives no meaning to any particular value.
     */
    private int entType;
    private String linkMan;
    private String phone;
    private String email;
    private String address;
    private String remark;
    private String userName;
    /**
     * Also an int defaulting to 0, so an unset status cannot be told apart from an explicit 0.
     */
    private int status;
    /**
     * UpdateEnterpriseBean carries both accountManagerId and managerId, so check which of the two
     * a mapping between these classes fills.
     */
    private String accountManagerId;
    private String imageUrl;

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAccountManagerId() {
        return accountManagerId;
    }

    public void setAccountManagerId(String accountManagerId) {
        this.accountManagerId = accountManagerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
