/*
 * Carries replay settings: three int choices, two boolean filters, a car id, a stop interval index
 * and a mini-map flag, all replaceable through setters.
 */
package com.valrevan.immediateposition.data.event.monitor;

public class ReplaySettingEvent {
    private int locationType;
    private int stopLogo;
    private int replayMode;
    private boolean filterType;
    private String carId;
    private boolean filter;
    private int stopIntervalIndex;
    private boolean showMiniMap;

    /**
     * Leaves the ints 0, the booleans false and carId null.
     */
    public ReplaySettingEvent() {
    }

    /**
     * Sets five of the eight fields. carId stays null, stopIntervalIndex 0 and showMiniMap false
     * until their setters run, so a sender whose readers need those values must call the setters.
     */
    public ReplaySettingEvent(int locationType, int stopLogo, int replayMode, boolean filterType, boolean filter) {
        this.locationType = locationType;
        this.stopLogo = stopLogo;
        this.replayMode = replayMode;
        this.filterType = filterType;
        this.filter = filter;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getStopLogo() {
        return stopLogo;
    }

    public void setStopLogo(int stopLogo) {
        this.stopLogo = stopLogo;
    }

    public int getReplayMode() {
        return replayMode;
    }

    public void setReplayMode(int replayMode) {
        this.replayMode = replayMode;
    }

    /**
     * filterType and filter are separate flags; setting one leaves the other as it was.
     */
    public boolean isFilterType() {
        return filterType;
    }

    public void setFilterType(boolean filterType) {
        this.filterType = filterType;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    /**
     * The index is stored as given, and no range is checked here.
     */
    public int getStopIntervalIndex() {
        return stopIntervalIndex;
    }

    public void setStopIntervalIndex(int stopIntervalIndex) {
        this.stopIntervalIndex = stopIntervalIndex;
    }

    public boolean isShowMiniMap() {
        return showMiniMap;
    }

    public void setShowMiniMap(boolean showMiniMap) {
        this.showMiniMap = showMiniMap;
    }
}
