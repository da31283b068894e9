/*
 * Names the five MonitorEventType codes again, so each constant here equals its MonitorEventType
 * namesake, 1 to 5, and follows any change made there.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class DeviceJumpType {
    public static final int STATISTIC_PAGER = MonitorEventType.STATISTIC_PAGER;
    public static final int TILE_TRACK = MonitorEventType.TILE_TRACK;
    public static final int BAIDU_TRACK = MonitorEventType.BAIDU_TRACK;
    public static final int TILE_REPLAY = MonitorEventType.TILE_REPLAY;
    public static final int BAIDU_REPLAY = MonitorEventType.BAIDU_REPLAY;
}
