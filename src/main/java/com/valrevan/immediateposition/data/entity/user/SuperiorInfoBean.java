/*
 * Holds a superior account's name, contact person, phone number and address as four private
 * strings, each read and written through its own getter and setter, which store the value as given
 * with no check, so any of them may be null.
 */
package com.valrevan.immediateposition.data.entity.user;

public class SuperiorInfoBean {
    private String name;
    private String linkMan;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
