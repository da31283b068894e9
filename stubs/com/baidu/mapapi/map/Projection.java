// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.Projection): converts between map points and view pixels (Web Mercator, 256-pixel world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Screen projection of a map for its current status and view size. */
public final class Projection {

    private static final double TILE = 256.0;
    private static final double MAX_LAT = 85.05112878;

    private final MapStatus status;
    private final Point anchor;

    Projection(MapStatus status, Point anchor) {
        this.status = status;
        this.anchor = anchor;
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        // This stub ignores the status's rotate and overlook values, unlike the SDK, which
        // projects the rendered map. On a rotated or tilted map, the pixels it returns therefore
        // differ from the SDK's.
        double scale = worldSize(status.zoom);
        double dx = (mercatorX(latLng.longitude) - mercatorX(status.target.longitude)) * scale;
        double dy = (mercatorY(latLng.latitude) - mercatorY(status.target.latitude)) * scale;
        return new Point((int) Math.round(anchor.x + dx), (int) Math.round(anchor.y + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double scale = worldSize(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - anchor.x) / scale;
        double y = mercatorY(status.target.latitude) + (point.y - anchor.y) / scale;
        return new LatLng(latitudeOf(y), x * 360.0 - 180.0);
    }

    static double worldSize(float zoom) {
        return TILE * Math.pow(2.0, zoom);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        double n = Math.PI - 2.0 * Math.PI * mercatorY;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    static LatLng center(LatLngBounds bounds) {
        double y = (mercatorY(bounds.northeast.latitude) + mercatorY(bounds.southwest.latitude)) / 2;
        return new LatLng(latitudeOf(y), (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
    }

    /** The largest zoom, up to {@code maxZoom}, at which the rectangle fits in width x height pixels. */
    static float zoomToFit(LatLngBounds bounds, int width, int height, float maxZoom) {
        double dx = Math.abs(mercatorX(bounds.northeast.longitude) - mercatorX(bounds.southwest.longitude));
        double dy = Math.abs(mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude));
        double zx = dx <= 0 ? maxZoom : log2(Math.max(1, width) / (TILE * dx));
        double zy = dy <= 0 ? maxZoom : log2(Math.max(1, height) / (TILE * dy));
        return (float) Math.min(maxZoom, Math.min(zx, zy));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2.0);
    }
}
