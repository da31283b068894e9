package com.valrevan.immediateposition.core.util.map;

import com.valrevan.immediateposition.data.entity.map.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Compass bearings (degrees clockwise from north, 0 to 360) and distances in metres between two
 * points. Bearings of a replayed track are kept in cache, keyed by the two points, until the
 * track changes and the cache is cleared.
 */
public class BearingCalculator {

    private static final double EARTH_RADIUS = 6378137.0;

    public static final Map<String, Float> cache = new HashMap<>();

    /** 0 when a point is missing or both are the same. */
    public static float getBearing(LatLng from, LatLng to) {
        if (from == null || to == null) return 0f;
        String key = from.latitude + "," + from.longitude + ">" + to.latitude + "," + to.longitude;
        Float cached = cache.get(key);
        if (cached != null) return cached;
        double lat1 = Math.toRadians(from.latitude);
        double lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        float bearing = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0);
        cache.put(key, bearing);
        return bearing;
    }

    /** Great-circle (haversine) distance. */
    public static double getDistance(LatLng start, LatLng end) {
        return distance(start.latitude, start.longitude, end.latitude, end.longitude);
    }

    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double dLat = radLat2 - radLat1;
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Straight line on the flat (equirectangular) projection of the raw coordinates. */
    public static float getLinearDistance(LatLng start, LatLng end) {
        double meanLat = Math.toRadians((start.latitude + end.latitude) / 2);
        double x = Math.toRadians(end.longitude - start.longitude) * Math.cos(meanLat);
        double y = Math.toRadians(end.latitude - start.latitude);
        return (float) (Math.sqrt(x * x + y * y) * EARTH_RADIUS);
    }
}
