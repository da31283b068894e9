/*
 * Gson-mapped device type with an id, name and remark, kept in private fields that the class
 * exposes through no accessors.
 */
package com.valrevan.immediateposition.services.entities;

import com.google.gson.annotations.SerializedName;

public class DeviceType {

    // 设备类型ID
    @SerializedName("machineTypeId")
    private String machineTypeId;
    // 设备类型名称
    @SerializedName("machineTypeName")
    private String machineTypeName;
    // 备注
    @SerializedName("remark")
    private String remark;
}
