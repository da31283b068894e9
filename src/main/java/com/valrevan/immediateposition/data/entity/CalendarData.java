/*
 * A day's date text paired with that day's mileage; dayMileage has a getter but no setter.
 */
package com.valrevan.immediateposition.data.entity;

public class CalendarData {
    private String dayTime;
    private int dayMileage;

    public String getDayTime() {
        return dayTime;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public int getDayMileage() {
        return dayMileage;
    }
}
