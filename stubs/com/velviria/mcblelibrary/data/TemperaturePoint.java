// Stand-in for com.velviria.mcblelibrary.data.TemperaturePoint (made-up Bluetooth temperature-tag library, a device: plain stand-in): one stored reading.
package com.velviria.mcblelibrary.data;

public class TemperaturePoint {

    private final double temperature;
    private final long time;

    public TemperaturePoint(double temperature, long time) {
        this.temperature = temperature;
        this.time = time;
    }

    /**
     * In °C.
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * Unix time in seconds.
     */
    public long getTime() {
        return time;
    }
}
