/*
 * Holds one fence report: alarm type, time, fence name, address and two coordinate pairs, all as
 * fields.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class CarReportFence {
    public int alarmType;
    public String pointDt;
    public String fenceName;
    public String address;
    public String lat;
    public String lon;
    public String latc;
    public String lonc;
}
