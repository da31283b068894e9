/*
 * One trip record: start and end times, status, mileage, speeds, and start and end addresses and
 * coordinates.
 */
package com.valrevan.immediateposition.data.entity.replay;

public class TripRecordBean {
    /**
     * The start coordinates are ints while the end coordinates are Strings, so the two ends need
     * different handling.
     */
    public int startLat;
    public int startLon;
    public String carId;
    public String startTime;
    public String endTime;
    public String status;
    public double mileage;
    public float averageSpeed;
    public float maxSpeed;
    public String startAddress;
    public String startLatC;
    public String startLonC;
    public String endAddress;
    public String endLat;
    public String endLon;
    public String endLatC;
    public String endLonC;
}
