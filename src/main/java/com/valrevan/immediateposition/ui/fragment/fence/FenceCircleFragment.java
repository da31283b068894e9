/*
 * Lets the user draw one circular geofence on a map, either creating a new one or editing the
 * FenceManager passed in, optionally for a single Device. The argument combination picks one of
 * four modes, and initData fills the name, radius, center and switches for that mode. The center
 * follows camera moves, map taps, the device position or the phone location. The radius moves in
 * 200 steps from 200 to 50000 through the SeekBar and the plus and minus buttons. On submit,
 * saveFence picks a create or update path in FenceBaseFragment and may then bind cars to the saved
 * fence with the boundBatch API before closing the host activity.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.map.MeasureFormatter;
import com.valrevan.immediateposition.core.util.map.PolygonMeasure;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.FenceCarDataManager;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.map.MeasureMetrics;
import com.valrevan.immediateposition.data.event.DeviceBindingEvent;
import com.valrevan.immediateposition.databinding.FenceOperationBinding;
import com.valrevan.immediateposition.databinding.FragmentFenceCircleNewBinding;
import com.valrevan.immediateposition.map.callback.CameraChangeCallback;
import com.valrevan.immediateposition.map.core.CameraInfo;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.CircleOverlay;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.CircleOptions2;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.FenceBaseFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as listener for the radius SeekBar, camera changes, clicks, and the position-car,
 * phone-locate and zoom widgets. Most of its state lives in fields that onMapReady fills in a
 * fixed order.
 */
