/*
 * Mutable query for a page of command logs: page index and size, a date range as text, order type
 * and state filters, an optional send type, search text and a car id. Both filter lists start
 * empty and become null only if a setter is given null.
 */
package com.valrevan.immediateposition.data.entity.command;

import java.util.ArrayList;
import java.util.List;

public class CarOrderQueryBody {
    private int pageIndex;
    private String startDate;
    private String endDate;
    private List<Integer> orderTypeList = new ArrayList<>();
    private List<Integer> stateList = new ArrayList<>();
    /**
     * Boxed so it can stay null when unset, unlike pageIndex and pageSize, which default to 0.
     */
    private Integer sendType;
    private String search;
    private int pageSize;
    private String carId;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<Integer> getOrderTypeList() {
        return orderTypeList;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes show up in this query.
     */
    public void setOrderTypeList(List<Integer> orderTypeList) {
        this.orderTypeList = orderTypeList;
    }

    public List<Integer> getStateList() {
        return stateList;
    }

    public void setStateList(List<Integer> stateList) {
        this.stateList = stateList;
    }

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    // A new list, not clear(): the list set last may be the filter panel's own, which keeps its chips' values.
    public void clearOrderTypeList() {
        orderTypeList = new ArrayList<>();
    }

    /**
     * Like clearOrderTypeList, swaps in a new empty list and leaves the old one untouched.
     */
    public void clearStateList() {
        stateList = new ArrayList<>();
    }
}
