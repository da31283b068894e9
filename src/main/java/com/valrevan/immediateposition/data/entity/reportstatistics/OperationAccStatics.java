package com.valrevan.immediateposition.data.entity.reportstatistics;

public class OperationAccStatics {
    public String time;
    public String address;
    public String pointDt;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public int state;
}
