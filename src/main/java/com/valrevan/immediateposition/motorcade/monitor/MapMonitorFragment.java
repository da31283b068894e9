/*
 * Shows a fleet of tracked devices on a map, with a bottom info panel for the one the user picks.
 * Device lists arrive through onGroupsChanged from the CarMonitorEngine singleton. The fragment
 * registers with the engine in initView and leaves it in onDestroy. Each update clears car
 * overlays, refills the devices list and redraws markers, either as cluster options or as car and
 * name markers. Marker taps, cluster item taps and DeviceSelectEvent all lead into selectDevice,
 * which stores currentDevice, moves the map and fills the panel or opens the single-device screen.
 * Layer toggles write preferences, reconfigure the map and may call the server, and onResume
 * re-reads those preferences.
 */
package com.valrevan.immediateposition.motorcade.monitor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.cache.UserExtraCache;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.data.event.DeviceSelectEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.databinding.FragmentMapMonitorBinding;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.BaseOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.DeviceOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.list.CarSearchCarActivity;
import com.valrevan.immediateposition.ui.activity.list.CarUserSelectListActivity;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorStateListener;
import com.valrevan.immediateposition.ui.widget.monitor.RightOperationView;
import com.valrevan.immediateposition.ui.widget.pop.LayerWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to four sources: engine group updates, the right-hand operator view, the layer window's
 * state callbacks, and clicks on the title icons and the More text. mapController and the
 * carMarkers, nameMarkers and placeMarkers maps used below are inherited from BaseMonitorFragment.
 */
public class MapMonitorFragment extends BaseMonitorFragment implements CarMonitorEngine.GroupsListener, RightOperationView.OperatorListener, MonitorStateListener, View.OnClickListener {

    /**
     * Tag sent when the user picker is launched; dealWithUserSelectEvent ignores any
     * UserSelectEvent whose page tag differs, so selections made for other pages don't switch this
     * one.
     */
    private final String pageTag = "monitor_page";
    private FragmentMapMonitorBinding binding;

    private LayerWindow layerWindow;

    /**
     * Guards fitCarsInView so positions are handed to the map once per load; onRefresh and a user
     * switch reset it to false so the next group update runs it again.
     */
    private boolean fitDone = false;

    /**
     * Flat list of all cars from the latest onGroupsChanged, after engine filtering; it is rebuilt
     * from scratch only when a non-empty group list arrives and is kept as is when the list is
     * null or empty.
     */
    private List<Device> devices = new ArrayList<>();

    /**
     * Last device chosen through selectDevice; the More link and the single-monitor launch pass it
     * on, and it is null until a first selection.
     */
    private Device currentDevice;
    /**
     * Name overlay for the selected device, created only when the device name setting is off. It
     * carries the device in its saved Bundle under "device", which refreshSelectedDevice reads to
     * match refresh data by carId.
     */
    private MarkerOverlay deviceOverlay;

    @Override
    protected int getLayoutId() {
        return R.id.vMap;
    }

    /**
     * Runs once the map is available: applies the stored map type, traffic and POI settings, then
     * routes marker taps and cluster item taps into selectDevice.
     */
    @Override
    public void onMapReady(MapController controller, View view, @Nullable Bundle inState) {
        super.onMapReady(controller, view, inState);
        applyMapSettings();
        controller.getListenerManager().setOnMarkerClickListener(this::onDeviceMarkerClick);
        controller.getListenerManager().setOnClusterClickListener(this::onDeviceOptionClick);
    }

    /**
     * Reads the Device that was put into the marker's Bundle under "device" when the marker was
     * built; a marker with no saved state is ignored. Returning false means the click is not
     * reported as consumed.
     */
    private boolean onDeviceMarkerClick(final MarkerOverlay marker) {
        if (marker.saveState() != null) {
            selectDevice((Device) marker.saveState().getParcelable("device"));
        }
        return false;
    }

