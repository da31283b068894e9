// Stand-in for com.velviria.mcblelibrary.data.BleTag (made-up Bluetooth temperature-tag library, a device: plain stand-in): a tag found nearby.
package com.velviria.mcblelibrary.data;

public class BleTag {

    private final String tagId;
    private final double temperature;

    public BleTag(String tagId, double temperature) {
        this.tagId = tagId;
        this.temperature = temperature;
    }

    public String getTagId() {
        return tagId;
    }

    /**
     * The last temperature that the tag reported, in °C.
     */
    public double getTemperature() {
        return temperature;
    }
}
