/*
 * Carries one oil statistics result: consumption and refuel totals, refuel and steal counts, the
 * refuel and steal intervals as RefuelData lists, per-point RefuelDayData samples, an ok flag and
 * a data string. The two interval lists share the RefuelData type, so only the field an entry sits
 * in tells a refuel from a steal.
 */
package com.valrevan.immediateposition.data.entity.statistics;

import java.util.List;

public class OilStatisticBean {
    private double oilConsumption;
    private double totalRefuel;
    /**
     * The refuel count is held as a String while the steal count below is an int, so callers
     * convert the two counts in different ways.
     */
    private String refuelCount;
    private int stealCount;
    /**
     * The three lists stay null until their setters run, and the setters keep the reference they
     * are given, so callers should check for null before iterating.
     */
    private List<RefuelData> refuelIntervals;
    private List<RefuelData> stealIntervals;
    private List<RefuelDayData> oilStas;
    /**
     * Defaults to false, so an instance that was never filled in reads as not ok.
     */
    private boolean ok;
    private String data;

    public double getOilConsumption() {
        return oilConsumption;
    }

    public void setOilConsumption(double oilConsumption) {
        this.oilConsumption = oilConsumption;
    }

    public double getTotalRefuel() {
        return totalRefuel;
    }

    public void setTotalRefuel(double totalRefuel) {
        this.totalRefuel = totalRefuel;
    }

    public String getRefuelCount() {
        return refuelCount;
    }

    public void setRefuelCount(String refuelCount) {
        this.refuelCount = refuelCount;
    }

    public int getStealCount() {
        return stealCount;
    }

    public void setStealCount(int stealCount) {
        this.stealCount = stealCount;
    }

    public List<RefuelData> getRefuelIntervals() {
        return refuelIntervals;
    }

    public void setRefuelIntervals(List<RefuelData> refuelIntervals) {
        this.refuelIntervals = refuelIntervals;
    }

    public List<RefuelData> getStealIntervals() {
        return stealIntervals;
    }

    public void setStealIntervals(List<RefuelData> stealIntervals) {
        this.stealIntervals = stealIntervals;
    }

    public List<RefuelDayData> getOilStas() {
        return oilStas;
    }

    public void setOilStas(List<RefuelDayData> oilStas) {
        this.oilStas = oilStas;
    }

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class Collection {

    }
}
