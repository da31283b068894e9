/*
 * Holds one day's run figures: the day as text, the mileage as a float, and the over-speed and
 * stop counts as ints that default to 0. This differs from RunOverviewBean, where the counts are
 * strings and the mileage is a double.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class RunOverviewByDayBean {
    private String day;
    private float mileage;
    private int overSpeedCount;
    private int stopCount;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public float getMileage() {
        return mileage;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public int getOverSpeedCount() {
        return overSpeedCount;
    }

    public void setOverSpeedCount(int overSpeedCount) {
        this.overSpeedCount = overSpeedCount;
    }

    public int getStopCount() {
        return stopCount;
    }

    public void setStopCount(int stopCount) {
        this.stopCount = stopCount;
    }
}
