/*
 * Describes one temperature point sent in a request: the tag id, the temperature as an int, and
 * the time as a string. The int temperature differs from PointListData, which keeps a double.
 */
package com.valrevan.immediateposition.data.entity.sub;

public class RequestPointListData {
    private String tagId;
    private int temperature;
    private String time;

    public RequestPointListData() {
    }

    public RequestPointListData(String tagId, int temperature, String time) {
        this.tagId = tagId;
        this.temperature = temperature;
        this.time = time;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
