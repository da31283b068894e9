/*
 * Carries a Device together with a CarNumberByName record, set as a pair by the constructor or one
 * at a time by setters. Neither field is checked, so either may be null when a receiver reads it.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.user.CarNumberByName;

public class DeviceSpecifiedEvent {
    private Device device;
    private CarNumberByName carNumberByName;

    public DeviceSpecifiedEvent() {
    }

    public DeviceSpecifiedEvent(Device device, CarNumberByName carNumberByName) {
        this.device = device;
        this.carNumberByName = carNumberByName;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public CarNumberByName getCarNumberByName() {
        return carNumberByName;
    }

    public void setCarNumberByName(CarNumberByName carNumberByName) {
        this.carNumberByName = carNumberByName;
    }
}
