/*
 * Holds a double heavyDuty alongside pointDt and speed, both kept as strings.
 */
package com.valrevan.immediateposition.data.entity.me;

public class HeavyDuty {
    public double heavyDuty;
    public String pointDt;
    public String speed;
}
