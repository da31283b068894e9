/*
 * Holds one track point of a history replay, together with trip statistics and replay display
 * settings. Most values are public fields, while the replay strings and flags sit behind
 * accessors. The point's position is the latLng field when one has been set. Otherwise getLatLng
 * hands the whole point to MapUtils.historyToLatLng on every call.
 */
package com.valrevan.immediateposition.data.entity.map;

import com.google.android.gms.maps.model.LatLng;
import java.io.Serializable;

public class History implements Serializable {
    /**
     * The project's own LatLng, written fully qualified because the Google Maps LatLng is imported
     * under the same simple name. It is Serializable, so serializing a History carries it along.
     */
    public com.valrevan.immediateposition.data.entity.map.LatLng latLng;
    private String history;
    private String foreHistory;
    private String lastHistory;
    private String marker;
    private boolean success;
    private int type;
    private String locationType;
    private String stopIndex;
    private String replayMode;
    private boolean filter;
    private String setRotate;
    /**
     * Two coordinate pairs are stored, lat/lon and latc/lonc. This class converts neither of them
     * itself.
     */
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public String carId;
    public String pointDt;
    public String exData;
    public String status;
    public String address;
    public double mileage;
    public int speed;
    public double avgSpeed;
    public long driveTime;
    public long stopTime;
    public String startDt;
    public String endDt;
    public int index;
    public long totalTime;
    public double tripMileage;
    public boolean isStop;
    public boolean isStopPoint;

    /** The point's position; until one is set, the one its coordinates give for the map in use. */
    public com.valrevan.immediateposition.data.entity.map.LatLng getLatLng() {
        // The computed value is not stored back into latLng, so each call repeats the conversion
        // until setLatLng supplies a fixed point.
        return latLng != null ? latLng : com.valrevan.immediateposition.core.util.map.MapUtils.historyToLatLng(this);
    }

    public void setLatLng(com.valrevan.immediateposition.data.entity.map.LatLng latLng) {
        this.latLng = latLng;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public String getForeHistory() {
        return foreHistory;
    }

    public void setForeHistory(String foreHistory) {
        this.foreHistory = foreHistory;
    }

    public String getLastHistory() {
        return lastHistory;
    }

    public void setLastHistory(String lastHistory) {
        this.lastHistory = lastHistory;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getStopIndex() {
        return stopIndex;
    }

    public void setStopIndex(String stopIndex) {
        this.stopIndex = stopIndex;
    }

    public String getReplayMode() {
        return replayMode;
    }

    public void setReplayMode(String replayMode) {
        this.replayMode = replayMode;
    }

    public boolean isFilter() {
        return filter;
    }

    public void setFilter(boolean filter) {
        this.filter = filter;
    }

    public String getSetRotate() {
        return setRotate;
    }

    public void setSetRotate(String setRotate) {
        this.setRotate = setRotate;
    }
}
