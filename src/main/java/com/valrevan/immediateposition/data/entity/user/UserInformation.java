/*
 * Holds an account's profile as twenty-two public string fields, among them names, contacts,
 * times, a parent id and the user type, with no methods or checks, so any field may be null until
 * set.
 */
package com.valrevan.immediateposition.data.entity.user;

public class UserInformation {
    public String id;
    public String name;
    public String entName;
    public String phone;
    public String address;
    public String email;
    public String joinTime;
    public String linkMan;
    public String linkPhone;
    public String major;
    public String mobileNumbers;
    public String parentId;
    public String password;
    public String postcode;
    public String rechargeURL;
    public String remark;
    public String subAlarm;
    public String updateTime;
    public String userId;
    public String userName;
    public String imageUrl;
    public String userType;
}
