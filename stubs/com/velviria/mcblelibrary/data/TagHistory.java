// Stand-in for com.velviria.mcblelibrary.data.TagHistory (made-up Bluetooth temperature-tag library, a device: plain stand-in): the stored readings of one tag.
package com.velviria.mcblelibrary.data;

import java.util.List;

public class TagHistory {

    private final String tagId;
    private final List<TemperaturePoint> points;

    public TagHistory(String tagId, List<TemperaturePoint> points) {
        this.tagId = tagId;
        this.points = points;
    }

    public String getTagId() {
        return tagId;
    }

    public List<TemperaturePoint> getPoints() {
        return points;
    }
}
