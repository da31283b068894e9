/*
 * Holds a run overview for a period: total mileage as a double, and the speeds, stops, day,
 * over-speed and stop counts, and start and end times as strings. Only the mileage is numeric, so
 * any arithmetic on the counts needs parsing first.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class RunOverviewBean {
    private double totalMileage;
    private String speeds;
    private String stops;
    private String day;
    private String overSpeedCount;
    private String stopCount;
    /**
     * Start and end times are free strings with no check that the start precedes the end or that
     * either is set.
     */
    private String startTime;
    private String endTime;

    public double getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getSpeeds() {
        return speeds;
    }

    public void setSpeeds(String speeds) {
        this.speeds = speeds;
    }

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(String overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public String getStopCount() {
        return stopCount;
    }

    public void setStopCount(String stopCount) {
        this.stopCount = stopCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
