/*
 * Groups a device's temperature and humidity samples with two flags, one per kind, min and max
 * bounds for each kind, a line data text and the machine name.
 */
package com.valrevan.immediateposition.data.entity.car;

import java.util.ArrayList;

public class TemperatureAndHumidity {
    private String LineData;
    private String machineName;
    public boolean isTemperature;
    public boolean isHumidity;
    public ArrayList<TempHumiData> tempHumidList;
    public int tempMax;
    public int tempMin;
    public int humidMin;
    public int humidMax;

    public String getLineData() {
        return LineData;
    }

    public void setLineData(String LineData) {
        this.LineData = LineData;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    /**
     * Empty nested class with no fields or methods.
     */
    public static class Collection {

    }
}
