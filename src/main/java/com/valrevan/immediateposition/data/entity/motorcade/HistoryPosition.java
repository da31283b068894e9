/*
 * One recorded track point: time as text, speed, acc state and two coordinate pairs.
 */
package com.valrevan.immediateposition.data.entity.motorcade;

public class HistoryPosition {
    private boolean notLocation;
    public String positionTime;
    public double speed;
    public int accStatus;
    /**
     * Boxed Doubles may be null, while lat and lon are primitives that default to 0.0.
     */
    public Double latc;
    public Double lonc;
    public double lat;
    public double lon;

    public boolean isNotLocation() {
        return notLocation;
    }

    public void setNotLocation(boolean notLocation) {
        this.notLocation = notLocation;
    }
}
