/*
 * Holds one sampled point of an oil curve: two float oil readings, the point time, speed, an
 * accStatus string, an oil number, calibration value, fuel amount strings and several boolean
 * marks. Only the five-argument constructor fills in any fields. Every other value keeps its
 * default until its setter runs.
 */
package com.valrevan.immediateposition.data.entity.statistics;

public class RefuelDayData {
    /**
     * Two separate float readings, oil and oil1, are kept side by side; neither is computed from
     * the other here.
     */
    private float oil;
    private float oil1;
    /**
     * The amount, amountStartTime, amountEndTime and fake flags all default to false, so a point
     * built by either constructor carries no mark until a setter sets one.
     */
    private boolean amountEndTime;
    private int oilNum;
    private String pointDt;
    private boolean amount;
    private boolean amountStartTime;
    private int speed;
    private String accStatus;
    private boolean fake;
    private int oilCalibration;
    private String fuelAmountAux;
    private String fuelAmount;

    public RefuelDayData() {
    }

    /**
     * Sets only accStatus, oil, oil1, pointDt and speed. For example, new RefuelDayData("1",
     * 30.5f, 0f, t, 60) leaves oilNum and oilCalibration at 0, the four flags false, and both fuel
     * amount strings null.
     */
    public RefuelDayData(String accStatus, float oil, float oil1, String pointDt, int speed) {
        this.accStatus = accStatus;
        this.oil = oil;
        this.oil1 = oil1;
        this.pointDt = pointDt;
        this.speed = speed;
    }

    public float getOil() {
        return oil;
    }

    public void setOil(float oil) {
        this.oil = oil;
    }

    public float getOil1() {
        return oil1;
    }

    public void setOil1(float oil1) {
        this.oil1 = oil1;
    }

    public boolean isAmountEndTime() {
        return amountEndTime;
    }

    public void setAmountEndTime(boolean amountEndTime) {
        this.amountEndTime = amountEndTime;
    }

    public int getOilNum() {
        return oilNum;
    }

    public void setOilNum(int oilNum) {
        this.oilNum = oilNum;
    }

    public String getPointDt() {
        return pointDt;
    }

    public void setPointDt(String pointDt) {
        this.pointDt = pointDt;
    }

    public boolean isAmount() {
        return amount;
    }

    public void setAmount(boolean amount) {
        this.amount = amount;
    }

    public boolean isAmountStartTime() {
        return amountStartTime;
    }

    public void setAmountStartTime(boolean amountStartTime) {
        this.amountStartTime = amountStartTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getAccStatus() {
        return accStatus;
    }

    public void setAccStatus(String accStatus) {
        this.accStatus = accStatus;
    }

    public boolean isFake() {
        return fake;
    }

    public void setFake(boolean fake) {
        this.fake = fake;
    }

    public int getOilCalibration() {
        return oilCalibration;
    }

    public void setOilCalibration(int oilCalibration) {
        this.oilCalibration = oilCalibration;
    }

    public String getFuelAmountAux() {
        return fuelAmountAux;
    }

    public void setFuelAmountAux(String fuelAmountAux) {
        this.fuelAmountAux = fuelAmountAux;
    }

    public String getFuelAmount() {
        return fuelAmount;
    }

    public void setFuelAmount(String fuelAmount) {
        this.fuelAmount = fuelAmount;
    }
}
