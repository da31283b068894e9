/*
 * Carries one Device, null until setDevice is called, since only the implicit constructor exists.
 */
package com.valrevan.immediateposition.data.event;

import com.valrevan.immediateposition.data.entity.car.Device;

public class ChangeCarEvent {
    private Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
