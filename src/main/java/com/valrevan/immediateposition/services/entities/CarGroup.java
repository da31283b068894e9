/*
 * Gson-mapped car group with its id, display name and a user id.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class CarGroup {

    @SerializedName("carGroupId")
    public int carGroupId;

    @SerializedName("name")
    public String name;

    @SerializedName("userId")
    public int userId;
}
