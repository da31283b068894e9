/*
 * Wraps a Baidu MapView to show either one device at a position or a replay of History points.
 * drawTrack or drawHistory stores the points and calls resetMapTrack, which clears the map and
 * puts the car marker on the first point. setStart(true) posts handler message 1, and while
 * playing, each message starts the next segment and reposts itself after animDuration ms. Each
 * segment runs the shared ValueAnimator from one point to the next. On every frame it moves the
 * car marker and any device icon marker, and appends the position to a polyline trail. The fields
 * index, playing, animator, pauseTime and animStartTime are shared by setStart, the handler, the
 * animator callbacks and resetMapTrack.
 */
package com.valrevan.immediateposition.ui.widget.view.map;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.CollectionUtils;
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
 * 封装百度地图: the Baidu counterpart of GoogleMapView. It shows one device, or plays a track back
 * segment by segment with the car marker moving along a growing trail.
 */
public class BaiMapView extends FrameLayout implements WrapperMapView.MapListener2 {
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * An extra marker that is added only for advanced device types and moves with carMarker;
     * otherwise it is null.
     */
    private Marker iconMarker;
    private Marker carMarker;
    /**
     * Set by moveTo and applied again in create().
     */
    private LatLng center;
    /**
     * Chooses the icon when there is no device, and decides whether the car marker is rotated
     * during playback.
     */
    private int defaultCarType;
    private int carType;

    private Device device;
    /**
     * Holds the position of every animated frame since the last reset; the polyline is drawn from
     * a copy of this list.
     */
    private final ArrayList<LatLng> trailPoints = new ArrayList<>();
    private Polyline trailLine;
    /**
     * The length of one segment in ms, and also the handler's delay between segments.
     */
    private long animDuration = 1000;
    /**
     * Used together to work out how much of a paused segment is left when it resumes.
     */
    private long pauseTime, animStartTime;
    private ValueAnimator animator;
    private List<History> histories;
    private boolean playing = false;
    /**
     * The position in histories where the next segment starts.
     */
    private int index = 0;

    public BaiMapView(@NonNull Context context) {
        this(context, null);
    }

    public BaiMapView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaiMapView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created in code, so the host must forward its lifecycle through onResume, onPause and
        // onDestroy.
        mapView = new MapView(getContext());
        mapView.showZoomControls(false);
        addView(mapView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        baiduMap = mapView.getMap();
    }

    private int getEffectiveCarType(Device device) {
        return device == null ? defaultCarType : device.carType;
    }

