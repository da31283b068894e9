package com.valrevan.immediateposition.core.util.map;

import com.valrevan.immediateposition.data.entity.map.LatLng;

/**
 * Converts GPS (WGS-84) points to the shifted systems of China maps: GCJ-02 (Amap, Google China
 * tiles) and BD-09 (Baidu). The formulas are the published ones; points outside mainland China
 * keep their coordinates, as GCJ-02 only applies there.
 */
public class CoordinateConverter2 {

    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** WGS-84 to GCJ-02; longitude first in and out: {longitude, latitude}. */
    public static double[] convert(double lng, double lat) {
        double[] gcj = wgs84ToGcj02(lat, lng);
        return new double[]{gcj[1], gcj[0]};
    }

    /** Taiwan uses no GCJ-02 shift, so a Taiwan fix keeps its GPS coordinates: {longitude, latitude}. */
    public static double[] convertTaiwan(double lng, double lat) {
        return new double[]{lng, lat};
    }

    /** WGS-84 to GCJ-02: {latitude, longitude}. */
    public static double[] wgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    /** WGS-84 to BD-09: {latitude, longitude}. */
    public static double[] wgs84ToBd09(double lat, double lng) {
        double[] gcj = wgs84ToGcj02(lat, lng);
        return gcj02ToBd09(gcj[0], gcj[1]);
    }

    /** GCJ-02 to BD-09: {latitude, longitude}. */
    public static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** A GPS point as Google's China tiles draw it (GCJ-02). */
    public static LatLng toGoogleLatLng(double lat, double lng) {
        double[] gcj = wgs84ToGcj02(lat, lng);
        return new LatLng(gcj[0], gcj[1]);
    }

    /** A GPS point as Bing's China tiles draw it (GCJ-02). */
    public static LatLng toBingLatLng(double lat, double lng) {
        return toGoogleLatLng(lat, lng);
    }

    public static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
