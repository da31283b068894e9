/*
 * Plain holder for one car group: its devices, status counts, id, name and two display fields.
 */
package com.valrevan.immediateposition.data.entity.car;

public class Group {
    public Device[] cars;
    public int allCount;
    public int onlineCount;
    public int offlineCount;
    public int notActiveCount;
    public long carGroupId;
    public String name;
    public boolean isArrow;
    public int showCount;
}
