package com.valrevan.immediateposition.core.util.map;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.map.baidu.BaiduMarkerOverlay;
import com.valrevan.immediateposition.map.google.GoogleMarkerOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own LatLng and the map SDKs' point and marker types, device positions and headings on
 * the map, and fence point lists.
 * <p>
 * Positions: a device status or track point carries its GPS point (lat/lon) and the point that the
 * platform corrected for the chosen map (latc/lonc); the map draws the corrected one when it is
 * given. Headings: a device direction is a compass bearing (clockwise from north); Baidu markers
 * turn counter-clockwise, the other maps clockwise.
 */
public class MapUtils {

    private static final int MAP_TYPE_BAIDU = 1;

    // ---------------------------------------------------------------- device positions

    public static LatLng makeLatLng(Status status) {
        if (status == null) return new LatLng();
        return pick(status.latc, status.lonc, status.lat, status.lon);
    }

    public static LatLng makeLatLng(History history) {
        if (history == null) return new LatLng();
        return pick(history.latc, history.lonc, history.lat, history.lon);
    }

    public static LatLng historyToLatLng(History history) {
        return makeLatLng(history);
    }

    public static LatLng toLatLng(Status status) {
        return makeLatLng(status);
    }

    public static LatLng getLatLng(Status status) {
        return makeLatLng(status);
    }

    public static LatLng statusToLatLng(Status status) {
        return makeLatLng(status);
    }

