/*
 * Wraps a single car id string, read and written through its accessors.
 */
package com.valrevan.immediateposition.data.entity.dealer;

public class RenewalSuccessCar {
    private String carId;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}
