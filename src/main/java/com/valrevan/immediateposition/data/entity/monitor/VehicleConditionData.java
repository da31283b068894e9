/*
 * Holds one vehicle-condition snapshot as public string fields, covering mileage, power and gear
 * through engine, fuel and fault-code readings, plus pointDt and vin.
 */
package com.valrevan.immediateposition.data.entity.monitor;

public class VehicleConditionData {
    /**
     * Every value, numeric ones included, is kept as text; parse before doing arithmetic, and
     * expect null for any field not filled in.
     */
    public String enduranceMileage;
    public String vehiclePowerPercent;
    public String gear;
    public String chargingStatus;
    public String vehicleVoltage;
    public String chargingAndDischargingCurrent;
    public String rotationalSpeed;
    public String motorTemperature;
    public String footBrake;
    public String engineSpeed;
    public String absolutePressureOfIntakeManifold;
    public String oil;
    public String oilPercent;
    public String intakeTemperature;
    public String coolantTemperature;
    public String speed;
    public String fuelPressure;
    public String absoluteThrottlePosition;
    public String fuelUsageRate;
    public String airFlow;
    public String realtimeEngineLoad;
    public String firingTimingAdvanceAngleOfTheFirstCylinder;
    public String ambientTemperature;
    public String atmosphericPressure;
    public String longTermFuelCorrection;
    public String engineLoadCalculationValue;
    public String faultCodeCount;
    public String faultCodeStatus;
    /**
     * pointDt is a time string that is not parsed here.
     */
    public String pointDt;
    public String vin;
    public String totalMileage;
}
