/*
 * One int code, STATISTIC_PAGER = 1, the same value MonitorEventType uses for that name.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class DeviceEventType {
    public static final int STATISTIC_PAGER = 1;
}
