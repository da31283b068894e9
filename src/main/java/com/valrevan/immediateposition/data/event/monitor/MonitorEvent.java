/*
 * Carries an int type, a car id and a machine name, with the same fields and constructors as
 * DeviceJumpEvent. The default constructor leaves both Strings null and type 0, and nothing checks
 * type against a code list.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class MonitorEvent {
    private int type;
    private String carId;
    private String machineName;

    public MonitorEvent() {
    }

    public MonitorEvent(int type, String carId, String machineName) {
        this.type = type;
        this.carId = carId;
        this.machineName = machineName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
