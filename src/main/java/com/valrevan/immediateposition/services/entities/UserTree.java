/*
 * Gson-mapped device tree of a user, given as a list of car nodes and a list of car groups.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description : 用户设备树
 */
public class UserTree {

    @SerializedName("cars")
    public List<TreeNode> cars;

    @SerializedName("groups")
    public List<CarGroup> groups;
}
