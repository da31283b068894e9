/*
 * Shared flags and values for operation statistics: which screen or mode is active, a current name
 * and one coordinate pair.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

public class OperationStatics {
    public boolean isMoveAlarmMap;
    public boolean isPageStatistic;
    public boolean isSingleCar;
    public boolean isAlarmOverviewDetail;
    public boolean isOilStatistics;
    public boolean isTileTrack;
    public boolean isBaiduTrack;
    public boolean isTileReplay;
    public boolean isBaiduReplay;
    public String currentName;
    public boolean isMileage;
    public boolean isSpeeding;
    public boolean isStaying;
    public boolean isAccStatics;
    public boolean isBarCode;
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public boolean isEventCenter;

    /**
     * The single shared instance; flags set on one screen stay set for later readers until reset.
     */
    private static final OperationStatics INSTANCE = new OperationStatics();

    public static OperationStatics instance() {
        return INSTANCE;
    }
}