    public static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(latitude, longitude);
    }

    private static LatLng pick(double latc, double lonc, double lat, double lon) {
        if (latc != 0 || lonc != 0) return new LatLng(latc, lonc);
        return new LatLng(lat, lon);
    }

    /** A copy of the point for the map's geometry (distances, bearings). */
    public static LatLng convertLatLng(LatLng latLng) {
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    // ---------------------------------------------------------------- locations

    public static LatLng fromLocation(Location location) {
        if (location == null || location.latitude == null || location.longitude == null) return new LatLng();
        return new LatLng(location.latitude, location.longitude);
    }

    public static LatLng resolve(Location location) {
        return fromLocation(location);
    }

    public static LatLng toLatLng(Location location) {
        return fromLocation(location);
    }

    public static Location fromBDLocation(BDLocation bdLocation) {
        Location location = new Location();
        location.latitude = bdLocation.getLatitude();
        location.longitude = bdLocation.getLongitude();
        location.direction = bdLocation.getDirection();
        location.locType = bdLocation.getLocType();
        return location;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        return BearingCalculator.distance(lat1, lng1, lat2, lng2);
    }

    // ---------------------------------------------------------------- headings

    /** The marker rotation that shows a compass bearing on the current map. */
    public static float toRotation(float bearing) {
        float normalized = ((bearing % 360f) + 360f) % 360f;
        if (MapTypeUtils.getMapType() == MAP_TYPE_BAIDU) {
            return (360f - normalized) % 360f;
        }
        return normalized;
    }

    public static float toBearing(float dir) {
        return toRotation(dir);
    }

    public static float dirToRotation(float dir) {
        return toRotation(dir);
    }

    public static float bearingToRotation(float bearing) {
        return toRotation(bearing);
    }

    public static float toMapRotation(float dir) {
        return toRotation(dir);
    }

    public static float toDirectionAngle(float dir) {
        return toRotation(dir);
    }

    public static float getRotation(float dir) {
        return toRotation(dir);
    }

    public static float normalizeRotation(float dir) {
        return toRotation(dir);
    }

    // ---------------------------------------------------------------- fence points

    /**
     * Fence and area points: a JSON list of [longitude, latitude] pairs or of {lat, lng} objects,
     * or the text "lng,lat;lng,lat". Unreadable input gives an empty list.
     */
    public static List<LatLng> parsePoints(String points) {
        List<LatLng> list = new ArrayList<>();
        if (TextUtils.isEmpty(points)) return list;
        String text = points.trim();
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    if (item instanceof JSONArray && ((JSONArray) item).length() >= 2) {
                        JSONArray pair = (JSONArray) item;
                        list.add(new LatLng(pair.getDouble(1), pair.getDouble(0)));
                    } else if (item instanceof JSONObject) {
                        JSONObject object = (JSONObject) item;
                        double lng = object.has("lng") ? object.getDouble("lng") : object.getDouble("lon");
                        list.add(new LatLng(object.getDouble("lat"), lng));
                    }
                }
            } catch (JSONException e) {
                list.clear();
            }
            return list;
        }
        for (String pair : text.split(";")) {
            String[] parts = pair.split(",");
            if (parts.length != 2) continue;
            try {
                list.add(new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())));
            } catch (NumberFormatException ignored) {
                // A broken pair is skipped.
            }
        }
        return list;
    }

    /** The first point of a fence (a circle's centre); (0, 0) when there is none. */
    public static LatLng parseLatLng(String points) {
        List<LatLng> list = parsePoints(points);
        return list.isEmpty() ? new LatLng() : list.get(0);
    }

    // ---------------------------------------------------------------- camera for points and radii

    public static LatLng getCenter(List<LatLng> points) {
        return MapUtils2.getCenter2(points);
    }

    public static LatLng center(List<LatLng> points) {
        return getCenter(points);
    }

    public static float getZoom(List<LatLng> points, LatLng center) {
        return MapUtils2.getZoomForBounds(points, center);
    }

    public static float getFitZoom(List<LatLng> points, LatLng center) {
        return getZoom(points, center);
    }

    public static float zoomLevelFor(List<LatLng> points, LatLng center) {
        return getZoom(points, center);
    }

    public static float getZoomLevel(List<LatLng> points, LatLng center) {
        return getZoom(points, center);
    }

    /** The zoom that shows a circle of the radius (metres). */
    public static float radiusToZoom(int radius) {
        return MapUtils2.getZoomForDistance(radius);
    }

    public static float zoomLevelForRadius(int radius) {
        return radiusToZoom(radius);
    }

    // ---------------------------------------------------------------- Baidu

    public static com.baidu.mapapi.model.LatLng toBaiduLatLng(LatLng latLng) {
        return new com.baidu.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /** The same numbers as a Baidu point (the Baidu SDK's converters take that type). */
    public static com.baidu.mapapi.model.LatLng resolveBaiduLatLng(LatLng latLng) {
        return toBaiduLatLng(latLng);
    }

    public static LatLng fromBaiduLatLng(com.baidu.mapapi.model.LatLng latLng) {
        if (latLng == null) return new LatLng();
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<com.baidu.mapapi.model.LatLng> toBaiduLatLngList(List<LatLng> points) {
        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>();
        if (points == null) return list;
        for (LatLng point : points) {
            list.add(toBaiduLatLng(point));
        }
        return list;
    }

    public static List<com.baidu.mapapi.model.LatLng> toBaiduLatLngs(List<LatLng> points) {
        return toBaiduLatLngList(points);
    }

    public static MarkerOverlay toMarkerDelegate(com.baidu.mapapi.map.Marker marker) {
        return new BaiduMarkerOverlay(marker);
    }

    // ---------------------------------------------------------------- Google

    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng latLng) {
        return new com.google.android.gms.maps.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static com.google.android.gms.maps.model.LatLng toGmsLatLng(LatLng latLng) {
        return toGoogleLatLng(latLng);
    }

    public static LatLng fromGoogleLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        if (latLng == null) return new LatLng();
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng resolveLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        return fromGoogleLatLng(latLng);
    }

    public static LatLng toAppLatLng(com.google.android.gms.maps.model.LatLng latLng) {
        return fromGoogleLatLng(latLng);
    }

    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngList(List<LatLng> points) {
        List<com.google.android.gms.maps.model.LatLng> list = new ArrayList<>();
        if (points == null) return list;
        for (LatLng point : points) {
            list.add(toGoogleLatLng(point));
        }
        return list;
    }

    public static MarkerOverlay toEntityMarker(com.google.android.gms.maps.model.Marker marker) {
        return new GoogleMarkerOverlay(marker);
    }

    public static MarkerOverlay wrapMarker(com.google.android.gms.maps.model.Marker marker) {
        return toEntityMarker(marker);
    }

    // ---------------------------------------------------------------- osmdroid

    public static List<GeoPoint> toGeoPoints(List<LatLng> points) {
        List<GeoPoint> list = new ArrayList<>();
        if (points == null) return list;
        for (LatLng point : points) {
            list.add(new GeoPoint(point.latitude, point.longitude));
        }
        return list;
    }
}
