/*
 * Plain holder pairing a time text with a humidity reading that may be null.
 */
package com.valrevan.immediateposition.data.entity.car;

public class Humidity {
    public String pointDt;
    public Integer humidity;
}
