/*
 * Shows an osmdroid map inside a FrameLayout and uses it to replay a vehicle's recorded track,
 * place device markers and mark the user's own location. drawHistory or drawTrack stores the
 * History list and calls refreshTrack, which clears the map and puts a start marker on the first
 * point. setStart then drives a Handler loop on message 1: each tick calls playNextSegment, which
 * hands the next pair of points to startAnimator. The animator moves the markers along that pair
 * and grows a polyline in onAnimationUpdate. The lifecycle methods pause and resume the map, start
 * and stop location updates, and end playback.
 */
package com.valrevan.immediateposition.ui.widget.view.map;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.BearingCalculator;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.monitor.google.MapTileSources;
import com.valrevan.immediateposition.map.core.MapItem;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.TileSystem;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

/**
 * Carries out the WrapperMapView.MapListener2 callbacks on an internal osmdroid MapView that fills
 * this layout.
 */
public class OsmMapView extends FrameLayout implements WrapperMapView.MapListener2 {

    private MapView mapView;
    /**
     * Track points replayed in list order; set only by drawHistory and drawTrack, which both
     * reject empty lists.
     */
    private List<History> histories;
    /**
     * Index of the current segment's start point; playNextSegment reads index and index + 1, and
     * refreshTrack resets it to 0.
     */
    private int index = 0;
    /**
     * Whether playback should advance; while false the handler keeps polling once per second
     * instead of stopping.
     */
    private boolean running = false;
    /**
     * Length of one segment in milliseconds, used both as the animator duration and as the
     * handler's re-post delay, so a new segment starts just as the previous one finishes.
     */
    private long animationDuration = 1000;
    private Marker startMarker;
    private Marker carMarker;
    private Polyline polyline;
    private LocationManager locationManager;
    private LocationMarkerListener locationListener;
    /**
     * Every interpolated position from all segments played so far; refreshTrack empties it for a
     * new track.
     */
    private ArrayList<GeoPoint> points;
    // 当前动画时间开始时间
    private long startTime;
    // 暂停的时间
    private long pauseTime;
    /**
     * Reused for every segment; refreshTrack cancels it and sets it to null so a new track gets a
     * fresh animator.
     */
    private ValueAnimator animator;
    private Device device; // 车辆信息
    /**
     * Car type used when no Device is set, as in drawHistory or a null device passed to carTypeOf.
     */
    private int carType;   // 车辆类型

    private BingMapTileSource tileSource;

