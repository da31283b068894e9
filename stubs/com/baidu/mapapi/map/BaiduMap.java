// Stand-in for Baidu LBS map SDK (com.baidu.mapapi.map.BaiduMap): keeps overlays, info window, map status, layers and listeners in memory and calls the listeners when calls change them; draws no map.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The map behind a MapView or TextureMapView. */
public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;
    /** Where a new map looks: central Beijing at city zoom. */
    private static final LatLng DEFAULT_TARGET = new LatLng(39.914935, 116.403119);
    private static final float DEFAULT_ZOOM = 12f;
    /** Taps within this many pixels of a marker's point hit the marker. */
    private static final int MARKER_HIT_RADIUS = 48;

    /** Told when the map is tapped where no marker is. */
    public interface OnMapClickListener {

        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    /** Told when a marker is tapped; true means the tap was handled. */
    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    /** Told when the map status changes. */
    public interface OnMapStatusChangeListener {

        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_CHANGE = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Told once the map view is ready. */
    public interface OnMapLoadedCallback {

        void onMapLoaded();
    }

    private final FrameLayout host;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();

    private MapStatus status = new MapStatus(DEFAULT_TARGET, DEFAULT_ZOOM, 0f, 0f, null, null);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private boolean loaded;

    private InfoWindow infoWindow;
    private View infoWindowView;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(FrameLayout host) {
        this.host = host;
    }

    // ---- overlays ----

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> optionsList) {
        List<Overlay> added = new ArrayList<>();
        if (optionsList != null) {
            for (OverlayOptions options : optionsList) {
                Overlay overlay = addOverlay(options);
                if (overlay != null) {
                    added.add(overlay);
                }
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Iterator<Overlay> it = overlays.iterator(); it.hasNext(); ) {
            it.next().map = null;
            it.remove();
        }
        hideInfoWindow();
    }

    // ---- info window ----

    public final void showInfoWindow(InfoWindow window) {
        showInfoWindow(window, true);
    }

    /** Shows the bubble as a child of the map view, above its point; one bubble at a time. */
    public final void showInfoWindow(InfoWindow window, boolean hideOthers) {
        // hideOthers is ignored in this stub: any bubble already shown is always removed first,
        // whereas the real SDK keeps the other bubbles when it is false.
        hideInfoWindow();
        if (window == null) {
            return;
        }
        infoWindow = window;
        View view = window.view;
        if (view == null && window.bitmapDescriptor != null) {
            ImageView image = new ImageView(host.getContext());
            image.setImageBitmap(window.bitmapDescriptor.getBitmap());
            final InfoWindow.OnInfoWindowClickListener listener = window.listener;
            if (listener != null) {
                image.setOnClickListener(v -> listener.onInfoWindowClick());
            }
            view = image;
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindowView = view;
        placeInfoWindow();
    }

    public final void hideInfoWindow() {
        if (infoWindowView != null) {
            host.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindow = null;
    }

    private void placeInfoWindow() {
        if (infoWindow == null || infoWindowView == null || infoWindow.position == null) {
            return;
        }
        View view = infoWindowView;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        Point point = getProjection().toScreenLocation(infoWindow.position);
        view.setTranslationX(point.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(point.y - view.getMeasuredHeight() + infoWindow.yOffset);
    }

    // ---- map status ----

    /** The current status, with the on-screen target point and the visible area filled in. */
    public final MapStatus getMapStatus() {
        Point anchor = anchor();
        MapStatus current = new MapStatus(status.target, status.zoom, status.rotate, status.overlook, anchor, null);
        Projection projection = new Projection(current, anchor);
        LatLng northeast = projection.fromScreenLocation(new Point(host.getWidth(), 0));
        LatLng southwest = projection.fromScreenLocation(new Point(0, host.getHeight()));
        com.baidu.mapapi.model.LatLngBounds bound = new com.baidu.mapapi.model.LatLngBounds.Builder()
                .include(northeast).include(southwest).build();
        return new MapStatus(status.target, status.zoom, status.rotate, status.overlook, anchor, bound);
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_CHANGE);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    /**
     * The duration is ignored in this stub: the change is applied at once and reported like the
     * call without a duration, whereas the real SDK animates the map over durationMs.
     */
    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        changeStatus(update, OnMapStatusChangeListener.REASON_API_ANIMATION);
    }

    /** Applies the change now and tells the status listener (start, change, finish) on the main thread. */
    private void changeStatus(MapStatusUpdate update, final int reason) {
        if (update == null) {
            return;
        }
        // The new status takes effect at once, and all four listener calls arrive together in one
        // posted task, unlike the real SDK, which reports them as the change plays out on screen.
        final MapStatus before = getMapStatus();
        status = update.apply(status, viewWidth(), viewHeight(), minZoom, maxZoom);
        placeInfoWindow();
        final MapStatus after = getMapStatus();
        main.post(() -> {
            OnMapStatusChangeListener listener = mapStatusChangeListener;
            if (listener != null) {
                listener.onMapStatusChangeStart(before);
                listener.onMapStatusChangeStart(before, reason);
                listener.onMapStatusChange(after);
                listener.onMapStatusChangeFinish(after);
            }
        });
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        if (max < min) {
            return;
        }
        maxZoom = Math.min(MAX_ZOOM, max);
        minZoom = Math.max(MIN_ZOOM, min);
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    public final Projection getProjection() {
        return new Projection(status, anchor());
    }

    /**
     * Only shifts the centre point that anchor() computes here; the real SDK also moves its logo
     * and on-map controls inside the padding.
     */
    public final void setViewPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    private Point anchor() {
        if (status.targetScreen != null) {
            return new Point(status.targetScreen);
        }
        int width = host.getWidth() - paddingLeft - paddingRight;
        int height = host.getHeight() - paddingTop - paddingBottom;
        return new Point(paddingLeft + width / 2, paddingTop + height / 2);
    }

    private int viewWidth() {
        return host.getWidth() > 0 ? host.getWidth() : host.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return host.getHeight() > 0 ? host.getHeight() : host.getResources().getDisplayMetrics().heightPixels;
    }

    // ---- layers ----

    public final int getMapType() {
        return mapType;
    }

    /**
     * Only stored in this stub; unlike the real SDK, no tiles or layers change, and the traffic
     * and indoor switches below are likewise just kept as flags.
     */
    public final void setMapType(int type) {
        mapType = type;
    }

    public final boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final void setIndoorEnable(boolean enabled) {
        indoorEnabled = enabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    /** No map data is loaded here, so there is no approval number to show. */
    public final String getMapApprovalNumber() {
        return "";
    }

    // ---- own location ----

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    /** Keeps the own location; in FOLLOWING and COMPASS mode the map centres on it. */
    public final void setMyLocationData(MyLocationData data) {
        // No location icon is drawn in this stub, unlike the real SDK; the data is only kept and,
        // in the non-NORMAL modes, used to recentre the map.
        myLocationData = data;
        if (data != null && myLocationEnabled && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
    }

    // ---- listeners ----

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    /** Keeps the callback; it is called once the map view is attached (at once when it already is). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded && callback != null) {
            main.post(callback::onMapLoaded);
        }
    }

    /** Called by the map view when it is attached to a window. */
    void onViewAttached() {
        if (!loaded) {
            loaded = true;
            final OnMapLoadedCallback callback = mapLoadedCallback;
            if (callback != null) {
                main.post(callback::onMapLoaded);
            }
        }
    }

    /** Called by the map view for a tap at (x, y): the nearest visible marker, else the map point. */
    void onTap(int x, int y) {
        // A hit is found by distance from each visible marker's point, within MARKER_HIT_RADIUS,
        // rather than by the area of the marker's drawn icon as in the real SDK.
        Projection projection = getProjection();
        Marker hit = null;
        long best = (long) MARKER_HIT_RADIUS * MARKER_HIT_RADIUS;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && overlay.visible && ((Marker) overlay).position != null) {
                Point p = projection.toScreenLocation(((Marker) overlay).position);
                long dx = p.x - x;
                long dy = p.y - y;
                long d = dx * dx + dy * dy;
                if (d <= best) {
                    best = d;
                    hit = (Marker) overlay;
                }
            }
        }
        if (hit != null && markerClickListener != null && markerClickListener.onMarkerClick(hit)) {
            return;
        }
        if (hit == null && mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }
}
