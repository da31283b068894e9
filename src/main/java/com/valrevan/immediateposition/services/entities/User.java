/*
 * Gson-mapped user account holding profile and contact details, parent id, user type, a recharge
 * URL and a token string. All fields are public and are set directly by Gson.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Description : 用户的基本属性
 */
public class User {

    @SerializedName("userId")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("address")
    public String address;

    @SerializedName("email")
    public String email;

    @SerializedName("imageURL")
    public String imageURL;

    @SerializedName("joinTime")
    public String joinTime;

    @SerializedName("linkMan")
    public String linkMan;

    @SerializedName("linkPhone")
    public String linkPhone;

    @SerializedName("name")
    public String name;

    @SerializedName("parentId")
    public String parentId;

    @SerializedName("password")
    public String password;

    @SerializedName("remark")
    public String remark;

    @SerializedName("updateTime")
    public String updateTime;

    @SerializedName("rechargeURL")
    public String rechargeURL;

    /**
     * This token belongs to the account object. RawNetworkMapper clears the separate global
     * Glob.token, not this field.
     */
    @SerializedName("token")
    public String token;

    @SerializedName("userType")
    public int userType;

}
