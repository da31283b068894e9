// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.MyLocationConfiguration): how the own-location dot is shown.
package com.baidu.mapapi.map;

/** Display settings of the own-location layer. */
public class MyLocationConfiguration {

    /** Whether the map follows the own location and turns with the compass. */
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }

    public LocationMode locationMode;
    public boolean enableDirection;
    public BitmapDescriptor customMarker;
    public int accuracyCircleFillColor;
    public int accuracyCircleStrokeColor;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                                   int accuracyCircleFillColor, int accuracyCircleStrokeColor) {
        this(mode, enableDirection, customMarker);
        this.accuracyCircleFillColor = accuracyCircleFillColor;
        this.accuracyCircleStrokeColor = accuracyCircleStrokeColor;
    }
}
