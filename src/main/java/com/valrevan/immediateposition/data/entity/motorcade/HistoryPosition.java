package com.valrevan.immediateposition.data.entity.motorcade;

public class HistoryPosition {
    private boolean notLocation;
    public String positionTime;
    public String speed;
    public int accStatus;
    public Double latc;
    public Double lonc;
    public String lat;
    public String lon;

    public boolean isNotLocation() {
        return notLocation;
    }

    public void setNotLocation(boolean notLocation) {
        this.notLocation = notLocation;
    }
}
