/*
 * Wraps a Google Maps MapView in a FrameLayout to show one device's position, or to replay a list
 * of History points as a car marker that glides along and leaves a growing polyline. The
 * constructor adds the MapView and requests the map only when Google Play services report success.
 * onMapReady stores the GoogleMap, sets UI options, starts location updates and draws the center
 * marker and track. drawHistory or drawTrack store the points and reset the track, and setStart
 * drives a Handler loop (message 1) that animates one segment per animDuration. The host must
 * forward create, onResume, onPause and onDestroy so the MapView follows the lifecycle.
 */
package com.valrevan.immediateposition.ui.widget.view.map;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.BearingCalculator;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.History;
import com.valrevan.immediateposition.map.core.MapIcon;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装谷歌地图
 */

public class GoogleMapView extends FrameLayout implements WrapperMapView.MapListener2, OnMapReadyCallback {
    /**
     * Created in the constructor by addMapView, before initMap needs it, so it is non-null from
     * then on.
     */
    private MapView mapView;
    /**
     * Stays null until onMapReady; most drawing methods return early while it is null.
     */
    private GoogleMap googleMap;
    /**
     * Device-specific icon drawn by addDeviceMarker at zIndex 9, one below the car marker, and
     * moved and rotated together with carMarker.
     */
    private Marker iconMarker;
    private Marker carMarker;
    /**
     * Last position given to moveTo; drawHistoryCenterMarker draws here, including the call from
     * onMapReady when moveTo ran before the map was ready.
     */
    private LatLng center;
    /**
     * Car type from drawHistory, or from the device in drawTrack; it picks fallback icons and,
     * through isExcludedType, whether the car marker may rotate.
     */
    private int defaultCarType;
    /**
     * Set only by the three-argument moveTo; zero makes drawHistoryCenterMarker fall back to
     * R.drawable.map_car_online.
     */
    private int carType;

    private Device device;
    /**
     * Holds every interpolated frame position, not just the history points, and is cleared by
     * resetMapTrack.
     */
    private ArrayList<LatLng> trailPoints;
    private Polyline trailLine;
    /**
     * Length of one segment in milliseconds, and also the delay of the Handler loop, so each
     * segment starts as the previous one should end.
     */
    private long animDuration = 1000;
    /**
     * pauseTime and animStartTime let setStart work out how much of the current segment is left
     * after a pause.
     */
    private long pauseTime, animStartTime;
    private ValueAnimator animator;
    /**
     * Built lazily by drawTrail with width 25 and the track_line color.
     */
    private PolylineOptions polylineOptions;
    private List<History> histories;
    /**
     * Playback requested by setStart; the message 1 loop reads it and resetMapTrack sets it back
     * to false.
     */
    private boolean playing = false;
    /**
     * Index in histories of the current segment's start point; startNextSegment plays index to
     * index + 1, then increments it.
     */
    private int index = 0;

    private LocationManager locationManager;
    private SimpleLocationListener locationListener;

    public GoogleMapView(@NonNull Context context) {
        this(context, null);
    }

