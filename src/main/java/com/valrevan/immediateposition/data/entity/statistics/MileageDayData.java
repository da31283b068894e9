/*
 * Pairs a day label, kept as text, with that day's mileage as a double, through plain getters and
 * setters.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class MileageDayData {
    private String day;
    private double mileage;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public double getMileage() {
        return mileage;
    }

    public void setMileage(double mileage) {
        this.mileage = mileage;
    }
}
