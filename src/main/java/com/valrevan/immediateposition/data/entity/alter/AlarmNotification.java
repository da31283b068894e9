/*
 * Holds four public fields, an open flag, a car id, an integer type and a string value, and has no
 * behavior of its own.
 */
package com.valrevan.immediateposition.data.entity.alter;

public class AlarmNotification {
    public boolean isOpen;
    public String carId;
    public int type;
    public String value;
}
