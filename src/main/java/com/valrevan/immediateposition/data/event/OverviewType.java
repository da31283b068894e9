/*
 * Two int codes for overview kinds: run is 1, alarm is 2.
 */
package com.valrevan.immediateposition.data.event;

public class OverviewType {
    public static final int TYPE_RUN_OVERVIEW = 1;
    public static final int TYPE_ALARM_OVERVIEW = 2;
}
