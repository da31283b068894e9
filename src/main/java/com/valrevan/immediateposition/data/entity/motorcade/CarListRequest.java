/*
 * Collects the parameters of a car list request, namely car id, time range, paging, map type,
 * status types, search text, alarm type and user id, behind getter/setter pairs, plus four public
 * fields that are set directly.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import java.util.List;

public class CarListRequest {
    private String carId;
    private String startTime;
    private String endTime;
    /**
     * pageIndex and pageSize are 0 when unset; this class applies no bounds or defaults.
     */
    private int pageIndex;
    private int pageSize;
    private int mapType;
    private String requestTime;
    /**
     * types may be null; the setter keeps the caller's list object itself, so later changes to
     * that list show up here.
     */
    private List<Integer> types;
    private String searchContent;
    private String alarmType;
    private String userId;
    /**
     * filter is a boxed Boolean, so it can be null as well as true or false; unboxing a null
     * throws.
     */
    public Boolean filter;
    /**
     * pointType, intervalTime and entId have no accessors and are read and written as fields.
     */
    public int pointType;
    public String intervalTime;
    public String entId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
