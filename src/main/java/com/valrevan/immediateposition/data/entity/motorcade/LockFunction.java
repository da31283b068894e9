/*
 * Two integer lists, stored and returned by reference without copying; either may be null.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

import java.util.List;

public class LockFunction {
    private List<Integer> lockCar;
    private List<Integer> waitCar;

    public List<Integer> getLockCar() {
        return lockCar;
    }

    public void setLockCar(List<Integer> lockCar) {
        this.lockCar = lockCar;
    }

    public List<Integer> getWaitCar() {
        return waitCar;
    }

    public void setWaitCar(List<Integer> waitCar) {
        this.waitCar = waitCar;
    }
}
