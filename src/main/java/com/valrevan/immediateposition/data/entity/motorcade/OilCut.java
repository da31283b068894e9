/*
 * Result of an oil-cut command: send time and status, oil type, online flag and a serial number.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class OilCut {
    /**
     * Fully qualified because the nested class named Date would otherwise be the Date this name
     * resolves to.
     */
    public java.util.Date sendTime;
    public String sendStatus;
    public String oilType;
    public String carOilStatus;
    public boolean online;
    public String serNO;

    public static class Date {

    }
}
