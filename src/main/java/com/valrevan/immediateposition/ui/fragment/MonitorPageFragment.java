/*
 * Drives the live-monitoring map. CarMonitorManager delivers device groups to onGroupsLoaded,
 * which rebuilds the devices list and keeps the car, direction-arrow, name and selected-name
 * overlays in step with it, either per device (carMarkers, directionOverlays, nameMarkers) or as
 * one cluster layer. Every way of picking a device (marker tap, cluster tap, switch buttons,
 * focusDevice) ends in showDeviceInfo, which raises that device's markers and opens the bottom
 * card; hideDeviceCard undoes this. Layer and group popups, EventBus events and permission
 * callbacks feed settings and actions back in, and cluster, map type, names, POIs, fold state and
 * guides persist through SharedPrefsHelper. Lifecycle order matters: onAttach stores context,
 * onCreateView inflates binding and registers for events, onActivityCreated builds the popups, and
 * onMapReady wires map listeners and, the first time, registers for device data.
 */
package com.valrevan.immediateposition.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.Router;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapNavigator;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.AccountChangeEvent;
import com.valrevan.immediateposition.data.event.AlarmRefreshEvent;
import com.valrevan.immediateposition.data.event.CustomCarIconLoadedEvent;
import com.valrevan.immediateposition.data.event.DeviceSelectEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.data.event.LogoutEvent;
import com.valrevan.immediateposition.data.event.RefreshTitleEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.data.event.monitor.MonitorFeatureEvent;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;
import com.valrevan.immediateposition.databinding.FragmentMonitorNewBinding;
import com.valrevan.immediateposition.map.baidu.BaiduPoiMarkerFactory;
import com.valrevan.immediateposition.map.callback.MapClickCallback;
import com.valrevan.immediateposition.map.callback.MarkerClickCallback;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.MapListener;
import com.valrevan.immediateposition.map.overlay.BaseOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.motorcade.monitor.BaseMonitorFragment;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.activity.monitor.MonitorSearchDeviceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.MileageMaintenanceV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubMainV2Activity;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.CalendarSelectActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.DeviceFeaturesActivity;
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment;
import com.valrevan.immediateposition.ui.widget.FoldLayout;
import com.valrevan.immediateposition.ui.widget.guideview.HintView;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorStateListener;
import com.valrevan.immediateposition.ui.widget.monitor.PlaybackProgressListener;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
import com.valrevan.immediateposition.ui.widget.pop.GroupListWindow;
import com.valrevan.immediateposition.ui.widget.pop.LayerWindow;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.pop.SelectMapPop;
import com.valrevan.immediateposition.ui.widget.pop.ShareLocationPop;
import com.valrevan.immediateposition.ui.widget.view.HomeExpireView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorPageFragment extends BaseMonitorFragment implements MarkerClickCallback, MapClickCallback, View.OnClickListener, CarMonitorManager.GroupDataListener,
        MonitorStateListener, UpAndDownWrapperView.OnHideWindowListener, SingleDeviceOperationView.OperationListener, CarMonitorManager.RefreshListener,
        EasyPermissions.PermissionCallbacks, PlaybackProgressListener, HomeExpireView.HeightChangeListener, FoldLayout.OnMovingListener {
    /**
     * Both the EasyPermissions checks and the requests use this array, so hasPermissions is true
     * only when coarse and fine location are both granted.
     */
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Assigned in onCreateView; onHiddenChanged returns early while it is still null.
     */
    private FragmentMonitorNewBinding binding;
    /**
     * Assigned in onAttach; selectOverlay, showDeviceInfo and startVoiceMsg return early while it
     * is null.
     */
    private Context context;
    // 地图覆盖物数据结构
    private List<PointInterestGroup> poiGroups = new ArrayList<>();
    /**
     * One marker per POI place; clearPoiOverlays removes each from the map and then empties the
     * list.
     */
    private final List<MarkerOverlay> poiOverlays = new ArrayList<>();
    /**
     * Current filtered device list: resetDevicesIfNeeded empties it and onGroupsLoaded refills it
     * from every group. For customer users, index 0 is treated as the single device.
     */
    private final List<Device> devices = new ArrayList<>();
    /**
     * Marker for the user's own position; updateLocationOverlay removes every entry before adding
     * one, so it holds at most one marker after each update.
     */
    private final List<MarkerOverlay> locationOverlays = new ArrayList<>();
    /**
     * Direction arrows of advanced device types, keyed by the device's dirKey.
     */
    private final Map<String, MarkerOverlay> directionOverlays = new HashMap<>();
    /**
     * Device shown in the bottom card. onGroupsLoaded swaps in the fresh instance with the same
     * carId, and hideDeviceCard sets it to null.
     */
    private Device selectedDevice;
    /**
     * Position in mapController.getListeners(); used only for cluster-mode stepping in
     * onSwitchDeviceClicked and set by selectDevice when the carId is found.
     */
    private int selectedIndex;
    /**
     * Type passed to filterDevices for every group; set from AccountChangeEvent through
     * setListType.
     */
    private int listType = 0;
    /**
     * Last chosen car id, mirrored into CarMonitorManager.setCarId wherever a selection is made
     * outside selectDevice.
     */
    private String carId;
    private LayerWindow layerWindow;
    private GroupListWindow groupListWindow;
    /**
     * Loaded from prefs in applyMapSettings and changed by onShowPlateNumberChanged; decides
     * whether the card shows carNO or an empty string.
     */
    private boolean showPlateNumber;
    /**
     * Flipped on every locate-button tap and only swaps the button icon; locationPassiveTask runs
     * in both states.
     */
    private boolean locateOn = true;
    /**
     * Set to true by showDeviceInfo and to false by hideDeviceCard. resumeDeviceCard reopens the
     * card only while it is true, and isSelectedDevice requires it.
     */
    private boolean deviceSelected = false;
    /**
     * Written only by setClusterMode; switches device stepping and the reselect step in
     * updateSelectedDeviceView between the cluster listener list and per-device markers.
     */
    private boolean clusterMode = false;
    /**
     * Name overlay of the selected device; updateSelectedOverlay replaces it, and hideDeviceCard
     * and onDestroyView remove it from the map.
     */
    private MarkerOverlay selectedOverlay;
    /**
     * Passed as the source when the user picker starts; dealWithUserSelectEvent acts only on
     * events whose source equals this value.
     */
    private final String pageName = "monitor_page";
    /**
     * While true, updateSelectedDeviceView runs its customer first-device setup once there are
     * devices; a LogoutEvent sets it back to true.
     */
    private boolean firstLoad = true;
    /**
     * Limits showHomeGuide3 to one showing per fragment instance, even before the "guide_home_3"
     * pref is written on dismiss.
     */
    private boolean guideShown = false;
    /**
     * Set after an account switch so the next resetDevicesIfNeeded clears overlays instead of
     * updating them in place.
     */
    private boolean needReload = false;
    /**
     * Data listeners are registered in onMapReady the first time and in each later onResume,
     * because onPause removes the group listener.
     */
    private boolean firstResume = true;
    /**
     * selectedCarId, selectedDirKey and markerZIndex record which markers markSelectedDevice
     * raised and the value restoreSelectedOverlay gives back to the car marker.
     */
    private String selectedCarId;
    private String selectedDirKey;
    /**
     * Restore value for the selected car marker: 9 by default, 11 for advanced or excluded types
     * (see getMarkerZIndex).
     */
    private int markerZIndex = 9;
    /**
     * False after hideDeviceCard, so the next selection zooms in to at least 17; later selections
     * only recentre.
     */
    private boolean centeredOnce = false;
    /**
     * The first LoginSuccessEvent this instance receives (it can be a sticky one delivered on
     * registration) only clears this flag; later ones reload.
     */
    private boolean skipNextLogin = true;
    /**
     * fitMapToDevices fits the camera once while false. restartDeviceRefresh and an account switch
     * reset it, and focusDevice sets it so fitting does not move the camera away.
     */
    private boolean positionsFitted = false;
    /**
     * Points used by the last fit; onHiddenChanged fits to them again when the page reappears
     * without an open card.
     */
    private final List<LatLng> mapPositions = new ArrayList<>();
    /**
     * Last value from onHiddenChanged; refreshMainActivityState does not hide the bottom bar while
     * the page is hidden.
     */
    private boolean hidden = false;

    /**
     * Writes the flag showMapGuide checks, so the operator guide appears only until it is
     * dismissed once.
     */
    private static void markGuideMapSettingShown() {
        SharedPrefsHelper.putBoolean("guide_map_setting", true);
    }

    /**
     * The hint sits left of vSingleDeviceOperator with a negative 22dp margin and a 4dp corner
     * radius; dismissing it records the flag.
     */
    private void showDeviceOperatorGuide(View view) {
        HintView.Builder.newInstance(getContext()).setTargetView(binding.vSingleDeviceOperator).setHintView(view).setDirection(HintView.Direction.LEFT).setMargin(SizeUtils.dp2px(-22.0f)).setShape(HintView.Shape.RECTANGULAR).setRadius(SizeUtils.dp2px(4)).setOnDismissListener(() -> markGuideMapSettingShown()).build().show();
    }

    /**
     * Runs when guide 3 is dismissed: it stores the flag, expands the bottom card, then chains
     * into guide 4, whose hint targets the same feature view.
     */
    private void finishHomeGuide3() {
        SharedPrefsHelper.putBoolean("guide_home_3", true);
        binding.vUpAndDownWrapper.expand();
        showHomeGuide4();
    }

    /**
     * Shows the hint above the card's feature view, offset 12dp down, and hands dismissal to
     * finishHomeGuide3.
     */
    private void showHomeGuideTop(View view) {
        HintView.Builder.newInstance(getActivity()).setTargetView(binding.vUpAndDownWrapper.getFeatureViewProperty()).setHintView(view).setOffset(0, SizeUtils.dp2px(12)).setMargin(0).setRadius(SizeUtils.dp2px(4)).setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR).setOnDismissListener(() -> finishHomeGuide3()).build().show();
    }

    /**
     * Uses request code 125, so a grant fetches one fix and centres the map, as locationPassiveTask
     * does with permission.
     */
    private void requestLocationPermission(String reason) {
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(requireActivity(), Arrays.asList(locationPermissions)), 125, locationPermissions);
    }

    /**
     * Markers whose saveState returns null are not selected, but the tap is still tracked;
     * selection goes through onMarkerClick and selectOverlay.
     */
    private boolean onDeviceIconClick(MarkerOverlay marker) {
        Bundle bundle = marker.saveState();
        if (bundle != null) {
            onMarkerClick(marker);
        }
        ClickTracker.instance.trackClick("monitor_deviceicon_tap");
        return false;
    }

    /**
     * A cluster item carries its Device in DeviceOptions, so selection skips the marker bundle and
     * calls selectDevice directly.
     */
    private boolean onOverlayOptionClick(DeviceOptions markerOptions) {
        selectDevice(markerOptions.getDevice());
        return false;
    }

    /**
     * Map type 2 opens Amap and every other type opens Google Maps; the target is the current map
     * centre, not the selected device.
     */
    private void openMapByCenter(String text) {
        if (MapTypeUtils.getMapType() == 0) {
            MapNavigator.INSTANCE.navigateWithGoogleMaps(context, mapController.getMapCenter().latitude, mapController.getMapCenter().longitude);
        } else if (MapTypeUtils.getMapType() == 2) {
            MapNavigator.INSTANCE.navigateWithAmap(context, mapController.getMapCenter().latitude, mapController.getMapCenter().longitude);
        } else {
            MapNavigator.INSTANCE.navigateWithGoogleMaps(context, mapController.getMapCenter().latitude, mapController.getMapCenter().longitude);
        }
    }

    /**
     * Runs on the UI thread after each onGroupsLoaded. Customer users (userType 2) get a one-time
     * first-device setup; others get multi-device layout. Then an empty list clears overlays, an
     * existing selection is refreshed, and without a selection the camera is fitted.
     */
    private void updateSelectedDeviceView() {
        if (isCustomerUser()) {
            // firstLoad turns false only once the list is non-empty, so a customer with no devices
            // yet gets this setup on a later load.
            if (firstLoad) {
                binding.vSingleDeviceOperator.setMarginTop(80);
                if (CollectionUtils.isNotEmpty(this.devices)) {
                    firstLoad = false;
                    Device device = this.devices.get(0);
                    // A first device with no status, or with serviceState 1, shows the expire view
                    // and selects nothing; otherwise the camera zooms to 17 on it and it is
                    // selected.
                    if (device.carStatus == null || device.serviceState == 1) {
                        binding.expireView.homeExpireView.setOnLayoutChange(this);
                        binding.expireView.homeExpireView.setVisibility(View.VISIBLE);
                        binding.expireView.homeExpireView.setDevice(device);
                    } else {
                        moveCameraToDevice(device, 17);
                        binding.viewMapCenterMenu.viewCenterMenu.setSingleDevice(true, device);
                        // machineTypeAscription 1 picks the tracker wording of the pull-up tip;
                        // any other value picks the general one.
                        if (1 == device.machineTypeAscription) {
                            binding.tvPullUpTips.setText(R.string.monitor_expire_tracker);
                        } else {
                            binding.tvPullUpTips.setText(R.string.monitor_expire);
                        }
                        binding.viewGuideCarList.setVisibility(View.VISIBLE);
                        selectFirstDevice();
                    }
                }
            }
        } else {
            binding.vSingleDeviceOperator.setMarginTop(14);
            binding.viewMapCenterMenu.viewCenterMenu.setSingleDevice(false, null);
        }
        // With no devices, overlays and raised-marker state are cleared so markers from the
        // previous load do not stay on the map.
        if (CollectionUtils.isEmpty(devices)) {
            clearOverlays();
        }
        if (selectedDevice != null) { // 是否有选中的设备
            // In cluster mode the camera and card are refreshed directly; otherwise
            // findDeviceOverlay rebuilds the car marker and onMarkerClick reselects it with the
            // latest data.
            if (clusterMode) {
                moveToDevice(selectedDevice);
                showDeviceInfo(selectedDevice);
            } else {
                MarkerOverlay overlay = findDeviceOverlay(selectedDevice);
                if (overlay != null) {
                    onMarkerClick(overlay);
                }
            }
        } else { // 没有选中的设备
            // No selection: fitMapToDevices returns at once if this load cycle has already been
            // fitted.
            fitMapToDevices();
        }
    }

    /**
     * Reads the operator view's visible rectangle and its screen position; called through a post
     * on that view.
     */
    private void logOperatorRect() {
        Rect rect = new Rect();
        binding.vSingleDeviceOperator.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        binding.vSingleDeviceOperator.getLocationOnScreen(location);
    }

    /**
     * Type 1 opens the map-app picker that navigates to the selected device; any other value opens
     * ShareDialogFragment for selectedDevice.
     */
    private void onShareTypeSelected(int shareType) {
        if (shareType == 1) {
            SelectMapPop selectMapPopWindow = new SelectMapPop(getActivity(), this::openNavigationApp);
            selectMapPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else {
            ShareDialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.setDevice(selectedDevice);
            dialogFragment.showNow(getChildFragmentManager(), null);
        }
    }

    /**
     * Starts the picker with an empty preselection, the current user id and pageName, so the
     * returning UserSelectEvent is recognised.
     */
    private void openUserSelect() {
        UserSelectListActivity.Launcher.start(requireContext(), new ArrayList<>(), PosApp.getInstance().currentUserId, this.pageName);
    }

    /**
     * Map marker, cluster and empty-map taps are routed here before the view clicks, and the map API key text
     * is shown in tvGs.
     */
    private void setupClickListeners() {
        // Marker taps go through onDeviceIconClick and cluster-item taps through
        // onOverlayOptionClick; plain map taps reach onMapClick.
        mapController.getListenerManager().setOnMarkerClickListener(this::onDeviceIconClick);
        mapController.getListenerManager().setOnClusterClickListener(this::onOverlayOptionClick);
        mapController.getListenerManager().setOnMapClickListener(this);
        binding.flFindItself.setOnClickListener(this);
        binding.flMapPlus.setOnClickListener(this);
        binding.flMapMinus.setOnClickListener(this);
        binding.viewMapCenterMenu.viewCarSwitchUp.setOnClickListener(this);
        binding.viewMapCenterMenu.viewCarSwitchDown.setOnClickListener(this);
        binding.viewMapCenterMenu.ivMonitorLeft.setOnClickListener(this);
        binding.viewMapCenterMenu.ivMonitorRight.setOnClickListener(this);
        binding.monitorLl.loginTv.setOnClickListener(this);
        binding.viewMapCenterMenu.viewMenu.setOnClickListener(this);
        binding.flRefreshTime.setOnClickListener(this);
        // The search icon is looked up from the root view rather than through a binding field.
        binding.getRoot().findViewById(R.id.iv_monitor_search).setOnClickListener(this);
        binding.tvGs.setText(mapController.getApiKey());
    }

    /**
     * Builds a fresh overlay rather than looking one up: createDeviceOverlay removes the device's
     * current carMarkers entry and adds a new marker, so calling this redraws it.
     */
    private MarkerOverlay findDeviceOverlay(Device device) {
        if (device == null) return null;
        return createDeviceOverlay(device);
    }

    /**
     * Fits at most once per load cycle. The personal mode uses only the first device; otherwise a
     * device counts when it has a status, serviceState is not 1, active is not 0 and status.show
     * is "1". Example: three devices, one with serviceState 1, one with show "0", one valid, so
     * fitBounds gets one point.
     */
    private void fitMapToDevices() {
        try {
            if (positionsFitted) return;
            if (CollectionUtils.isEmpty(this.devices)) {
                // Fixed fallback centre at zoom 3 when the list is empty; the same point is used
                // when no device qualifies.
                LatLng point =  new LatLng(34.0479, 100.6197);
                mapController.moveCamera(point, 3.0f);
                return;
            }
            mapPositions.clear();
            if (AppCommonUtils.isPersonalMode()) {
                mapPositions.add(MapUtils.toLatLng(devices.get(0).carStatus));
            } else {
                for (Device device : this.devices) {
                    if (device == null) continue;
                    Status status = device.carStatus;
                    if (status == null || 1 == device.serviceState || device.active == 0) continue;
                    if ("1".equals(status.show)) {
                        LatLng point =  MapUtils.toLatLng(status);
                        mapPositions.add(point);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(mapPositions)) {
                mapController.fitBounds(mapPositions);
            } else {
                LatLng point =  new LatLng(34.0479, 100.6197);
                mapController.moveCamera(point, 3.0f);
            }
            // Set only after the camera call returns; an exception leaves it false so the next
            // call tries again.
            positionsFitted = true;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Always empties devices. Overlays are cleared and monitoring reset only after an account
     * switch (needReload), a list-type change (monitoring), on a non-domestic map or in personal
     * mode; otherwise existing markers are updated in place.
     */
    private void resetDevicesIfNeeded() {
        this.devices.clear();
        if (!this.needReload && !CarMonitorManager.getInstance().isMonitoring() && !AppCommonUtils.isNotDomesticMap() && !AppCommonUtils.isPersonalMode()) {
            return;
        }
        CarMonitorManager.getInstance().setMonitoring(false);
        this.needReload = false;
        clearOverlays();
    }

    /**
     * Restores nothing: it forgets the raised-marker state, empties the car, arrow and name maps,
     * then clears the whole map.
     */
    private void clearOverlays() {
        resetSelectedDevice();
        carMarkers.clear();
        directionOverlays.clear();
        nameMarkers.clear();
        mapController.clear();
    }

    /**
     * Needs selectedDevice and its carStatus to be non-null. 1, 2 and 3 pick Baidu, Google and
     * Amap; any other value does nothing.
     */
    private void openNavigationApp(int mapType) {
        Status status = selectedDevice.carStatus;
        com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(status.lat, status.lon);
        switch (mapType) {
            case 1:
                NavigationMapListWindow.Companion.gotoBaiduMapLocation(requireActivity(), latLng);
                ClickTracker.instance.trackClick("share_currentlocation_baidumap_tap");
                break;
            case 2:
                NavigationMapListWindow.Companion.gotoGoogleMapLocation(requireActivity(), latLng);
                ClickTracker.instance.trackClick("share_currentlocation_googlemap_tap");
                break;
            case 3:
                NavigationMapListWindow.Companion.gotoGaudMapLocation(requireActivity(), latLng);
                ClickTracker.instance.trackClick("share_currentlocation_amap_tap");
                break;
        }
    }

    /**
     * Forgets which markers are raised without touching them; restoreSelectedOverlay restores them
     * first and then calls this.
     */
    private void resetSelectedDevice() {
        selectedCarId = null;
        selectedDirKey = null;
        markerZIndex = 9;
    }

    /**
     * Reads the Device from the marker's "device" bundle and returns early if the map, marker,
     * context, bundle or device is missing. The first selection since the card closed zooms to at
     * least 17. Example: zoom 12 moves to 17; zoom 18 only recentres and stays at 18.
     */
    private void selectOverlay(MarkerOverlay markerOverlay) {
        if (mapController == null || markerOverlay == null || context == null) return;
        Bundle bundle = markerOverlay.saveState();
        if (bundle == null) return;
        Device device = bundle.getParcelable("device");
        if (device == null) return;
        selectedDevice = device;
        carId = selectedDevice.carId;
        CarMonitorManager.getInstance().setCarId(carId);
        LatLng latLng =  markerOverlay.getPosition();
        if (latLng != null) {
            // Map type 1 gets 85dp of padding, the same value moveToDevice and onMapReady use.
            if (1 == MapTypeUtils.getMapType()) {
                mapController.setMapPadding(SizeUtils.dp2px(85.0f));
            }
            updateSelectedOverlay(device);
            if (!centeredOnce) { // 第一次进页面是false
                if (mapController.getZoomLevel() > 17) {
                    mapController.setMapCenter(latLng);
                } else {
                    mapController.moveCamera(latLng, 17);
                }
                centeredOnce = true;
            } else {
                mapController.setMapCenter(latLng);
            }
        }
        // The card opens even when the marker has no position, in which case the camera stays put.
        showDeviceInfo(device);
    }

    /**
     * Sets the selection, draws the selected-name overlay and opens the card, then zooms to the
     * larger of the current level and 17 (14 becomes 17, 19 stays 19). Finally it records the
     * device's index in the map listener list for cluster stepping; if the carId is not there,
     * selectedIndex keeps its old value.
     */
    public synchronized void selectDevice(Device device) {
        this.selectedDevice = device;
        moveToDevice(device); // 选中覆盖物，地图居中
        showDeviceInfo(device); // 打开底部弹窗
        moveCameraToDevice(device, Math.max(mapController.getZoomLevel(), 17));
        List<MapListener> listenerColls = mapController.getListeners();
        for (int i = 0, ic = listenerColls.size(); i < ic; i++) {
            MapListener listenerItem = listenerColls.get(i);
            if (listenerItem.getDevice().carId.equals(device.carId)) {
                this.carId = listenerItem.getDevice().carId;
                selectedIndex = i;
                LogUtils.e(i);
                return;
            }
        }
    }

    /**
     * Allows the next load to fit the camera again and asks the manager to centre, then restarts
     * its refresh cycle, which ends in onGroupsLoaded.
     */
    private void restartDeviceRefresh() {
        this.positionsFitted = false;
        CarMonitorManager.getInstance().setCenterPointPending(true);
        CarMonitorManager.getInstance().restartRefresh();
    }

    /**
     * Empties the cluster layer and all per-device overlays, then switches map clustering. On:
     * each device becomes a DeviceOptions (nulls skipped) and the batch goes to the cluster layer
     * in one call. Off: a refresh is restarted so onGroupsLoaded can draw per-device markers.
     * Without a map only the flag changes.
     */
    private void setClusterMode(boolean status) { // 集群设置
        this.clusterMode = status;
        clearClusterItems();
        if (this.mapController == null) return;
        clearOverlays();
        this.mapController.setClusterEnabled(status);
        if (status) {
            List<DeviceOptions> markerOptionsList = new ArrayList<>();
            for (int i = 0; i < this.devices.size(); i++) {
                DeviceOptions deviceOptions = createDeviceOptions(this.devices.get(i));
                if (deviceOptions != null) {
                    markerOptionsList.add(deviceOptions);
                }
            }
            mapController.addOverlays(markerOptionsList); // 打标记
        } else {
            CarMonitorManager.getInstance().restartRefresh();
        }
    }

    /**
     * The card is collapsed first. Cluster mode steps selectedIndex through the map listeners
     * without wrapping, so at either end the press does nothing. Otherwise it steps through
     * selectable devices with wrap-around and selects through the car marker.
     */
    private void onSwitchDeviceClicked(View view) {
        binding.vUpAndDownWrapper.collapse();
        if (clusterMode) { // 如果是群组模式
            List<MapListener> listenerItemColl = mapController.getListeners();
            switch (view.getId()) {
                case R.id.iv_monitor_left:
                case R.id.view_car_switch_up:
                    try {
                        if (CollectionUtils.isNotEmpty(listenerItemColl)) {
                            // A negative index is reset to 0 rather than stepped, and the device
                            // at that index is then selected.
                            if (selectedIndex != 0) {
                                if (selectedIndex > 0) {
                                    selectedIndex--;
                                } else {
                                    selectedIndex = 0;
                                }
                                selectedDevice = listenerItemColl.get(selectedIndex).getDevice();
                                carId = selectedDevice.carId;
                                CarMonitorManager.getInstance().setCarId(carId);
                                moveToDevice(selectedDevice);
                                showDeviceInfo(selectedDevice);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    break;
                case R.id.iv_monitor_right:
                case R.id.view_car_switch_down:
                    try {
                        if (CollectionUtils.isNotEmpty(listenerItemColl)) {
                            // Example: with 3 listeners and index 2, a forward press changes
                            // nothing.
                            if (selectedIndex != listenerItemColl.size() - 1) {
                                if (selectedIndex < listenerItemColl.size() - 1) {
                                    selectedIndex++;
                                } else {
                                    selectedIndex = listenerItemColl.size() - 1;
                                }
                                selectedDevice = listenerItemColl.get(selectedIndex).getDevice();
                                carId = selectedDevice.carId;
                                CarMonitorManager.getInstance().setCarId(carId);
                                moveToDevice(selectedDevice);
                                showDeviceInfo(selectedDevice);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(e);
                    }
                    break;
            }
            return;
        } // 如果是群组模式end
        // Per-device stepping needs both drawn car markers and a device list.
        if (this.carMarkers.isEmpty() || CollectionUtils.isEmpty(this.devices)) return;
        List<Device> filteredDevices = new ArrayList<>();
        Iterator<Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            Device device = iterator.next();
            // Devices with no status, serviceState 1 or not activated cannot be stepped to.
            if (device.carStatus == null || device.serviceState == 1 || device.isUnActivated()) {
                continue;
            }
            filteredDevices.add(device);
        }
        if (filteredDevices.isEmpty()) return;
        int currentIndex = 0;
        if (this.selectedDevice != null) {
            // indexOf gives -1 when the selected device is not in the filtered list; a backward
            // press then goes to the last device and a forward press to index 0. Example with 4
            // devices: index 0 backward gives 3, index 3 forward gives 0.
            currentIndex = filteredDevices.indexOf(this.selectedDevice);
        }
        // iv_monitor_previous and iv_monitor_left step backward. Every other id steps forward.
        if (view.getId() == R.id.iv_monitor_previous || view.getId() == R.id.iv_monitor_left) {
            if (currentIndex > 0) {
                currentIndex--;
            } else {
                currentIndex = filteredDevices.size() - 1;
            }
        } else {
            if (currentIndex < filteredDevices.size() - 1) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }
        }
        // Selection goes through the car marker so its bundle supplies the device; a device with
        // no marker is skipped silently.
        MarkerOverlay targetOverlay = carMarkers.get(filteredDevices.get(currentIndex).carId);
        if (targetOverlay != null) {
            onMarkerClick(targetOverlay);
        }
    }

    /**
     * True: fence and command buttons are hidden, the card is shown, the map controls move up by
     * the card's offset and the bottom bar is hidden. False: the card is hidden and the bottom bar
     * comes back.
     */
    private void showDeviceOperator(Boolean isDeviceSelected) {
        if (isDeviceSelected) {
            binding.vSingleDeviceOperator.setFenceHidden(true);
            binding.vSingleDeviceOperator.setCommandHidden(true);
            binding.vUpAndDownWrapper.setVisibility(View.VISIBLE);
            translateControls(binding.vUpAndDownWrapper.getOffsetY());
            refreshMainActivityState();
            postOperatorRectCheck();
            // MIDDLE is used when nothing is stored; onMoving stores the state by name. ALL makes
            // the operator INVISIBLE here, keeping its layout space.
            FoldLayout.FoldState status = (FoldLayout.FoldState) SharedPrefsHelper.getEnum("foldlayout_status", FoldLayout.FoldState.class, FoldLayout.FoldState.MIDDLE);
            if (status == FoldLayout.FoldState.ALL) {
                binding.vSingleDeviceOperator.setVisibility(View.INVISIBLE);
            } else {
                binding.vSingleDeviceOperator.setVisibility(View.VISIBLE);
            }
            // Guide 3 is tried 500 ms later; showHomeGuide3 checks both the pref and guideShown,
            // so reopening the card does not repeat it.
            new Handler().postDelayed(() -> {
                showHomeGuide3();
            }, 500);
        } else {
            binding.vSingleDeviceOperator.setFenceHidden(true);
            binding.vSingleDeviceOperator.setCommandHidden(true);
            binding.vUpAndDownWrapper.setVisibility(View.GONE);
            showMainTabs();
        }
    }

    private void zoomMapBy(float delta) { // 放大级别
        mapController.setRotation(delta);
    }

    /**
     * Restores any previously raised device first, so only one device is raised at a time. The car
     * marker gets 999 and an advanced type's arrow gets 998 through setAlpha;
     * restoreSelectedOverlay later passes markerZIndex and 10 back.
     */
    private void markSelectedDevice(Device device) {
        restoreSelectedOverlay();
        if (device == null || TextUtils.isEmpty(device.carId)) return;
        selectedCarId = device.carId;
        selectedDirKey = AppCommonUtils.isAdvancedDeviceType(device.carType) ? device.getDirKey() : null;
        markerZIndex = getMarkerZIndex(device);
        MarkerOverlay selectedMarker = carMarkers.get(selectedCarId);
        if (selectedMarker != null) selectedMarker.setAlpha(999);
        if (!TextUtils.isEmpty(selectedDirKey)) {
            MarkerOverlay selectedDirMarker = directionOverlays.get(selectedDirKey);
            if (selectedDirMarker != null) {
                selectedDirMarker.setAlpha(998);
            }
        }
    }

    /**
     * Null is ignored, and without a map the overlay is only destroyed. The marker maps are not
     * touched, so callers remove their own entries.
     */
    private void removeOverlay(MarkerOverlay baseOverlay) { // 删除覆盖物
        if (baseOverlay != null) {
            baseOverlay.destroy();
            if (mapController != null) {
                mapController.removeOverlay(baseOverlay);
            }
        }
    }

    /**
     * Acts only for a customer user whose first device passes hasOnlineSingleDevice, and only
     * while the card is closed; it draws a fresh marker for that device and selects it.
     */
    private void selectFirstDevice() {
        if (!hasOnlineSingleDevice()) {
            return;
        }
        if (binding.vUpAndDownWrapper.getVisibility() == View.VISIBLE) return;
        Device device = devices.get(0);
        if (device == null) return;
        selectOverlay(createDeviceOverlay(device)); // 为设备创建覆盖物并选中
    }

    /**
     * Posted to the operator view's message queue, so the rect is read after the current layout
     * pass.
     */
    private void postOperatorRectCheck() {
        binding.vSingleDeviceOperator.post(() -> logOperatorRect());
    }

    /**
     * Asks the server about the selected car only and copies the three data-usage fields onto
     * selectedDevice in place.
     */
    private void requestDeviceStatus() {
        if (selectedDevice == null) return;
        ArrayList<String> carIds = new ArrayList<>();
        carIds.add(selectedDevice.carId);
        CommonParams commonParams = new CommonParams();
        commonParams.carIds = carIds;
        AddressResolver.getApiService().queryDevices(commonParams).enqueue(new Callback<UResponse<ArrayList<Device>>>() {
            @Override
            public void onResponse(Call<UResponse<ArrayList<Device>>> call, Response<UResponse<ArrayList<Device>>> response) {
                if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().data)) {
                    Device device = response.body().data.get(0);
                    selectedDevice.dataStatus = device.dataStatus;
                    selectedDevice.usedDataSize = device.usedDataSize;
                    selectedDevice.totalDataSize = device.totalDataSize;
                }
            }

            @Override
            public void onFailure(Call<UResponse<ArrayList<Device>>> call, Throwable throwable) {

            }
        });
    }

    /**
     * Negative translation lifts the refresh, locate, zoom, centre-menu and guide views by the
     * given height; passing 0 puts them back.
     */
    private void translateControls(float controlAreaHeight) { // 地图操作按钮随底部区域上移
        binding.flRefreshTime.setTranslationY(-controlAreaHeight);
        binding.flFindItself.setTranslationY(-controlAreaHeight);
        binding.llMapOperator.setTranslationY(-controlAreaHeight);
        binding.viewMapCenterMenu.viewCenterMenu.setTranslationY(-controlAreaHeight);
        binding.viewGuideCarList.setTranslationY(-controlAreaHeight);
    }

    /**
     * Gives the car marker its stored markerZIndex and the arrow 10 through setAlpha, then forgets
     * the selection.
     */
    private void restoreSelectedOverlay() {
        if (!TextUtils.isEmpty(selectedCarId)) {
            MarkerOverlay selectedMarker = carMarkers.get(selectedCarId);
            if (selectedMarker != null) {
                selectedMarker.setAlpha(markerZIndex);
            }
        }
        if (!TextUtils.isEmpty(selectedDirKey)) {
            MarkerOverlay selectedDirMarker = directionOverlays.get(selectedDirKey);
            if (selectedDirMarker != null) {
                selectedDirMarker.setAlpha(10);
            }
        }
        resetSelectedDevice();
    }

    /**
     * Checks only the first device, for customer users: it needs a carStatus and a serviceState
     * other than 1. There is no online check here despite the name.
     */
    private boolean hasOnlineSingleDevice() {
        if (!isCustomerUser()) {
            return false;
        }
        if (CollectionUtils.isEmpty(devices)) return false;
        Device device = devices.get(0);
        if (device == null) return false;
        return device.carStatus != null && device.serviceState != 1;
    }

    /**
     * False when there is no current user.
     */
    private boolean isCustomerUser() {
        return AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userType == 2;
    }

    /**
     * Cluster mode follows clusterEnabled: on when set, off otherwise. layerWindow may not exist yet.
     */
    private void applyClusterSetting() { // 根据全局设置切换聚合模式
        if (PosApp.getInstance().clusterEnabled) {
            setClusterMode(true);
            if (layerWindow != null) layerWindow.setClusterStatus(true);
        } else {
            setClusterMode(false);
            if (layerWindow != null) layerWindow.setClusterStatus(false);
        }
    }

    /**
     * The direction arrow of an advanced device type, centred on the device's position; null
     * without a map, a status or an icon.
     */
    private MarkerOverlay addDirectionMarker(Device device) {
        if (mapController == null || device.carStatus == null) return null;
        MapIcon icon = MapMarkerFactory.getInstance().createDeviceIconMarker(getContext(), device);
        if (icon == null) return null;
        MarkerOptions2 options = mapController.getOptionsFactory().createMarkerOptions();
        options.setIcon(icon);
        options.setPosition(MapUtils.toLatLng(device.carStatus));
        options.setAnchor(0.5f, 0.5f);
        // Rotation and the device bundle are set by updateDirectionOverlay after this returns.
        return mapController.addMarker(options);
    }

    /**
     * Empties the clustered layer. Before the map exists there is nothing to clear.
     */
    private void clearClusterItems() {
        if (mapController != null) {
            mapController.addOverlays(new ArrayList<>());
        }
    }

    /**
     * Excluded types stay unrotated; others are turned by toRotation of the status direction, so
     * carStatus must be non-null here.
     */
    private void updateOverlayDirection(Device device, MarkerOverlay marker) {
        if (!AppCommonUtils.isExcludedType(device.carType)) {
            marker.setRotation(MapUtils.toRotation(device.carStatus.dir));
        }
    }

    /**
     * Any existing arrow under the device's dirKey is removed first; a new one is added only for
     * advanced types. An exception is logged and leaves the device without an arrow.
     */
    private void updateDirectionOverlay(Device device) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("device", device);
            MarkerOverlay directionOverlay = directionOverlays.get(device.getDirKey());
            if (directionOverlay != null) {
                removeOverlay(directionOverlay);
                directionOverlays.remove(device.getDirKey());
            }
            if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
                MarkerOverlay newMarker = addDirectionMarker(device);
                if (newMarker != null) {
                    newMarker.setRotation(MapUtils.toRotation(device.carStatus.dir));
                    newMarker.restoreState(bundle);
                    directionOverlays.put(device.getDirKey(), newMarker);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Order: the arrow is rebuilt first, then the car marker is replaced, then selection raising
     * is applied again. Returns null when createCarOverlay gives null or any step throws.
     */
    private MarkerOverlay createDeviceOverlay(Device device) { // deviceoverlay和directionoverlay都设置bundle，都添加池中持有引用，两个对象
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", device);
        try {
            updateDirectionOverlay(device);
            MarkerOverlay deviceOverlay = carMarkers.get(device.carId);
            if (deviceOverlay != null) {
                removeOverlay(deviceOverlay);
                carMarkers.remove(device.carId);
            }
            MarkerOverlay baseOverlay = createCarOverlay(device);
            if (baseOverlay != null) {
                baseOverlay.restoreState(bundle);
                // Rotation is applied after the bundle is restored, using the same rule as for
                // existing markers.
                updateOverlayDirection(device, baseOverlay);
                carMarkers.put(device.carId, baseOverlay);
            }
            // A selected device's new markers get the raised values again through
            // markSelectedDevice.
            updateDeviceOverlay(device);
            return baseOverlay;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With no status the old selected overlay is kept; otherwise the old one is removed and a new
     * name overlay takes its place.
     */
    private void updateSelectedOverlay(Device device) {
        if (device.carStatus == null) return;
        removeOverlay(selectedOverlay);
        selectedOverlay = createNameOverlay(device); // 生成一个新的覆盖物，移除旧覆盖物，设置为选中覆盖物
    }

    /**
     * Advanced and excluded types rest at 11, all others at 9; markSelectedDevice stores this as
     * the restore value.
     */
    private int getMarkerZIndex(Device device) {
        return AppCommonUtils.isAdvancedDeviceType(device.carType) || AppCommonUtils.isExcludedType(device.carType) ? 11 : 9;
    }

    private void setUpDownListener(UpAndDownWrapperView.OnHideWindowListener listener) {
        binding.vUpAndDownWrapper.setMListener(listener);
    }

    /**
     * The POI groups for the current map type code replace poiGroups and are redrawn when the list
     * is non-empty. An empty or null body shows a toast, but only while the fragment is still
     * added.
     */
    private void loadPoiGroups() {
        showLoading();
        AddressResolver.getApiService().getPlaceGroupByObject(MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                hideLoading();
                if (response.body() != null && CollectionUtils.isNotEmpty(response.body().getData())) {
                    poiGroups = response.body().getData();
                    clearPoiOverlays();
                    addPoiOverlays();
                } else {
                    if (!isAdded()) return;
                    ToastUtils.showShort(R.string.common_poi_not_add);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    /**
     * One marker per place across all groups. Any exception (requireContext when detached, for
     * example) stops the loop, and markers already added stay in poiOverlays.
     */
    private void addPoiOverlays() {
        try {
            for (int i = 0; i < poiGroups.size(); i++) {
                for (int j = 0; j < poiGroups.get(i).places.length; j++) {
                    PointPlaces place = poiGroups.get(i).places[j];
                    LatLng latLng = new LatLng();
                    latLng.latitude = place.lat;
                    latLng.longitude = place.lon;
                    MarkerOverlay markerOptions = createPlaceMarker(requireContext(), place);
                    poiOverlays.add(markerOptions);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Reads traffic, POI and plate settings from prefs. Any layer type other than 2, including
     * none stored, becomes type 1 and is written back, so later reads see 1 or 2.
     */
    private void applyMapSettings() { // 应用本地保存的图层配置
        boolean showTraffic = SharedPrefsHelper.getBoolean("road_condition_setting"); // 是否开启路况
        boolean showPoi = SharedPrefsHelper.getBoolean("my_poi_setting");
        showPlateNumber = SharedPrefsHelper.getBoolean("show_plate_number_setting");
        if (SharedPrefsHelper.getInt("map_layer_type") == 2) {
            mapController.setMapType(2);
            SharedPrefsHelper.putInt("map_layer_type", 2);
        } else {
            mapController.setMapType(1);
            SharedPrefsHelper.putInt("map_layer_type", 1);
        }
        mapController.setTrafficEnabled(showTraffic); // 是否开启路况
        // The POI setting also writes PosApp.isLoggedIn (false when POIs are on, true when off),
        // matching onPoiChanged.
        if (showPoi) {
            PosApp.getInstance().isLoggedIn = false;
            loadPoiGroups();
        } else {
            PosApp.getInstance().isLoggedIn = true;
            clearPoiOverlays();
        }
    }

    /**
     * Setting monitoring makes the next resetDevicesIfNeeded clear overlays before the new list
     * type is drawn.
     */
    private synchronized void setListType(int carType) {
        CarMonitorManager.getInstance().setMonitoring(true);
        this.listType = carType;
    }

    /**
     * Restores raised markers, and if the card is visible removes the selected name overlay and
     * clears the selection. The controls return to 0 unless the expire view is showing, since
     * onHeightChanged then owns their offset. centeredOnce is reset so the next selection zooms in
     * again.
     */
    private void hideDeviceCard() {
        try {
            restoreSelectedOverlay();
            if (binding.vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
                removeOverlay(selectedOverlay);
                deviceSelected = false;
                showDeviceOperator(false);
                selectedDevice = null;
                binding.vSingleDeviceOperator.setVisibility(View.VISIBLE);
            }
            // A customer user with a usable single device gets the centre menu and guide list
            // back, which showDeviceInfo hid.
            if (hasOnlineSingleDevice()) {
                binding.viewMapCenterMenu.viewCenterMenu.setVisibility(View.VISIBLE);
                binding.viewGuideCarList.setVisibility(View.VISIBLE);
            }
            if (binding.expireView.homeExpireView.getVisibility() != View.VISIBLE) {
                translateControls(0);
            }
            centeredOnce = false;
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void showSharePop() {
        ShareLocationPop shareWindow = new ShareLocationPop(getActivity(), this::onShareTypeSelected);
        shareWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Skipped once "GUIDE_HOME_4" is stored; the hint is posted to the card so it is built after
     * the card's layout.
     */
    private void showHomeGuide4() {
        if (SharedPrefsHelper.getBoolean("GUIDE_HOME_4")) {
            return; // 点击过就不展示了
        }
        View view = getLayoutInflater().inflate(R.layout.common_guide_view, null, false);
        ((TextView) view.findViewById(R.id.next_step_tv)).setText(R.string.home_guide_4);
        binding.vUpAndDownWrapper.post(() -> showHomeGuideDetail(view));
    }

    /**
     * The host must be MainActivity; the cast fails otherwise, and requireActivity throws when the
     * fragment is detached.
     */
    private void showMainTabs() {
        ((MainActivity) requireActivity()).showBottomBar();
    }

    private void refreshMainActivityState() {
        if (hidden) return;
        ((MainActivity) requireActivity()).hideBottomBar();
    }

    /**
     * The zoom level stays as it is; only the centre moves and the selected name overlay is
     * refreshed.
     */
    private void moveToDevice(Device device) {
        if (1 == MapTypeUtils.getMapType()) {
            mapController.setMapPadding(SizeUtils.dp2px(85.0f));
        }
        moveCameraToDevice(device, mapController.getZoomLevel());
        updateSelectedOverlay(device);
    }

    @SuppressLint("CheckResult")
    private void requestLocation() { // 请求定位信息
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // take(1) ends the stream after the first valid fix; bindToLifecycle ties it to the
        // fragment and results arrive on the main thread.
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle()).take((long) 1).observeOn(AndroidSchedulers.mainThread()).subscribe(location -> onLocationReceived(location), throwable -> onLocationError(throwable));
    }

    /**
     * Runs when the layer or group popup closes: the bottom bar is shown, then hidden again if a
     * device card was open.
     */
    private void resumeDeviceCard() {
        showMainTabs();
        if (deviceSelected) showDeviceOperator(true);
    }

    private void initView() {
        binding.vSingleDeviceOperator.setMListener(this);
        setUpDownListener(this);
        binding.vUpAndDownWrapper.setOnMovingListener(this);
    }

    /**
     * Centre-on-load is requested before the listeners are added, and the refresh is restarted
     * last so the next group callback reaches this fragment.
     */
    private void registerDataListeners() {
        CarMonitorManager.getInstance().setCenterPointPending(true);
        CarMonitorManager.getInstance().addGroupListener(this);
        CarMonitorManager.getInstance().addTickListener(this);
        CarMonitorManager.getInstance().restartRefresh();
    }

    /**
     * Only the currently selected device gets its markers raised again.
     */
    private void updateDeviceOverlay(Device device) { // 更新覆盖物
        if (isSelectedDevice(device)) {
            markSelectedDevice(device);
        }
    }

    private void initGroupListWindow() {
        groupListWindow = new GroupListWindow(getActivity());
        groupListWindow.setListener(this);
        groupListWindow.setOnDismissListener(() -> resumeDeviceCard());
    }

    /**
     * Saves preference id 56 as "1" or "0"; a blank user name is sent as "-" and a missing user
     * sends nothing. A successful save restarts the refresh cycle.
     */
    private void uploadClusterStatus(int status) {
        if (AddressResolver.getCurrentUser() == null) return;
        String userName = !TextUtils.isEmpty(AddressResolver.getCurrentUser().userName) ? AddressResolver.getCurrentUser().userName : "-";
        String perfenceString = String.valueOf(status);
        CommonParams commonParams = new CommonParams();
        commonParams.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        commonParams.userName = userName;
        commonParams.perfenceId = String.valueOf(56);
        commonParams.perfenceString = perfenceString;
        AddressResolver.getApiService().savePreference(commonParams).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    CarMonitorManager.getInstance().restartRefresh();
                }
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable throwable) {

            }
        });
    }

    private void initLayerWindow() {
        layerWindow = new LayerWindow(getActivity());
        layerWindow.setListener(this);
        layerWindow.setOnDismissListener(() -> resumeDeviceCard());
        loadChildStructure();
    }

    /**
     * An advanced type without an arrow gets a full createDeviceOverlay, which also replaces its
     * car marker; one with an arrow is updated in place. A device that is no longer advanced loses
     * its arrow. No status returns before selection raising is applied.
     */
    private void refreshDeviceOverlay(Device device) {
        if (device == null) return;
        MarkerOverlay directionOverlay = directionOverlays.get(device.getDirKey());
        if (AppCommonUtils.isAdvancedDeviceType(device.carType)) {
            if (directionOverlay == null) {
                createDeviceOverlay(device);
            } else {
                if (device.carStatus == null) return;
                directionOverlay.setPosition(MapUtils.toLatLng(device.carStatus));
                MapIcon descriptor = MapMarkerFactory.getInstance().createDeviceIconMarker(getContext(), device);
                if (descriptor != null) directionOverlay.setIcon(descriptor);
                directionOverlay.setRotation(MapUtils.toRotation(device.carStatus.dir));
                Bundle bundle = new Bundle();
                bundle.putParcelable("device", device);
                directionOverlay.restoreState(bundle);
            }
        } else if (directionOverlay != null) {
            removeOverlay(directionOverlay);
            directionOverlays.remove(device.getDirKey());
        }
        updateDeviceOverlay(device);
    }

    /**
     * With both permissions it fetches one fix and clears the denied flag; otherwise it shows an
     * explanation whose confirm calls requestLocationPermission. The annotation makes
     * EasyPermissions run this again once request 125 is granted.
     */
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        if (EasyPermissions.hasPermissions(requireActivity(), locationPermissions)) {
            requestLocation();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            AppCommonUtils.showQueryInfoPop(context, getString(R.string.permission_location_desc), this::requestLocationPermission);
        }
    }

    /**
     * A test account sees the login bar; any other account hides it.
     */
    private void checkLoginState() {
        if (AddressResolver.isTestUser()) {
            showLoginBar();
        } else {
            hideLoginBar();
        }
    }

    /**
     * Does nothing for a device without status.
     */
    private void moveCameraToDevice(Device device, float zoom) {
        Status status = device.carStatus;
        if (status == null) return;
        LatLng latLng =  MapUtils.toLatLng(status);
        mapController.moveCamera(latLng, zoom);
    }

    /**
     * Never shown in personal mode; the hint is posted to the operator view so its target has been
     * laid out.
     */
    private void showMapGuide() {
        if (AppCommonUtils.isPersonalMode()) return;
        if (!SharedPrefsHelper.getBoolean("guide_map_setting")) { // 没显示过就显示一下
            View view = getLayoutInflater().inflate(R.layout.common_guide_left_view, null, false);
            ((ImageView) view.findViewById(R.id.next_iv)).setImageResource(R.drawable.monitor_guide_arrow_down);
            ((TextView) view.findViewById(R.id.next_step_tv)).setText(getString(R.string.monitor_guide_setting_operator));
            binding.vSingleDeviceOperator.post(() -> showDeviceOperatorGuide(view));
        }
    }

    /**
     * A null location is ignored; otherwise the old marker is replaced and the position is saved
     * as JSON under "SP_MY_LAST_POSITION".
     */
    private void updateLocationOverlay(Location location) {
        if (location != null) {
            for (MarkerOverlay marker : locationOverlays) {
                removeOverlay(marker);
            }
            locationOverlays.clear();
            LatLng latLng = new LatLng();
            latLng.latitude = location.latitude;
            latLng.longitude = location.longitude;
            MarkerOverlay marker = createLocationMarker(latLng);
            locationOverlays.add(marker);
            SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(latLng));
        }
    }

    /**
     * Menu items "2062" and "2063" decide whether the refresh and locate buttons show. When only
     * refresh is visible it gets a 73dp bottom margin, otherwise 5dp.
     */
    private void updateButtonsVisibility() {
        binding.flRefreshTime.setVisibility(FunctionCache.hasMenuItem("2062") ? View.VISIBLE : View.GONE);
        binding.flFindItself.setVisibility(FunctionCache.hasMenuItem("2063") ? View.VISIBLE : View.GONE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.flRefreshTime.getLayoutParams();
        if (binding.flFindItself.getVisibility() == View.GONE && binding.flRefreshTime.getVisibility() == View.VISIBLE) {
            params.bottomMargin = SizeUtils.dp2px(73);
        } else {
            params.bottomMargin = SizeUtils.dp2px(5);
        }
    }

    /**
     * The operator view gets a 10dp top margin while the bar is visible.
     */
    private void showLoginBar() {
        binding.monitorLl.loginBarRt.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.vSingleDeviceOperator.getLayoutParams();
        params.topMargin = SizeUtils.dp2px(10);
        binding.vSingleDeviceOperator.setLayoutParams(params);
    }

    private void showHomeGuide3() {
        if (SharedPrefsHelper.getBoolean("guide_home_3") || guideShown) return;
        guideShown = true;
        View view = getLayoutInflater().inflate(R.layout.common_guide_top_view, null, false);
        binding.vUpAndDownWrapper.post(() -> showHomeGuideTop(view));
    }

    /**
     * Order: the flag is set, the device's markers are raised, the card opens and is filled. The
     * feature view reads selectedDevice, not the argument, so callers set selectedDevice to this
     * device first.
     */
    private void showDeviceInfo(Device device) {
        if (context != null) {
            deviceSelected = true;
            markSelectedDevice(device);
            binding.viewGuideCarList.setVisibility(View.GONE);
            showDeviceOperator(deviceSelected); // 展开信息栏
            binding.vUpAndDownWrapper.setInfoWindowData(device);
            // The plate shows only when the setting is on and carNO is not null; in every other
            // case an empty string is set.
            if (showPlateNumber) {
                if (device.carNO != null) { // 显示车牌号
                    binding.vUpAndDownWrapper.setCarPlateNum(device.carNO);
                } else {
                    binding.vUpAndDownWrapper.setCarPlateNum(""); // 没有车牌号
                }
            } else {
                binding.vUpAndDownWrapper.setCarPlateNum(""); // 没有开启车牌号设置
            }
            binding.vUpAndDownWrapper.getFeatureViewProperty().setData(selectedDevice);
            if (hasOnlineSingleDevice()) {
                binding.viewMapCenterMenu.viewCenterMenu.setVisibility(View.GONE);
                binding.viewGuideCarList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subscribes only when the holder is not yet initialized; onPause releases it, so each
     * onResume with permission subscribes again. Each update moves the position marker without
     * recentring.
     */
    @SuppressLint("CheckResult")
    private void startLocationUpdates() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
            LocationTracker.LocationHolder.get().currentLocations().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(location -> updateLocationOverlay(location), createErrorConsumer(false));
        }
    }

    private void hideLoginBar() {
        binding.monitorLl.loginBarRt.setVisibility(View.GONE);
    }

    /**
     * True only while a card is open and the carIds match; null on either side gives false.
     */
    private boolean isSelectedDevice(Device device) {
        if (deviceSelected) {
            if (selectedDevice != null && device != null && TextUtils.equals(selectedDevice.carId, device.carId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the open card at once; the value is kept in memory here.
     */
    @Override
    public void onShowPlateNumberChanged(boolean isChecked) { // 车牌号回调
        this.showPlateNumber = isChecked;
        if (selectedDevice != null) {
            if (isChecked) {
                binding.vUpAndDownWrapper.setCarPlateNum(selectedDevice.carNO);
            } else {
                binding.vUpAndDownWrapper.setCarPlateNum("");
            }
        }
        ClickTracker.instance.trackClick(isChecked ? "monitor_maplayer_platenumber_enable" : "monitor_maplayer_platenumber_disable");
    }

    /**
     * Personal mode hides the include option without a request. Otherwise the first child
     * structure's device count and hasChild decide it through updateDeviceCount.
     */
    private void loadChildStructure() {
        if (AppCommonUtils.isPersonalMode()) {
            layerWindow.isShowInclude(false);
            return;
        }
        AddressResolver.getApiService().getChildStructures().enqueue(new Callback<UResponse<List<ChildStruc>>>() {
            @Override
            public void onResponse(Call<UResponse<List<ChildStruc>>> call, Response<UResponse<List<ChildStruc>>> response) {
                hideLoading();
                if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                    ChildStruc accountReq = response.body().getData().get(0);
                    updateDeviceCount(accountReq.allDeviceCount, accountReq.hasChild);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<ChildStruc>>> call, Throwable throwable) {
                hideLoading();
            }
        });
    }

    private static void markHomeGuide4Shown() {
        SharedPrefsHelper.putBoolean("GUIDE_HOME_4", true);
    }

    /**
     * Same placement as guide 3; dismissing it stores "GUIDE_HOME_4".
     */
    private void showHomeGuideDetail(View view) {
        HintView.Builder.newInstance(getActivity()).setTargetView(binding.vUpAndDownWrapper.getFeatureViewProperty()).setHintView(view).setOffset(0, SizeUtils.dp2px(12)).setMargin(0).setRadius(SizeUtils.dp2px(4)).setDirection(HintView.Direction.TOP).setShape(HintView.Shape.RECTANGULAR).setOnDismissListener(() -> markHomeGuide4Shown()).build().show();
    }

    @Override
    public void onShareClicked() {
    }

    /**
     * Draws the position marker, then centres the map on the fix without changing zoom.
     */
    private void onLocationReceived(Location location) throws Exception { // 接收定位信息后的回调
        updateLocationOverlay(location);
        mapController.setMapCenter(MapUtils.fromLocation(location));
    }

    private static void onLocationError(Throwable throwable) throws Exception {
    }

    /**
     * Applies the mode locally, then stores it on the server and in prefs. layerWindow must
     * already exist; it is created in onActivityCreated.
     */
    @Override
    public void onClusterChanged(boolean isChecked) {
        setClusterMode(isChecked); // 群集模式进行更新
        if (isChecked) {
            layerWindow.setClusterStatus(true);
            uploadClusterStatus(1);
            SharedPrefsHelper.putInt("cluster_status", 1);
            ClickTracker.instance.trackClick("monitor_maplayer_cluster_enable");
        } else {
            layerWindow.setClusterStatus(false);
            uploadClusterStatus(0);
            SharedPrefsHelper.putInt("cluster_status", 0);
            ClickTracker.instance.trackClick("monitor_maplayer_cluster_disable");
        }
    }

    /**
     * Device-name toggle. When it is on, each device gets a fresh name overlay that carries the
     * device in its bundle and replaces any old one in nameMarkers.
     */
    @Override
    public void onShowDeviceNameChanged(boolean isChecked) {
        SharedPrefsHelper.putBoolean("show_device_name_setting", isChecked);
        if (isChecked) {
            for (Device device : devices) { // 开启名字加入覆盖物池
                if (device == null) continue;
                BaseOverlay spindleOverlay = createNameOverlay(device);
                if (spindleOverlay != null) {
                    MarkerOverlay overlay = nameMarkers.get(device.carId);
                    if (overlay != null) { // 覆盖物不为空，删除后继续加入
                        removeOverlay(overlay);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("device", device);
                    // The raw Map cast below lets the BaseOverlay from createNameOverlay be stored
                    // in nameMarkers, whose get returns MarkerOverlay.
                    spindleOverlay.restoreState(bundle);
                    ((Map) nameMarkers).put(device.carId, spindleOverlay);
                }
            }
        } else {
            for (Device device : devices) { // 关闭名字从覆盖物池删除
                if (device == null) continue;
                MarkerOverlay overlay = nameMarkers.get(device.carId);
                removeOverlay(overlay);
            }
        }
    }

    @Override
    public void onLayerClicked() {
        if (layerWindow != null) {
            layerWindow.setPet();
            layerWindow.show();
        }
        ClickTracker.instance.trackClick("monitor_maplayer_tap");
    }

    /**
     * Returning true reports the tap as handled after selectOverlay has run.
     */
    @Override
    public boolean onMarkerClick(MarkerOverlay baseOverlay) {
        selectOverlay(baseOverlay);
        return true;
    }

    /**
     * Lifts the controls by the expire view's height plus 10dp. Example: 200px at density 2 gives
     * 220px.
     */
    @Override
    public void onHeightChanged(int sourceHeight) {
        float translateY = sourceHeight + SizeUtils.dp2px((float) 10);
        translateControls(translateY);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideDeviceCard();
        mapController.removeAll();
    }

    /**
     * ALL makes the operator GONE here, while showDeviceOperator uses INVISIBLE for the same
     * state. The state name is stored so showDeviceOperator can read it back with getEnum.
     */
    @Override
    public void onMoving(FoldLayout.FoldState foldState, float offsetY) {
        if (FoldLayout.FoldState.ALL == foldState) {
            binding.vSingleDeviceOperator.setVisibility(View.GONE);
        } else {
            binding.vSingleDeviceOperator.setVisibility(View.VISIBLE);
        }
        translateControls(offsetY);
        SharedPrefsHelper.putString("foldlayout_status", foldState.name());
    }

    /**
     * Reads the local pref only: 1 turns clustering on, and any other value, including none
     * stored, turns it off and writes 0. Needs layerWindow, so it is called after initLayerWindow.
     */
    public void restoreClusterStatus() {
        if (SharedPrefsHelper.getInt("cluster_status") == 1) {
            setClusterMode(true);
            layerWindow.setClusterStatus(true);
            SharedPrefsHelper.putInt("cluster_status", 1);
        } else {
            setClusterMode(false);
            layerWindow.setClusterStatus(false);
            SharedPrefsHelper.putInt("cluster_status", 0);
        }
    }

    /**
     * Used from outside to focus one device. positionsFitted is set so a following load does not
     * fit the camera elsewhere, and the marker is rebuilt before selection. When isLoaded is
     * false, selection goes through the rebuilt car marker instead of selectDevice.
     */
    public synchronized void focusDevice(Device device) {
        if (getView() == null && device == null) return;
        positionsFitted = true;
        MarkerOverlay markerOptions = findDeviceOverlay(device);
        this.carId = device.carId;
        CarMonitorManager.getInstance().setCarId(carId);
        if (mapController.isLoaded()) {
            selectDevice(device);
        } else {
            MarkerOverlay baseOverlay = carMarkers.get(device.carId);
            if (baseOverlay != null) {
                onMarkerClick(baseOverlay);
            }
        }
    }

    /**
     * Both denial flags are set whatever the request code.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        SharedPrefsHelper.putBoolean("denied_location", true);
        SharedPrefsHelper.putBoolean("denied_location_permission", true);
    }

    /**
     * Asks the manager to refresh cars before showing the group list, whose data arrives through
     * onGroupCarsLoaded.
     */
    @Override
    public void onGroupClicked() {
        CarMonitorManager.getInstance().refreshCar();
        if (groupListWindow != null) {
            groupListWindow.show();
        }
        ClickTracker.instance.trackClick("monitor_devicegroup_tap");
    }

    /**
     * Needs a selected device; without a status it returns without opening anything.
     */
    public void startVoiceMsg() {
        if (context == null) return;
        if (selectedDevice.carStatus == null) return;
        Intent intent = new Intent(context, VoiceMsgSecondaryActivity.class);
        intent.putExtra("carId", selectedDevice.carId); // 跳转语音消息界面
        intent.putExtra("status", selectedDevice.carStatus.online);
        intent.putExtra("car_name", selectedDevice.machineName);
        context.startActivity(intent);
    }

    public void clearPoiOverlays() { // 关闭poi，移除poi覆盖物
        if (CollectionUtils.isNotEmpty(poiOverlays)) {
            for (int i = 0; i < poiOverlays.size(); i++) {
                removeOverlay(poiOverlays.get(i));
            }
        }
        poiOverlays.clear();
    }

    /**
     * The given duration becomes the manager's last request time before the groups are refreshed.
     */
    @Override
    public void onProgressUpdated(long duration) {
        CarMonitorManager.getInstance().setLastRequestTime(duration);
        CarMonitorManager.getInstance().refreshGroups();
    }

    /**
     * Main data callback. It rebuilds the device list from every group, filtered by listType. When
     * the map clusters (isLoaded reports its cluster flag), the markers are rebuilt as clusters.
     * Otherwise each device's overlay is updated in place or created. Then the name overlays and
     * the selected device are refreshed, and the view state is updated on the UI thread.
     */
    @Override
    public void onGroupsLoaded(List<Group> groups) { // 加载group结束后
        hideLoading();
        // Returns before touching views when the host is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        EventBus.getDefault().post(new RefreshTitleEvent());
        resetDevicesIfNeeded();
        if (CollectionUtils.isNotEmpty(groups)) {
            for (Group group : groups) {
                // Each group's cars are filtered by listType; a null or empty groups list leaves
                // devices empty.
                this.devices.addAll(Arrays.asList(CarMonitorManager.getInstance().filterDevices(group.cars, listType))); // 会用type进行切割
            }
        }
        ArrayList<Device> deviceList = new ArrayList<>(this.devices);
        // The copy is reversed, so markers and names are processed from the last device to the
        // first; devices itself keeps its order.
        Collections.reverse(deviceList); // 取反
        // When isLoaded is true every device is redrawn as a cluster item and the per-device
        // marker branch below is skipped.
        if (mapController.isLoaded()) {
            setClusterMode(true);
        }
        boolean showName = SharedPrefsHelper.getBoolean("show_device_name_setting");
        for (Device device : deviceList) { // 遍历设备
            if (device == null) continue;
            if (!mapController.isLoaded()) {
                MarkerOverlay baseOverlay = carMarkers.get(device.carId); // 放到池子里的位置是carId
                if (baseOverlay == null) {
                    createDeviceOverlay(device);
                } else {
                    // A device with no status keeps its old marker position, icon and bundle; only
                    // its arrow and selection are refreshed.
                    if (device.carStatus != null) {
                        baseOverlay.setPosition(MapUtils.toLatLng(device.carStatus));
                        MapIcon descriptor = MapMarkerFactory.getInstance().createDeviceMarker(getContext(), device);
                        if (descriptor != null) baseOverlay.setIcon(descriptor);
                        updateOverlayDirection(device, baseOverlay);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("device", device);
                        baseOverlay.restoreState(bundle);
                    }
                    refreshDeviceOverlay(device);
                }
            }
            // Names are drawn only below 1000 devices: 999 get names, 1000 get none.
            if (showName && deviceList.size() < 1000) { // 页面开启了名字设置
                MarkerOverlay spindleOverlay = nameMarkers.get(device.carId);
                Bundle bundle = new Bundle();
                bundle.putParcelable("device", device);
                if (spindleOverlay == null) {
                    BaseOverlay overlay = createNameOverlay(device);
                    if (overlay != null) {
                        overlay.restoreState(bundle);
                        ((Map) nameMarkers).put(device.carId, overlay);
                    }
                } else {
                    spindleOverlay.setPosition(MapUtils.toLatLng(device.carStatus));
                    MapIcon descriptor = MapMarkerFactory.getInstance().createNameMarker(device);
                    if (descriptor != null) {
                        spindleOverlay.setIcon(descriptor);
                        spindleOverlay.restoreState(bundle);
                    }
                }
            }
            // The selection is swapped for the fresh instance so the card and later actions use
            // the newest data.
            if (selectedDevice != null && device.carId.equals(selectedDevice.carId)) {
                selectedDevice = device;
                if (selectedOverlay != null && device.carStatus != null) { // 更新覆盖物
                    selectedOverlay.setPosition(MapUtils.toLatLng(device.carStatus));
                    MapIcon descriptor = MapMarkerFactory.getInstance().createNameMarker(device);
                    if (descriptor != null) {
                        selectedOverlay.setIcon(descriptor);
                    }
                }
            }
        }
        // runOnUiThread runs the view update at once when already on the UI thread and posts it
        // otherwise.
        getActivity().runOnUiThread(() -> updateSelectedDeviceView());
    }

    @Override
    public void onGroupCarsLoaded(List<Group> groups) {
        groupListWindow.setData(groups);
    }

    @Override
    protected int getLayoutId() {
        return R.id.map_view;
    }

    /**
     * The include option shows only when the count is below 3000 and there are child accounts:
     * "2999" with children shows it, "3000" hides it. An empty count changes nothing, and a
     * non-numeric one throws, is logged and leaves the window as it was.
     */
    public void updateDeviceCount(String allDeviceCount, boolean hasChild) { // 修改层级结构
        try {
            if (StringUtils.isEmpty(allDeviceCount)) return;
            Long count = Long.parseLong(allDeviceCount);
            boolean showInclude = count < 3000;
            if (showInclude && hasChild) {
                showInclude = true;
            } else {
                showInclude = false;
            }
            layerWindow.isShowInclude(showInclude);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Padding and layer offset are set before listeners, then the first device is selected if
     * eligible. Data listeners are registered here only on the first map load.
     */
    @Override
    public void onMapReady(MapController mapController, View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(mapController, view, savedInstanceState);
        mapController.setMapPadding(SizeUtils.dp2px(85.0f));
        mapController.setMapLayer(SizeUtils.dp2px(53.0f));
        initView();
        selectFirstDevice();
        setupClickListeners();
        if (firstResume) {
            registerDataListeners();
            firstResume = false;
        }
        applyMapSettings();
    }

    /**
     * Narrows the manager's group ids to this device's group, selects its car and refreshes, then
     * fetches data usage for selectedDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(DeviceSelectEvent event) {
        if (event == null) return;
        Device device = event.getDevice();
        CarMonitorManager.getInstance().setLastRequestTime(device.carGroupId);
        CarMonitorManager.getInstance().getCarGroupIds().clear();
        CarMonitorManager.getInstance().getCarGroupIds().add("" + device.carGroupId);
        CarMonitorManager.getInstance().setCarId(device.carId);
        carId = device.carId;
        CarMonitorManager.getInstance().refreshGroups();
        requestDeviceStatus();
    }

    /**
     * The manager is reset before the null check. Only events started from this page are applied,
     * and an account with an empty name is ignored after the card closes. account.id must parse as
     * a long. Example: name "A", allDeviceCount 10, deviceCount 4 gives "A[10/4]".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        CarMonitorManager.getInstance().reset();
        if (event == null) return;
        hideDeviceCard();
        if (event.getSource().equals(pageName)) {
            ChildStruc account = event.getAccount();
            if (!TextUtils.isEmpty(account.name)) {
                UserExtraCache.getInstance().setLastSyncTime(Long.parseLong(account.id));
                SwitchCar.instance().currentAccountId = Long.parseLong(account.id);
                PosApp.getInstance().currentUserId = account.id;
                PosApp.getInstance().currentAccountName = account.name;
                DealerUser.instance().superiorCustomer = account.name + "[" + account.allDeviceCount + "/" + account.deviceCount + "]";
                DealerUser.instance().userId = Long.parseLong(account.id);
                String deviceName = account.name + "[" + account.allDeviceCount + "/" + account.deviceCount + "]";
                DeviceTree.instance().setDeviceNumber(deviceName);
                updateDeviceCount(account.allDeviceCount, account.hasChild);
                showLoading();
                locationPassiveTask();
                zoomMapBy(5);
                // needReload and positionsFitted make the next load clear old overlays and fit the
                // camera to the new account's devices.
                needReload = true;
                positionsFitted = false;
                mapPositions.clear();
            }
        }
    }

    /**
     * -1 clears the countdown text; any other value is shown as a number.
     */
    @Override
    public void onTick(int countDown) {
        if (countDown == -1) {
            binding.tvCountDown.setText("");
        } else {
            binding.tvCountDown.setText(String.valueOf(countDown));
        }
    }

    /**
     * With more than 1000 devices the toggle is ignored and not tracked.
     */
    @Override
    public void onCarNameToggled(boolean isChecked) {
        if (devices.size() > 1000) {
            return;
        }
        onShowDeviceNameChanged(isChecked); // 设备名称回调
        ClickTracker.instance.trackClick(isChecked ? "monitor_devicename_enable" : "monitor_devicename_disable");
    }

    /**
     * On a non-domestic map the traffic layer is not switched; a pop instead offers to open an
     * external map at the current centre.
     */
    @Override
    public void onTrafficChanged(boolean isChecked) {
        if (AppCommonUtils.isNotDomesticMap()) { // 代表不是国内地图
            GeneralQueryInfoPop pop = new GeneralQueryInfoPop(getActivity());
            pop.setListener(this::openMapByCenter);
            String text = getString(R.string.device_play_navigation_service);
            pop.showPop(getString(R.string.monitor_traffic), text);
        } else {
            mapController.setTrafficEnabled(isChecked);
        }
        ClickTracker.instance.trackClick(isChecked ? "monitor_maplayer_traffic_enable" : "monitor_maplayer_traffic_disable");
    }

    @Override
    public void onPlaybackFinished() {
        if (groupListWindow != null) {
            groupListWindow.dismiss();
        }
        Router.build("GroupManagementActivity").go(getContext());
        ClickTracker.instance.trackClick("monitor_grouplist_manage_tap");
    }

    /**
     * Switching the list type closes the card and restarts the refresh, so onGroupsLoaded redraws
     * with the new filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListTypeChangeEvent(AccountChangeEvent event) { // 切换设备有效、失效列表时触发
        if (event != null) {
            setListType(event.getType());
            AppLog.log("选择设备所在列表分组状态", "" + event.getType());
            this.hideDeviceCard();
            this.mapController.removeAll();
            CarMonitorManager.getInstance().restartRefresh();
        }
    }

    /**
     * Evicts the cached bitmap of each device using this icon URL so the next marker build fetches
     * the new image. When isLoaded is true the whole cluster layer is rebuilt; otherwise only
     * matching car markers get a new icon, or a new marker if they had none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCustomCarIconLoaded(CustomCarIconLoadedEvent event) { // 自定义车辆图标重新加载
        if (event == null || TextUtils.isEmpty(event.getUrl()) || mapController == null || CollectionUtils.isEmpty(devices)) return;
        boolean hasUpdate = false;
        for (Device device : devices) {
            if (device != null && TextUtils.equals(event.getUrl(), device.customCarTypeUrl)) {
                AppCommonUtils.getBitmapDescriptorCache().remove(device.getCarMarkerKey());
                hasUpdate = true;
            }
        }
        if (!hasUpdate) return;
        if (mapController.isLoaded()) {
            setClusterMode(true);
        } else {
            for (Device device : devices) {
                if (device != null && TextUtils.equals(event.getUrl(), device.customCarTypeUrl)) {
                    MarkerOverlay baseOverlay = carMarkers.get(device.carId);
                    if (baseOverlay == null) {
                        createDeviceOverlay(device);
                        continue;
                    }
                    MapIcon descriptor = MapMarkerFactory.getInstance().createDeviceMarker(getContext(), device);
                    if (descriptor != null) {
                        baseOverlay.setIcon(descriptor);
                        updateOverlayDirection(device, baseOverlay);
                    }
                }
            }
        }
    }

    /**
     * Opens fence management with selectedDevice, which can be null when no card is open.
     */
    @Override
    public void onFenceClicked() {
        Router.build("fenceManager").with("device", selectedDevice).go(getContext());
    }

    @Override
    public void onCommandClicked() {
        DeviceActionHelper.openCommandList(context, selectedDevice);
    }

    /**
     * The map type is stored so applyMapSettings restores it, and tvGs is refreshed from getApiKey
     * after the switch.
     */
    @Override
    public void onNormalMapSelected() {
        mapController.setMapType(1);
        SharedPrefsHelper.putInt("map_layer_type", 1);
        binding.tvGs.setText(mapController.getApiKey());
        ClickTracker.instance.trackClick("monitor_maplayer_roadmap_tap");
    }

    @Override
    public void onSatelliteMapSelected() {
        mapController.setMapType(2);
        SharedPrefsHelper.putInt("map_layer_type", 2);
        binding.tvGs.setText(mapController.getApiKey());
        ClickTracker.instance.trackClick("monitor_maplayer_satellite_tap");
    }

    /**
     * Same isLoggedIn write as applyMapSettings, then POIs are fetched or cleared.
     */
    @Override
    public void onPoiChanged(boolean isChecked) { // poi是否开启
        if (isChecked) {
            PosApp.getInstance().isLoggedIn = false;
            loadPoiGroups();
            ClickTracker.instance.trackClick("monitor_maplayer_poi_enable");
        } else {
            PosApp.getInstance().isLoggedIn = true;
            clearPoiOverlays();
            ClickTracker.instance.trackClick("monitor_maplayer_poi_disable");
        }
    }

    /**
     * The popups must exist before restoreClusterStatus, which calls layerWindow.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLayerWindow();
        initGroupListWindow();
        restoreClusterStatus();
    }

    /**
     * 1001 is the request code used when feature settings open from case 15 of
     * receiveDeviceOperatorEvent; a successful return refreshes the feature view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1001 == requestCode && Activity.RESULT_OK == resultCode) {
            binding.vUpAndDownWrapper.getFeatureViewProperty().setData(selectedDevice);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Fast repeated clicks are still reported to analytics but otherwise ignored.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickUtils.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        if (R.id.fl_find_itself == id) { // 回到当前位置
            // The toggle swaps only the icon; the location request below runs in both states.
            if (locateOn) {
                binding.ivFindItself.setImageResource(R.drawable.monitor_btn_loaction_disabled);
                locateOn = false;
            } else {
                binding.ivFindItself.setImageResource(R.drawable.monitor_btn_loaction_default);
                locateOn = true;
            }
            locationPassiveTask();
            zoomMapBy(18);
            ClickTracker.instance.trackClick("monitor_locationbutton_tap");
        } else if (R.id.fl_map_plus == id) { // 放大地图
            zoomIn();
            ClickTracker.instance.trackClick("monitor_zoominmap_tap");
        } else if (R.id.fl_map_minus == id) { // 缩小地图
            zoomOut();
            ClickTracker.instance.trackClick("monitor_zoomoutmap_tap");
        } else if (R.id.iv_monitor_left == id ||
                R.id.iv_monitor_right == id ||
                R.id.view_car_switch_up == id ||
                R.id.view_car_switch_down == id) { // 与设备相关
            binding.viewGuideCarList.setVisibility(View.GONE);
            onSwitchDeviceClicked(view);
            // Only the left and right arrows are tracked; the up and down switches are not.
            if (id == R.id.iv_monitor_left) {
                ClickTracker.instance.trackClick("monitor_switchdeviceleft_tap");
            } else if (id == R.id.iv_monitor_right) {
                ClickTracker.instance.trackClick("monitor_switchdeviceright_tap");
            }
        } else if (R.id.login_tv == id) { // 登录
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            // Type 1 is passed to the login route; the card is closed before the login page shows.
            Router.build("login").with(bundle).go(this);
            hideDeviceCard();
        } else if (R.id.title_user_tv == id) { // title用户按钮
            // The user picker does not open when userType is 2.
            if (PosApp.getInstance().userType != 2) {
                openUserSelect();
            }
        } else if (R.id.iv_share == id || R.id.iv_monitor_search == id) { // 搜索
            // Counts searches in PosApp and opens search with a fade-in transition.
            PosApp.getInstance().searchCount++;
            MonitorSearchDeviceActivity.Companion.start(requireContext());
            Activity activity = getActivity();
            if (activity != null)
                activity.overridePendingTransition(R.anim.fade_in, 0);
        } else if (R.id.fl_refresh_time == id) { // 刷新按钮
            showLoading();
            restartDeviceRefresh();
            ClickTracker.instance.trackClick("monitor_refreshbutton_tap");
        } else if (R.id.tv_no_online == id) { // 车队列表隐藏
            binding.viewGuideCarList.setVisibility(View.GONE);
            // Moves the camera to the first device at zoom 17 and selects it when
            // selectFirstDevice's checks pass.
            if (CollectionUtils.isNotEmpty(devices)) {
                moveCameraToDevice(devices.get(0), 17);
                selectFirstDevice();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * EventBus registration here is paired with the unregister in onDestroyView; showMapGuide
     * posts its hint to the new operator view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMonitorNewBinding.inflate(inflater, container, false);
        EventBusHelper.register(this);
        showMapGuide();
        return binding.getRoot();
    }

    /**
     * The selected name overlay is removed and raised-marker state forgotten; the group listener
     * was already removed in onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeOverlay(selectedOverlay);
        resetSelectedDevice();
        CarMonitorManager.getInstance().removeTickListener(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * On showing again, an open card hides the bottom bar; otherwise the bar is shown and the
     * camera goes back to the last fitted points.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.e("onHiddenChanged-->" + hidden);
        this.hidden = hidden;
        if (binding == null) return;
        if (!hidden) {
            if (binding.vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
                refreshMainActivityState();
            } else {
                showMainTabs();
                if (CollectionUtils.isNotEmpty(mapPositions)) {
                    mapController.fitBounds(mapPositions);
                }
            }
        }
    }

    /**
     * Stops group callbacks while paused and releases the location holder so startLocationUpdates
     * subscribes again on resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        CarMonitorManager.getInstance().removeGroupListener(this);
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiver(AlarmRefreshEvent alarmRefreshEvent) {
        loadChildStructure();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Re-applies settings, restarts location when permitted and re-registers data listeners after
     * the first resume. Customer users hide the group and car name and, without a usable single
     * device, get the guide list; others get the centre menu and no expire view.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("onResume");
        SPUtils.getInstance().put("show_device_all_message", false);
        applyMapSettings();
        if (EasyPermissions.hasPermissions(requireContext(), locationPermissions)) {
            startLocationUpdates();
        }
        checkLoginState();
        if (!firstResume) {
            registerDataListeners();
        }
        groupListWindow.showGroupManagement(true);
        layerWindow.getLocalMapLayerSettings();
        if (AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userType == 2) {
            binding.vSingleDeviceOperator.setGroupAndCarNameHidden(true);
            if (!hasOnlineSingleDevice()) {
                binding.viewMapCenterMenu.viewCenterMenu.setVisibility(View.GONE);
                binding.viewGuideCarList.setVisibility(View.VISIBLE);
            }
        } else {
            binding.viewMapCenterMenu.viewCenterMenu.setVisibility(View.VISIBLE);
            binding.vSingleDeviceOperator.setGroupAndCarNameHidden(false);
            binding.expireView.homeExpireView.setVisibility(View.GONE);
        }
        updateButtonsVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Logout restores first-load setup and POI visibility from the "place:group:list" permission,
     * closes the card and reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserReceiver(LogoutEvent logoutEvent) {
        firstLoad = true;
        if (layerWindow != null) {
            layerWindow.isShowPOI(PermissionUtils.hasPermission("place:group:list"));
        }
        onHideWindow();
        restartDeviceRefresh();
    }

    /**
     * Closes the card, calls removeAll on the map and tracks the close.
     */
    @Override
    public void onHideWindow() {
        hideDeviceCard();
        mapController.removeAll();
        ClickTracker.instance.trackClick("monitor_devicecard_closeicon_tap");
    }

    /**
     * Types 1 to 19 each start one action for selectedDevice; other types do nothing. Only 7 and 9
     * check for a missing selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceOperatorEvent(MonitorFeatureEvent monitorFeatureEvent) {
        switch (monitorFeatureEvent.getType()) {
            case 1: // 轨迹回查
                TrackActivity.Companion.launch(requireContext(), selectedDevice);
                break;
            case 2:
                if (context != null) {
                    Intent intent = new Intent(context, CalendarSelectActivity.class);
                    intent.putExtra("device", selectedDevice);
                    context.startActivity(intent);
                }
                break;
            case 3: // 车辆信息
                MoreDeviceInfoActivity.Companion.start(requireContext(), selectedDevice.carId);
                break;
            case 4: // 关闭信息窗口
                hideDeviceCard();
                break;
            case 5: // 下发指令
                onCommandClicked();
                break;
            case 6: // 设置围栏
                onFenceClicked();
                break;
            case 7: // 导航图
                if (selectedDevice != null && selectedDevice.carStatus != null) {
                    Status status = selectedDevice.carStatus;
                    com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(status.lat, status.lon);
                    new NavigationMapListWindow(requireActivity(), latLng).show();
                }
                break;
            case 8: // 统计
                Bundle bundle = new Bundle();
                bundle.putString("machineName", selectedDevice.machineName);
                bundle.putString("carId", selectedDevice.carId);
                bundle.putInt("machineType", selectedDevice.machineType);
                bundle.putString("deviceImei", selectedDevice.imei);
                Router.build("StatisticPagerActivity").with(bundle).go(this);
                break;
            case 9: // 报警
                Intent alarmIntent = new Intent(context, AlarmRecordActivity.class);
                if (selectedDevice != null) {
                    alarmIntent.putExtra("carId", selectedDevice.carId);
                    alarmIntent.putExtra("machineName", selectedDevice.machineName);
                }
                startActivity(alarmIntent);
                break;
            case 10: // 保养
                Intent maintenanceIntent = new Intent(context, MileageMaintenanceV2Activity.class);
                maintenanceIntent.putExtra("carId", selectedDevice.carId);
                maintenanceIntent.putExtra("car_name", selectedDevice.machineName);
                maintenanceIntent.putExtra("imei", selectedDevice.imei);
                startActivity(maintenanceIntent);
                break;
            case 11: // 分享
                showSharePop();
                break;
            case 12:
                DeviceActionHelper.ensureVideoPlayback(context, selectedDevice);
                break;
            case 13:
                DeviceActionHelper.ensureVideoMonitor(context, selectedDevice);
                break;
            case 14:
                DeviceActionHelper.openVehicleCondition(context, selectedDevice);
                break;
            case 15: // 功能设置
                Intent featuresIntent = new Intent(context, DeviceFeaturesActivity.class);
                featuresIntent.putExtra("machine_tyoe_ascription", selectedDevice);
                startActivityForResult(featuresIntent, 1001);
                break;
            case 16: // 语音消息
                startVoiceMsg();
                break;
            case 17:
                DeviceActionHelper.showFragmentCarInfoPopup(this, selectedDevice);
                break;
            case 18:
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).handleDeviceSelected(selectedDevice);
                }
                break;
            case 19:
                SubMainV2Activity.Companion launcher = SubMainV2Activity.Companion;
                FragmentActivity activity = requireActivity();
                launcher.launch(activity, selectedDevice.carId, selectedDevice, selectedDevice.machineName);
                break;
        }
    }

    /**
     * Sticky, so a login posted before this fragment registered is still delivered. The first
     * delivery only clears skipNextLogin; later ones re-read the cluster setting and reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) // 粘性接收登录成功事件
    public void receiverLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        if (!skipNextLogin) {
            applyClusterSetting();
            restartDeviceRefresh();
        } else {
            skipNextLogin = false;
        }
    }

    /**
     * Request 122 starts continuous updates; 125 fetches one fix. Other codes do nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startLocationUpdates();
        } else if (requestCode == 125) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            requestLocation();
        }
    }
}
