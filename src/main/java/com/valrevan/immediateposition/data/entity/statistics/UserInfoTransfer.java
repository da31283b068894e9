/*
 * Carries the user and car context passed along with a statistics request: the name, car name,
 * user id, entity id, time range and two counts, all as strings.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class UserInfoTransfer {
    private String name;
    private String carName;
    private String userId;
    /**
     * entId, allCount and underCount start as an empty string rather than null, so reading them
     * before any setter gives "". The other five fields give null until set.
     */
    private String entId = "";
    private String startTime;
    private String endTime;
    private String allCount = "";
    private String underCount = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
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

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public String getUnderCount() {
        return underCount;
    }

    public void setUnderCount(String underCount) {
        this.underCount = underCount;
    }
}
