// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.utils.CoordinateConverter): converts GPS (WGS-84) or GCJ-02 points into the map's coordinate system with the public formulas.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

/** Converts a point from another system into the one set with SDKInitializer.setCoordType (BD-09 by default). */
public class CoordinateConverter {

    /** The system the source point is in. */
    public enum CoordType {
        /** WGS-84, as GPS gives it. */
        GPS,
        /** GCJ-02, as most Chinese map services give it. */
        COMMON
    }

    private CoordType from;
    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        this.from = from;
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    /** The converted point, or null when no point or source system was given. */
    public LatLng convert() {
        if (coord == null || from == null) {
            return null;
        }
        if (ChinaCoordinates.outOfChina(coord.latitude, coord.longitude)) {
            // Outside China every system is plain WGS-84.
            return new LatLng(coord.latitude, coord.longitude);
        }
        double[] gcj = from == CoordType.GPS
                ? ChinaCoordinates.wgs84ToGcj02(coord.latitude, coord.longitude)
                : new double[]{coord.latitude, coord.longitude};
        if (SDKInitializer.getCoordType() == com.baidu.mapapi.CoordType.GCJ02) {
            return new LatLng(gcj[0], gcj[1]);
        }
        double[] bd = ChinaCoordinates.gcj02ToBd09(gcj[0], gcj[1]);
        return new LatLng(bd[0], bd[1]);
    }
}
