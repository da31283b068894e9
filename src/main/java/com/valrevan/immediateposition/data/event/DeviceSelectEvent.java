/*
 * Carries one chosen Device, passed to the constructor or set later; the empty constructor leaves
 * it null.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.car.Device;

public class DeviceSelectEvent {
    private Device device;

    public DeviceSelectEvent() {
    }

    public DeviceSelectEvent(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