    /**
     * 车辆平滑移动: one segment from preHistory to targetHistory over animDuration ms, with the
     * heading set once at the start.
     */
    private void startAnimator(History preHistory, History targetHistory) {
        com.valrevan.immediateposition.data.entity.map.LatLng preLatLng = preHistory.getLatLng();
        com.valrevan.immediateposition.data.entity.map.LatLng targetLatLng = targetHistory.getLatLng();
        // The heading is set once per segment and is not interpolated within it.
        float bearing = BearingCalculator.getBearing(preLatLng, targetLatLng);
        // Excluded car types keep their icon unrotated, as when the car marker is created.
        if (null != carMarker && !AppCommonUtils.isExcludedType(defaultCarType)) {
            carMarker.setRotate(bearing);
        }
        if (iconMarker != null)
            iconMarker.setRotate(bearing);
        // One animator is reused for every segment until resetMapTrack discards it.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1.0f);
            animator.setInterpolator(new LinearInterpolator());
        }
        // Without this, the listener from the previous segment would also run and keep moving the
        // markers between the old points.
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(animation -> updateMarkerPosition(targetLatLng, preLatLng, animation));
        animator.setDuration(animDuration);
        // If the target is off screen, the camera jumps to it before the marker starts moving.
        if (isOutOfView(targetLatLng)) {
            moveCameraTo(targetLatLng);
        }
        animator.start();
        // Recorded so that setStart can compute the time left in the segment after a pause.
        animStartTime = System.currentTimeMillis();
    }

    /**
     * index is the start point of the next segment; once it reaches the last point nothing more
     * is started.
     */
    private void startNextSegment() {
        // For example, with 5 points, segments start at index 0 through 3; once index reaches 4
        // (size - 1), the call does nothing. A negative index also does nothing.
        if (index <= -1 || index >= histories.size() - 1) {
            return;
        }
        startAnimator(histories.get(index), histories.get(index + 1));
        // Incremented after the segment starts, so index always points at the start of the next
        // segment.
        index++;
    }

    /** Returns null unless the device is an advanced type and the factory supplies an icon. */
    private Marker addDeviceMarker(com.valrevan.immediateposition.data.entity.map.LatLng latLng, Device device, float rotateValue) {
        // A null return simply means no icon marker; every caller checks for null.
        if (latLng == null || device == null || !AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            return null;
        }
        MapIcon item = MapMarkerFactory.getInstance().createDeviceIconMarker(getContext(), device);
        Object tag = item != null ? item.getTag() : null;
        if (!(tag instanceof BitmapDescriptor)) {
            return null;
        }
        // Anchored at its centre with z-index 9, so it sits under the car marker at 10.
        return addMarker(latLng, (BitmapDescriptor) tag, 0.5f, 0.5f, 9, rotateValue);
    }

    private Marker addCarMarker(com.valrevan.immediateposition.data.entity.map.LatLng latLng, Device device,
                                float anchorX, float anchorY, int zIndex, float rotateValue) {
        if (latLng == null) {
            return null;
        }
        // Adding the car marker also centres the camera on it.
        moveCameraTo(latLng);
        MapIcon item = MapMarkerFactory.getInstance().createDeviceMarker(getContext(), device);
        Object tag = item != null ? item.getTag() : null;
        // Falls back to the drawable for the car type when the factory gives no Baidu icon.
        BitmapDescriptor descriptor = tag instanceof BitmapDescriptor ? (BitmapDescriptor) tag
                : BitmapDescriptorFactory.fromResource(CarIconUtils.getCarIconRes(getEffectiveCarType(device)));
        // Car types that are excluded always get rotation 0.
        return addMarker(latLng, descriptor, anchorX, anchorY, zIndex,
                AppCommonUtils.isExcludedType(getEffectiveCarType(device)) ? 0 : rotateValue);
    }

    private Marker addMarker(com.valrevan.immediateposition.data.entity.map.LatLng latLng, BitmapDescriptor descriptor,
                             float anchorX, float anchorY, int zIndex, float rotateValue) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(MapUtils.toBaiduLatLng(latLng))
                .title("Marker")
                .icon(descriptor)
                .anchor(anchorX, anchorY)
                .zIndex(zIndex)
                .rotate(rotateValue);
        // addOverlay returns a general overlay; it is a Marker here because MarkerOptions were
        // passed.
        return (Marker) baiduMap.addOverlay(markerOptions);
    }

    /** Returns null for fewer than two points, because a polyline needs at least two. */
    private Polyline drawTrail(List<LatLng> points) {
        if (CollectionUtils.isEmpty(points) || points.size() < 2) {
            return null;
        }
        // The z-index of 999 draws the trail above both markers; the points are copied so that
        // later changes to the list do not reach the overlay.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(25)
                .color(PosApp.getInstance().getResources().getColor(R.color.track_line))
                .zIndex(999)
                .points(new ArrayList<>(points));
        return (Polyline) baiduMap.addOverlay(polylineOptions);
    }

    /** Writes the coordinates into the given device in place; a missing status is created first. */
    private Device updateDeviceStatus(Device device, double lat, double lng) {
        if (device == null) {
            return null;
        }
        if (device.carStatus == null) {
            // The caller's device object is changed in place, not copied.
            device.carStatus = new Status();
        }
        device.carStatus.latc = lat;
        device.carStatus.lonc = lng;
        return device;
    }

    /** Puts playback back to its first point: pending segments, trail and markers are dropped. */
    private void resetMapTrack() {
        // With no histories, only the map is cleared, and the playback fields keep their values.
        if (CollectionUtils.isEmpty(histories)) {
            baiduMap.clear();
            return;
        }
        // Pending segment messages are removed first so none of them runs against the markers that
        // are about to be cleared.
        handler.removeMessages(1);
        playing = false;
        if (null != animator) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            // Once animator is null, setStart(true) takes its last branch, which restarts the
            // message chain.
            animator = null;
        }
        // Clearing the map removes every overlay, so the trail and marker references are dropped
        // below.
        baiduMap.clear();
        index = 0;
        trailPoints.clear();
        trailLine = null;
        carMarker = null;
        iconMarker = null;
        // The starting heading comes from the first two points. A single point gives heading 0.
        float bearing = 0f;
        com.valrevan.immediateposition.data.entity.map.LatLng preLatLng = histories.get(0).getLatLng();
        if (histories.size() > 1) {
            bearing = BearingCalculator.getBearing(preLatLng, histories.get(1).getLatLng());
        }
        moveCameraTo(preLatLng);
        if (null != device) {
            // Writes the first point into the device before its markers are built.
            updateDeviceStatus(device, preLatLng.latitude, preLatLng.longitude);
            iconMarker = addDeviceMarker(preLatLng, device, bearing);
            carMarker = addCarMarker(preLatLng, device, 0.5f, 0.5f, 10, bearing);
        } else {
            // Without a device, only the plain drawable for defaultCarType is used, and there is
            // no icon marker.
            carMarker = addMarker(preLatLng, BitmapDescriptorFactory.fromResource(CarIconUtils.getCarIconRes(defaultCarType)),
                    0.5f, 0.5f, 10, AppCommonUtils.isExcludedType(defaultCarType) ? 0 : bearing);
        }
    }

    private void updateMarkerPosition(com.valrevan.immediateposition.data.entity.map.LatLng targetLatLng,
                                      com.valrevan.immediateposition.data.entity.map.LatLng preLatLng,
                                      ValueAnimator animation) {
        // The fraction runs from 0 to 1 across animDuration, with linear timing.
        float fraction = animation.getAnimatedFraction();
        // Linear interpolation between the two points.
        double lat = fraction * targetLatLng.latitude + (1 - fraction) * preLatLng.latitude;
        // For example, a fraction of 0.25 between longitude 120.0 and 120.4 gives 120.1; latitude
        // is computed the same way.
        double lng = fraction * targetLatLng.longitude + (1 - fraction) * preLatLng.longitude;
        LatLng pos = new LatLng(lat, lng);
        if (null != iconMarker) {
            iconMarker.setPosition(pos);
        }
        if (null != carMarker) {
            carMarker.setPosition(pos);
        }
        // Every frame appends its position, so the trail follows the animated path.
        trailPoints.add(pos);
        // A polyline needs two points, so the first frame only records its position; the next
        // frame creates the line, and later frames replace its points with a copy.
        if (trailPoints.size() > 1) {
            if (trailLine == null) {
                trailLine = drawTrail(trailPoints);
            } else {
                trailLine.setPoints(new ArrayList<>(trailPoints));
            }
        }
    }

    private void moveCameraTo(com.valrevan.immediateposition.data.entity.map.LatLng latLng) {
        // Only the centre changes; the zoom level stays as it is.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(MapUtils.toBaiduLatLng(latLng)));
    }

    /** Without known bounds the point counts as out of view, so the map follows it. */
    private boolean isOutOfView(com.valrevan.immediateposition.data.entity.map.LatLng latLng) {
        MapStatus status = baiduMap.getMapStatus();
        // If the map reports no status or no bounds, the point counts as out of view.
        return status == null || status.bound == null || !status.bound.contains(MapUtils.toBaiduLatLng(latLng));
    }

    @Override
    public void create() {
        // The Baidu map view is ready once constructed; the stored centre and track are applied.
        if (center != null) {
            // Applies the centre stored by an earlier moveTo, then rebuilds the track from any
            // stored histories.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
        }
        resetMapTrack();
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void drawHistory(List<History> histories, int carType) {
        // An empty list is ignored, so the current track and its playback stay as they are.
        if (CollectionUtils.isEmpty(histories)) {
            return;
        }
        // Without a device, resetMapTrack() uses the plain drawable for defaultCarType.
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
        // The device is kept so resetMapTrack can build its icon and car markers, and
        // defaultCarType follows its type.
        this.device = device;
        defaultCarType = getEffectiveCarType(device);
        this.histories = histories;
        resetMapTrack();
    }

    @Override
    public void moveTo(double lat, double lng) {
        center = new LatLng(lat, lng);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
    }

    public void moveTo(double lat, double lng, int carType) {
        this.carType = carType;
        moveTo(lat, lng);
    }

    @Override
    public void showDevice(double lat, double lng, Device device) {
        // updateDeviceStatus returns null for a null device, and then no markers are changed.
        device = updateDeviceStatus(device, lat, lng);
        this.device = device;
        moveTo(lat, lng, getEffectiveCarType(device));
        if (this.device != null) {
            // The old markers are removed first so only one pair stays on the map; the new pair
            // gets heading 0.
            if (null != iconMarker) {
                iconMarker.remove();
            }
            if (null != carMarker) {
                carMarker.remove();
            }
            com.valrevan.immediateposition.data.entity.map.LatLng latLng =
                    new com.valrevan.immediateposition.data.entity.map.LatLng(lat, lng);
            iconMarker = addDeviceMarker(latLng, this.device, 0);
            carMarker = addCarMarker(latLng, this.device, 0.5f, 0.5f, 10, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the cancel so that no frame update reaches the markers
        // afterwards.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        mapView.onDestroy();
        // Drops pending playback messages so none run after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void setStart(boolean start) {
        // The handler reads this flag to decide between starting a segment and waiting.
        playing = start;
        if (animator != null) {
            if (start && animator.isPaused()) {
                animator.resume();
                // Waits only for the rest of the paused segment.
                handler.sendEmptyMessageDelayed(1, animDuration - (pauseTime - animStartTime));
                // Moves the start time forward by the length of the pause, so a later pause still
                // measures time spent in the segment.
                animStartTime += System.currentTimeMillis() - pauseTime;
            } else if (start) {
                // Checking for a pending message keeps a second chain from starting, which would
                // run two segments per period.
                if (!handler.hasMessages(1)) handler.sendEmptyMessage(1);
            } else {
                animator.pause();
                pauseTime = System.currentTimeMillis();
                // Stops the chain while paused; the paused segment resumes through the first
                // branch.
                handler.removeMessages(1);
            }
        } else if (CollectionUtils.isNotEmpty(histories)) {
            // With no animator yet, which happens after a reset, the chain is restarted from a
            // single message.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Message 1 starts the next segment while playing and posts itself one segment later; while
     * paused it polls every second.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                // With fewer than two points there is no segment, so the chain ends without a
                // repost.
                if (CollectionUtils.isEmpty(histories) || histories.size() <= 1) {
                    return false;
                }
                if (playing) {
                    startNextSegment();
                    // After the last segment the message keeps being reposted, and
                    // startNextSegment returns without doing anything.
                    handler.sendEmptyMessageDelayed(1, animDuration);
                } else {
                    // A message that arrives while not playing is reposted once a second, so the
                    // chain survives until playing is set again.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
            return false;
        }
    });
}
