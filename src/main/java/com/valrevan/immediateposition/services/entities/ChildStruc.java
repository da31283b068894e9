/*
 * Gson-mapped child account entry: its name, its own and parent ids, its user type, a flag for
 * further children, and the counts totalNum and underNum.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class ChildStruc {

    @SerializedName("hasChild")
    public boolean hasChild;

    @SerializedName("name")
    public String name;

    @SerializedName("parentId")
    public String parentId;

    @SerializedName("totalNum")
    public int totalNum;

    @SerializedName("underNum")
    public int underNum;

    @SerializedName("userId")
    public String userId;

    @SerializedName("userType")
    public int userType;
}
