package com.valrevan.immediateposition.data.entity.motorcade;

public class DriverReportData {
    public String machineName;
    public String allMileage;
    public long runTime;
    public long idleTime;
    public long stillnessTime;
}