    /**
     * Cluster item variant of the marker tap; DeviceOptions already holds the Device, so it goes
     * straight to selectDevice.
     */
    private boolean onDeviceOptionClick(final DeviceOptions option) {
        selectDevice(option.getDevice());
        return false;
    }

    /**
     * Collects the position of each visible device and passes the list to mapController.drawRoute.
     * fitDone is set even when no point qualified, so an all-hidden list still blocks later calls
     * until the flag is reset. Any exception is printed and swallowed so that a bad status cannot
     * break onGroupsChanged.
     */
    private void fitCarsInView() {
        try {
            if (CollectionUtils.isEmpty(devices)) return;

            if (fitDone) return;

            List<LatLng> latLngs = new ArrayList<>();

            for (Device device : devices) {
                if (device == null) continue;
                Status status = device.carStatus;
                if (status == null) continue;
                // Only the exact string "1" counts as visible; null or any other value drops the
                // device from the point list.
                if (!"1".equals(status.show)) continue;
                latLngs.add(new LatLng(status.latc, status.lonc));
            }

            if (CollectionUtils.isNotEmpty(latLngs)) {
                mapController.drawRoute(latLngs);
            }

            fitDone = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the bottom panel's name, time, duration, state and speed rows from device. Time and
     * duration are written only when carStatus exists, so without a status they keep whatever the
     * previous device left there.
     */
    private void updateBottomInfo(Device device) {
        // 设备名称
        binding.includeMonitorBottom.tvDeviceName.setText(device.machineName);

        Status carStatus = device.carStatus;
        // 定位时间
        if (carStatus != null) {
            // In each span only the value part is coloured, because setForegroundColor applies to
            // the last appended text. duration is treated as seconds and scaled to milliseconds
            // for formatTimeSpan, so 90 becomes 90000.
            SpanUtils.with(binding.includeMonitorBottom.tvDate)
                    .append(StringUtils.getString(R.string.monitor_date)).append("：")
                    .append(DateUtils.formatLocalDateTime(carStatus.pointTime))
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected))
                    .create();

            // 时长
            SpanUtils.with(binding.includeMonitorBottom.tvDuration)
                    .append(StringUtils.getString(R.string.monitor_duration)).append("：")
                    .append(DateUtils.formatTimeSpan(carStatus.duration * 1000L))
                    .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected))
                    .create();
        }

        // 车辆状态
        // 状态(运动，静止，离线)
        String stateString;
        // Stays "-" for offline devices, idle devices and devices without status, so the speed row
        // shows a dash followed by the unit.
        String speedString = "-";

        if (carStatus != null) {
            // Any online value other than 1 counts as offline, whatever the speed.
            if (carStatus.online != 1) {
                stateString = StringUtils.getString(R.string.offline);
            } else {
                // Speed thresholds: above 120 is speeding and above 0 is moving. So 130 gives
                // speeding with "130", 40 gives moving with "40", and 0 falls through to the idle
                // check.
                if (carStatus.speed > 120) {
                    stateString = StringUtils.getString(R.string.monitor_state_speeding);
                    speedString = String.valueOf(carStatus.speed);
                } else if (carStatus.speed > 0) {
                    stateString = StringUtils.getString(R.string.monitor_state_moving);
                    speedString = String.valueOf(carStatus.speed);
                } else {
                    // The idle check is made on currentDevice rather than on the device argument.
                    if (AppCommonUtils.isIdleDevice(currentDevice)) {
                        stateString = StringUtils.getString(R.string.monitor_state_idle);
                    } else {
                        stateString = StringUtils.getString(R.string.monitor_state_static);
                        speedString = String.valueOf(carStatus.speed);
                    }
                }
            }
        } else {
            // A device with no status at all is shown as static, with the dash for speed.
            stateString = StringUtils.getString(R.string.monitor_state_static);
        }

        SpanUtils.with(binding.includeMonitorBottom.tvState)
                .append(StringUtils.getString(R.string.monitor_state)).append("：")
                .append(stateString)
                .setForegroundColor(ColorUtils.getColor(R.color.monitor_span_text))
                .create();

        // The speed label's ASCII colon is replaced with a full-width one to match the other rows.
        SpanUtils.with(binding.includeMonitorBottom.tvSpeed)
                .append(StringUtils.getString(R.string.monitor_speed).replace(":", "："))
                .append(speedString + AppCommonUtils.getSpeedUnit(true))
                .setForegroundColor(ColorUtils.getColor(R.color.device_tab_selected))
                .create();
    }

    /**
     * Creates one place marker per place in every group and indexes it by placeId. A repeated
     * placeId replaces the earlier entry, and places for which createPlaceMarker returns null are
     * left out. requireContext throws if the fragment is detached, so callers must check isAdded
     * first.
     */
    private void addPoiMarkers(final List<PointInterestGroup> allDatas) {
        for (int i = 0; i < allDatas.size(); i++) {
            for (int j = 0; j < allDatas.get(i).places.length; j++) {
                PointPlaces place = allDatas.get(i).places[j];
                MarkerOverlay marker = createPlaceMarker(requireContext(), place);
                if (marker != null) {
                    placeMarkers.put(place.placeId, marker);
                }
            }
        }
    }

    /**
     * Called from onCreateView once binding is set. Registers this fragment with the engine and
     * with EventBus; both registrations are undone in onDestroy.
     */
    private void initView() {
        initLayerWindow();

        CarMonitorEngine.getInstance().addGroupListener(this);

        binding.viewOperator.setOperatorListener(this);
        binding.includeMonitorBottom.tvMore.setOnClickListener(this);

        binding.ivTitleSwitch.setOnClickListener(this);
        binding.ivTitleSearch.setOnClickListener(this);

        // Hides the bottom panel up front when multi-window is off.
        applyMultiWindowVisibility();

        EventBusHelper.register(this);
    }

    /**
     * If the title text fits, it is anchored to the parent's end; otherwise its end is pinned to
     * the start of the search icon, so a long account name stops before that icon. It needs
     * measured views, hence the call through postAdjustTitle. Errors such as an unexpected layout
     * params type are only logged.
     */
    private void adjustTitleLayout() {
        try {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.tvTopTitle.getLayoutParams();
            if (AppCommonUtils.isTextFullyVisible(binding.tvTopTitle)) {
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            } else {
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.endToStart = R.id.ivTitleSearch;
            }
            binding.tvTopTitle.setLayoutParams(layoutParams);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Null is ignored. The map moves to the device at zoom 17. With multi-window on, which is the
     * default, the bottom panel is shown and filled; otherwise the single-device screen opens.
     * When the device name setting is off, the previous selection overlay is destroyed and a new
     * name overlay is made for this device.
     */
    private void selectDevice(final Device device) {
        if (device == null) return;
        this.currentDevice = device;
        moveToDevice(device, 17.0F);
        //判断多窗口
        boolean multiWindow = SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_multi_window", true);
        if (multiWindow) {
            binding.includeMonitorBottom.getRoot().setVisibility(View.VISIBLE);
            updateBottomInfo(device);
        } else {
            CarSingleMonitorActivity.start(getContext(), currentDevice);
        }
        //名称是否重叠
        boolean showNameOverlay = SharedPrefsHelper.getBooleanOrDefault("show_device_name_setting", true);
        if (!showNameOverlay) {
            if (deviceOverlay != null) deviceOverlay.destroy();
            deviceOverlay = createNameOverlay(currentDevice);

            // The device is stored in the overlay's state so refreshSelectedDevice can later
            // recognise it by carId.
            Bundle inState = new Bundle();
            inState.putParcelable("device", device);
            deviceOverlay.restoreState(inState);
        }
    }

    /**
     * Saves the cluster toggle to the server as preference 56 with value "1" or "0", under the
     * current user's id and name, using "-" when the name is empty. Does nothing without a current
     * user. A successful response restarts the engine refresh; a failure changes nothing locally.
     */
    private void reportMonitorSetting(int isOpen) {
        if (AddressResolver.getCurrentUser() == null) return;
        final String accountName = !TextUtils.isEmpty(AddressResolver.getCurrentUser().userName) ? AddressResolver.getCurrentUser().userName : "-";
        String description = String.valueOf(isOpen);

        CommonParams param = new CommonParams();
        param.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        param.userName = accountName;
        param.perfenceId = String.valueOf(56L);
        param.perfenceString = description;

        AddressResolver.getApiService().savePreference(param).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                if (AppCommonUtils.isSuccessResponse(response)) {
                    CarMonitorEngine.getInstance().restartRefresh();
                }
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {

            }
        });
    }

    /**
     * Keeps the selection overlay in step with new data. The overlay is moved only if it exists,
     * has saved state, the refresh has a status and the stored device has the same carId. The
     * panel is refilled only while it is visible. Called for each device in onGroupsChanged when
     * names are off.
     */
    private void refreshSelectedDevice(final Device refresh) {
        if (deviceOverlay == null) return;
        if (refresh == null) return;
        Bundle outState = deviceOverlay.saveState();
        if (outState == null) return;
        if (refresh.carStatus == null) return;
        Device current = outState.getParcelable("device");
        if (current.carId.equals(refresh.carId)) {
            deviceOverlay.setPosition(MapUtils.toLatLng(refresh.carStatus));
            if (binding.includeMonitorBottom.getRoot().getVisibility() == View.VISIBLE) {
                updateBottomInfo(refresh);
            }
        }
    }

    /**
     * Rebuilds the car layer in the new cluster mode and reports 1 for on or 0 for off to the
     * server.
     */
    @Override
    public void onClusterChanged(boolean isOpen) {
        applyCarLayer(isOpen);
        if (isOpen) {
            reportMonitorSetting(1);
        } else {
            reportMonitorSetting(0);
        }
    }

    @Override
    public void onTrafficChanged(boolean isOpen) {
        mapController.setTrafficEnabled(isOpen);
    }

    /**
     * Branches on mapController.isLoaded(). When it returns false, name overlays are added for
     * every device or all of them are removed, depending on isOpen. When it returns true, the car
     * layer is rebuilt in cluster mode whatever isOpen is.
     */
    @Override
    public void onShowDeviceNameChanged(boolean isOpen) {
        if (!mapController.isLoaded()) {
            if (isOpen) {
                // A non-empty nameMarkers map is left untouched, so switching names on twice does
                // not duplicate overlays.
                if (nameMarkers.isEmpty()) {
                    for (int i = 0; i < devices.size(); i++) {
                        MarkerOverlay overlay = createNameOverlay(devices.get(i));
                        if (overlay != null) {
                            Bundle inState = new Bundle();
                            inState.putParcelable("device", devices.get(i));
                            overlay.restoreState(inState);
                            nameMarkers.put(devices.get(i).carId, overlay);
                        }
                    }
                }
            } else {
                removeNameOverlays();
            }
            return;
        }
        applyCarLayer(true);
    }

    @Override
    public void onShowPlateNumberChanged(boolean isOpen) {

    }

    /**
     * Type 2 is stored under map_layer_type so that applyMapSettings restores it on the next map
     * load.
     */
    @Override
    public void onSatelliteMapSelected() {
        mapController.setMapType(2);
        SharedPrefsHelper.putInt("map_layer_type", 2);
    }

    /**
     * Type 1 is also the default that applyMapSettings falls back to when map_layer_type is unset.
     */
    @Override
    public void onNormalMapSelected() {
        mapController.setMapType(1);
        SharedPrefsHelper.putInt("map_layer_type", 1);
    }

    @Override
    public void onLayerClick() {
        if (layerWindow != null) layerWindow.show();
    }

    /**
     * Turning POIs on shows a loading state, which loadPoiGroups' callback hides; turning them off
     * removes the existing place markers.
     */
    @Override
    public void onPoiChanged(final boolean isOpen) {
        if (isOpen) {
            showLoading();
            loadPoiGroups();
        } else {
            clearPoiMarkers();
        }
    }

    /**
     * Clearing fitDone lets the next onGroupsChanged pass positions to the map again;
     * onGroupsChanged also hides the loading state.
     */
    @Override
    public void onRefresh() {
        fitDone = false;
        CarMonitorEngine.getInstance().restartRefresh();
        showLoading();
    }

    /**
     * Clears every overlay and sets the cluster mode. In cluster mode each device becomes a
     * DeviceOptions item, nulls are dropped, and all are added in one batch. Otherwise nothing is
     * drawn here and the engine refresh restarts, so markers come back through the next
     * onGroupsChanged.
     */
    private void applyCarLayer(boolean clusterEnabled) {
        clearAllOverlays();
        mapController.setClusterEnabled(clusterEnabled);
        if (clusterEnabled) {
            List<DeviceOptions> deviceOptions = new ArrayList<>();
            for (int i = 0; i < devices.size(); i++) {
                final DeviceOptions options = createDeviceOptions(devices.get(i));
                if (options != null) deviceOptions.add(options);
            }
            addOptionMarkers(deviceOptions);
        } else {
            CarMonitorEngine.getInstance().restartRefresh();
        }
    }

    /**
     * Copies the app-wide clusterEnabled flag into both the map and the layer window so they agree
     * after resume or login. Skipped until the map controller and the layer window both exist.
     */
    private void syncClusterStatus() {
        if (mapController == null) return;
        if (layerWindow == null) return;
        if (PosApp.getInstance().clusterEnabled) {
            mapController.setClusterEnabled(true);
            layerWindow.setClusterStatus(true);
        } else {
            mapController.setClusterEnabled(false);
            layerWindow.setClusterStatus(false);
        }
    }

    /**
     * Asks the server for POI groups for the current map type and target object. Loading is hidden
     * first on both outcomes. A null body, null data or an empty list shows the no-response toast,
     * and results that arrive after the fragment is detached are dropped.
     */
    private void loadPoiGroups() {
        Map<String, Object> data = new HashMap<>();
        data.put("mapType", MapTypeUtils.getMapTypeCode());
        data.put("objectType", AddressResolver.getCurrentObjectType());
        data.put("targetObjectId", AddressResolver.getCurrentObjectId());
        AddressResolver.getApiService().searchGroupPoint(data).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                hideLoading();
                if (!isAdded()) return;
                if (response.body() != null && response.body().getData() != null
                        && response.body().getData().size() > 0) {
                    addPoiMarkers(response.body().getData());
                } else {
                    if (isAdded())
                        Toast.makeText(getActivity(), getString(R.string.car_lock_no_response), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                hideLoading();
                if (isAdded())
                    Toast.makeText(getActivity(), getString(R.string.device_load_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Car overlays are cleared first. A non-empty group list replaces devices with each group's
     * cars as filtered by the engine with argument 0. When the map is loaded, applyCarLayer(true)
     * redraws and the loop adds nothing. Otherwise each device gets a car marker keyed by carId,
     * so a repeated carId keeps only the last one. It also gets a name marker when names are on;
     * when names are off, the selection overlay is refreshed instead.
     */
    @Override
    public void onGroupsChanged(List<Group> groups) {
        hideLoading();
        clearCarOverlays();
        if (groups != null && groups.size() > 0) {
            devices.clear();
            Device[] filterDatas;
            for (int i = 0; i < groups.size(); i++) {
                filterDatas = CarMonitorEngine.getInstance().filterDevices(groups.get(i).cars, 0);
                devices.addAll(Arrays.asList(filterDatas));
            }
        }
        if (mapController.isLoaded()) applyCarLayer(true);
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (mapController.isLoaded()) continue;
            final MarkerOverlay carOverlay = createCarOverlay(device);
            if (carOverlay != null) {
                Bundle inState = new Bundle();
                inState.putParcelable("device", device);
                carOverlay.restoreState(inState);
                carMarkers.put(device.carId, carOverlay);
            }
            if (SharedPrefsHelper.getBooleanOrDefault("show_device_name_setting", true)) {
                final MarkerOverlay nameOverlay = createNameOverlay(devices.get(i));
                if (nameOverlay != null) {
                    Bundle inState = new Bundle();
                    inState.putParcelable("device", device);
                    nameOverlay.restoreState(inState);
                    nameMarkers.put(device.carId, nameOverlay);
                }
            } else {
                refreshSelectedDevice(device);
            }
        }
        // Runs after the markers exist; fitDone turns it into a no-op after the first call of a
        // load.
        fitCarsInView();
    }

    /**
     * Deferred with post so that the title's measured size is known when adjustTitleLayout checks
     * whether the text fits.
     */
    private void postAdjustTitle() {
        binding.tvTopTitle.post(() -> adjustTitleLayout());
    }

    /**
     * Switch opens the user picker tagged with pageTag for the current user id, search opens car
     * search, and More opens the single-device screen for currentDevice.
     */
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (R.id.ivTitleSwitch == id) {
            CarUserSelectListActivity.Companion.start(requireContext(), new ArrayList<>(), String.valueOf(PosApp.getInstance().currentUserId), pageTag);
        } else if (R.id.ivTitleSearch == id) {
            CarSearchCarActivity.Launcher.start(requireContext(), true);
        } else if (R.id.tvMore == id) {
            CarSingleMonitorActivity.start(getContext(), currentDevice);
        }
    }


    /**
     * binding must be inflated before initView, which reaches every view through it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentMapMonitorBinding.inflate(inflater, container, false);
        initView();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These pair with the register calls in initView.
        EventBusHelper.unregister(this);
        CarMonitorEngine.getInstance().removeGroupListener(this);
    }

    /**
     * The layer window starts with the include and plate number rows hidden, device names shown
     * and clustering on; syncClusterStatus later overwrites the cluster state from the app flag.
     */
    private void initLayerWindow() {
        layerWindow = new LayerWindow(getActivity());
        layerWindow.setListener(this);
        layerWindow.isShowInclude(false);
        layerWindow.isShowPlateNumber(false);
        layerWindow.isShowDeviceName(true);
        layerWindow.setClusterStatus(true);
    }

    /**
     * Map type falls back to 1 and traffic follows the stored road condition flag. gsTv is visible
     * only when MapTypeUtils reports type 1.
     */
    private void applyMapSettings() {
        mapController.setMapType(SharedPrefsHelper.getIntOrDefault("map_layer_type", 1));
        mapController.setTrafficEnabled(SharedPrefsHelper.getBoolean("road_condition_setting"));
        loadPoiIfEnabled();
        if (MapTypeUtils.getMapType() == 1) {
            binding.gsTv.setVisibility(View.VISIBLE);
        } else {
            binding.gsTv.setVisibility(View.GONE);
        }
    }

    private void applyMultiWindowVisibility() {
        boolean isMultiWindow = SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_multi_window", true);
        if (!isMultiWindow) {
            binding.includeMonitorBottom.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * POI markers are loaded or cleared purely from the my_poi_setting preference.
     */
    private void loadPoiIfEnabled() {
        boolean isPoiSetting = SharedPrefsHelper.getBoolean("my_poi_setting");
        if (isPoiSetting) {
            loadPoiGroups();
        } else {
            clearPoiMarkers();
        }
    }

    /**
     * Re-applies settings that other screens may have changed. It restarts the engine refresh,
     * sets the account title, hides the panel when multi-window is off, brings POI markers in line
     * with the setting, syncs traffic and cluster state, and re-fits the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开启设备刷新
        CarMonitorEngine.getInstance().restartRefresh();
        //更新车列表标题栏
        binding.tvTopTitle.setText(PosApp.getInstance().currentAccountName);
        //判断多窗口是否开启
        boolean multiWindow = SharedPrefsHelper.getBooleanOrDefault("sp_car_monitor_multi_window", true);
        if (!multiWindow) binding.includeMonitorBottom.getRoot().setVisibility(View.GONE);
        //如果已经加载过poi
        if (placeMarkers != null && placeMarkers.size() > 0) {
            boolean isPoiSetting = SharedPrefsHelper.getBoolean("my_poi_setting");
            if (!isPoiSetting) clearPoiMarkers();
        } else {
            boolean isPoiSetting = SharedPrefsHelper.getBoolean("my_poi_setting");
            if (isPoiSetting) {
                loadPoiIfEnabled();
            }
        }
        //判断是否开启了路况
        boolean isTraffic = SharedPrefsHelper.getBoolean("road_condition_setting");
        // Traffic is set only when the stored flag differs from the map's current state.
        if (isTraffic != mapController.isTrafficEnabled()) {
            mapController.setTrafficEnabled(isTraffic);
        }
        //同步聚合状态
        syncClusterStatus();
        postAdjustTitle();
    }

    /**
     * Sticky, so a login event posted before registration is still delivered when this fragment
     * registers, re-syncing the cluster state.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverLoginSuccessEvent(LoginSuccessEvent event) {
        syncClusterStatus();
    }

    /**
     * Selects the device, then points the engine at its group: timestamp and status keys come from
     * carGroupId, sort order from carId, and then the engine is reset. The engine calls use
     * event.getDevice() directly, so it must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(final DeviceSelectEvent event) {
        if (event != null) {
            selectDevice(event.getDevice());
            CarMonitorEngine.getInstance().setTimestamp(event.getDevice().carGroupId);
            CarMonitorEngine.getInstance().getStatusKeys().clear();
            CarMonitorEngine.getInstance().getStatusKeys().add("" + event.getDevice().carGroupId);
            CarMonitorEngine.getInstance().setSortOrder(event.getDevice().carId);
            CarMonitorEngine.getInstance().reset();
        }
    }

    /**
     * Only events tagged with this page's tag apply. With a non-empty name, struc.id must be a
     * numeric string, because Long.parseLong reads it for several singletons. The id and name
     * become the current user, the title shows the name, and the panel is hidden until the next
     * selection. fitDone is cleared even when the name is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(final UserSelectEvent event) {
        if (null == event || !event.getPageTag().equals(pageTag)) return;
        final ChildStruc struc = event.getStruc();
        if (!TextUtils.isEmpty(struc.name)) {
            UserExtraCache.getInstance().setLastSyncTime(Long.parseLong(struc.id));
            SwitchCar.instance().currentAccountId = Long.parseLong(struc.id);
            PosApp.getInstance().currentUserId = struc.id;
            PosApp.getInstance().currentAccountName = struc.name;

            // Label format is name[allDeviceCount/deviceCount], so a name of Fleet with counts 12
            // and 9 gives Fleet[12/9].
            DealerUser.instance().superiorCustomer = struc.name + "[" + struc.allDeviceCount + "/" + struc.deviceCount + "]";
            DealerUser.instance().userId = Long.parseLong(struc.id);

            String deviceNumber = struc.name + "[" + struc.allDeviceCount + "/" + struc.deviceCount + "]";
            DeviceTree.instance().setDeviceNumber(deviceNumber);

            binding.tvTopTitle.setText(struc.name);
            binding.includeMonitorBottom.getRoot().setVisibility(View.GONE);
            CarMonitorEngine.getInstance().restartRefresh();

            postAdjustTitle();
        }
        fitDone = false;
    }
}
