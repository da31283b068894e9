// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.MapStatusUpdateFactory): makes the camera changes that BaiduMap applies.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** Camera changes: to a status, a centre, a centre and zoom, a rectangle, or a zoom step. */
public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.STATUS);
        update.status = status;
        return update;
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.CENTER);
        update.target = target;
        return update;
    }

    public static MapStatusUpdate newLatLngZoom(LatLng target, float zoom) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.CENTER_ZOOM);
        update.target = target;
        update.zoom = zoom;
        return update;
    }

    /** Fits the rectangle into the map view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.BOUNDS);
        update.bounds = bounds;
        return update;
    }

    /** Fits the rectangle into an area of the given size in pixels. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        MapStatusUpdate update = newLatLngBounds(bounds);
        update.width = width;
        update.height = height;
        return update;
    }

    public static MapStatusUpdate zoomIn() {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.ZOOM_BY);
        update.zoom = 1f;
        return update;
    }

    public static MapStatusUpdate zoomOut() {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.ZOOM_BY);
        update.zoom = -1f;
        return update;
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        MapStatusUpdate update = new MapStatusUpdate(MapStatusUpdate.Kind.ZOOM_TO);
        update.zoom = zoom;
        return update;
    }
}
