/*
 * Remembers a replay time range, whether a cache exists and a position.
 */
package com.valrevan.immediateposition.data.entity.replay;

public class LastTimeData {
    private boolean hasCache;
    /**
     * Not set by either constructor, so it stays 0 until setPosition is called.
     */
    private int position;
    private String startTime;
    private String endTime;

    public LastTimeData() {
    }

    /**
     * Leaves position at 0; the start and end strings are stored without any ordering check.
     */
    public LastTimeData(String startTime, String endTime, boolean hasCache) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.hasCache = hasCache;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
