/*
 * Follows one vehicle live on the map. The device arrives as JSON in the launching intent, the
 * map-load hook points the TrackManager singleton at its car id and restarts refreshing, and each
 * status delivered to onStatus creates or moves the car marker. Between statuses the marker is
 * either animated over refreshInterval milliseconds or jumped, and the positions it passes feed
 * trackPoints, which back one route line styled by trackSpeedLevels and trackIcons. The layer
 * window and bottom view report choices back through the listener methods, which change map type,
 * traffic and POI markers.
 */
package com.valrevan.immediateposition.motorcade.monitor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.TrackManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.databinding.ActivitySingleMonitorBinding;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.motorcade.view.CarTrackBottomView;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorStateListener;
import com.valrevan.immediateposition.ui.widget.pop.LayerWindow;
import com.valrevan.immediateposition.ui.widget.pop.NavigatorMapWindow;
import com.valrevan.immediateposition.ui.widget.pop.ShareLocationPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单车监控
 */
public class CarSingleMonitorActivity extends BaseMapActivity
        implements MonitorStateListener, TrackManager.StatusListener,
        TrackManager.TickListener, CarTrackBottomView.CarTrackBottomListener, View.OnClickListener {

    private ActivitySingleMonitorBinding binding;
    /**
     * Parsed from the intent's json extra and null when that extra is empty; most handlers then
     * skip device-specific work.
     */
    private Device device;
    private LatLng initialLatLng;
    /**
     * Points of routeLine: the first status adds one, and each animation frame or non-animated
     * move adds another.
     */
    private List<LatLng> trackPoints = new ArrayList<>();
    /**
     * Filled with three arrow icons in initView and passed with trackSpeedLevels to addRouteLine.
     */
    private final List<Object> trackIcons = new ArrayList<>();
    /**
     * Gets one entry, 0 to 2, for every status received in onStatus.
     */
    private final List<Integer> trackSpeedLevels = new ArrayList<>();
    private ValueAnimator moveAnimator;
    private BottomSheetBehavior<ConstraintLayout> bottomSheet;
    private LayerWindow layerWindow;
    /**
     * The status the last move started from; onStatus compares it by reference.
     */
    private Status lastStatus;
    /**
     * Milliseconds. applyMapSettings replaces it with the stored seconds times 1000, and it is
     * used as the animation duration.
     */
    private int refreshInterval = 10 * 1000;
    /**
     * True until a status recentres the camera; the refresh button sets it again.
     */
    private boolean needsInitialCenter = true;

    /**
     * Created on the first status and reused afterwards; it is also stored in carMarkers under the
     * car id, which is where animateCarMove looks it up.
     */
    private MarkerOverlay carMarker;

    private void onShareOptionSelected(int menuId) {
        // Menu id 1 opens the navigator; every other id opens the share dialog for this device.
        if (menuId == 1) {
            showNavigator();
        } else {
            ShareDialogFragment dialog = new ShareDialogFragment();
            dialog.setDevice(device);
            dialog.showNow(getSupportFragmentManager(), null);
        }
    }

    private void onMoveAnimationUpdate(LatLng nextLatLng, LatLng prevLatLng, MarkerOverlay carMarker, ValueAnimator animation) {
        // Runs for each frame of moveAnimator and returns at once while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        float fraction = animation.getAnimatedFraction();
        // Linear blend: with fraction 0.25, previous latitude 30.0 and next 30.4, lat = 0.25 ×
        // 30.4 + 0.75 × 30.0 = 30.1; longitude is worked the same way.
        double lat = fraction * nextLatLng.latitude + (1.0f - fraction) * prevLatLng.latitude;
        double lng = fraction * nextLatLng.longitude + (1.0f - fraction) * prevLatLng.longitude;
        LatLng target = new LatLng(lat, lng);
        // The value calculateDistance returns for the previous point, the frame point and the car
        // type is used as the marker rotation.
        float rotation = AppCommonUtils.calculateDistance(prevLatLng, target, device.carType);
        carMarker.setRotation(rotation);
        carMarker.setPosition(target);

        // With the line preference on (default true), each frame appends its point; the line is
        // created once there are two points and is only updated after that.
        if (SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_single_line", true)) {
            trackPoints.add(target);
            if (trackPoints.size() > 1) {
                if (routeLine == null) {
                    routeLine = addRouteLine(trackPoints, trackIcons, trackSpeedLevels);
                } else {
                    routeLine.setPoints(trackPoints);
                }
            }
        }
    }

    private void moveCameraOnce(LatLng latLng) {
        // Only the first call after needsInitialCenter is set moves the camera, at zoom 17.
        if (!needsInitialCenter) {
            return;
        }
        moveCamera(latLng, 17);
        needsInitialCenter = false;
    }

    private void addPlaceMarkers(List<PointInterestGroup> groups) {
        for (int i = 0; i < groups.size(); i++) {
            // Every place in every group gets a marker, stored by placeId so clearPlaceMarkers can
            // reach it; places whose marker comes back null are skipped.
            for (int j = 0; j < groups.get(i).places.length; j++) {
                PointPlaces place = groups.get(i).places[j];
                MarkerOverlay marker = createPlaceMarker(this, place);
                if (marker != null) {
                    placeMarkers.put(place.placeId, marker);
                }
            }
        }
    }

    public static void start(Context context, Device device) {
        Intent intent = new Intent(context, CarSingleMonitorActivity.class);
        // Serialises the device under json; with a null device no extra is put and the screen
        // opens without one.
        if (device != null) {
            intent.putExtra("json", GsonUtils.toJson(device));
        }
        context.startActivity(intent);
    }

    @Override
    protected int getMapContainerId() {
        return R.id.mapView;
    }

    @Override
    public void onClusterChanged(boolean enable) {

    }

    @Override
    protected View getMapContainerView() {
        return binding.getRoot();
    }

    @Override
    public void onShowDeviceNameChanged(boolean enable) {

    }

    @Override
    public void onMapLoaded(MapController mapController) {
        super.onMapLoaded(mapController);
        // The car id is set only when a device exists, but refreshing restarts either way; map
        // settings are applied only when the device also has a status.
        if (device != null) {
            TrackManager.getInstance().setCarId(device.carId);
        }
        TrackManager.getInstance().restartRefresh();
        if (device == null || device.carStatus == null) {
            return;
        }
        initialLatLng = new LatLng(device.carStatus.latc, device.carStatus.lonc);
        applyMapSettings();
    }

    @Override
    public void onStatus(Status status, long time) {
        // Closes the dialog opened by a refresh click.
        dismissLoadingDialog();
        LatLng newLatLng = new LatLng(status.latc, status.lonc);
        Integer speedLevel;
        // Speed to level: 99 gives 0, exactly 100 reaches the last branch and also gives 0, 110
        // gives 1, and 121 gives 2.
        if (status.speed < 100) {
            speedLevel = 0;
        } else if (status.speed > 100 && status.speed <= 120) {
            speedLevel = 1;
        } else if (status.speed > 120) {
            speedLevel = 2;
        } else {
            speedLevel = 0;
        }
        trackSpeedLevels.add(speedLevel);
        // On the first status the point is stored and lastStatus becomes this same object, so the
        // reference check below skips animation for it.
        if (lastStatus == null) {
            lastStatus = status;
            trackPoints.add(newLatLng);
        }
        // Every later status animates from lastStatus; animateCarMove updates lastStatus itself.
        if (lastStatus != status && device != null) {
            animateCarMove(lastStatus, status);
        }
        if (device != null) {
            binding.bottomView.bind(status, device.carId, device.machineName);
        }
        binding.tvBottomTitle.setText(DateUtils.formatLocalDateTime(status.pointTime));
        if (carMarker == null) {
            // The first status creates the marker, centre-anchored at level 135; later statuses
            // swap the icon for the new status type and set the position.
            carMarker = addMarkerWithLevel(
                    newLatLng,
                    MapMarkerFactory.getInstance().createCarMarker(this,
                            status.carType, mapStatusToIcon(status.statusType)),
                    0.5f, 0.5f, MapUtils.toBearing(status.dir), 135);
            if (carMarker != null) {
                // The device is stored on the marker through restoreState. The marker goes into
                // carMarkers only when a device exists, and animateCarMove finds it only there.
                Bundle extras = new Bundle();
                extras.putParcelable("device", this.device);
                carMarker.restoreState(extras);
                if (this.device != null) {
                    carMarkers.put(this.device.carId, carMarker);
                }
            }
        } else {
            carMarker.setIcon(MapMarkerFactory.getInstance().createCarMarker(this,
                    status.carType, mapStatusToIcon(status.statusType)));
            carMarker.setPosition(newLatLng);
        }
        // Recentres only while needsInitialCenter is set.
        moveCameraOnce(newLatLng);
    }

    @Override
    public void onTick(int ratio) {

    }

    @Override
    public void onTrafficChanged(boolean isOn) {
        // The traffic choice is applied to the map but not saved here.
        mapController.setTrafficEnabled(isOn);
    }

    @Override
    public void onNormalMapSelected() {
        // Saved under map_layer_type, so applyMapSettings restores this type on the next map load.
        mapController.setMapType(1);
        SharedPrefsHelper.putInt("map_layer_type", 1);
    }

    @Override
    public void onPoiChanged(boolean isShow) {
        // Showing loads the groups from the server; hiding clears the place markers.
        if (isShow) {
            loadPointInterestGroups();
        } else {
            clearPlaceMarkers();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.ivTitleRefresh == v.getId()) {
            // Refresh makes the next status recentre the camera, and the loading dialog stays open
            // until onStatus dismisses it.
            needsInitialCenter = true;
            TrackManager.getInstance().restartRefresh();
            showLoadingDialog();
        } else if (R.id.ivTitleBack == v.getId()) {
            finish();
        } else if (R.id.viewLayer == v.getId()) {
            if (layerWindow != null) {
                layerWindow.show();
            }
        } else if (R.id.viewNavigator == v.getId()) {
            showNavigator();
        }
        // Runs after every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void loadPointInterestGroups() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // The request carries the map type code and the current object type and id from
        // AddressResolver.
        params.put("mapType", MapTypeUtils.getMapTypeCode());
        params.put("objectType", AddressResolver.getCurrentObjectType());
        params.put("targetObjectId", AddressResolver.getCurrentObjectId());
        AddressResolver.getApiService().searchGroupPoint(params)
                .enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
                    @Override
                    public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                        dismissLoadingDialog();
                        // A null body, null data or an empty list shows a toast instead of adding
                        // markers.
                        if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                            addPlaceMarkers(response.body().getData());
                        } else {
                            ToastUtils.showShort(R.string.car_lock_no_response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                        // A network failure only closes the dialog and shows a toast; existing
                        // place markers stay.
                        dismissLoadingDialog();
                        ToastUtils.showShort(R.string.device_load_failed);
                    }
                });
    }

    private void showNavigator() {
        // Needs a device with a status, as onTrackClick checks before offering navigation.
        if (device == null || device.carStatus == null) return;
        new NavigatorMapWindow(this, new LatLng(device.carStatus.latc, device.carStatus.lonc)).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate, which calls getMapContainerView and so
        // binding.getRoot().
        binding = ActivitySingleMonitorBinding.inflate(LayoutInflater.from(this), null, false);
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(binding.getRoot());
        String json = getIntent().getStringExtra("json");
        if (StringUtils.isNotEmpty(json)) {
            device = GsonUtils.fromJson(json, Device.class);
        }
        // initView needs device parsed first, because it binds the bottom view only when a device
        // exists.
        initView();
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy, which clears and destroys the map controller, so no
        // frame updates a marker on a destroyed map.
        if (moveAnimator != null) {
            moveAnimator.cancel();
        }
        super.onDestroy();
        // The TrackManager singleton is reset, loses this tick listener, and is then destroyed.
        TrackManager.getInstance().reset();
        TrackManager.getInstance().removeTickListener(this);
        TrackManager.getInstance().destroy();
    }

    @Override
    public void onHeightChanged(int peekHeight) {
        // bottomSheet is set in initView, which runs in onCreate before any listener callback.
        bottomSheet.setPeekHeight(peekHeight);
    }

    @Override
    public void onShowPlateNumberChanged(boolean isShow) {

    }

    @Override
    public void onSatelliteMapSelected() {
        mapController.setMapType(2);
        SharedPrefsHelper.putInt("map_layer_type", 2);
    }

    @Override
    public void onTrackClick() {
        // The share and navigate menu opens only for a device that has a status.
        if (device != null && device.carStatus != null) {
            ShareLocationPop window = new ShareLocationPop(this, this::onShareOptionSelected);
            window.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    private void initBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(binding.bottomView);
        // Starts expanded with a 60 dp peek height; onHeightChanged can change the peek height
        // later.
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheet.setPeekHeight(SizeUtils.dp2px(60));
    }

    private void initLayerWindow() {
        layerWindow = new LayerWindow(this);
        layerWindow.setListener(this);
        // The window reports choices back to this activity; these four options are turned off for
        // the single-car view.
        layerWindow.isShowInclude(false);
        layerWindow.isShowPlateNumber(false);
        layerWindow.isShowDeviceName(false);
        layerWindow.isShowCluster(false);
    }

    private void applyMapSettings() {
        // Map type defaults to 1 and the refresh interval to 10 seconds (10000 ms); POI markers
        // are loaded or cleared according to the stored setting.
        mapController.setMapType(SharedPrefsHelper.getIntOrDefault("map_layer_type", 1));
        mapController.setTrafficEnabled(SharedPrefsHelper.getBoolean("road_condition_setting"));
        refreshInterval = SharedPrefsHelper.getIntOrDefault("SP_TRACK_REFRESH_DURATION_NEW", 10) * 1000;
        boolean isShowPoiTag = SharedPrefsHelper.getBoolean("my_poi_setting");
        if (isShowPoiTag) {
            loadPointInterestGroups();
        } else {
            clearPlaceMarkers();
        }
    }

    private void animateCarMove(Status prevStatus, Status currentStatus) {
        // lastStatus advances even when the position is unchanged, so the next status animates
        // from this one.
        lastStatus = currentStatus;
        LatLng prevLatLng = new LatLng(prevStatus.latc, prevStatus.lonc);
        LatLng nextLatLng = new LatLng(currentStatus.latc, currentStatus.lonc);
        // Identical coordinates do nothing, and a car id with no entry in carMarkers also ends the
        // move.
        if (nextLatLng.latitude != prevLatLng.latitude || nextLatLng.longitude != prevLatLng.longitude) {
            MarkerOverlay carMarker = carMarkers.get(device.carId);
            if (carMarker == null) {
                return;
            }
            // With animation on (default true), any running animator is cancelled, so the new move
            // starts at the previous status position.
            if (SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_single_anim", true)) {
                if (moveAnimator != null) {
                    moveAnimator.cancel();
                }
                moveAnimator = ValueAnimator.ofFloat(0f, 1f);
                // The duration equals refreshInterval, so with the default setting the move lasts
                // 10000 ms.
                moveAnimator.setDuration(refreshInterval);
                moveAnimator.setInterpolator(new LinearInterpolator());
                moveAnimator.addUpdateListener(animation -> onMoveAnimationUpdate(nextLatLng, prevLatLng, carMarker, animation));
                moveAnimator.start();
            } else {
                // Without animation the marker jumps, and the line gains only the end point.
                carMarker.setPosition(nextLatLng);
                if (SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_single_line", true)) {
                    trackPoints.add(nextLatLng);
                    if (trackPoints.size() > 1) {
                        if (routeLine == null) {
                            routeLine = addRouteLine(trackPoints, trackIcons, trackSpeedLevels);
                        } else {
                            routeLine.setPoints(trackPoints);
                        }
                    }
                }
            }
        }
    }

    private int mapStatusToIcon(int statusType) {
        // Maps status types to icon codes: 1 -> 3, 2 -> 1, 3 -> 5, 4 -> 4, and any other value,
        // including 0, -> 2.
        if (1 == statusType) {
            return 3;
        }
        if (3 == statusType) {
            return 5;
        }
        if (4 == statusType) {
            return 4;
        }
        if (2 == statusType) {
            return 1;
        }
        return 2;
    }

    private void initView() {
        initLayerWindow();
        binding.viewNavigator.setOnClickListener(this);
        binding.viewLayer.setOnClickListener(this);
        initBottomSheet();
        binding.ivTitleBack.setOnClickListener(this);
        binding.ivTitleRefresh.setOnClickListener(this);
        if (device != null) {
            // Bound to the device's initial status, so the sheet shows data before the first
            // TrackManager update; the lock control needs both a lock-capable machine type and its
            // menu item.
            binding.bottomView.bind(device.carStatus, device.carId, device.machineName);
            binding.bottomView.setListener(this);
            binding.tvTopTitle.setText(device.machineName);
            if (device.carStatus != null) {
                binding.tvBottomTitle.setText(DateUtils.formatLocalDateTime(device.carStatus.pointTime));
            }
            binding.bottomView.setLockVisibility(FunctionCache.isLockCar(device.machineType)
                    && FunctionCache.hasMenuItem("2022") ? View.VISIBLE : View.GONE);
        }
        // Registered here, so status and tick callbacks reach this activity once onMapLoaded
        // restarts refreshing.
        TrackManager.getInstance().setStatusListener(this);
        TrackManager.getInstance().addTickListener(this);
        // The order green, yellow, red matches speed levels 0, 1 and 2 from onStatus.
        trackIcons.add(MapViews.Companion.createIconFromAsset("Icon_road_green_arrow.png"));
        trackIcons.add(MapViews.Companion.createIconFromAsset("Icon_road_yellow_arrow.png"));
        trackIcons.add(MapViews.Companion.createIconFromAsset("Icon_road_red_arrow.png"));

        // The refresh, navigation and layer controls each show only when FunctionCache reports
        // their menu item.
        if (FunctionCache.hasMenuItem("2018")) {
            binding.ivTitleRefresh.setVisibility(View.VISIBLE);
        } else {
            binding.ivTitleRefresh.setVisibility(View.GONE);
        }
        if (FunctionCache.hasMenuItem("2019")) {
            binding.viewNavigation.setVisibility(View.VISIBLE);
        } else {
            binding.viewNavigation.setVisibility(View.GONE);
        }
        if (FunctionCache.hasMenuItem("2020")) {
            binding.viewLayer.setVisibility(View.VISIBLE);
        } else {
            binding.viewLayer.setVisibility(View.GONE);
        }
    }
}
