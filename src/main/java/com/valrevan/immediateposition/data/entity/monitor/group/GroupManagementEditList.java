/*
 * Holds a car's group id, IMEI, name and id as public fields.
 */
package com.valrevan.immediateposition.data.entity.monitor.group;

public class GroupManagementEditList {
    public long carGroupId;
    public String imei;
    public String carName;
    public String carId;
}
