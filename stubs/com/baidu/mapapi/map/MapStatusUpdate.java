// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.MapStatusUpdate): a change of the map camera, applied by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** One camera change as made by MapStatusUpdateFactory. */
public final class MapStatusUpdate {

    enum Kind { STATUS, CENTER, CENTER_ZOOM, BOUNDS, ZOOM_BY, ZOOM_TO }

    final Kind kind;
    MapStatus status;
    LatLng target;
    float zoom;
    LatLngBounds bounds;
    int width;
    int height;

    MapStatusUpdate(Kind kind) {
        this.kind = kind;
    }

    /** The status the map has after this change, from its current status and view size. */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight, float minZoom, float maxZoom) {
        MapStatus next;
        switch (kind) {
            case STATUS:
                next = status.over(current);
                break;
            case CENTER:
                next = new MapStatus(target, current.zoom, current.rotate, current.overlook, current.targetScreen, null);
                break;
            case CENTER_ZOOM:
                next = new MapStatus(target, zoom, current.rotate, current.overlook, current.targetScreen, null);
                break;
            case ZOOM_BY:
                next = new MapStatus(current.target, current.zoom + zoom, current.rotate, current.overlook, current.targetScreen, null);
                break;
            case ZOOM_TO:
                next = new MapStatus(current.target, zoom, current.rotate, current.overlook, current.targetScreen, null);
                break;
            case BOUNDS:
            default:
                if (bounds == null) {
                    return current;
                }
                int w = width > 0 ? width : viewWidth;
                int h = height > 0 ? height : viewHeight;
                next = new MapStatus(Projection.center(bounds), Projection.zoomToFit(bounds, w, h, maxZoom),
                        current.rotate, current.overlook, current.targetScreen, null);
                break;
        }
        float clamped = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        LatLng target = next.target != null ? next.target : current.target;
        return new MapStatus(target, clamped, next.rotate, next.overlook, next.targetScreen, null);
    }
}
