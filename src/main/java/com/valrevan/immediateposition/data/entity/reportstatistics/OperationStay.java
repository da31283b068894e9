package com.valrevan.immediateposition.data.entity.reportstatistics;

public class OperationStay implements Comparable<OperationStay> {
    public String stopTime;
    public String startTime;
    public String endTime;
    public String carId;
    public String address;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;

    /** Rows sort by startTime ("yyyy-MM-dd HH:mm:ss" text sorts in time order). */
    @Override
    public int compareTo(OperationStay other) {
        return String.valueOf(startTime).compareTo(String.valueOf(other.startTime));
    }
}