    /**
     * Playback loop for message 1. It stops for good when histories is non-empty with one entry or
     * fewer, because no message is re-posted. While running, it plays one segment and re-posts
     * after animationDuration. Otherwise it re-checks every 1000 ms. Once the last segment is
     * done, playNextSegment does nothing but the loop keeps ticking.
     */
    private final Handler handler = new Handler(msg -> {
        if (1 == msg.what) {
            if (CollectionUtils.isNotEmpty(histories) && histories.size() <= 1) return false;
            if (running) {
                playNextSegment();
                OsmMapView.this.handler.sendEmptyMessageDelayed(1, animationDuration);
            } else {
                OsmMapView.this.handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        return false;
    });

    public OsmMapView(@NonNull Context context) {
        this(context, null);
    }

    public OsmMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initMapView must run first, because initConfig and initMapSource work on the mapView it
     * creates.
     */
    public OsmMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapView();
        initConfig();
    }

    /**
     * 地图中心点 如果不在地图可视范围内 则把当前位置移动到地图中心
     */
    private void centerIfOutOfView(LatLng mLatLng) {
        // The map centre's pixel position is about half the view size, so doubling it gives the
        // visible width and height. For example, a centre at (540, 960) makes the visible box
        // 0..1080 by 0..1920, and a point at x = 1200 recentres the map on that point.
        final Point screenPoint = mapView.getProjection().toPixels(mapView.getMapCenter(), null);
        final GeoPoint mapPoint = new GeoPoint(mLatLng.latitude, mLatLng.longitude);

        Point pixelPoint = mapView.getProjection().toPixels(mapPoint, null);
        if (pixelPoint.x < 0 || pixelPoint.x > 2 * screenPoint.x
                || pixelPoint.y < 0 || pixelPoint.y > 2 * screenPoint.y) {
            mapView.getController().setCenter(mapPoint);
        }
    }

    /**
     * 车辆类型
     */
    private int carTypeOf(Device device) {
        // A given device's own type takes priority over the stored carType.
        return (device == null) ? carType : device.carType;
    }

    /**
     * 初始化地图源
     */
    private void initMapSource() {
        IMapController mapController = mapView.getController();

        Double maxZoomLevel = 22.0d;
        Double minZoomLevel = 2.0d;

        // Switching the source removes every overlay, including markers and the track line.
        mapView.getOverlayManager().clear();

        // Types 0 and any unknown value both use the default source with zoom limits 2 to 22, and
        // differ only in starting zoom (15 against 16). Type 2 uses the secondary source with
        // limits 4 to 20.
        int mapType = MapTypeUtils.getMapType();
        if (mapType == 0) {
            mapController.setZoom(15.0d);
            mapView.setMaxZoomLevel(maxZoomLevel);
            mapView.setMinZoomLevel(minZoomLevel);
            mapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        } else if (2 == mapType) {
            mapController.setZoom(16.0d);
            mapView.setMaxZoomLevel(20.0d);
            mapView.setMinZoomLevel(4.0d);
            mapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else if (3 == mapType) {  // bing 地图
            // With no context the Bing branch returns after nothing has been changed.
            if (getContext() == null) return;
            mapController.setZoom(16.0d);
            mapView.setMaxZoomLevel(19.0d);
            mapView.setMinZoomLevel(4.0d);
            // The Bing key is read from the context before the source is built. The source's
            // metadata is then loaded on a separate thread so the UI thread is not blocked.
            BingMapTileSource.retrieveBingKey(getContext());
            tileSource = new BingMapTileSource(null);
            new Thread(() -> initBingMetaData()).start();
            TileSourceFactory.addTileSource(tileSource);
        } else {
            mapController.setZoom(16.0d);
            mapView.setMaxZoomLevel(maxZoomLevel);
            mapView.setMinZoomLevel(minZoomLevel);
            mapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }

    private void initBingMetaData() {
        tileSource.initMetaData();
    }

    /**
     * 启动线型
     */
    private void startAnimator(History start, History end) {
        // Turns both markers to face from start to end, then runs a 0 to 1 animation over
        // animationDuration. onAnimationUpdate turns each fraction into a position between the two
        // points.
        LatLng startLatLng = start.getLatLng();
        Log.e("OsmMapView", "startAnimator: --->pointDt:" + start.pointDt);
        LatLng endLatLng = end.getLatLng();
        // 计算 2 点间的角度
        double bearing = BearingCalculator.getBearing(MapUtils.convertLatLng(startLatLng), MapUtils.convertLatLng(endLatLng));
        // Excluded car types keep the start icon unrotated, but the car marker is always turned.
        if (startMarker != null && !AppCommonUtils.isExcludedType(carType)) {
            startMarker.setRotation((float) bearing);
        }
        if (carMarker != null) {
            carMarker.setRotation((float) bearing);
        }

        if (null == animator) {
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new LinearInterpolator());                   // 匀速
        }
        // Old listeners must go; otherwise listeners from earlier segments would also fire and
        // move the markers back along old segments.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation ->
                onAnimationUpdate(endLatLng, startLatLng, animation)

        );
        animator.setDuration(animationDuration);
        // Recentring happens before the animation starts, so the segment's end point is on screen
        // while the marker moves toward it.
        centerIfOutOfView(endLatLng);
        animator.start();
        // startTime is taken when the segment starts; setStart uses it to work out how much of the
        // segment was left at a pause.
        startTime = System.currentTimeMillis();
        Log.e("OsmMapView", "startAnimator: --->mStartTime:" + startTime);
    }

    /**
     * 更新轨迹
     */
    private void playNextSegment() {
        // Plays only while index + 1 is a valid element. With 5 points, segments start at indices
        // 0 to 3; after the fourth segment index becomes 4 and later calls do nothing.
        if (CollectionUtils.isNotEmpty(histories)
                && index > -1
                && index < histories.size() - 1) {
            History startPoint = histories.get(index);
            History endPoint = histories.get(index + 1);
            startAnimator(startPoint, endPoint);
            index++;
        }
    }

    /**
     * 让图标在地图中间完全显示
     */
    private Marker addIconMarker(LatLng latLng, int iconId, float anchorX, int type, float rotation) {
        // Returns null if the map or its repository is missing or any step throws. On success the
        // camera also animates to the marker.
        try {
            if (mapView == null) return null;
            if (mapView.getRepository() == null) return null;
            Marker marker = new Marker(mapView);
            GeoPoint position = new GeoPoint(latLng.latitude, latLng.longitude);
            marker.setPosition(position);
            marker.setIcon(ResourcesCompat.getDrawable(getResources(), iconId, null));
            marker.setInfoWindow(null);
            mapView.getOverlays().add(marker);
            mapView.getController().animateTo(position);
            return marker;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加车辆标注图 仅限 isAdvancedDeviceType 的车辆
     */
    private Marker addCarMarker(LatLng latLng, Device device, float bottomLeft) {
        // Returns null unless the device is an advanced type and the marker factory produces a
        // drawable. The marker is centred on the point and turned by bottomLeft degrees.
        try {
            if (mapView == null) return null;
            if (mapView.getRepository() == null) return null;
            Drawable tag = null;
            if (device != null && AppCommonUtils.isAdvancedDeviceType(device.carType)) {
                MapItem mapItem = MapMarkerFactory.getInstance().createDeviceIconMarker(getContext(), device);
                tag = mapItem != null ? (Drawable) mapItem.getTag() : null;
                if (tag == null) return null;
            } else {
                return null;
            }
            Marker marker = new Marker(mapView);
            GeoPoint position = new GeoPoint(latLng.latitude, latLng.longitude);
            marker.setPosition(position);
            marker.setIcon(tag);
            marker.setAnchor(0.5f, 0.5f);
            marker.setInfoWindow(null);
            marker.setRotation(bottomLeft);
            mapView.getOverlays().add(marker);
            return marker;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加车辆标注图 特殊车辆需过滤
     */
    private Marker addDeviceMarker(LatLng latLng, Device device, int type, float angle) {
        // Uses the device icon, or the car type's default icon. Rotation is skipped for excluded
        // types, judged by the device's type or, with no device, by the stored carType.
        try {
            if (mapView == null) return null;
            if (mapView.getRepository() == null) return null;
            Marker marker = new Marker(mapView);
            GeoPoint position = new GeoPoint(latLng.latitude, latLng.longitude);
            marker.setPosition(position);
            marker.setIcon(getDeviceIcon(device));
            marker.setAnchor(0.5f, 0.5f);
            marker.setInfoWindow(null);
            if (!AppCommonUtils.isExcludedType(carTypeOf(device))) {
                marker.setRotation(angle);
            }
            mapView.getOverlays().add(marker);
            mapView.getController().animateTo(position);
            return marker;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Polyline addPolyline(List<GeoPoint> points) {
        // A line needs at least two points, so null is returned for empty or single-point lists.
        if (CollectionUtils.isEmpty(points)) return null;
        if (points.size() < 2) return null;
        final Polyline result = new Polyline(mapView);
        result.setColor(PosApp.getInstance().getResources().getColor(R.color.speed_text_moving));
        result.setGeodesic(true);
        result.setVisible(true);
        result.setEnabled(true);
        result.setWidth(10.0f);
        result.setPoints(points);
        // Index 0 puts the line first in the overlay list, so it is drawn beneath markers added
        // later.
        mapView.getOverlays().add(0, result);
        return result;
    }

    /**
     * 获取车辆图标
     */
    private Drawable getDeviceIcon(Device device) {
        // Falls back to the car type's bundled icon when the factory gives no item or no drawable.
        MapItem mapItem = MapMarkerFactory.getInstance().createDeviceMarker(getContext(), device);
        Drawable tag = null;
        if (mapItem != null) {
            tag = (Drawable) mapItem.getTag();
        }
        if (tag == null) {  // 没有创建图标时使用默认的图标
            return ResourcesCompat.getDrawable(this.getResources(), CarIconUtils.getCarIconRes(carTypeOf(device)), null);
        }
        return tag;
    }

    /**
     * 更新设备的位置信息
     */
    private Device updateDeviceLocation(Device device, double lat, double lng) {
        // Writes into the caller's Device object and creates its Status if absent, so the same
        // instance comes back, or null for a null device.
        if (device == null) return null;
        if (device.carStatus == null) {
            device.carStatus = new Status();
        }
        device.carStatus.latc = lat;
        device.carStatus.lonc = lng;
        return device;
    }

    /**
     * 初始化配置
     */
    private void initConfig() {
        // Loads osmdroid's settings from the default shared preferences, then limits scrolling to
        // the tile system's valid latitude and longitude range. Map repetition is turned off, so
        // the world appears once and cannot be panned past its edges.
        Configuration.getInstance().load(getContext(), PreferenceManager.getDefaultSharedPreferences(getContext()));
        mapView.setBuiltInZoomControls(false);
        mapView.setMultiTouchControls(true);
        final TileSystem tileSystem = MapView.getTileSystem();
        mapView.setScrollableAreaLimitDouble(new BoundingBox(tileSystem.getMaxLatitude(), tileSystem.getMaxLongitude(), tileSystem.getMinLatitude(), tileSystem.getMinLongitude()));
        mapView.setVerticalMapRepetitionEnabled(false);
        mapView.setHorizontalMapRepetitionEnabled(false);
        initMapSource();
    }

    /**
     * 刷新轨迹状态
     */
    private void refreshTrack(int carType) {
        // An empty list only clears the map, with no marker; drawHistory and drawTrack already
        // return early on empty lists.
        if (CollectionUtils.isEmpty(histories)) {
            mapView.getOverlays().clear();
            return;
        }
        // 清除所有动画
        handler.removeMessages(1);
        // Stops any playback in progress: the pending tick is removed, running is cleared and the
        // animator is dropped. The new track only plays after setStart(true).
        running = false;
        if (animator != null) {
            if (animator.isRunning()) animator.cancel();
            animator = null;
        }
        mapView.getOverlays().clear();
        // The new track restarts at segment 0 with an empty line.
        index = 0;
        // 初始化存储点的集合
        if (points == null) {
            points = new ArrayList<>();
        } else {
            points.clear();
        }
        LatLng latLng;
        LatLng displayLatLng;
        double bottomLeft = 0;
        // The start icon faces the first segment's direction; a single-point track gets bearing 0.
        if (CollectionUtils.isNotEmpty(histories) && histories.size() > 1) {
            latLng = histories.get(0).getLatLng();
            displayLatLng = histories.get(1).getLatLng();
            bottomLeft = BearingCalculator.getBearing(MapUtils.convertLatLng(latLng), MapUtils.convertLatLng(displayLatLng));
        } else {
            latLng = histories.get(0).getLatLng();
            displayLatLng = null;
        }
        // 起点的icon
        int iconId = CarIconUtils.getCarIconRes(carType);
        mapView.getController().setZoom(16d);
        // With a device, its status gets the first point's position. It then gets a car marker
        // (only for advanced types) and a device marker, both placed at the track start.
        if (device != null) {
            updateDeviceLocation(device, latLng.latitude, latLng.longitude);
            carMarker = addCarMarker(latLng, device, (float) bottomLeft);
            startMarker = addDeviceMarker(latLng, device, 999, !AppCommonUtils.isExcludedType(this.carType) ? (float) bottomLeft : 0);
        } else {
            // Without a device, the start marker uses the bundled icon for the given car type.
            startMarker = addIconMarker(latLng, iconId, 0.5f, 999, AppCommonUtils.isExcludedType(carType) ? 0 : (float) bottomLeft);
        }
    }

    /**
     * Linear interpolation between the segment ends. For example, a start latitude of 10, an end
     * latitude of 20 and v = 0.25 give 0.25 × 20 + 0.75 × 10 = 12.5.
     */
    private void onAnimationUpdate(LatLng endLatLng, LatLng startLatLng, ValueAnimator animation) {
        float v = animation.getAnimatedFraction();
        double lat = v * endLatLng.latitude + (1 - v)
                * startLatLng.latitude;
        double lng = v * endLatLng.longitude + (1 - v)
                * startLatLng.longitude;
        GeoPoint position = new GeoPoint(lat, lng);
        if (carMarker != null) {
            carMarker.setPosition(position);
        }
        if (startMarker != null) {
            startMarker.setPosition(position);
        }
        // Each frame's position is kept, so when the line is next updated it contains every point
        // reached so far.
        points.add(position);
        // The fraction is turned into a 0 to 100 percentage and the line is updated only in
        // isSegmentPoint's windows.
        if (isSegmentPoint(v * 100)
                && points.size() > 1) {
            polyline = addPolyline(points);
            if (polyline == null) {
                polyline = addPolyline(points);
            } else {
                polyline.setPoints(points);
            }
        }
    }

    // 动画进度是否落在需要绘制轨迹的区间内
    private boolean isSegmentPoint(float ratio) {
        // True in the first 7 units of each block of ten from 0 to 86, and from 95 to 100. For
        // example, 35 returns true, while 8 and 90 return false.
        return (ratio >= 0 && ratio < 7)
                || (ratio >= 10 && ratio < 17)
                || (ratio >= 20 && ratio < 27)
                || (ratio >= 30 && ratio < 37)
                || (ratio >= 40 && ratio < 47)
                || (ratio >= 50 && ratio < 57)
                || (ratio >= 60 && ratio < 67)
                || (ratio >= 70 && ratio < 77)
                || (ratio >= 80 && ratio < 87)
                || (ratio >= 95 && ratio <= 100);
    }

    private void initMapView() {
        // The osmdroid view is created in code and fills this layout.
        mapView = new MapView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mapView, params);
    }

    /**
     * Keeps a single marker for the device's own location and moves it to each new fix.
     */
    static class LocationMarkerListener implements LocationListener {
        private final MapView mapView;

        private final Marker locationMarker;

        private final Context context;

        public LocationMarkerListener(Context context, MapView mapView) {
            this.mapView = mapView;
            this.context = context;
            this.locationMarker = new Marker(mapView);
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            Log.e("OsmMapView", "onLocationChanged: -->" + "latitude:" + location.getLatitude() + "--longitude:" + location.getLongitude());
            // Removing the marker before adding it again keeps only one copy in the overlay list.
            // Index 0 keeps it beneath track markers.
            if (locationMarker != null) mapView.getOverlays().remove(locationMarker);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            GeoPoint position = new GeoPoint(latitude, longitude);
            locationMarker.setPosition(position);
            locationMarker.setIcon(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_map_marker_factory_from_resource, null));
            locationMarker.setInfoWindow(null);
            mapView.getOverlays().add(0, locationMarker);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // 此处可处理定位状态变化的回调
        }

        @Override
        public void onProviderEnabled(String provider) {
            // 此处可处理提供者启用的回调
        }

        @Override
        public void onProviderDisabled(String provider) {
            // 此处可处理提供者禁用的回调
        }
    }

    @Override
    public void create() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void drawHistory(List<History> histories, int carType) {
        // Clearing device makes refreshTrack use the plain icon path for the given car type.
        if (CollectionUtils.isEmpty(histories)) return;
        this.device = null;
        this.carType = carType;
        this.histories = histories;
        refreshTrack(carType);
    }

    @Override
    public void drawTrack(List<History> histories, Device device) {
        if (CollectionUtils.isEmpty(histories)) return;
        this.device = device;
        // The device's own type replaces the stored carType, unless the device is null.
        this.carType = carTypeOf(device);
        this.histories = histories;
        refreshTrack(this.carType);
    }

    /**
     * 移动到指定位置
     */
    @Override
    public void moveTo(double latitude, double longitude) {
        try {
            if (mapView == null) return;
            if (mapView.getRepository() == null) return;
            // Each call adds another marker; earlier ones stay until the overlays are cleared.
            Marker marker = new Marker(mapView);
            GeoPoint position = new GeoPoint(latitude, longitude);
            marker.setPosition(position);
            marker.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_map_iv_find_itself_2, null));
            marker.setInfoWindow(null);
            mapView.getOverlays().add(marker);
            mapView.getController().animateTo(position);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void showDevice(double latitude, double longitude, Device device) {
        try {
            if (mapView == null) return;
            if (mapView.getRepository() == null) return;
            // A null device falls back to a plain marker with type 0.
            Device temp = updateDeviceLocation(device, latitude, longitude);
            if (temp == null) {
                addMarkerAt(latitude, longitude, 0);
                return;
            }
            this.carType = temp.carType;
            GeoPoint position = new GeoPoint(latitude, longitude);
            // Adds the advanced car marker (which may be null) plus a separate marker showing the
            // device icon, both at the given point.
            carMarker = addCarMarker(new LatLng(latitude, longitude), temp, 0f);
            Marker marker = new Marker(mapView);
            marker.setPosition(position);
            marker.setIcon(getDeviceIcon(temp));
            marker.setAnchor(0.5f, 0.5f);
            marker.setInfoWindow(null);
            mapView.getOverlays().add(marker);
            mapView.getController().animateTo(position);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Pending ticks are removed first so no new segment starts while the map is detached.
        handler.removeCallbacksAndMessages(null);
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (mapView != null) {
            mapView.onDetach();
            Log.e("OsmMapView", "onDestroy: ");
        }
        stopLocation();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
            Log.e("OsmMapView", "onPause: ");
        }
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
            Log.e("OsmMapView", "onResume: ");
            // Location updates restart on every resume; the manager and listener are reused while
            // they exist.
            startLocation();
        }
    }

    /**
     * Adds a marker with the bundled icon for deviceType and animates the camera to it; failures
     * are only logged.
     */
    public void addMarkerAt(double latitude, double longitude, int deviceType) {
        try {
            if (mapView == null) return;
            if (mapView.getRepository() == null) return;
            Marker marker = new Marker(mapView);
            GeoPoint position = new GeoPoint(latitude, longitude);
            marker.setPosition(position);
            int iconId = CarIconUtils.getCarIconRes(deviceType);
            marker.setIcon(ResourcesCompat.getDrawable(getResources(), iconId, null));
            marker.setInfoWindow(null);
            mapView.getOverlays().add(marker);
            mapView.getController().animateTo(position);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    public void setStart(boolean start) {
        // Resuming a paused animator re-posts the tick for the time left in the segment and shifts
        // startTime by the pause length. For example, a 1000 ms segment paused 400 ms after start
        // gets its next tick after 600 ms. Pausing freezes the animator and removes the pending
        // tick.
        running = start;
        if (animator != null) {
            if (start && animator.isPaused()) {
                animator.resume();
                handler.sendEmptyMessageDelayed(1, animationDuration - (pauseTime - startTime));
                startTime += System.currentTimeMillis() - pauseTime;
            } else if (start) {
                // Starting while not paused posts a tick only if none is pending, so two loops
                // never run at once.
                if (!handler.hasMessages(1)) handler.sendEmptyMessage(1);
            } else {
                animator.pause();
                pauseTime = System.currentTimeMillis();
                handler.removeMessages(1);
            }
            return;
        }
        // Before any segment has played there is no animator; start the loop only when there are
        // at least two points.
        if (!start || !CollectionUtils.isNotEmpty(histories) || histories.size() <= 1) return;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        try {
            // Either fine or coarse permission is enough.
            boolean permissionGranted =
                    ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

            if (!permissionGranted) {
                Log.e("OsmMapView", "Location permission denied");
                return;
            }

            // 定位源的初始化
            if (locationManager == null) {
                locationManager = (LocationManager) PosApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
            }
            // 定位监听类
            if (locationListener == null) {
                locationListener = new LocationMarkerListener(getContext().getApplicationContext(), mapView);
            }
            // 构造定位Criteria
            Criteria criteria = new Criteria();
            // 获取最好的定位提供者
            String provider = locationManager.getBestProvider(criteria, true);
            // The last known fix, if there is one, is shown right away instead of waiting for the
            // first update.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                // 第一次回显
                locationListener.onLocationChanged(location);
            }
            // Updates come at most every 10 seconds, with no minimum distance.
            locationManager.requestLocationUpdates(provider, 10 * 1000, 0, locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止定位并释放定位使用的资源
     */
    public void stopLocation() {
        Log.e("OsmMapView", "stopLocation: -->");
        // Both references are set to null, so the next startLocation builds a new manager and
        // listener.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager = null;
            locationListener = null;
        }
    }

}
