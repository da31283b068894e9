/*
 * Per-machine driving summary: mileage as text and three nullable Long durations.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class DriverReportData {
    public String machineName;
    public String allMileage;
    public Long runTime;
    public Long idleTime;
    public Long stillnessTime;
}
