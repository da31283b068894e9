package com.valrevan.immediateposition.data.entity.reportstatistics;

public class OperationStay {
    public String stopTime;
    public String startTime;
    public String endTime;
    public String carId;
    public String address;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
}