    public GoogleMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * addMapView must run before initMap, because initMap calls getMapAsync on the MapView it
     * creates.
     */
    public GoogleMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addMapView();
        initMap();
    }

    /**
     * A null device falls back to defaultCarType.
     */
    private int getEffectiveCarType(Device device) {
        return device == null ? defaultCarType : device.carType;
    }

    /**
     * Turns off the my-location button, rotation, compass, tilt and map toolbar; rotation is also
     * disabled in the options built by addMapView.
     */
    private void initMapUiSettings() {
        if (googleMap == null) {
            return;
        }
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
    }

    /**
     * 车辆平滑移动
     *
     * @param preHistory     上一个坐标点
     * @param targetHistory  目标坐标点
     */
    private void startAnimator(History preHistory, History targetHistory) {

        LogUtils.e("--startAnimator---index：" + index);
        com.valrevan.immediateposition.data.entity.map.LatLng preLatLng = preHistory.getLatLng();
        com.valrevan.immediateposition.data.entity.map.LatLng targetLatLng = targetHistory.getLatLng();
        // The bearing points from the previous point to the target; the car marker turns only for
        // types that isExcludedType rejects, while the icon marker always turns.
        float bearing = BearingCalculator.getBearing(preLatLng, targetLatLng);
        if (null != carMarker && !AppCommonUtils.isExcludedType(defaultCarType)) {
            carMarker.setRotation(bearing);
        }
        if (iconMarker != null)
            iconMarker.setRotation(bearing);
        // One animator is reused for every segment; removing the old listeners first means each
        // frame interpolates only the current segment's endpoints.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1.0f);
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation -> updateMarkerPosition(targetLatLng, preLatLng, animation));
        animator.setDuration(animDuration);
        // The camera jumps only when the target lies outside the visible bounds, rather than
        // following every frame.
        if (isOutOfView(targetLatLng)) {
            moveCameraTo(targetLatLng);
        }
        animator.start();
        // Taken right after start so setStart can compute the elapsed time at a pause.
        animStartTime = System.currentTimeMillis();
        LogUtils.e("startAnimator: --->mStartTime:" + animStartTime);
    }

    private void startNextSegment() {
        // Stops at the last point. With 3 histories, index 0 plays 0 to 1, index 1 plays 1 to 2,
        // and index 2 returns because 2 >= 3 - 1.
        if (index <= -1 || index >= histories.size() - 1) {
            return;
        }
        startAnimator(histories.get(index), histories.get(index + 1));
        index++;
    }


    /**
     * Returns null unless the map is ready, the point and device exist, the device type passes
     * isAdvancedDeviceType, and the factory's MapIcon carries a BitmapDescriptor in its tag.
     */
    private Marker addDeviceMarker(com.valrevan.immediateposition.data.entity.map.LatLng latLng, Device device, float rotateValue) {
        if (googleMap == null || latLng == null || device == null
                || !AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            return null;
        }
        LatLng target = MapUtils.toGoogleLatLng(latLng);
        MapIcon item = MapMarkerFactory.getInstance().createDeviceIconMarker(getContext(), device);
        BitmapDescriptor descriptor = item != null ? (BitmapDescriptor) item.getTag() : null;
        if (descriptor == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions().position(target).title("Marker")
                .icon(descriptor)
                .anchor(0.5f, 0.5f)
                .zIndex(9.0f)
                .rotation(rotateValue);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Also moves the camera onto the point before adding a centered marker built from a drawable
     * resource; resetMapTrack uses it when no device is set.
     */
    private Marker addResourceMarker(com.valrevan.immediateposition.data.entity.map.LatLng latLng,
                                     int drawableRes, float anchorX, float anchorY, float zIndex, float rotateValue) {
        if (googleMap == null || latLng == null) {
            return null;
        }
        LatLng target = MapUtils.toGoogleLatLng(latLng);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(target));
        MarkerOptions markerOptions = new MarkerOptions()
                .position(target)
                .title("Marker")
                .icon(BitmapDescriptorFactory.fromResource(drawableRes))
                .anchor(anchorX, anchorY)
                .zIndex(zIndex)
                .rotation(rotateValue);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Moves the camera to the point; when the factory yields no descriptor, it uses the car icon
     * resource for the device's type, or defaultCarType when device is null.
     */
    private Marker addCarMarker(com.valrevan.immediateposition.data.entity.map.LatLng latLng, Device device,
                                float anchorX, float anchorY, float zIndex, float rotateValue) {
        if (googleMap == null || latLng == null) {
            return null;
        }
        LatLng target = MapUtils.toGoogleLatLng(latLng);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(target));
        MapIcon item = MapMarkerFactory.getInstance().createDeviceMarker(getContext(), device);
        BitmapDescriptor descriptor = item != null ? (BitmapDescriptor) item.getTag() : null;
        if (descriptor == null) {
            descriptor = BitmapDescriptorFactory.fromResource(CarIconUtils.getCarIconRes(device == null
                    ? defaultCarType : device.carType));
        }
        MarkerOptions markerOptions = new MarkerOptions()
                .position(target)
                .title("Marker")
                .icon(descriptor)
                .anchor(anchorX, anchorY)
                .zIndex(zIndex)
                .rotation(AppCommonUtils.isExcludedType(getEffectiveCarType(device)) ? 0 : rotateValue);
        return googleMap.addMarker(markerOptions);
    }

    /**
     * Draws a marker at center: with a device it replaces the icon and car markers, without one it
     * adds a plain marker held in no field, so only googleMap.clear removes it.
     */
    private void drawHistoryCenterMarker() {
        if (googleMap == null || center == null) {
            return;
        }
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(center));
        int drawable = carType != 0 ? CarIconUtils.getCarIconRes(carType) : R.drawable.map_car_online;
        if (device != null) {
            if (iconMarker != null)
                iconMarker.remove();
            iconMarker = addDeviceMarker(new com.valrevan.immediateposition.data.entity.map.LatLng(center.latitude, center.longitude), device, 0);
            carMarker = addCarMarker(new com.valrevan.immediateposition.data.entity.map.LatLng(center.latitude, center.longitude),
                    device, 0.5f, 0.5f, 10, 0);
        } else {
            MarkerOptions start = new MarkerOptions().position(center).title("Marker")
                    .icon(BitmapDescriptorFactory.fromResource(drawable));
            googleMap.addMarker(start);
        }
    }

    /**
     * Returns null for a null, empty or one-point list, since a line needs at least two points.
     */
    private Polyline drawTrail(List<LatLng> points) {
        if (CollectionUtils.isEmpty(points)) {
            return null;
        }
        if (points.size() < 2) {
            return null;
        }
        if (polylineOptions == null) {
            polylineOptions = new PolylineOptions()
                    .width(25)
                    .color(PosApp.getInstance().getResources().getColor(R.color.track_line));
        }
        polylineOptions.zIndex(999);
        polylineOptions.addAll(points);
        return googleMap.addPolyline(polylineOptions);
    }

    /**
     * Writes the position into the passed Device itself, creating its Status when missing, and
     * returns that same object, or null for a null device.
     */
    private Device updateDeviceStatus(Device device, double lat, double lng) {
        if (device == null) {
            return null;
        }
        if (device.carStatus == null) {
            device.carStatus = new Status();
        }
        device.carStatus.latc = lat;
        device.carStatus.lonc = lng;
        return device;
    }

    /**
     * When Play services are not available, getMapAsync is never called, so googleMap stays null
     * and the drawing methods do nothing.
     */
    private void initMap() {
        LogUtils.e("init--->");
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getContext()) == ConnectionResult.SUCCESS) {
            mapView.getMapAsync(this);
        }
    }

    /**
     * Redraws from scratch: with no histories it only clears the map and redraws the center
     * marker, otherwise it stops playback and places the markers on the first point.
     */
    private void resetMapTrack() {
        if (googleMap == null) {
            return;
        }
        if (CollectionUtils.isEmpty(histories)) {
            googleMap.clear();
            drawHistoryCenterMarker();
            return;
        }
        // Dropping message 1, clearing playing and discarding the animator stops playback, so
        // setStart must be called again and startAnimator builds a fresh animator.
        handler.removeMessages(1);
        playing = false;
        if (null != animator) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator = null;
        }
        googleMap.clear();
        // Restarting at 0 makes the first segment run from histories[0] to histories[1].
        index = 0;
        if (trailPoints == null) {
            trailPoints = new ArrayList<>();
        } else {
            trailPoints.clear();
        }
        if (trailLine != null) {
            trailLine.remove();
            trailLine = null;
        }
        if (null != carMarker) {
            carMarker.remove();
        }
        if (null != iconMarker) {
            iconMarker.remove();
        }
        //计算角度
        float bearing = 0f;
        com.valrevan.immediateposition.data.entity.map.LatLng preLatLng = null;
        // The first point faces the second; with a single point, bearing stays 0.
        if (histories.size() > 1) {
            preLatLng = histories.get(0).getLatLng();
            com.valrevan.immediateposition.data.entity.map.LatLng targetLatLng = histories.get(1).getLatLng();
            bearing = BearingCalculator.getBearing(preLatLng, targetLatLng);
        } else {
            preLatLng = histories.get(0).getLatLng();
        }

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(MapUtils.toGoogleLatLng(preLatLng)));
        if (null != device) {
            // Stores the first point in the device's status before its markers are built from that
            // device.
            updateDeviceStatus(device, preLatLng.latitude, preLatLng.longitude);
            iconMarker = addDeviceMarker(preLatLng, device, bearing);
            carMarker = addCarMarker(preLatLng, device, 0.5f, 0.5f, 10, bearing);
        } else {
            // Without a device the marker uses the resource icon for defaultCarType, with rotation
            // held at 0 for excluded types.
            carMarker = addResourceMarker(preLatLng, CarIconUtils.getCarIconRes(defaultCarType), 0.5f, 0.5f, 10,
                    AppCommonUtils.isExcludedType(defaultCarType) ? 0 : bearing);
        }
    }

    /**
     * The map fills this layout, with the camera first at latitude 0, longitude 0, zoom 15, no
     * tilt and no bearing.
     */
    private void addMapView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GoogleMapOptions options = new GoogleMapOptions();
        options.rotateGesturesEnabled(false)
                .camera(new CameraPosition(new LatLng(0, 0), 15f, 0.0f, 0.0f));
        mapView = new MapView(getContext(), options);
        addView(mapView, params);
    }

    private void updateMarkerPosition(com.valrevan.immediateposition.data.entity.map.LatLng targetLatLng,
                                      com.valrevan.immediateposition.data.entity.map.LatLng preLatLng,
                                      ValueAnimator animation) {
        LogUtils.e("----addUpdateListener----");
        float animatedFraction = animation.getAnimatedFraction();
        // Linear interpolation by the animated fraction: with fraction 0.25, previous latitude 10
        // and target 14, this gives 0.25 * 14 + 0.75 * 10 = 11.
        double latitude = animatedFraction * targetLatLng.latitude + (1 - animatedFraction) * preLatLng.latitude;
        double longitude = animatedFraction * targetLatLng.longitude + (1 - animatedFraction) * preLatLng.longitude;
        com.valrevan.immediateposition.data.entity.map.LatLng latLng = new com.valrevan.immediateposition.data.entity.map.LatLng(latitude, longitude);
        LatLng pos = MapUtils.toGoogleLatLng(latLng);
        if (null != iconMarker) {
            iconMarker.setPosition(pos);
        }
        carMarker.setPosition(pos);
        // Each frame adds its position, so the line follows the marker's path; the polyline is
        // created once two points exist, and later frames replace its whole point list.
        trailPoints.add(pos);
        if (trailPoints.size() > 1) {
            if (trailLine == null) {
                trailLine = drawTrail(trailPoints);
            } else {
                trailLine.setPoints(trailPoints);
            }
        }
    }

    /**
     * Recenters without animation and keeps the current zoom.
     */
    private void moveCameraTo(com.valrevan.immediateposition.data.entity.map.LatLng latLng) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(MapUtils.toGoogleLatLng(latLng)));
    }

    /**
     * Tests the point against the bounds of the region visible in the current projection.
     */
    private boolean isOutOfView(com.valrevan.immediateposition.data.entity.map.LatLng latLng) {
        LatLng target = MapUtils.toGoogleLatLng(latLng);
        LatLngBounds latLngBounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
        return !latLngBounds.contains(target);
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Any exception, such as from a call before googleMap is set, is caught and only logged.
        try {
            // Either fine or coarse permission is enough; without both it logs and returns without
            // turning on the my-location layer.
            boolean hasPermission = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                Log.e("GoogleMapView", "Location permission denied");
                return;
            }
            googleMap.setMyLocationEnabled(true);
            Log.e("GoogleMapView", "startLocation: -->");
            if (locationManager == null)
                locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationListener == null)
                locationListener = new SimpleLocationListener();
            Criteria criteria = new Criteria();
            // Default Criteria with enabled providers only; a null or empty result returns before
            // any listener is registered.
            String provider = locationManager.getBestProvider(criteria, true);
            if (StringUtils.isEmpty(provider))
                return;
            //获取设备最后一次的位置信息
            Location location = locationManager.getLastKnownLocation(provider);
            // The last known fix goes straight to the listener so it gets a position before the
            // first scheduled update.
            if (location != null)
                //提供器所在的位置有效
                locationListener.onLocationChanged(location);
            //监听当前位置，参数2指定每隔10秒钟更新一次，参数3为0表示不限制位置变化距离
            locationManager.requestLocationUpdates(provider, 10000, 0, locationListener);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Drops both manager and listener, so the next startLocation creates fresh ones; a second call
     * does nothing because of the null check.
     */
    public void stopLocation() {
        Log.e("GoogleMapView", "stopLocation: -->");
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
            locationManager = null;
        }
    }

    @Override
    public void create() {
        LogUtils.e("onCreate--->");
        if (mapView != null) {
            // An empty Bundle is passed, so no saved map state is restored.
            mapView.onCreate(new Bundle());
        }
    }

    @Override
    public boolean isReady() {
        // Returns false in every case.
        return false;
    }

    @Override
    public void drawHistory(List<History> histories, int carType) {
        // An empty or null list leaves the current drawing untouched.
        if (CollectionUtils.isEmpty(histories)) {
            return;
        }
        // Clearing the device makes resetMapTrack draw the resource marker instead of the device
        // markers.
        device = null;
        defaultCarType = carType;
        this.histories = histories;
        resetMapTrack();
    }

    @Override
    public void drawTrack(List<History> histories, Device device) {
        if (CollectionUtils.isEmpty(histories)) {
            return;
        }
        this.device = device;
        // With a null device defaultCarType keeps its current value.
        defaultCarType = getEffectiveCarType(device);
        this.histories = histories;
        resetMapTrack();
    }

    /**
     * Unlike the three-argument moveTo, this leaves carType as it is; center is kept even before
     * the map is ready, for onMapReady to draw.
     */
    @Override
    public void moveTo(double lat, double lng) {
        LogUtils.e("onMapReady----");
        center = new LatLng(lat, lng);
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(center));
        }
    }

    /**
     * The device's status is updated in place; a null device clears the stored one and skips
     * redrawing the markers.
     */
    @Override
    public void showDevice(double lat, double lng, Device device) {
        device = updateDeviceStatus(device, lat, lng);
        this.device = device;
        moveTo(lat, lng, getEffectiveCarType(device));
        if (googleMap != null && this.device != null) {
            if (null != iconMarker) {
                iconMarker.remove();
            }
            if (null != carMarker) {
                carMarker.remove();
            }
            iconMarker = addDeviceMarker(new com.valrevan.immediateposition.data.entity.map.LatLng(lat, lng), this.device, 0);
            carMarker = addCarMarker(new com.valrevan.immediateposition.data.entity.map.LatLng(lat, lng), this.device, 0.5f, 0.5f, 10, 0);
        }
    }

    /**
     * Listeners are removed before cancelling so no frame moves markers after destroy; removing
     * all Handler messages also ends the message 2 retry loop.
     */
    @Override
    public void onDestroy() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (mapView != null) {
            mapView.onDestroy();
            Log.e("GoogleMapView", "onDestroy: -->");
        }
        stopLocation();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Order matters: UI settings, location, center marker, then resetMapTrack, which clears the
     * map and draws the track or, with no histories, the center marker again.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        LogUtils.e("onMapReady----");
        googleMap = map;
        initMapUiSettings();
        startLocation();
        drawHistoryCenterMarker();
        resetMapTrack();
    }

    /**
     * Forwards the pause to the MapView.
     */
    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
            Log.e("GoogleMapView", "onPause: -->");
        }
    }

    /**
     * Forwards the resume to the MapView.
     */
    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        Log.e("GoogleMapView", "onResume: -->");
    }

    /**
     * Also stores carType, which drawHistoryCenterMarker uses to choose its drawable.
     */
    public void moveTo(double lat, double lng, int carType) {
        this.carType = carType;
        center = new LatLng(lat, lng);
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(center));
        }
    }

    /**
     * Three cases with an animator: resume a paused segment, start the loop when idle, or pause
     * and stop the loop; without one it starts the loop only when histories exist.
     */
    @Override
    public void setStart(boolean start) {
        playing = start;
        if (googleMap == null) {
            // Before the map is ready, message 2 retries every second and calls setStart() with
            // the current playing state once googleMap is set.
            handler.sendEmptyMessageDelayed(2, 1000);
            return;
        }
        if (animator != null) {
            if (start && animator.isPaused()) {
                animator.resume();
                // Shifting animStartTime keeps later pauses right; with a 1000 ms segment started
                // at 0 and paused at 400, elapsed is 400 and the next segment comes after 600 ms.
                long elapsed = pauseTime - animStartTime;
                animStartTime = System.currentTimeMillis() - elapsed;
                handler.sendEmptyMessageDelayed(1, animDuration - elapsed);
            } else if (start) {
                // A running animator already has its loop scheduled, so only an idle one restarts
                // it, with removeMessages preventing a second loop.
                if (!animator.isRunning()) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                }
            } else {
                animator.pause();
                pauseTime = System.currentTimeMillis();
                // Removing message 1 ends the loop until setStart(true) schedules it again.
                handler.removeMessages(1);
            }
        } else if (CollectionUtils.isNotEmpty(histories)) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Built without a Looper argument, it uses the looper of the thread that constructs the view.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // A single history has no segment to play, so the loop ends without
                    // rescheduling.
                    if (CollectionUtils.isNotEmpty(histories) && histories.size() <= 1) {
                        return false;
                    }
                    // While playing, each message starts one segment and schedules the next after
                    // animDuration; otherwise it re-checks after 1000 ms.
                    if (playing) {
                        startNextSegment();
                        handler.sendEmptyMessageDelayed(1, animDuration);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    // Retries every second until the map exists, then applies the stored playing
                    // state once.
                    if (googleMap == null) {
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        LogUtils.e("mIsStartAnimator-----" + playing);
                        setStart(playing);
                        handler.removeMessages(2);
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Receives the fixes from startLocation and logs each latitude and longitude; the status and
     * provider callbacks do nothing.
     */
    static class SimpleLocationListener implements LocationListener {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            Log.e("GoogleMapView", "onLocationChanged: -->" + "latitude:" + location.getLatitude() + "--" + "longitude:" + location.getLongitude());
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
        }
    }
}
