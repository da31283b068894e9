package com.valrevan.immediateposition.data.entity.reportstatistics;

public class OperationAccStatics implements Comparable<OperationAccStatics> {
    public String time;
    public String address;
    public String pointDt;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public int state;

    /** Rows sort by pointDt ("yyyy-MM-dd HH:mm:ss" text sorts in time order). */
    @Override
    public int compareTo(OperationAccStatics other) {
        return String.valueOf(pointDt).compareTo(String.valueOf(other.pointDt));
    }
}
