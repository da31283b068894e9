/*
 * Static helpers that turn device, location and fence data into the app's LatLng, and that LatLng
 * into Baidu, Google and osmdroid point and marker types; they also derive marker rotations, map
 * centres and zoom levels. Many public methods only forward to one implementation (makeLatLng,
 * fromLocation, toRotation, getZoom, radiusToZoom, the list converters), so changing that
 * implementation changes every alias with it. The camera helpers work as a chain: getCenter builds
 * Baidu bounds around the points, and getZoom measures the farthest point from that centre with
 * Baidu's DistanceUtil and maps the distance onto a band of zoom levels. No state is kept;
 * toRotation is the only method that reads outside state, the current map type.
 */
package com.valrevan.immediateposition.core.util.map;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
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

    /**
     * The value that MapTypeUtils.getMapType reports for the Baidu map, the one map whose marker
     * rotation is mirrored.
     */
    private static final int MAP_TYPE_BAIDU = 1;

    // ---------------------------------------------------------------- device positions

    public static LatLng makeLatLng(Status status) {
        // A null status gives a fresh LatLng instead of an exception, so callers can draw without
        // checking.
        if (status == null) return new LatLng();
        // The corrected pair comes first; the raw GPS pair is used only when both corrected values
        // are zero.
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

    /**
     * The corrected point counts as present when either value is non-zero. Example: latc 0 and
     * lonc 0 fall back to (lat, lon), but latc 0 and lonc 113.2 stay as (0, 113.2).
     */
    private static LatLng pick(double latc, double lonc, double lat, double lon) {
        if (latc != 0 || lonc != 0) return new LatLng(latc, lonc);
        return new LatLng(lat, lon);
    }

    /** A copy of the point for the map's geometry (distances, bearings). */
    public static LatLng convertLatLng(LatLng latLng) {
        // The result is a new object, so later changes to it do not reach the caller's point.
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    // ---------------------------------------------------------------- locations

    public static LatLng fromLocation(Location location) {
        // Latitude and longitude are boxed here, so each must be checked for null before it is
        // unboxed into the LatLng constructor.
        if (location == null || location.latitude == null || location.longitude == null) return new LatLng();
        return new LatLng(location.latitude, location.longitude);
    }

    public static LatLng resolve(Location location) {
        return fromLocation(location);
    }

    public static LatLng toLatLng(Location location) {
        return fromLocation(location);
    }

    /**
     * Only latitude, longitude, direction and location type are copied from the Baidu fix.
     */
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
        // This method adds no rounding and no unit change of its own, unlike calculateDistance
        // below.
        return BearingCalculator.distance(lat1, lng1, lat2, lng2);
    }

    // ---------------------------------------------------------------- headings

    /** The marker rotation that shows a compass bearing on the current map. */
    public static float toRotation(float bearing) {
        // Brings any bearing into [0, 360). Example: -90 gives ((-90 % 360) + 360) % 360 = 270.
        float normalized = ((bearing % 360f) + 360f) % 360f;
        if (MapTypeUtils.getMapType() == MAP_TYPE_BAIDU) {
            // Mirrors the angle for Baidu; the outer % 360 maps 0 back to 0 rather than 360.
            // Example: a bearing of 270 becomes 90 and 0 stays 0.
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
        // Null and empty text both give the empty list.
        if (TextUtils.isEmpty(points)) return list;
        String text = points.trim();
        // A leading '[' chooses JSON; any other text is read as the "lng,lat;lng,lat" form.
        if (text.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    // Arrays with fewer than two items and values that are neither arrays nor
                    // objects are skipped without error.
                    if (item instanceof JSONArray && ((JSONArray) item).length() >= 2) {
                        JSONArray pair = (JSONArray) item;
                        // Pairs hold longitude first, so index 1 is the latitude.
                        list.add(new LatLng(pair.getDouble(1), pair.getDouble(0)));
                    } else if (item instanceof JSONObject) {
                        JSONObject object = (JSONObject) item;
                        // An object without "lng" must have "lon"; if it has neither, getDouble
                        // throws and the whole parse fails.
                        double lng = object.has("lng") ? object.getDouble("lng") : object.getDouble("lon");
                        list.add(new LatLng(object.getDouble("lat"), lng));
                    }
                }
            } catch (JSONException e) {
                // One bad item drops every point already read, so a half-read fence is never
                // returned.
                list.clear();
            }
            return list;
        }
        // Example: "116.4,39.9;bad;117.0,40.0" gives (39.9, 116.4) and (40.0, 117.0); "bad" splits
        // into one part and is skipped.
        for (String pair : text.split(";")) {
            String[] parts = pair.split(",");
            if (parts.length != 2) continue;
            try {
                // Values are trimmed, so spaces around numbers are allowed; index 1 is again the
                // latitude.
                list.add(new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim())));
            } catch (NumberFormatException ignored) {
                // A broken pair is skipped.
            }
        }
        return list;
    }

    /** The first point of a fence (a circle's centre); (0, 0) when there is none. */
    public static LatLng parseLatLng(String points) {
        // The whole text is parsed even though only the first point is used.
        List<LatLng> list = parsePoints(points);
        return list.isEmpty() ? new LatLng() : list.get(0);
    }

    // ---------------------------------------------------------------- camera for points and radii

    public static LatLng getCenter(List<LatLng> points) {
        return getCenter2(points);
    }

    public static LatLng center(List<LatLng> points) {
        return getCenter(points);
    }

    public static float getZoom(List<LatLng> points, LatLng center) {
        return getZoomForBounds(points, center);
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
        // The radius is used as a distance straight away, so a circle of radius 200 m gets zoom
        // 18.
        return getZoomForDistance(radius);
    }

    public static float zoomLevelForRadius(int radius) {
        return radiusToZoom(radius);
    }

    // ---------------------------------------------------------------- Baidu

    public static com.baidu.mapapi.model.LatLng toBaiduLatLng(LatLng latLng) {
        // The numbers are copied unchanged; no shift between coordinate systems happens here.
        return new com.baidu.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
    }

    /** The same numbers as a Baidu point (the Baidu SDK's converters take that type). */
    public static com.baidu.mapapi.model.LatLng resolveBaiduLatLng(LatLng latLng) {
        return toBaiduLatLng(latLng);
    }

    public static LatLng fromBaiduLatLng(com.baidu.mapapi.model.LatLng latLng) {
        // A null Baidu point gives a fresh LatLng, like the other from* converters.
        if (latLng == null) return new LatLng();
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<com.baidu.mapapi.model.LatLng> toBaiduLatLngList(List<LatLng> points) {
        List<com.baidu.mapapi.model.LatLng> list = new ArrayList<>();
        // A null list gives an empty list rather than an exception; a null element inside the list
        // is not checked.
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
        // Wrapping lets callers drive a Baidu marker through the MarkerOverlay type, like a Google
        // one.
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
        // A null Google point gives a fresh LatLng.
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
        // A null list gives an empty list.
        if (points == null) return list;
        for (LatLng point : points) {
            list.add(toGoogleLatLng(point));
        }
        return list;
    }

    public static MarkerOverlay toEntityMarker(com.google.android.gms.maps.model.Marker marker) {
        // The Google counterpart of toMarkerDelegate, wrapping the marker in the same
        // MarkerOverlay type.
        return new GoogleMarkerOverlay(marker);
    }

    public static MarkerOverlay wrapMarker(com.google.android.gms.maps.model.Marker marker) {
        return toEntityMarker(marker);
    }

    // ---------------------------------------------------------------- osmdroid

    public static List<GeoPoint> toGeoPoints(List<LatLng> points) {
        List<GeoPoint> list = new ArrayList<>();
        // A null list gives an empty list; each point is copied unchanged into an osmdroid
        // GeoPoint.
        if (points == null) return list;
        for (LatLng point : points) {
            list.add(new GeoPoint(point.latitude, point.longitude));
        }
        return list;
    }

    // ---------------------------------------------------------------- 地图工具类: distances and zoom

    public static double calculateDistance(double lat1, double lng1,
                                           double lat2, double lng2) {
        // This radius is slightly smaller than the 6378245 m semi-major axis, so results sit a
        // little below ellipsoid-based distances.
        double earthRadius = 6.37099681E06; // 地球平均半径，单位米

        // 将经纬度从度数转换为弧度
        lat1 = toRadians(lat1);
        lng1 = toRadians(lng1);
        lat2 = toRadians(lat2);
        lng2 = toRadians(lng2);

        // 使用 Haversine 公式计算距离
        double dLat = lat2 - lat1;
        double dLng = lng2 - lng1;
        double a = Math.pow(Math.sin(dLat / 2), 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.pow(Math.sin(dLng / 2), 2);
        // asin gives the central angle; it assumes a stays within [0, 1].
        double c = 2 * Math.asin(Math.sqrt(a));
        double distance = earthRadius * c;
        // 保留四位小数
        long intPart4 = Math.round(distance * 10000);
        // Rounding happens in metres, before the conversion, so the yard value itself is not
        // rounded.
        distance = intPart4 / 10000.0;
        // 米换算为码
        return distance*1.0936132983377;
    }

    public static double toRadians(double degrees) {
        // The same as Math.toRadians, with the factors in a different order.
        return degrees * Math.PI / 180;
    }



    /**
     * Each band is an inclusive upper bound: 200 gives 18, 201 gives 17. Zero and negative values
     * give 18; anything above 200000 gives 3.
     */
    public static float getZoomForDistance(int distance) {
        // Bands are checked from the smallest up, so the first bound that the distance does not
        // exceed decides the zoom.
        if (distance <= 200)       return 18.0f;
        else if (distance <= 500)  return 17.0f;
        else if (distance <= 1000) return 16.0f;
        else if (distance <= 2000) return 15.0f;
        else if (distance <= 5000) return 14.0f;
        else if (distance <= 10000) return 13.0f;
        else if (distance <= 20000) return 12.0f;
        else if (distance <= 25000) return 11.0f;
        else if (distance <= 50000) return 10.0f;
        else if (distance <= 100000) return 9.0f;
        else if (distance <= 200000) return 8.0f;
        else                        return 3.0f;
    }


    /**
     * 获取多个点的中心点
     */
    public static LatLng getCenter2(List<LatLng> points) {
        // The centre is the middle of the bounds built around the points, not their average, so
        // one outlying point moves it as far as a whole cluster would.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            // Points go in unchanged, so the centre stays in the same coordinate system as the
            // input.
            boundsBuilder.include(toBaiduLatLng(p));
        }
        LatLngBounds bounds = boundsBuilder.build();
        // Converted back so that callers only ever handle the app's LatLng.
        return fromBaiduLatLng(bounds.getCenter());
    }

    /**
     * 获取多个点的最大距离
     * @return 距离（米）
     */
    public static double getMaxDistance(List<LatLng> points, LatLng center) {
        // Starts at 0, so an empty list gives 0 and the caller picks its closest zoom.
        double maxDistance = 0;
        for (LatLng p : points) {
            // Each distance is measured from the given centre, which getZoom's callers usually
            // take from getCenter.
            double temp = DistanceUtil.getDistance(toBaiduLatLng(center), toBaiduLatLng(p));
            if (temp > maxDistance) {
                maxDistance = temp;
            }
        }
        return maxDistance;
    }

    // 根据各点到中心点的最大距离计算缩放级别
    public static float getZoomForBounds(List<LatLng> points, LatLng center) {
        double maxDistance = getMaxDistance(points, center);
        // Example: a farthest point 1000 m away gives 250, which falls in the under-500 band and
        // returns 15. Bands are exclusive upper bounds; an empty list gives 18 and 2,000,000 or
        // more gives 3.
        double metersPerPixel = maxDistance / 4;

        // Each band is tested from the closest zoom outward, so the first bound that the value
        // stays under decides the zoom.
        if (metersPerPixel < 50) return 18f;
        else if (metersPerPixel < 100) return 17f;
        else if (metersPerPixel < 200) return 16f;
        else if (metersPerPixel < 500) return 15f;
        else if (metersPerPixel < 1000) return 14f;
        else if (metersPerPixel < 2000) return 13f;
        else if (metersPerPixel < 5000) return 12f;
        else if (metersPerPixel < 10000) return 11f;
        else if (metersPerPixel < 20000) return 10f;
        else if (metersPerPixel < 25000) return 9f;
        else if (metersPerPixel < 50000) return 8f;
        else if (metersPerPixel < 100000) return 7f;
        else if (metersPerPixel < 200000) return 6f;
        else if (metersPerPixel < 500000) return 5f;
        else if (metersPerPixel < 1_000_000) return 4f;
        else if (metersPerPixel < 2_000_000) return 3f;
        else return 3f;
    }
}
