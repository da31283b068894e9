/*
 * Five int codes, 1 to 5: statistics pager, then tile and Baidu track, then tile and Baidu replay.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class MonitorEventType {
    public static final int STATISTIC_PAGER = 1;
    public static final int TILE_TRACK = 2;
    public static final int BAIDU_TRACK = 3;
    public static final int TILE_REPLAY = 4;
    public static final int BAIDU_REPLAY = 5;
}
