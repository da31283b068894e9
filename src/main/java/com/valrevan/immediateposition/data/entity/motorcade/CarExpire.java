/*
 * Holds a device name, an IMEI and an int serviceDay count.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class CarExpire {
    public String machineName;
    public int serviceDay;
    public String imei;
}
