/*
 * Pairs a temperature reading, as a double, with a long point value. The no-argument constructor
 * leaves both at 0.
 */
package com.valrevan.immediateposition.data.entity.sub;

public class PointListData {
    private double temperature;
    private long pointLong;

    public PointListData() {
    }

    public PointListData(double temperature, long pointLong) {
        this.temperature = temperature;
        this.pointLong = pointLong;
    }

    public double getTemperature() {
        return temperature;
    }

    public void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public long getPointLong() {
        return pointLong;
    }

    public void setPointLong(long pointLong) {
        this.pointLong = pointLong;
    }
}