public class FenceCircleFragment extends FenceBaseFragment implements SeekBar.OnSeekBarChangeListener, CameraChangeCallback, View.OnClickListener, PositionItselfView.PhoneLocateListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    private FragmentFenceCircleNewBinding binding;
    private EditText nameEdit;
    private SeekBar radiusSeekBar;
    private TextView radiusText;
    private Device device;
    private FenceManager fenceManager;
    private CheckBox pushFlagBox;
    private CheckBox pushSubBox;
    private LinearLayout pushSubLayout;
    private CheckBox inSwitchBox;
    private CheckBox outSwitchBox;
    private CheckBox controlBox1;
    private CheckBox controlBox2;
    private LinearLayout controlLayout;
    private TextView carCountText;
    /**
     * Set once in initView from which of fenceManager and device are present, and read by initData
     * and saveFence.
     */
    private int mode;
    private boolean isNewFence;
    private LinearLayout deviceSelectLayout;
    private GeneralPopup popup;
    /**
     * Holds the phone-location marker, which updateLocationMarkers replaces so at most one is
     * kept.
     */
    private final List<MarkerOverlay> overlays = new ArrayList<>();
    /**
     * The center that is submitted. Camera moves, map taps, device or phone centering and saved
     * points all write it, and submit does nothing while it is null.
     */
    private LatLng selectedPoint = null;
    private CircleOverlay fenceOverlay = null;
    /**
     * Current radius in the units passed to the circle overlay and to PolygonMeasure. It is also
     * what hasChanges compares and what every save sends.
     */
    private int radius = 200;
    /**
     * 0 for no control option, or 1 or 2 for whichever of controlBox1 and controlBox2 is checked.
     * It starts from fenceManager.isSupportControlPoil and is sent with every save.
     */
    private int controlType = 0;

    /**
     * Either argument may be null, and which ones are present later decides the mode. For example,
     * a fence with no device gives mode 4.
     */
    public static FenceCircleFragment newInstance(FenceManager fenceManager, Device device) {
        FenceCircleFragment fragment = new FenceCircleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fenceManager);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments are read here rather than in onMapReady, so fenceManager and device are ready
        // before any view or map setup.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fenceManager = getArguments().getParcelable("geo_id");
            device = getArguments().getParcelable("device");
        }
        // Registers for DeviceBindingEvent so onReceive can refresh the car count. onDestroy
        // unregisters it.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view when the inflater is null, and binding then stays unset.
        if (inflater == null) return null;
        binding = FragmentFenceCircleNewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onMapReady(MapController map, View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(map, view, savedInstanceState);
        // The steps run in this order for a reason. fromActivity must be known before initView
        // uses it for the compact mode. initView sets mode and the view fields that initData
        // needs.
        readActivityFlag();
        initView(view);
        initSubViews(view);
        // Creates fenceOverlay before initData, because initData's setRadius and setCenterPoint
        // call methods on it.
        initMapOverlay();
        // restoreCheckStates runs after initData, so the push checkboxes are set after the fields
        // are filled. The camera listener is added only once the circle exists.
        initData();
        restoreCheckStates();
        subscribeLocationUpdates();
        // From here on, every finished camera move recenters the circle on the new camera
        // position.
        map.getListenerManager().addCameraChangeCallback(this);
        initListener();
    }

    private ImageView fenceIcon;
    private TextView measureText;
    private TextView hintText;
    private TextView tipText;
    private View topPanel;
    private boolean fromActivity;
    /**
     * Looks up the measurement panel under the root's first child and shifts it down and right.
     * For example, at density 2 the top margin is the dimension plus 12 px and the left margin is
     * 32 px.
     */
    private void initSubViews(View view) {
        ViewGroup root = (ViewGroup) binding.getRoot();
        View content = root.getChildAt(0);
        topPanel = content.findViewById(R.id.topPanel);
        fenceIcon = content.findViewById(R.id.fenceIcon);
        measureText = content.findViewById(R.id.measureText);
        hintText = content.findViewById(R.id.hint_text);
        if (topPanel != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topPanel.getLayoutParams();
            int m = (int) (6 * getResources().getDisplayMetrics().density);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dimen_fence_circle_top_margin) + m;
            lp.leftMargin = (int) (16 * getResources().getDisplayMetrics().density);
            topPanel.setLayoutParams(lp);
        }
        // tipText is looked up from the passed view rather than from the binding root's first
        // child like the others.
        tipText = view.findViewById(R.id.tipText);
    }

    private void readActivityFlag(){
        // The cast assumes the host is FenceNewActivity. Any other host throws ClassCastException.
        // fromActivity stays false when there is no activity or it is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            fromActivity = ((FenceNewActivity)getActivity()).isSingleCar();
        }
    }
    private void initMapOverlay() {
        // Without a controller or circle options this returns early, and fenceOverlay stays null.
        MapController mapController = this.mapController;
        if (mapController == null) {
            return;
        }
        CircleOptions2 circleOptions = mapController.getOptionsFactory().createCircleOptions();
        if (circleOptions == null){
            return;
        }
        if (fenceManager != null) {
            // A saved fence supplies its radius, or 200 when its radius is not positive. The
            // circle starts at the current map center, which is also taken as the first
            // selectedPoint.
            radius = getRadiusOrDefault();
        }
        circleOptions.setRadius(radius);
        circleOptions.setStrokeStyle(2, ContextCompat.getColor(getContext(), R.color.link_text));
        circleOptions.setFillColor(ContextCompat.getColor(getContext(), R.color.fence_area_fill));
        LatLng centerPoint = this.mapController.getMapCenter();
        LogUtils.e(centerPoint);
        if (centerPoint != null){
            circleOptions.setCenter(centerPoint);
        }
        fenceOverlay = this.mapController.addCircle(circleOptions);
        // Reads the map center a second time, so selectedPoint matches where the circle was
        // placed.
        selectedPoint = this.mapController.getMapCenter();
        updateAreaInfo();
    }

    /**
     * Only a positive saved radius counts. For example, a radius of 0 gives 200. A positive radius
     * under 200 is returned as is, not clamped.
     */
    private int getRadiusOrDefault() {
        if (fenceManager != null && fenceManager.radius > 0) {
            return fenceManager.radius;
        }
        return 200;
    }

    private void initData() {
        FenceOperationBinding fenceOperation = binding.fenceOperation;
        // Hooks up the speed-limit input before the per-mode setup. restoreSpeedLimit fills it in
        // at the end.
        bindSpeedInput(fenceOperation.speedLimitEt, fenceOperation.tvSpeedUnit, fenceOperation.cbAlarmNotification);
        initSeekBar();
        // Resets radius before choosing a mode, so resetText restarts a new fence at 200. Edit
        // modes read the saved radius again.
        radius = 200;
        // Modes 1 and 3 create a fence and modes 2 and 4 edit one. Only modes 1 and 2 show the
        // position-car widget and draw the device marker.
        if (mode == 1) {
            isNewFence = true;
            binding.fenceGenericWidget.vPositionCar.setVisibility(View.VISIBLE);
            // The default name is the device's machine name plus today's date with its dashes
            // removed.
            setNameText(device.machineName + DateUtils.todayDate().replace("-", ""));
            setSwitches(true, true);
            setCarCount(0);
            setRadius(radius);
            showCarOverlay(mapController);
            centerOnDevice(device);
        } else if (mode == 2) {
            isNewFence = false;
            binding.fenceGenericWidget.vPositionCar.setVisibility(View.VISIBLE);
            // Edit modes fill the fields only when the saved fence has points. Otherwise the
            // circle keeps the map-center placement from initMapOverlay.
            if (!TextUtils.isEmpty(fenceManager.points)) {
                setCenterPoint(MapUtils.parseLatLng(fenceManager.points));
                setRadius(getRadiusOrDefault());
                setNameText(fenceManager.name);
                setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                showCarOverlay(mapController);
                setCarCount(fenceManager.carNum);
            }
        } else if (mode == 3) {
            isNewFence = true;
            setCompactMode(true);
            binding.fenceGenericWidget.vPositionCar.setVisibility(View.GONE);
            // With no device, the default name is just today's date without dashes.
            String name = DateUtils.todayDate().replace("-", "");
            nameEdit.setText(name);
            setSwitches(true, true);
            setRadius(radius);
            // Centers on the phone only if location permission is already granted. Nothing is
            // requested here.
            if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                centerOnCurrentPosition();
            }
        } else if (mode == 4) {
            isNewFence = false;
            binding.fenceGenericWidget.vPositionCar.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(fenceManager.points)) {
                setCenterPoint(MapUtils.parseLatLng(fenceManager.points));
                setRadius(getRadiusOrDefault());
                setNameText(fenceManager.name);
                setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                setCarCount(fenceManager.carNum);
            }
        }
        // Runs after every mode branch, so a saved speed limit is shown in both edit modes.
        restoreSpeedLimit();
    }

    /**
     * A null or empty text hides the view instead of showing a blank label.
     */
    private void setTextOrHide(@Nullable TextView view, String fenceManager) {
        if (view == null) return;
        if (TextUtils.isEmpty(fenceManager)){
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(fenceManager);
        }
    }

    private void initSeekBar() {
        // With max 249 and radius = 200 + 200 × progress, progress 0 gives 200 and progress 249
        // gives 50000. This matches clampRadius.
        radiusSeekBar.setMax(249);
        radiusSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initListener() {
        // Set after initData and restoreCheckStates, so setting the boxes during setup does not
        // call these handlers.
        controlBox1.setOnCheckedChangeListener(this::onControl1Changed);
        controlBox2.setOnCheckedChangeListener(this::onControl2Changed);
        mapController.getListenerManager().setOnMapClickListener(this::onMapClick);
        binding.fenceOperation.cbAlarmNotification.setOnCheckedChangeListener(this::onAlarmChanged);
    }

    @SuppressLint("CheckResult")
    private void centerOnCurrentPosition() {
        // The location holder is created lazily. Each location entry point checks and initializes
        // it first.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // take(1) centers the map once and then ends the subscription. bindToLifecycle ties it to
        // this fragment's lifecycle.
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(this::centerOnLocation, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isAdded()) showErrorMessage(getString(R.string.fence_area_not_supported));
            }
        });
    }

    /**
     * 点击定位手机
     */
    @Override
    public void onLocatePhone() {
        // Centers on the phone only after both location permissions are granted. A denial shows a
        // dialog whose button just dismisses it.
        askPermissions((permissions) -> {
            centerOnLastPosition();
            return null;
        }, (deniedPermissions) -> {
            showPermissionDeniedDialog(deniedPermissions, (dialog, which) -> dismissDialog(dialog, which));
            return null;
        }, locationPermissions);
    }

    @SuppressLint("CheckResult")
    private void centerOnLastPosition() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // Takes one valid fix and then ends, like centerOnCurrentPosition, but hands it to
        // centerOnLastLocation, which uses zoom 14 and saves the position.
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(this::centerOnLastLocation, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (isAdded()) showErrorMessage(getString(R.string.fence_area_not_supported));
            }
        });
    }

    /**
     * Keeps every radius within 200 to 50000. For example, 50200 becomes 50000 and 0 becomes 200.
     */
    private int clampRadius(int value) {
        return Math.max(200, Math.min(50000, value));
    }

    /**
     * Radii under 200 can only arrive from a saved fence, since clampRadius never yields them, and
     * they use the fixed zoom 22. Larger radii ask MapUtils for a zoom that fits the distance.
     */
    private float zoomForRadius(int r) {
        return r < 200 ? 22f : MapUtils.getZoomForDistance(r);
    }

    private int progressFromRadius(int r) {
        // Maps a radius to the nearest SeekBar step. For example, 1000 gives (1000 − 200) / 200 =
        // 4, and 1100 gives 4.5, which rounds to 5.
        int p = Math.round((clampRadius(r) - 200) / 200f);
        return Math.max(0, Math.min(radiusSeekBar.getMax(), p));
    }

    /**
     * Area and perimeter are computed from the radius at the time of the call, so each save sends
     * values for the radius being saved.
     */
    private Double getAreaValue() {
        return PolygonMeasure.circleMetrics(radius).getAreaSqMeters();
    }

    private Double getPerimeterValue() {
        return PolygonMeasure.circleMetrics(radius).getPerimeterMeters();
    }

    /**
     * True only while syncProgress sets the SeekBar, so the listener ignores that programmatic
     * change.
     */
    private boolean suppressProgress;

    /**
     * 监听地图移动，再次设置地图中心点
     */
    @Override
    public void onCameraChangeFinish(CameraInfo camera) {
        // The circle and the submitted center follow the camera after each move, including moves
        // started by moveCamera in this class.
        selectedPoint = camera.latLng;
        fenceOverlay.setCenter(selectedPoint);
    }

    /**
     * 完成编辑
     */
    @Override
    public void finishActivity() {
        // New fences close without asking. Edited fences ask first only when hasChanges finds a
        // difference from the saved fence.
        if (isNewFence) {
            closeActivity();
        } else {
                if (hasChanges()) {
                    showExitPopup();
                } else {
                    closeActivity();
                }
        }
    }
    /**
     * 点击监听
     */
    @Override
    public void onCarClick() {
        // Recenters on the device and applies the current radius again, which also resets the zoom
        // to fit it.
        resetToDevice();
    }

    @Override
    public void parseAlarmFlags(String value) {
        super.parseAlarmFlags(value);
        // After the base class parses the flags, the control boxes are set again from the saved
        // fence, so the two agree. Nothing happens before initView has bound the boxes.
        if (controlBox1 != null) {
            if (fenceManager != null) {
                controlBox1.setChecked(fenceManager.isSupportControlPoil == 1);
                controlBox2.setChecked(fenceManager.isSupportControlPoil == 2);
                controlType = fenceManager.isSupportControlPoil;
            }
            updateAlarmViews(controlBox1, controlBox2);
        }
    }

    /**
     * Keeps the current zoom level and moves both the camera and the circle to the given center.
     */
    public void moveCenterTo(LatLng center) {
        selectedPoint = center;
        MapController map = mapController;
        map.moveCamera(center, map.getZoomLevel());
        fenceOverlay.setCenter(center);
    }

    public void setCarCount(int count) {
        // The count is shown in brackets. For example, 3 selected cars shows "[3]".
        carCountText.setText("[" + count + "]");
        // The backgrounds apply only when fence push is enabled. The highlight flag is consumed
        // here, so only the next call after it is set uses the colored background.
        if (AppConstants.fencePushEnabled) {
            if (AppConstants.fenceControlHighlight) {
                carCountText.setBackgroundResource(R.color.fence_count_bg_2);
                AppConstants.fenceControlHighlight = false;
            } else {
                carCountText.setBackground(getResources().getDrawable(R.drawable.ic_fence_area_baidu_fence_count_view));
            }
        }
    }

    @Override
    protected void zoomIn() {
        this.mapController.zoomIn();
    }

    @Override
    protected void zoomOut() {
        this.mapController.zoomOut();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i = v.getId();
        // Choosing devices is blocked while the push switch is checked. It also needs an existing
        // fence, because the chooser is given that fence.
        if (i == R.id.selectDeviceLayout_2) {
            if (pushFlagBox.isChecked()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (fenceManager != null) {
                // Sets a shared flag and resets the statistics flags before the device chooser
                // opens, presumably for screens outside this class that read them.
                AppConstants.selectingFenceDevices = true;
                StatisticsNavigator.resetStatisticsFlags();
                Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                // currentUserId must parse as a long, or parseLong throws NumberFormatException.
                intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent.putExtra("select_type", 2);
                intent.putExtra("geo_id", fenceManager);
                intent.putExtra("fence_type", "0");
                startActivity(intent);
            } else {
                showErrorMessage(getString(R.string.fence_area_unavailable));
            }
        } else if (i == R.id.fenceSwitchBox) {
            // Checking push also checks its sub-option and shows that row. Unchecking hides the
            // row with INVISIBLE, so the layout keeps its space.
            if (pushFlagBox.isChecked()) {
                pushSubBox.setChecked(true);
                pushSubLayout.setVisibility(View.VISIBLE);
                carCountText.setBackgroundResource(R.color.fence_count_bg_2);
            } else {
                pushSubLayout.setVisibility(View.INVISIBLE);
                carCountText.setBackground(getResources().getDrawable(R.drawable.ic_fence_area_baidu_fence_count_view));
            }
        } else if (i == R.id.radiusPlus) {
            // The buttons step by 200 and clamp. For example, 50000 + 200 stays 50000 and 200 −
            // 200 stays 200.
            setRadiusClamped(radius + 200);
        } else if (i == R.id.radiusMinus) {
            setRadiusClamped(radius - 200);
        } else if (i == R.id.deleteText) {
            if (fenceManager != null) {
                confirmDeleteFence(fenceManager);
            }
        } else if (i == R.id.resetText) {
            // Reset runs the mode setup again, so a new fence goes back to defaults and an edited
            // fence goes back to its saved values.
            initData();
        } else if (i == R.id.tvSubmit_2) {
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showProgressMessage(getString(R.string.fence_area_name_empty));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // An empty name shows a message. Without a selected center the click is tracked but
            // nothing is saved.
            if (selectedPoint == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The points string puts longitude before latitude, each rounded to six decimals, for
            // example "116.123457,39.987654". MapUtils.parseLatLng reads this same field when
            // editing.
            String points = TextHelper.roundSixDecimals(selectedPoint.longitude) + "," + TextHelper.roundSixDecimals(selectedPoint.latitude);
            if (fenceManager != null) {
                fenceManager.inSwitch = inSwitchBox.isChecked();
                fenceManager.outSwitch = outSwitchBox.isChecked();
            }
            // When a control option is checked, the save waits for the auth dialog to confirm.
            // submitDelayed then reads controlType at that time.
            if (isAnyChecked(controlBox1, controlBox2)) {
                showAuthDialog(() -> submitDelayed(points, name));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Each branch ends by tracking the click, so analytics records it whether or not a
            // save starts.
            saveFence(points, name, controlType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void subscribeLocationUpdates() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // The first stream keeps the phone marker updated for as long as the fragment's lifecycle
        // allows.
        LocationTracker.LocationHolder.get().currentLocations().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onLocationUpdate, createErrorConsumer(false));
        // The second stream takes only the first fix, and moveToPositionOnce may recenter the map
        // on it.
        LocationTracker.LocationHolder.get().currentLocations().compose(bindToLifecycle()).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(this::moveToPositionOnce, createErrorConsumer(false));
    }

    private void restoreSpeedLimit() {
        if (fenceManager != null) {
            // Only the string "1" turns the speed limit on. Null or any other value leaves the
            // checkbox as it was.
            if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
                limitCheckBox.setChecked(true);
                speedInput.setVisibility(View.VISIBLE);
                unitLabel.setVisibility(View.VISIBLE);
                setSpeedInputVisible(true);
            }
            if (fenceManager.speedLimit != null) {
                // The saved limit is formatted as mileage and shown only if that text passes
                // isValidSpeed.
                if (isValidSpeed(AppCommonUtils.formatMileageString(fenceManager.speedLimit))) {
                    speedInput.setText(AppCommonUtils.formatMileageString(fenceManager.speedLimit));
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onControl1Changed(CompoundButton buttonView, boolean isChecked) {
        // The two boxes exclude each other. Checking box 1 unchecks box 2, and the resulting false
        // event for box 2 keeps controlType at 1 because box 1 is checked.
        if (isChecked) {
            controlType = 1;
            controlBox2.setChecked(false);
        } else if (!controlBox2.isChecked()) {
            controlType = 0;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void onControl2Changed(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            controlType = 2;
            controlBox1.setChecked(false);
        } else if (!controlBox1.isChecked()) {
            controlType = 0;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    /**
     * A tap moves the circle and the submitted center but not the camera.
     */
    private void onMapClick(LatLng latLng) {
        selectedPoint = latLng;
        fenceOverlay.setCenter(latLng);
    }

    private void initView(View view) {
        bindViews(view);
        radiusText = view.findViewById(R.id.radius_text);
        inSwitchBox = view.findViewById(R.id.inSwitchBox);
        outSwitchBox = view.findViewById(R.id.outSwitchBox);
        controlBox1 = view.findViewById(R.id.poiOneBox);
        controlBox2 = view.findViewById(R.id.poiTwoBox);
        carCountText = view.findViewById(R.id.fenceCountView);
        radiusSeekBar = view.findViewById(R.id.radiusSeekBar);
        nameEdit = view.findViewById(R.id.nameEt_3);
        pushFlagBox = view.findViewById(R.id.fenceSwitchBox);
        pushSubBox = view.findViewById(R.id.pushSwitchBox);
        controlLayout = view.findViewById(R.id.speedLayout);
        pushSubLayout = view.findViewById(R.id.pushLayout);
        deviceSelectLayout = view.findViewById(R.id.selectDeviceLayout_2);
        // Every button here goes through onClick, which tells them apart by view ID.
        deviceSelectLayout.setOnClickListener(this);
        binding.fenceOperation.tvSubmit.setOnClickListener(this);
        view.findViewById(R.id.radiusMinus).setOnClickListener(this);
        view.findViewById(R.id.radiusPlus).setOnClickListener(this);
        view.findViewById(R.id.deleteText).setOnClickListener(this);
        view.findViewById(R.id.resetText).setOnClickListener(this);
        view.findViewById(R.id.fenceSwitchBox).setOnClickListener(this);
        view.findViewById(R.id.pushSwitchBox).setOnClickListener(this);
        // mode: 1 new fence for a device, 2 edit a device's fence, 3 new fence, 4 edit fence
        if (fenceManager != null) {
            if (device != null) {
                mode = 2;
            } else {
                mode = 4;
            }
        } else if (device != null) {
            mode = 1;
        } else {
            mode = 3;
        }
        // mode is decided just above, so compact mode is set from the host flag and the mode
        // together.
        setCompactMode(isAllowed(fromActivity, mode));
        if (fromActivity && fenceManager != null && fenceManager.name != null) {
            nameEdit.setText(fenceManager.name);
            nameEdit.setSelection(fenceManager.name.length());
        }
        // Cars already selected elsewhere are shown unless compact is set. onReceive
        // applies the same rule.
        if (!compact && !FenceCarDataManager.selectedCarIds.isEmpty()) {
            setCarCount(FenceCarDataManager.selectedCarIds.size());
        }
        // These widget listeners feed onCarClick, onLocatePhone and the zoom callbacks.
        binding.fenceGenericWidget.vPositionCar.setMListener(this);
        binding.fenceGenericWidget.vPositionItself.setMListener(this);
        binding.fenceGenericWidget.vZoom.setMListener(this);
        binding.fenceGenericWidget.vPositionCar.setOnClickListener(this::onPositionCarClick);
        binding.fenceGenericWidget.vPositionItself.setOnClickListener(this::onPositionItselfClick);
        if (fenceManager != null) {
            // The control boxes start from the saved control value: 1 checks box 1, 2 checks box
            // 2, and any other value checks neither.
            controlBox1.setChecked(fenceManager.isSupportControlPoil == 1);
            controlBox2.setChecked(fenceManager.isSupportControlPoil == 2);
            controlType = fenceManager.isSupportControlPoil;
        }
        updateAlarmViews(controlBox1, controlBox2);
    }

    @SensorsDataInstrumented
    private void onPositionCarClick(View view) {
        // A tap on the car widget is passed to its own click dispatch, which leads to onCarClick
        // through the listener set above.
        binding.fenceGenericWidget.vPositionCar.dispatchCarClick();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPositionItselfClick(View view) {
        // Toggles locating on the phone widget and then stops it at once.
        binding.fenceGenericWidget.vPositionItself.toggleLocating();
        binding.fenceGenericWidget.vPositionItself.stopLocating();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void restoreCheckStates() {
        // With push enabled, fence type 0 turns push off and type 1 restores push and its
        // sub-option. Other types leave the boxes alone, and a new fence defaults to push on. With
        // push disabled, everything is off.
        if (AppConstants.fencePushEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    setExtraPanelVisible(false);
                    pushFlagBox.setChecked(false);
                    pushSubBox.setChecked(false);
                    carCountText.setBackground(getResources().getDrawable(R.drawable.ic_fence_area_baidu_fence_count_view));
                } else if (fenceManager.fenceType == 1) {
                    setExtraPanelVisible(true);
                    pushFlagBox.setChecked(true);
                    pushSubBox.setChecked(fenceManager.pushSubFlag);
                    carCountText.setBackgroundResource(R.color.fence_count_bg_2);
                }
            } else {
                setExtraPanelVisible(true);
                pushFlagBox.setChecked(true);
                pushSubBox.setChecked(true);
            }
        } else {
            pushFlagBox.setChecked(false);
            pushSubBox.setChecked(false);
            setExtraPanelVisible(false);
        }
    }


    /**
     * Both coarse and fine location must be held for the permission checks to pass.
     */
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @SensorsDataInstrumented
    private void onAlarmChanged(CompoundButton buttonView, boolean isChecked) {
        // Shows or hides the speed-limit input to match the alarm checkbox.
        setSpeedInputVisible(isChecked);
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    public void onZoomIn() {
        zoomIn();
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    private void moveToPositionOnce(Location location) throws Exception {
        // firstLocate is an app-wide flag that this method consumes, so only the first
        // fragment to get a fix may recenter. Users with userType 2 are never recentered here.
        if (PosApp.getInstance().firstLocate) {
            PosApp.getInstance().firstLocate = false;
            if (AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userType != 2) {
                mapController.setMapCenter(MapUtils.toLatLng(location));
            }
        }
    }

    @Override
    protected void onFenceListChanged() {
        super.onFenceListChanged();
        // Clears the center before finishing, so a late camera or click handler cannot resubmit
        // the old point.
        selectedPoint = null;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBusHelper registration from onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    private void updateLocationMarkers(Location location) {
        // Null fixes are ignored. Otherwise the old markers are destroyed before the list is
        // cleared, so no stale marker stays on the map.
        if (location != null) {
            for (MarkerOverlay overlay : overlays) {
                overlay.destroy();
            }
            // Copies only latitude and longitude into a new LatLng for the marker.
            overlays.clear();
            LatLng latLng = new LatLng();
            latLng.latitude = location.latitude;
            latLng.longitude = location.longitude;
            MarkerOverlay overlay = createLocationMarker(latLng);
            overlays.add(overlay);
        }
    }

    /**
     * 指定当前位置
     */
    private void centerOnLocation(Location location) throws Exception {
        // Sets the submitted center to the phone fix and zooms to 16. The camera callback will
        // then move the circle there.
        selectedPoint = MapUtils.toLatLng(location);
        mapController.moveCamera(MapUtils.toLatLng(location), 16);
    }

    private void centerOnLastLocation(Location location) throws Exception {
        LatLng latLng = MapUtils.toLatLng(location);
        mapController.moveCamera(latLng, 14);
        // Stores the fix as JSON under SP_MY_LAST_POSITION. The center is not set here;
        // onCameraChangeFinish picks it up when the camera stops.
        SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(latLng));
    }

    private void onLocationUpdate(Location location) throws Exception {
        updateLocationMarkers(location);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips events caused by syncProgress, so setting the bar in code does not feed back into
        // setRadius.
        if (suppressProgress) {
            return;
        }
        // A user move maps progress to radius. For example, progress 4 gives 200 + 800 = 1000.
        applyProgressRadius(200 + 200 * progress);
    }

    private void applyProgressRadius(int value) {
        setRadiusClamped(value);
    }

    private void setRadiusClamped(int value) {
        setRadius(clampRadius(value));
    }

    /**
     * Moves the SeekBar only when the step actually changes, which avoids extra change events.
     */
    private void syncProgress(int value) {
        if (radiusSeekBar == null) {
            return;
        }
        int p = progressFromRadius(value);
        // For example, radius 1100 maps to step 5. Without the suppression around setProgress,
        // onProgressChanged would turn that into radius 1200.
        if (radiusSeekBar.getProgress() == p) {
            return;
        }
        // The finally block clears the flag even if setProgress throws, so later user moves are
        // still handled.
        suppressProgress = true;
        try {
            radiusSeekBar.setProgress(p);
        } finally {
            suppressProgress = false;
        }
    }

    private void setRadius(int r) {
        // This is the single place the radius changes. It updates the label, the circle, the
        // SeekBar, the zoom and the measurement panel together.
        radius = r;
        radiusText.setText(MeasureFormatter.formatLengthShort(r));
        fenceOverlay.setRadius(r);
        syncProgress(r);
        // Zooming on every radius change keeps the whole circle in view. For example, the plus
        // button zooms out as the circle grows.
        mapController.zoomTo(zoomForRadius(r));
        updateAreaInfo();
    }

    private void setCenterPoint(LatLng center) {
        this.selectedPoint = center;
        // Centers the camera at zoom 16 and moves the circle, with no wait for the camera
        // callback.
        this.mapController.moveCamera(center, 16);
        fenceOverlay.setCenter(center);
    }

    private boolean isCenterMoved() {
        // A fence without saved points counts as moved. Otherwise the saved center must be more
        // than 1.5 away from the current one, in the units MapUtils.calculateDistance returns.
        if (TextUtils.isEmpty(fenceManager.points)) return true;
        LatLng origin = MapUtils.parseLatLng(fenceManager.points);
        double distance = MapUtils.calculateDistance(origin.latitude, origin.longitude, selectedPoint.latitude, selectedPoint.longitude);
        return distance > 1.5;
    }

    private boolean hasChanges() {
        // Checks run in order and stop at the first difference: name, center, radius, switches,
        // speed-limit flag, then speed value. With no saved fence, nothing counts as changed.
        if (fenceManager == null) return false;
        if (!nameEdit.getText().toString().equals(fenceManager.name)){
            return true;
        }
        if (selectedPoint == null){
            return true;
        }
        if (isCenterMoved()){
            return true;
        }
        if (radius != fenceManager.radius){
            return true;
        }
        if (inSwitchBox.isChecked() != fenceManager.inSwitch){
            return true;
        }
        if (outSwitchBox.isChecked() != fenceManager.outSwitch) return true;
        // Objects.equals counts a null saved flag and a null current flag as equal.
        if (!Objects.equals(fenceManager.speedLimitSwitch, alarmFlag)) return true;
        // speedText must parse as a number, or parseDouble throws NumberFormatException. For
        // example, if formatSpeedValue yields "60", the compared text is "60.00".
        if (speedText != null) {
            String speed = AppCommonUtils.formatSpeedValue(Double.parseDouble(speedText));
            String current =  new DecimalFormat("0.00").format(Double.parseDouble(speed));
            if(!fenceManager.speedLimit.equals(current)) return true;
        }
        return false;
    }

    private void centerOnDevice(Device device) {
        // The center is replaced even when the device has no usable position. In that case it
        // becomes null and the camera stays put.
        LatLng target = resolveLatLng(device);
        selectedPoint = target;
        if (target != null) {
            mapController.moveCamera(target, 17);
            fenceOverlay.setCenter(selectedPoint);
        }
    }

    private void setSwitches(boolean in, boolean out) {
        inSwitchBox.setChecked(in);
        outSwitchBox.setChecked(out);
    }

    private void showCarOverlay(MapController map) {
        // The car marker is drawn only when the device resolves to a position. It is added
        // directly to the map and not kept in overlays.
        MarkerOptions2 carOptions = map.getOptionsFactory().createMarkerOptions();
        carOptions.setIcon(createCarMarker(device));
        // Anchors the icon at its bottom center, so the icon's tip sits on the position.
        carOptions.setAnchor(0.5f, 1.0f);
        LatLng position = resolveLatLng(device);
        if (position != null) {
            carOptions.setPosition(position);
            map.addMarker(carOptions);
        }
    }

    private void setNameText(String name) {
        nameEdit.setText(name);
    }

    /**
     * 动态权限询问拒绝处理
     */
    private static void dismissDialog(QMUIDialog dialog, int index) {
        // Only dismisses the dialog. The button index is ignored.
        dialog.dismiss();
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private void closeActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void showExitPopup() {
        if (getActivity() == null) {
            return;
        }
        // 创建弹窗
        if (popup == null) {
            popup = new GeneralPopup(getActivity());
            popup.setListener(this::onPopupConfirm);
            popup.setCancelListener(this::onPopupCancel);
        }
        // 检查弹窗是否正在显示或Activity是否正在被销毁
        if (!popup.isShowing() && !getActivity().isFinishing()) {
            popup.showPop(getContext().getString(R.string.dialog_confirm_title), StringUtils.getString(R.string.fence_area_delete_confirm));
        }
    }

    private void onPopupConfirm(String s) {
        // Confirming the exit popup runs the normal submit path, so validation and the auth dialog
        // still apply.
        binding.fenceOperation.tvSubmit.performClick();
    }

    private void onPopupCancel() {
        // Cancelling leaves without saving.
        closeActivity();
    }

    private void bindDeviceFence(int finalGeoId, String ids) {
        // The fence ID is sent as a string, and ids is the comma-joined list from submitFenceIds.
        AddressResolver.getApiService().boundBatch("" + finalGeoId, ids)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        ToastUtils.showShort(R.string.car_lock_no_response);
                    }

                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        // Result code 1 closes the host with a success notice. Any other code or an
                        // empty body shows the failure notice and also closes it, because the fence
                        // has already been created.
                        if (response.body() != null) {
                            if (response.body().getResultCode() == 1) {
                                ToastUtils.showShort(R.string.fence_circle_saved);
                                closeActivity();
                                return;
                            }
                        }
                        ToastUtils.showShort(R.string.car_lock_no_response);
                        closeActivity();
                    }
                });
    }

    private void updateAreaInfo() {
        // Returns before the views are bound, so the early call from initMapOverlay is harmless if
        // the panel is missing.
        if (measureText == null || topPanel == null) return;
        if (fenceIcon != null) fenceIcon.setImageResource(R.drawable.ic_fence_circle_fence_icon);
        // Area and perimeter are computed again from the current radius on every call.
        MeasureMetrics m = PolygonMeasure.circleMetrics(radius);
        String radiusLabel = getString(R.string.fence_measure_radius_label);
        String perimeterLabel = getString(R.string.fence_measure_radius);
        String areaLabel = getString(R.string.fence_measure_perimeter);
        measureText.setText(MeasureFormatter.formatRadiusPerimeterAreaLines(m, radiusLabel, perimeterLabel, areaLabel));
        hintText.setVisibility(View.GONE);
        topPanel.setVisibility(View.VISIBLE);
        // Passing null hides the tip through setTextOrHide.
        setTextOrHide(tipText, null);
    }

    private void resetToDevice() {
        // Uses the device's resolved position and the current radius.
        setCenterPoint(resolveLatLng(device));
        setRadius(radius);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(DeviceBindingEvent event) {
        // In compact mode the car count is not shown, so binding events are ignored.
        if (!compact) {
            setCarCount(FenceCarDataManager.selectedCarIds.size());
        }
    }
    /**
     * The set must not be empty, or substring gets −1 and throws. The only caller checks size() >
     * 0 first.
     */
    private void submitFenceIds(int finalGeoId) {
        StringBuilder deviceIds = new StringBuilder();
        Set<String> deviceList = FenceCarDataManager.selectedCarIds;
        for (String item : deviceList) {
            deviceIds.append(item).append(",");
        }
        String ids = deviceIds.toString();
        // Removes the trailing comma. For example, {"12","34"} gives "12,34," and then "12,34".
        // Order follows the set's iteration order.
        ids = ids.substring(0, ids.length() - 1);
        bindDeviceFence(finalGeoId, ids);
    }

    private void submitDelayed(String points, String fenceName) {
        // Runs after the auth dialog and passes the controlType current at that time.
        saveFence(points, fenceName, controlType);
    }

    private void saveFence(String points, String fenceName, Integer controlType) {
        // When isAllowed holds, the host flag chooses between the single-car paths and the
        // multi-car paths. Each then updates if a fence exists, or creates one. Otherwise
        // saveNewFence decides by isNewFence.
        if (isAllowed(fromActivity, mode)) {
            if (fromActivity) {
                if (fenceManager != null){
                    updateFenceAndFinish(points, fenceName, controlType);
                } else {
                    createFenceForDevice(points, fenceName, controlType);
                }
            } else {
                if (fenceManager != null){
                    updateFenceWithToast(points, fenceName, controlType);
                } else {
                    createFenceWithCars(points, fenceName, controlType);
                }
            }
        } else {
            saveNewFence(points, fenceName, controlType);
        }
    }

    /**
     * Creates the fence and then binds it to this fragment's device only. device must be non-null
     * here.
     */
    private void createFenceForDevice(String points, String fenceName, Integer controlType) {
        addFence(0, radius, points, fenceName, inSwitchBox.isChecked(), outSwitchBox.isChecked(), pushFlagBox.isChecked(), pushSubBox.isChecked(),
                null, null, controlType, getPerimeterValue(), getAreaValue(), new FenceBaseFragment.FenceSaveListener() {
                    /**
                     * 新建选择车辆完成
                     */
                    @Override
                    public void onSaved(int geoId, int carFenceId) {
                        showLoading();
                        // Binds using carFenceId rather than geoId, with the device's carId as the
                        // ID list.
                        AddressResolver.getApiService().boundBatch("" + carFenceId, device.carId)
                                .enqueue(new Callback<UResponse<String>>() {
                                    @Override
                                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                        hideLoading();
                                        ToastUtils.showShort(R.string.car_lock_no_response);
                                    }

                                    @Override
                                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                        hideLoading();
                                        // Only result code 1 shows the saved notice and finishes.
                                        // Any other response hides the loading and leaves the
                                        // screen open.
                                        if (response.body() != null) {
                                            if (response.body().getResultCode() == 1) {
                                                ToastUtils.showShort(R.string.fence_circle_saved);
                                                if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                                                    getActivity().finish();
                                                }
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * Creates the fence and then binds the cars chosen elsewhere, if any.
     */
    private void createFenceWithCars(String points, String fenceName, Integer controlType) {
        addFence(0, radius, points, fenceName, inSwitchBox.isChecked(), outSwitchBox.isChecked(), pushFlagBox.isChecked(), pushSubBox.isChecked(),
                null, null, controlType, getPerimeterValue(), getAreaValue(), new FenceBaseFragment.FenceSaveListener() {
                    /**
                     * 新建选择车辆完成
                     */
                    @Override
                    public void onSaved(int geoId, int carFenceId) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // With no chosen cars, the host closes right after creation and
                            // boundBatch is never called.
                            if (FenceCarDataManager.selectedCarIds.size() > 0) {
                                submitFenceIds(carFenceId);
                            } else {
                                closeActivity();
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * Updates the fence by its carFenceId. fenceManager is non-null on this path, as saveFence
     * checks.
     */
    private void updateFenceWithToast(String points, String fenceName, Integer controlType) {
        updateFence(fenceManager.carFenceId, 0, radius, points, fenceName, inSwitchBox.isChecked(), outSwitchBox.isChecked(), pushFlagBox.isChecked(),
                pushSubBox.isChecked(), null, null, controlType, getPerimeterValue(), getAreaValue(), new FenceBaseFragment.FenceSaveListener() {
                    /**
                     * 编辑完成
                     */
                    @Override
                    public void onSaved(int geoId, int carFenceId) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ToastUtils.showShort(R.string.fence_area_load_failed);
                            closeActivity();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * Same update as updateFenceWithToast, but it also hides the loading and finishes only while
     * the fragment is still added.
     */
    private void updateFenceAndFinish(String points, String fenceName, Integer controlType) {
        updateFence(fenceManager.carFenceId, 0, radius, points, fenceName, inSwitchBox.isChecked(), outSwitchBox.isChecked(), pushFlagBox.isChecked(),
                pushSubBox.isChecked(), null, null, controlType, getPerimeterValue(), getAreaValue(), new FenceBaseFragment.FenceSaveListener() {
                    /**
                     * 编辑完成
                     */
                    @Override
                    public void onSaved(int geoId, int carFenceId) {
                        // Loading is hidden before the host finishes.
                        hideLoading();
                        ToastUtils.showShort(R.string.fence_area_load_failed);
                        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    private void saveNewFence(String points, String fenceName, Integer controlType) {
        // isNewFence is false only in modes 2 and 4, and both need a non-null fenceManager. The
        // update branch can therefore read carFenceId.
        if (isNewFence) {
            addFence(0, radius, points, fenceName, inSwitchBox.isChecked(), outSwitchBox.isChecked(), pushFlagBox.isChecked(), pushSubBox.isChecked(),
                    null, null, controlType, getPerimeterValue(), getAreaValue(), new FenceBaseFragment.FenceSaveListener() {
                        /**
                         * 保存完成
                         */
                        @Override
                        public void onSaved(int geoId, int carFenceId) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                closeActivity();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    }
            );
        } else {
            // After the update the host closes without a notice, and no cars are bound on this
            // path.
            updateFence(fenceManager.carFenceId, 0, radius, points, fenceName, inSwitchBox.isChecked(), outSwitchBox.isChecked(), pushFlagBox.isChecked(),
                    pushSubBox.isChecked(), null, null, controlType, getPerimeterValue(), getAreaValue(), new FenceBaseFragment.FenceSaveListener() {
                        /**
                         * 编辑完成
                         */
                        @Override
                        public void onSaved(int geoId, int carFenceId) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                closeActivity();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    }
            );
        }
    }
}
