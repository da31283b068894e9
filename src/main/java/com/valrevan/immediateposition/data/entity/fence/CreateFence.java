/*
 * Carries one fence id as an int, which stays 0 until set.
 */
package com.valrevan.immediateposition.data.entity.fence;

public class CreateFence {
    private int carFenceId;

    public int getCarFenceId() {
        return carFenceId;
    }

    public void setCarFenceId(int carFenceId) {
        this.carFenceId = carFenceId;
    }
}
