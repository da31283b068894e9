/*
 * Holds one set of mileage totals for a machine: the fuel consumption sum as a double, and stops,
 * over-speeds, total mileage in two forms, bar chart data and the machine name as strings. No
 * field is derived from another and no setter checks its input. Each string stays null and the sum
 * stays 0.0 until its setter runs, so callers must set every value they later read.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class MileageStatisticsTotalData {
    private double fuelConsumptionSum;
    private String stops;
    private String overSpeeds;
    private String totalMileageMeter;
    private String totalMileage;
    /**
     * Spelled with a capital B, unlike the other fields, while its accessors are getBarData and
     * setBarData; code that looks fields up by name must use the capitalised spelling.
     */
    private String BarData;
    private String BarDataSet;
    private String machineName;

    public double getFuelConsumptionSum() {
        return fuelConsumptionSum;
    }

    public void setFuelConsumptionSum(double fuelConsumptionSum) {
        this.fuelConsumptionSum = fuelConsumptionSum;
    }

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public String getOverSpeeds() {
        return overSpeeds;
    }

    public void setOverSpeeds(String overSpeeds) {
        this.overSpeeds = overSpeeds;
    }

    public String getTotalMileageMeter() {
        return totalMileageMeter;
    }

    public void setTotalMileageMeter(String totalMileageMeter) {
        this.totalMileageMeter = totalMileageMeter;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
    }

    public String getBarData() {
        return BarData;
    }

    public void setBarData(String BarData) {
        this.BarData = BarData;
    }

    public String getBarDataSet() {
        return BarDataSet;
    }

    public void setBarDataSet(String BarDataSet) {
        this.BarDataSet = BarDataSet;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }
}
