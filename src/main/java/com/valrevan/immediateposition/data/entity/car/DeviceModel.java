/*
 * Describes a device model by type number, name, protocol, ids and a wireless flag, and orders
 * models by name so they can be sorted.
 */
package com.valrevan.immediateposition.data.entity.car;

public class DeviceModel implements Comparable<DeviceModel> {
    public boolean wireless;
    public int machineType;
    public String machineTypeName;
    public String protocol;
    public String machineTypeId;
    public String copyMachineTypeId;

    public boolean getWireless() {
        return wireless;
    }

    public boolean isWireless() {
        return wireless;
    }

    public void setWireless(boolean wireless) {
        this.wireless = wireless;
    }

    /** By model name, as the type picker lists them. */
    @Override
    public int compareTo(DeviceModel other) {
        // A null name counts as the empty string, so unnamed models sort first. The comparison
        // uses String.compareTo and is case-sensitive, so "B" sorts before "a". Passing null as
        // other throws NullPointerException.
        String a = machineTypeName == null ? "" : machineTypeName;
        String b = other.machineTypeName == null ? "" : other.machineTypeName;
        return a.compareTo(b);
    }
}
