/*
 * One sample: time text, nullable humidity and temperature readings, a temperature count and
 * coordinates as text.
 */
package com.valrevan.immediateposition.data.entity.car;

public class TempHumiData {
    public String pointDt;
    public Integer humidity;
    public Integer temperature;
    public Integer temperature1;
    public Integer temperature2;
    public Integer temperature3;
    public int tempCount;
    public String latc;
    public String lonc;
}
