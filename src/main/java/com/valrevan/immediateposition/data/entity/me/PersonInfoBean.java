/*
 * Groups nine string fields, each read and written through a plain getter and setter with no
 * checks or derived values. Any field reads null until its setter runs.
 */
package com.valrevan.immediateposition.data.entity.me;

public class PersonInfoBean {
    private String entName;
    private String imageUrl;
    /**
     * userName and name are separate fields; setting one leaves the other unchanged.
     */
    private String userName;
    private String linkMan;
    /**
     * Named linkPhone here, while EnterpriseInfoBean and UpdateEnterpriseBean use phone, so
     * mapping between them needs an explicit rename.
     */
    private String linkPhone;
    private String email;
    private String address;
    private String userId;
    private String name;

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getLinkPhone() {
        return linkPhone;
    }

    public void setLinkPhone(String linkPhone) {
        this.linkPhone = linkPhone;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
