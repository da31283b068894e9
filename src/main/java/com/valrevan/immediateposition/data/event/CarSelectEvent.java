/*
 * Carries a car id and a machine name, both strings; the two-argument constructor takes the car id
 * first, so swapping the arguments still compiles but swaps the fields.
 */
package com.valrevan.immediateposition.data.event;

public class CarSelectEvent {
    private String carId;
    private String machineName;

    public CarSelectEvent() {
    }

    public CarSelectEvent(String carId, String machineName) {
        this.carId = carId;
        this.machineName = machineName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }
}
