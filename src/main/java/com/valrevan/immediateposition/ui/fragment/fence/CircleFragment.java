/*
 * Lets the user create or edit a circular fence on a map: a circle overlay follows the map center,
 * a seek bar sets its radius, and check boxes set the entry, exit, oil-control and push options.
 * The fence and device passed as arguments decide one of four page modes in initView, and initData
 * then fills the views for that mode. onMapViewCreated runs the setup steps in a fixed order,
 * because each step reads views or objects that the step before it created. Submitting builds a
 * "longitude,latitude" string from the center and hands it to base-class submit methods, sometimes
 * after a confirmation. On success the code may bind the selected cars through the API and then
 * finish the host activity. A Baidu location client feeds the map's my-location layer and saves
 * the last position in shared preferences.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.map.callback.MapEventListener2;
import com.valrevan.immediateposition.map.core.CameraPosition;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.CircleOverlay;
import com.valrevan.immediateposition.map.overlay.options.CircleOptions;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the seek bar, map camera events, clicks, the orientation sensor and
 * the three map widgets, so most user input enters through the overrides further down.
 */
public class CircleFragment extends BaseFenceFragment implements SeekBar.OnSeekBarChangeListener, MapEventListener2, View.OnClickListener, SensorEventListener, PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    /**
     * These view fields are found with findViewById in initView, not bound by ButterKnife. They
     * stay null until onMapViewCreated has run initView.
     */
    private TextView radiusText;
    private CheckBox inCheckBox; // 进入checkbox
    private CheckBox outCheckBox; // 离开checkbox
    private TextView deviceCountText; // 设备数量
    private CheckBox oilCheckBox;  // 断油checkbox
    private CheckBox oilInCheckBox; // 供油checkbox
    /**
     * Master push switch. Its click handler and initFenceTypeViews drive pushSubCheckBox, both
     * push layouts and the device count background.
     */
    private CheckBox pushCheckBox;
    private CheckBox pushSubCheckBox;
    private LinearLayout pushLayout;
    private LinearLayout pushSubLayout;
    //地图
    @BindView(R.id.mapview)
    TextureMapView mv_bmapView;
    /**
     * Panel for classic fences. It is hidden in page mode 3 and whenever isPersonalFence is true,
     * and personal_car_fenceLv is shown in its place.
     */
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.personal_car_fence)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.et_fence_name)
    EditText person_nameEt;
    /**
     * Personal-panel entry and exit boxes. createFence and bindDeviceFence send these in personal
     * mode, while updateFence and setInOutSwitches use inCheckBox and outCheckBox.
     */
    @BindView(R.id.chb_fence_in)
    CheckBox person_inCB;
    @BindView(R.id.chb_fence_out)
    CheckBox person_outCB;
    /**
     * Mirrors oilCheckBox on the personal panel. Both are checked when isSupportControlPoil is 1,
     * and both set oilMode to 1 when ticked.
     */
    @BindView(R.id.chb_oilpower)
    CheckBox person_oilpowerCB; // 断电围栏
    @BindView(R.id.chb_oilpower_in)
    CheckBox person_oilpower_in_CB;
    @BindView(R.id.fence_submit)
    TextView person_submitTv;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    /**
     * The classic and personal speed-limit toggles each call setSpeedLimitEnabled with their new
     * state.
     */
    @BindView(R.id.iv_switch)
    CheckBox cbAlarmNotification;
    @BindView(R.id.iv_switch_only)
    CheckBox cbAlarmNotification2;

    /**
     * Passed to setupSpeedLimit in initData. restoreSpeedLimit writes to the base-class
     * speedLimitEditText instead.
     */
    @BindView(R.id.et_speed_limit)
    EditText editTextSpeedLimit;
    @BindView(R.id.tv_speed_unit)
    TextView tvSpeedUnit;
    @BindView(R.id.et_speed_limit_only)
    EditText editTextSpeedLimit2;
    @BindView(R.id.tv_speed_unit_only)
    TextView tvSpeedUnit2;

    /**
     * Set in initMap. The location receiver and onSensorChanged push my-location data into it.
     */
    private BaiduMap baiduMap;
    /**
     * Created in startLocation only while the host activity is alive. It is stopped on pause,
     * restarted on resume, and stopped and cleared on destroy; every use checks it for null first.
     */
    private LocationClient locationClient;
    private EditText fenceNameEt;

    Unbinder unbinder;
    /**
     * Read from the "geo_id" argument. Null means a new fence is being created, and non-null means
     * an existing fence is being edited.
     */
    private FenceManager fenceData;
    /**
     * Read from the "device" argument. Together with fenceData it picks the page mode.
     */
    private com.valrevan.immediateposition.data.entity.car.Device device;
    /**
     * Set in initView. 1 means a new fence with a device, 2 an existing fence with a device, 3 a
     * new fence without a device, and 4 an existing fence without a device.
     */
    private int pageMode;
    /**
     * Both permissions must be held before mode 3 asks for the user's own position.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Position and accuracy that onSensorChanged puts into the location data it rebuilds when the
     * heading changes.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private float accuracy;
    /**
     * Raw x reading from the previous sensor event. A new heading is applied only when the change
     * from this value is more than 1.0.
     */
    private Double lastDirection = 0.0;
    /**
     * Heading in whole degrees, last applied by onSensorChanged. The location receiver also uses
     * it, so both sources draw the same direction.
     */
    private int direction = 0;
    // 是否新建围栏
    private boolean personalMode;
    //当前是经典围栏 or 私人围栏
    private boolean isPersonalFence;
    /**
     * Most recent data given to the my-location layer, rebuilt by the receiver and by
     * onSensorChanged.
     */
    private MyLocationData myLocationData;
    /**
     * Registered once in startLocation and again in onResume before the client restarts.
     */
    private BaiduLocationReceiver locationReceiver = new BaiduLocationReceiver();

    /**
     * Created on first use in showGeneralPopup and reused afterwards, so its listeners are
     * attached only once.
     */
    private GeneralPopup popup;
    private SeekBar radiusSeekBar;

    /**
     * Fence center that gets submitted. Camera moves, device and own-location lookups, and
     * initOverlay update it. The submit paths stop while it is null, and isFenceChanged counts
     * null as a change.
     */
    private LatLng centerLatLng = null;
    /**
     * Created in initOverlay. setRadius, setRadiusWithSeekBar, the move methods and
     * onMapStatusChanged all call into it, so they must run after initOverlay.
     */
    private CircleOverlay circleOverlay = null; // 围栏
    /**
     * Starts at 200, and initData resets it to 200 before each mode fills it in. Every submit
     * sends its current value.
     */
    private int radius = 200; // 半径

    /**
     * Sent as isSupportControlPoil. 0 means no oil control, 1 comes from oilCheckBox or
     * person_oilpowerCB, and 2 comes from oilInCheckBox or person_oilpower_in_CB. The check
     * handlers keep each pair exclusive.
     */
    private int oilMode = 0;

    /**
     * Shows the size of FenceCarSelection.selectedCars in brackets. It is set in initView and
     * refreshed on each ContactsChangedEvent.
     */
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    private LinearLayout llSelectDevice;
    @BindView(R.id.fence_submit_tv)
    TextView tvSubmit;

    private void setupSeekBar() {
        // Progress runs from 0 to 249, which is 250 steps. The radius for each step comes from
        // AppCommonUtils.progressToRadius.
        radiusSeekBar.setMax(249);
        // Every progress change goes through onProgressChanged to setRadius, which also zooms the
        // map. This includes drags, the plus and minus buttons, and setProgress from
        // setRadiusWithSeekBar.
        radiusSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Compares the edited values with the loaded fence: name, center string, radius, and the entry
     * and exit boxes. Oil, push and speed settings are not compared. With no loaded fence it
     * returns false, so nothing is treated as unsaved.
     */
    private boolean isFenceChanged() {
        if (fenceData == null) return false;
        if(!fenceNameEt.getText().toString().equals(fenceData.name))
            return true;
        if(centerLatLng == null) return true;
        // Builds the center string the same way the submit paths do, longitude first and then
        // latitude, each rounded by roundSixDecimals, so that it can be compared with
        // fenceData.points as text.
        String pointsString = TextHelper.roundSixDecimals(centerLatLng.longitude) + "," +
                TextHelper.roundSixDecimals(centerLatLng.latitude);
        if(!pointsString.equals(fenceData.points)) return true;
        if(radius != fenceData.radius)
            return true;
        if(inCheckBox.isChecked() != fenceData.inSwitch)
            return true;
        if(outCheckBox.isChecked() != fenceData.outSwitch)
            return true;
        return false;
    }

    /**
     * Builds the circle with a 2-wide stroke in the theme color and a see-through fill. It centers
     * the circle on the current map center when one is known. If there is no controller or no
     * options object, it returns early and no circle is created.
     */
    private void initOverlay() {
        if (mapController == null) return;
        CircleOptions options = mapController.getOverlayFactory().createCircleOptions();
        if (options == null) return;
        // For an existing fence, the first circle drawn uses the stored radius, not the default of
        // 200.
        if (fenceData != null) radius = fenceData.radius;
        options.setRadius(radius);
        options.setStroke(2, ContextCompat.getColor(getContext(), R.color.theme_main_color)); // 围栏外面的颜色
        options.setFillColor(ContextCompat.getColor(getContext(), R.color.theme_main_color_trans));
        LatLng center = mapController.getMapCenter();
        LogUtils.e(center);
        if (center != null) {
            options.setCenter(center);
        }
        circleOverlay = mapController.addCircle(options);
        // Takes the center from the map, so a submit made before any camera move still has a
        // center.
        centerLatLng = mapController.getMapCenter();
    }

    /**
     * Also runs on the reset_text click. It sets the radius back to 200 and then loads defaults or
     * stored values for the current page mode, finishing with the speed-limit restore.
     */
    private void initData() {
        setupSeekBar();
        // Every mode sets up the classic-panel speed-limit views. Modes 1, 2 and 3 then also set
        // up the personal-panel ones; mode 4 does not.
        setupSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        // Lets reset and the new-fence modes start from 200. The edit modes replace it with the
        // stored radius.
        radius = 200;
        switch (pageMode) {
            // New fence for a device. Both entry and exit are checked, the count is 0, a car
            // marker is drawn, and the map moves to the device at zoom 17.
            case 1:
                personalMode = true;
                positionCarView.setVisibility(View.VISIBLE);
                // The default name is the device name followed by the current date-time with its
                // dashes removed; all other characters stay as DateUtils returns them.
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setInOutSwitches(true, true); // 默认都勾选上
                setCarCount(0); // 设置绑定车辆数
                setRadiusWithSeekBar(radius);
                drawCarMarker(mapController);
                moveToDevice(device); // 移动到设备位置
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            // Existing fence with a device. The map and the fields are filled only when the fence
            // has points. With empty points they keep whatever they showed before.
            case 2:
                personalMode = false;
                positionCarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fenceData.points)) {
                    moveToCenter(MapUtils.parsePoints(fenceData.points));
                    setRadiusWithSeekBar(fenceData.radius);
                    setFenceName(fenceData.name);
                    setInOutSwitches(fenceData.inSwitch, fenceData.outSwitch);
                    drawCarMarker(mapController);
                    setCarCount(fenceData.carNum);
                }
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            // Personal new fence without a device. The personal panel replaces the classic one,
            // and the date-time string becomes the name.
            case 3:
                // 个人围栏初始化
                personalMode = true;
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String currentDate = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(currentDate);
                setRadiusWithSeekBar(radius);
                // The map moves to the user's own position only if both location permissions are
                // already granted. Otherwise the center stays at the map center taken in
                // initOverlay.
                if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
                    requestPersonalLocation();
                }
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            // Existing fence without a device. No car marker is drawn here.
            case 4:
                personalMode = false;
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fenceData.points)) {
                    // A point string that fails to parse or move is ignored, so radius, name,
                    // switches and count still load.
                    try {
                        moveToCenter(MapUtils.parsePoints(fenceData.points));
                    } catch (Exception ignored) {
                    }
                    setRadiusWithSeekBar(fenceData.radius);
                    setFenceName(fenceData.name);
                    setInOutSwitches(fenceData.inSwitch, fenceData.outSwitch);
                    setCarCount(fenceData.carNum);
                }
                break;
        }
        // Runs after every mode, so a stored speed-limit switch and value are applied after the
        // setup calls above.
        restoreSpeedLimit();
    }

    /**
     * Writes the name to both name fields, so whichever panel is visible shows it.
     */
    private void setFenceName(String name) {
        fenceNameEt.setText(name);
        person_nameEt.setText(name);
    }

    /**
     * Sets only the classic-panel boxes. person_inCB and person_outCB are left as they are.
     */
    private void setInOutSwitches(boolean in, boolean out) {
        inCheckBox.setChecked(in);
        outCheckBox.setChecked(out);
    }

    /**
     * Clamps the radius, updates the label and the circle, and then moves the seek bar. If the
     * progress value actually changes, setProgress calls onProgressChanged, which sets the radius
     * to that step's value and zooms the map.
     */
    private void setRadiusWithSeekBar(int radius) {
        int clampedRadius = AppCommonUtils.clampRadius(radius);
        this.radius = clampedRadius;
        radiusText.setText(AppCommonUtils.formatRadius(clampedRadius, false));
        circleOverlay.setRadius(clampedRadius);
        radiusSeekBar.setProgress(AppCommonUtils.radiusToProgress(radius));
    }

    /**
     * Shows the count in brackets; for example, 3 becomes "[3]". The background changes only when
     * fenceTypeEnabled is set.
     */
    public void setCarCount(int carNum) {
        deviceCountText.setText("[" + carNum + "]");
        if (AppConstants.fenceTypeEnabled) {
            if (AppConstants.highlightPending) {
                deviceCountText.setBackgroundResource(R.color.circle_red);
                // Clearing the flag means the red background shows only on the first call after
                // the flag was set. Later calls use the theme drawable.
                AppConstants.highlightPending = false;
            } else {
                deviceCountText.setBackground(getResources().getDrawable(R.drawable.circle_theme));
            }
        }
    }

    /**
     * If the device has no position, centerLatLng becomes null and the map does not move. The
     * submit paths then stop until a camera move sets a center again.
     */
    private void moveToDevice(com.valrevan.immediateposition.data.entity.car.Device d) {
        centerLatLng = getDeviceLatLng(d);
        if (centerLatLng != null) {
            // Zoom 17 is closer than the 16 used by moveToCenter and the 14 used by
            // centerOnLocation.
            mapController.moveTo(centerLatLng, 17.0F);
            circleOverlay.setCenter(centerLatLng);
        }
    }

    // 在地图上画出设备的标记
    private void drawCarMarker(MapController controller) {
        // Anchor 0.5, 1.0 puts the bottom center of the icon on the device position. When the
        // device has no position, no marker is added.
        MarkerOptions2 markerOptions = controller.getOverlayFactory().createMarkerOptions();
        markerOptions.setIcon(getDeviceIcon(device));
        markerOptions.setAnchor(0.5F, 1.0F);
        LatLng deviceLatLng = getDeviceLatLng(device);
        if (deviceLatLng != null) {
            markerOptions.setPosition(deviceLatLng);
            controller.addMarker(markerOptions);
        }
    }

    /**
     * When fence types are off, the push options are cleared and hidden. When they are on, a
     * loaded fence of type 0 hides push, type 1 shows it with push checked and the sub option
     * taken from pushSubFlag, and any other type leaves the views unchanged. A new fence shows
     * push with both boxes checked.
     */
    private void initFenceTypeViews() {
        if (AppConstants.fenceTypeEnabled) {
            if (fenceData != null) {
                switch (this.fenceData.fenceType) {
                    case 0:
                        pushLayout.setVisibility(View.GONE);
                        pushCheckBox.setChecked(false);
                        pushSubCheckBox.setChecked(false);
                        deviceCountText.setBackground(getResources().getDrawable(R.drawable.circle_theme));
                        break;
                    case 1:
                        pushLayout.setVisibility(View.VISIBLE);
                        pushCheckBox.setChecked(true);
                        pushSubCheckBox.setChecked(fenceData.pushSubFlag);
                        deviceCountText.setBackgroundResource(R.color.circle_red);
                        break;
                }
            } else {
                pushLayout.setVisibility(View.VISIBLE);
                pushCheckBox.setChecked(true);
                pushSubCheckBox.setChecked(true);
            }
        } else {
            pushCheckBox.setChecked(false);
            pushSubCheckBox.setChecked(false);
            pushLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after location permission is granted. It starts the shared tracker if needed and moves
     * only the camera to the first valid location, at zoom 14; the fence center is not changed
     * here.
     */
    @SuppressLint("CheckResult")
    private void requestLocationAndCenter() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get()
                .validLocations()
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(location -> {
                    centerOnLocation(location);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The error message is shown only while the fragment is still added,
                        // because getString needs a context.
                        if (isAdded()) showError(getString(R.string.network_get_location_fail));
                    }
                });
    }

    //当前是经典围栏 or 私人围栏
    private void checkPersonalMode() {
        // The host must be a FenceActivity, or the cast throws. This must run before initView,
        // which reads isPersonalFence.
        if (getActivity() != null && !getActivity().isFinishing()) {
            isPersonalFence = ((FenceActivity) getActivity()).isPersonalFence();
        }
    }

    /**
     * Same chain as requestLocationAndCenter, but the first location also becomes the fence center
     * and is saved to preferences at zoom 16 through saveLastLocation.
     */
    @SuppressLint("CheckResult")
    private void requestPersonalLocation() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get()
                .validLocations()
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(location -> {
                    saveLastLocation(location);
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        if (isAdded()) showError(getString(R.string.network_get_location_fail));
                    }
                });
    }

    /**
     * Registered last in onMapViewCreated, so the checked states set by initView do not run these
     * handlers. Later setChecked calls, such as those in refreshFenceViews, do run them.
     */
    private void initListener() {
        // oilCheckBox goes to onInCheckedChanged, which sets mode 1, and oilInCheckBox goes to
        // onOilCheckedChanged, which sets mode 2.
        oilCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onInCheckedChanged(buttonView, isChecked);
        });
        oilInCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onOilCheckedChanged(buttonView, isChecked);
        });
        person_oilpowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onOilPowerChecked(buttonView, isChecked);
        });
        person_oilpower_in_CB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onOilPowerInChecked(buttonView, isChecked);
        });
        cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAlarmChecked(buttonView, isChecked);
        });
        cbAlarmNotification2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAlarm2Checked(buttonView, isChecked);
        });
    }

    //私人围栏开关
    private void onAlarm2Checked(CompoundButton buttonView, boolean isChecked) {
        // Both speed-limit toggles make the same base-class call, so either panel's switch turns
        // speed limiting on or off.
        setSpeedLimitEnabled(isChecked);
    }

    private void onAlarmChecked(CompoundButton buttonView, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    /**
     * Hides the zoom controls and the compass, and turns on the my-location layer in NORMAL mode
     * with the direction arrow and the default icon. It then starts the location client that feeds
     * the layer.
     */
    private void initMap() {
        mv_bmapView.showZoomControls(false);
        baiduMap = mv_bmapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);//去除指南针
        //启用地图定位图层
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration mCurrentConfiguration = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true,
                null);
        baiduMap.setMyLocationConfiguration(mCurrentConfiguration);
        startLocation();
    }

    /**
     * Requests GPS fixes in bd09ll coordinates every 3000 ms and sends them to locationReceiver.
     * When the activity is gone, it shows a toast instead, and locationClient stays null.
     */
    private void startLocation() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            locationClient = new LocationClient(getActivity());
            locationClient.registerLocationListener(locationReceiver);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(3000);
            locationClient.setLocOption(option);
            locationClient.start();
        } else ToastUtils.showShort(R.string.server_failure);
    }

    /**
     * Finds the unbound views, wires the clicks, picks pageMode, switches to the personal panel
     * when needed, and sets the oil boxes from the loaded fence. Because it uses the ButterKnife
     * fields, it must run after the bind call.
     */
    private void initView(View view) {
        radiusText = view.findViewById(R.id.radius_text);
        inCheckBox = view.findViewById(R.id.in_checkbox);
        outCheckBox = view.findViewById(R.id.out_checkbox);
        oilCheckBox = view.findViewById(R.id.chb_que102geneous);
        oilInCheckBox = view.findViewById(R.id.chb_que102geneous2);
        deviceCountText = view.findViewById(R.id.device_count_text);
        radiusSeekBar = view.findViewById(R.id.radius_seekbar);
        fenceNameEt = view.findViewById(R.id.fence_name_et);
        pushCheckBox = view.findViewById(R.id.push_all_checkbox);
        pushSubCheckBox = view.findViewById(R.id.push_sub_checkbox);
        pushLayout = view.findViewById(R.id.push_all_layout);
        pushSubLayout = view.findViewById(R.id.push_sub_layout);

        llSelectDevice = view.findViewById(R.id.ll_select_device);
        llSelectDevice.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        view.findViewById(R.id.radius_add_btn).setOnClickListener(this);
        view.findViewById(R.id.radius_minus_btn).setOnClickListener(this);
        view.findViewById(R.id.hint_text).setOnClickListener(this);
        view.findViewById(R.id.reset_text).setOnClickListener(this);
        // For this CheckBox the click arrives after the checked state has flipped, so onClick
        // reads the new state.
        view.findViewById(R.id.push_all_checkbox).setOnClickListener(this);
        view.findViewById(R.id.fence_submit).setOnClickListener(this);
        view.findViewById(R.id.push_sub_checkbox).setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);

        // Shows the car count that was already selected before this screen opened.
        tvContactNumber.setText("[" + FenceCarSelection.selectedCars.size() + "]");

        // Example: editing a stored fence with no device gives mode 4, and creating a fence for a
        // device gives mode 1.
        if (fenceData != null) {
            if (device != null) {
                pageMode = 2;
            } else {
                pageMode = 4;
            }
        } else {
            if (device != null) {
                pageMode = 1;
            } else {
                pageMode = 3;
            }
        }

        // Personal fences use the personal panel and hide the association row. The cursor goes to
        // the end of the stored name.
        if (isPersonalFence) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceData != null) {
                String name = fenceData.name;
                if (name != null) {
                    person_nameEt.setText(name);
                    person_nameEt.setSelection(fenceData.name.length());
                }
            }
        }
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionCarView.setOnClickListener(view1 -> {
            positionCarView.showCarSelector();
        });
        positionItselfView.setOnClickListener(view1 -> {
            recenterItself(view1);
        });
        // Example: isSupportControlPoil 2 checks only the two "in" boxes and sets oilMode to 2.
        // Any value other than 1 or 2 leaves all four unchecked while oilMode still copies it.
        if (fenceData != null) {
            oilCheckBox.setChecked(fenceData.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceData.isSupportControlPoil == 1);
            oilInCheckBox.setChecked(fenceData.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceData.isSupportControlPoil == 2);
            oilMode = fenceData.isSupportControlPoil;
        }
        // The base-class flags decide which oil options exist. The submit paths ask for
        // confirmation only when a checked box is also visible.
        oilCheckBox.setVisibility(oilPowerEnabled ? View.VISIBLE : View.GONE);
        oilInCheckBox.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(oilPowerEnabled ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Stopping before starting restarts locating even if a lookup is already running.
     */
    private void recenterItself(View view) {
        positionItselfView.stopLocating();
        positionItselfView.startLocating();
    }

    /**
     * Checking this box sets mode 1 and unchecks the partner box. Trace: with the partner checked,
     * checking this box sets oilMode to 1, and the partner's handler then runs with false, sees
     * this box checked, and leaves oilMode at 1.
     */
    private void onInCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilMode = 1;
            oilInCheckBox.setChecked(false);
        } else {
            // Unchecking resets the mode to 0 only when the partner box is also unchecked.
            if (!oilInCheckBox.isChecked()) oilMode = 0;
        }
    }

    /**
     * Mirror of onInCheckedChanged for the "in" box; it sets mode 2 and unchecks oilCheckBox.
     */
    private void onOilCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilMode = 2;
            oilCheckBox.setChecked(false);
        } else {
            if (!oilCheckBox.isChecked()) oilMode = 0;
        }
    }

    /**
     * Personal-panel version of onInCheckedChanged. It sets mode 1 and unchecks
     * person_oilpower_in_CB.
     */
    private void onOilPowerChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilMode = 1;
            person_oilpower_in_CB.setChecked(false);
        } else {
            if (!person_oilpower_in_CB.isChecked()) oilMode = 0;
        }
    }

    /**
     * Personal-panel version of onOilCheckedChanged. It sets mode 2 and unchecks
     * person_oilpowerCB.
     */
    private void onOilPowerInChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilMode = 2;
            person_oilpowerCB.setChecked(false);
        } else {
            if (!person_oilpowerCB.isChecked()) oilMode = 0;
        }
    }

    /**
     * Makes the user's location the fence center and moves there at zoom 16. It stores the center
     * as JSON under the same preference key that the Baidu receiver writes.
     */
    private void saveLastLocation(Location location) throws Exception {
        centerLatLng = MapUtils.toLatLng(location);
        mapController.moveTo(MapUtils.toLatLng(location), 16.0F);
        SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(centerLatLng));
    }

    /**
     * Moves only the camera; centerLatLng and the circle are not touched here.
     */
    private void centerOnLocation(Location location) throws Exception {
        mapController.moveTo(MapUtils.toLatLng(location), 14.0F);
    }

    /**
     * After the base class clears its data, the center is dropped and the host activity finishes.
     */
    @Override
    protected void onDataCleared() {
        super.onDataCleared();
        centerLatLng = null;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Called for every seek bar change. It updates the label and the circle, then zooms to the
     * level MapUtils.radiusToZoom gives for the new radius.
     */
    private void setRadius(int selectedRadius) {
        radius = selectedRadius;
        radiusText.setText(AppCommonUtils.formatRadius(radius, false));
        circleOverlay.setRadius(radius);
        mapController.zoomTo(MapUtils.radiusToZoom(radius));
    }

    /**
     * The fromUser flag is ignored, so changes made in code are handled exactly like drags.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setRadius(AppCommonUtils.progressToRadius(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    protected void zoomIn() {
        mapController.zoomIn();
    }

    @Override
    protected void zoomOut() {
        mapController.zoomOut();
    }

    /**
     * Puts the map and the fence center on the device at zoom 16, then reapplies the radius so the
     * label, circle and seek bar agree.
     */
    private void moveToCurrentDevice() {
        moveToCenter(getDeviceLatLng(device));
        setRadiusWithSeekBar(radius);
    }

    /**
     * Sets the field and the circle together, so the submitted center matches the one drawn.
     */
    private void moveToCenter(LatLng latLng) {
        centerLatLng = latLng;
        mapController.moveTo(latLng, 16.0F);
        circleOverlay.setCenter(latLng);
    }

    // 移动围栏中心，保持当前缩放级别
    public void updateCenter(LatLng latLng) {
        // Keeps the zoom by passing the controller's current level back to moveTo.
        centerLatLng = latLng;
        MapController controller = mapController;
        controller.moveTo(latLng, controller.getZoomLevel());
        circleOverlay.setCenter(latLng);
    }

    /**
     * Applies only to a loaded fence. A switch value of "1" turns speed limiting on and shows the
     * field and unit; any other value leaves them as set up.
     */
    private void restoreSpeedLimit() {
        if (fenceData != null) {
            // 先设置开关
            String speedLimitSwitch = fenceData.speedLimitSwitch;
            // 1 开启
            if (speedLimitSwitch != null && speedLimitSwitch.equals("1")) {
                speedLimitCheckBox.setChecked(true);
                speedLimitEditText.setVisibility(View.VISIBLE);
                speedLimitUnitText.setVisibility(View.VISIBLE);
                setSpeedLimitEnabled(true);
            }
            //设置速度限制
            String speedLimit = fenceData.speedLimit;
            // The stored limit is normalized and validated before it is shown. An invalid or null
            // value leaves the field unchanged.
            if (speedLimit != null && isValidSpeedLimit(AppCommonUtils.normalizeNumber(speedLimit))) {
                speedLimitEditText.setText(AppCommonUtils.normalizeNumber(fenceData.speedLimit));
            }
        }
    }

    /**
     * hint_text is also the delete trigger in onClick, so showing it makes deletion available.
     */
    private void showHint(View view) {
        View hint = view.findViewById(R.id.hint_text);
        hint.setVisibility(View.VISIBLE);
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) activity.finish();
    }

    /**
     * The denied dialog only closes when its button is pressed; both permission lists go unused
     * here.
     */
    private void showPermissionDialog(List<String> permissions, List<String> permissionsDenied) {
        showDeniedPermissionDialog(permissions, (dialog, index) -> {
            dialog.dismiss();
        });
    }

    /**
     * The keys "geo_id" and "device" are read back in onCreate. Either value may be null, and the
     * combination picks the page mode.
     */
    public static CircleFragment newInstance(FenceManager fenceData, com.valrevan.immediateposition.data.entity.car.Device device) {
        CircleFragment fragment = new CircleFragment();
        Bundle args = new Bundle();
        args.putParcelable("geo_id", fenceData);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On a grant, requestLocationAndCenter runs; on a denial, showPermissionDialog runs.
     */
    @Override
    public void requestLocationPermissions() {
        requestPermissionsThen(this::requestLocationAndCenter, this::showPermissionDialog, LOCATION_PERMISSIONS);
    }

    /**
     * The confirm button resubmits through clickSubmit, and cancel finishes the activity without
     * saving.
     */
    private void showGeneralPopup() {
        if (popup == null) {
            popup = new GeneralPopup(getActivity());
            popup.setListener(this::clickSubmit);
            popup.setCancelListener(this::onPopupCancel);
        }
        // This check stops a second back press from stacking another popup.
        if (!popup.isShowing()) {
            popup.showPop(getContext().getString(R.string.back_not_save_data), StringUtils.getString(R.string.str_tips));
        }
    }

    @Override
    public void refreshFenceViews(String targetName) {
        super.refreshFenceViews(targetName);
        // Returns early when called before initView has found the oil boxes.
        if (oilCheckBox == null || person_oilpowerCB == null) return;
        if (fenceData != null) {
            oilCheckBox.setChecked(fenceData.isSupportControlPoil == 1);
            oilInCheckBox.setChecked(fenceData.isSupportControlPoil == 2);
            person_oilpowerCB.setChecked(fenceData.isSupportControlPoil == 1);
            person_oilpower_in_CB.setChecked(fenceData.isSupportControlPoil == 2);
            // oilMode is set directly after the setChecked calls, whose handlers may already have
            // changed it, so it ends equal to the stored value.
            oilMode = fenceData.isSupportControlPoil;
        }
        oilCheckBox.setVisibility(oilPowerEnabled ? View.VISIBLE : View.GONE);
        oilInCheckBox.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(oilPowerEnabled ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup text is ignored. Clicking tvSubmit runs the classic submit branch of onClick, with
     * its usual checks.
     */
    private void clickSubmit(String input) {
        tvSubmit.performClick();
    }

    private void onPopupCancel() {
        finishActivity();
    }

    /**
     * Reads oilMode when the confirmation completes, not when it was requested.
     */
    private void updateFenceAfterOilCheck(String pointsString, String fenceName) {
        updateFence(pointsString, fenceName, oilMode);
    }

    //修改
    private void updateFence(String pointsString, String fenceName, Integer isSupportControlPoil) {
        // In personal mode this creates a new fence, and otherwise it updates the loaded one. Both
        // send the classic entry and exit boxes. On success the activity finishes if it is still
        // alive; failures are not handled here.
        if (personalMode) {
            submitNewFence(0, radius, pointsString, fenceName, inCheckBox.isChecked(),
                    outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(),
                    null, null, isSupportControlPoil, new FenceCallback() {
                        @Override
                        public void onSuccess(int status, int id) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                finishActivity();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            // fenceData is not null here, because personalMode is false only in modes 2 and 4, and
            // both come from a non-null fenceData.
            submitFenceUpdate(fenceData.carFenceId, 0, radius, pointsString, fenceName, inCheckBox.isChecked(),
                    outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(),
                    null, null, isSupportControlPoil, new FenceCallback() {
                        @Override
                        public void onSuccess(int status, int id) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                finishActivity();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }

    }

    /**
     * Like updateFenceAfterOilCheck, it sends oilMode as it stands when the confirmation
     * completes.
     */
    private void createFenceAfterOilCheck(String pointsString, String fenceName) {
        createFence(pointsString, fenceName, oilMode);
    }

    /**
     * Personal mode creates the fence with the personal-panel entry and exit boxes. Other modes
     * update the loaded fence with the classic boxes.
     */
    private void createFence(String pointsString, String fenceName, Integer isSupportControlPoil) {
        if (personalMode) {
            submitNewFence(0, radius, pointsString, fenceName, person_inCB.isChecked(),
                    person_outCB.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(),
                    null, null, isSupportControlPoil, new FenceCallback() {
                        @Override
                        public void onSuccess(int status, int id) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                // After a new fence is created, any selected cars are bound to its
                                // returned id before the activity finishes. With none selected,
                                // the activity finishes at once.
                                if (CollectionUtils.isNotEmpty(FenceCarSelection.selectedCars)) {
                                    notifyContacts(id);
                                } else {
                                    finishActivity();
                                }
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            submitFenceUpdate(fenceData.carFenceId, 0, radius, pointsString, fenceName, inCheckBox.isChecked(),
                    outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(),
                    null, null, isSupportControlPoil, new FenceCallback() {
                        @Override
                        public void onSuccess(int status, int id) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                finishActivity();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }
    }

    private void notifyContacts(int id) {
        // Joins the selected car ids, each followed by a comma, in the set's iteration order.
        StringBuilder ids = new StringBuilder();
        for (String carId : FenceCarSelection.selectedCars) {
            ids.append(carId);
            ids.append(",");
        }
        String idLists = ids.toString();
        // This drops the trailing comma. For example, "a","b" gives "a,b," and then "a,b". An
        // empty selection would make substring(0, -1) throw. The only caller reaches here after
        // its CollectionUtils.isNotEmpty check on the same set passes.
        idLists = idLists.substring(0, idLists.length() - 1);
        bindCars(id, idLists);
    }

    // 绑定车辆
    private void bindCars(int id, String idLists) {
        // Sub-accounts call boundFleetBatch and other accounts call boundBatch, each with the
        // fence id as text and the id list. A success response shows a message and finishes the
        // activity. A non-success response only hides the loading view. A network failure shows
        // server_error.
        if (AppCommonUtils.isSubAccount()) {
            AddressResolver.getApiService().boundFleetBatch(id + "", idLists)
                    .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                            hideLoading();
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                showMessage(getString(R.string.save_successfully));
                                finishActivity();
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                            hideLoading();
                            showMessage(getString(R.string.server_error));
                        }
                    });
        } else {
            AddressResolver.getApiService().boundBatch(id + "", idLists)
                    .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                            hideLoading();
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                showMessage(getString(R.string.save_successfully));
                                finishActivity();
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                            hideLoading();
                            showMessage(getString(R.string.server_error));
                        }
                    });
        }
    }

    // 绑定设备
    private void bindFenceAfterOilCheck(String pointsString, String fenceName) {
        // Sends oilMode as it stands when the confirmation completes.
        bindDeviceFence(pointsString, fenceName, oilMode);
    }

    // 绑定设备
    private void bindDeviceFence(String pointsString, String fenceName, Integer isSupportControlPoil) {
        // In personal mode this creates the fence and then binds only this device's carId to the
        // new id, choosing the fleet or plain endpoint by account type. Other modes update the
        // loaded fence and finish.
        if (personalMode) {
            submitNewFence(0, radius, pointsString, fenceName, person_inCB.isChecked(),
                    person_outCB.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(),
                    null, null, isSupportControlPoil, new FenceCallback() {
                        @Override
                        public void onSuccess(int status, int id) {
                            // A loading view is shown for the second request, and both callbacks
                            // hide it. The success message is shown only while the fragment is
                            // still added.
                            showLoading();
                            if (AppCommonUtils.isSubAccount()) {
                                AddressResolver.getApiService().boundFleetBatch(id + "", device.carId)
                                        .enqueue(new Callback<UResponse<String>>() {
                                            @Override
                                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                                hideLoading();
                                                if (AppCommonUtils.isSuccessResponse(response) && isAdded()) {
                                                    showMessage(getString(R.string.save_successfully));
                                                    finishActivity();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                                hideLoading();
                                                showMessage(getString(R.string.server_error));
                                            }
                                        });
                            } else {
                                AddressResolver.getApiService().boundBatch(id + "", device.carId)
                                        .enqueue(new Callback<UResponse<String>>() {
                                            @Override
                                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                                hideLoading();
                                                if (AppCommonUtils.isSuccessResponse(response) && isAdded()) {
                                                    showMessage(getString(R.string.save_successfully));
                                                    finishActivity();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                                hideLoading();
                                                showMessage(getString(R.string.server_error));
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            submitFenceUpdate(fenceData.carFenceId, 0, radius, pointsString, fenceName, inCheckBox.isChecked(),
                    outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(),
                    null, null, isSupportControlPoil, new FenceCallback() {
                        @Override
                        public void onSuccess(int status, int id) {
                            if (getActivity() != null && !getActivity().isFinishing()) finishActivity();
                        }

                        @Override
                        public void onFail() {
                        }
                    });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the two arguments set by newInstance. Without arguments both stay null, which
        // gives page mode 3.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenceData = bundle.getParcelable("geo_id");
            device = bundle.getParcelable("device");
        }
        // Registered here for ContactsChangedEvent; onDestroy unregisters it.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching. All setup waits until onMapViewCreated has a map controller.
        if (inflater == null) return null;
        return inflater.inflate(R.layout.fragment_circle, container, false);
    }

    @Override
    public void onMapViewCreated(MapController mapController, View view, @Nullable Bundle savedInstanceState) {
        super.onMapViewCreated(mapController, view, savedInstanceState);
        // Binding comes first, because initView uses bound views such as tvSubmit and
        // llPersonalAssociation.
        unbinder = ButterKnife.bind(this, view);
        // Must come before initView, which reads isPersonalFence to pick the panel.
        checkPersonalMode();
        initView(view);
        // Must come before initData, whose radius and move calls use circleOverlay.
        initOverlay();
        initData();
        initFenceTypeViews();
        initMap();
        showHint(view);
        // Added after the circle exists, so onMapStatusChanged can move it.
        mapController.getListenerManager().addListener(this);
        // Last, so the states set during initView and initData do not run the oil handlers.
        initListener();
    }

    @Override
    public void onDestroy() {
        // Stops and drops the client before the base class is destroyed, so pause, resume and
        // later calls skip it.
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The plus and minus buttons move the seek bar one step within 0 to 249. The radius
            // follows through onProgressChanged.
            case R.id.radius_add_btn:
                if (radiusSeekBar.getProgress() < radiusSeekBar.getMax())
                    radiusSeekBar.setProgress(radiusSeekBar.getProgress() + 1);
                break;
            case R.id.radius_minus_btn:
                if (radiusSeekBar.getProgress() > 0)
                    radiusSeekBar.setProgress(radiusSeekBar.getProgress() - 1);
                break;
            // Deletes the loaded fence. For a new fence there is nothing to delete, and the click
            // does nothing.
            case R.id.hint_text:
                if (fenceData != null) {
                    deleteFence(fenceData);
                }
                break;
            // Reloads the defaults or stored values for the current page mode, including the
            // radius reset to 200.
            case R.id.reset_text:
                initData();
                break;
            // Classic submit. A name is required, and without a center the click does nothing.
            case R.id.fence_submit_tv: {
                // 经典围栏提交
                String fenceName = fenceNameEt.getText().toString();
                if (TextUtils.isEmpty(fenceName)) {
                    showWarning(getString(R.string.input_fence_name));
                    return;
                }
                if (centerLatLng != null) {
                    // A center counts as "location not open" when both values are below 0.15. For
                    // example, longitude 0.1 with latitude 0.1 is rejected, while longitude 116
                    // with latitude 0.1 passes. Points with both values negative are rejected too.
                    if (centerLatLng.longitude < 0.15 && centerLatLng.latitude < 0.15) {
                        ToastUtils.showShort(R.string.location_not_open);
                        return;
                    }
                    final String pointsString = TextHelper.roundSixDecimals(centerLatLng.longitude) + "," + TextHelper.roundSixDecimals(centerLatLng.latitude);
                    // Copies the entry and exit boxes into the loaded fence, so isFenceChanged
                    // later sees them as unchanged.
                    if (fenceData != null) {
                        fenceData.inSwitch = inCheckBox.isChecked();
                        fenceData.outSwitch = outCheckBox.isChecked();
                    }
                    // A confirmation step comes first only when a visible oil box is checked.
                    // Otherwise the update goes straight through with oilMode.
                    if ((oilCheckBox.getVisibility() == View.VISIBLE && oilCheckBox.isChecked())
                            || (oilInCheckBox.getVisibility() == View.VISIBLE && oilInCheckBox.isChecked())) {
                        confirmThen(() -> updateFenceAfterOilCheck(pointsString, fenceName));
                    } else {
                        updateFence(pointsString, fenceName, oilMode);
                    }
                }
                break;
            }
            // Checking push also checks the sub option, shows its row and turns the count
            // background red. Unchecking hides the row but keeps its space.
            case R.id.push_all_checkbox:
                if (pushCheckBox.isChecked()) {
                    pushSubCheckBox.setChecked(true);
                    pushSubLayout.setVisibility(View.VISIBLE);
                    deviceCountText.setBackgroundResource(R.color.circle_red);
                } else {
                    pushSubLayout.setVisibility(View.INVISIBLE);
                    deviceCountText.setBackground(getResources().getDrawable(R.drawable.circle_theme));
                }
                break;
            // Personal-panel submit. Personal fences go through bindDeviceFence, and all others go
            // through createFence. Both read person_nameEt and use the same name, center and oil
            // checks as the classic submit.
            case R.id.fence_submit: {
                if (isPersonalFence) {
                    String fenceName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fenceName)) {
                        showWarning(getString(R.string.input_fence_name));
                        return;
                    }
                    if (centerLatLng == null) {
                        return;
                    }
                    if (centerLatLng.longitude < 0.15 && centerLatLng.latitude < 0.15) {
                        ToastUtils.showShort(R.string.location_not_open);
                        return;
                    }
                    final String pointsString = TextHelper.roundSixDecimals(centerLatLng.longitude) + "," + TextHelper.roundSixDecimals(centerLatLng.latitude);
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                            || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                        confirmThen(() -> bindFenceAfterOilCheck(pointsString, fenceName));
                    } else {
                        bindDeviceFence(pointsString, fenceName, oilMode);
                    }
                    // Returns so the non-personal path below does not also submit.
                    return;
                }

                String fenceName = person_nameEt.getText().toString();
                if (TextUtils.isEmpty(fenceName)) {
                    showWarning(getString(R.string.input_fence_name));
                    return;
                }
                // Unlike the personal branch above, this branch simply falls through to break when
                // there is no center.
                if (centerLatLng != null) {
                    if (centerLatLng.longitude < 0.15 && centerLatLng.latitude < 0.15) {
                        ToastUtils.showShort(R.string.location_not_open);
                        return;
                    }
                    final String pointsString = TextHelper.roundSixDecimals(centerLatLng.longitude) + "," + TextHelper.roundSixDecimals(centerLatLng.latitude);
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                            || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                        confirmThen(() -> createFenceAfterOilCheck(pointsString, fenceName));
                    } else {
                        createFence(pointsString, fenceName, oilMode);
                    }
                }
                break;
            }
            // Choosing devices is blocked while push is checked, and it needs a loaded fence.
            // Otherwise an error is shown.
            case R.id.ll_select_device:
                if (pushCheckBox.isChecked()) return;
                if (fenceData != null) {
                    // Sets the shared selection flag and resets the statistics flags before
                    // SelectDeviceActivity opens.
                    AppConstants.isSelectingDevice = true;
                    StatisticsNavigator.resetStatisticsFlags();
                    intent = new Intent(getActivity(), SelectDeviceActivity.class);
                    // currentUserId must parse as a long, or Long.parseLong throws here.
                    intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intent.putExtra("select_type", 2);
                    intent.putExtra("geo_id", fenceData);
                    intent.putExtra("fence_type", "0");
                    startActivity(intent);
                    break;
                }
                showError(getString(R.string.fail_to_get_electronic_fence));
                break;
            case R.id.ll_personal_association:
                // Also blocked while push is checked. Unlike ll_select_device, it accepts a null
                // fence and marks the request as fence creation.
                if (pushCheckBox.isChecked()) return;
                //选择关联设备
                intent = new Intent(getActivity(), SelectDeviceActivity.class);
                intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent.putExtra("select_type", 2);
                intent.putExtra("geo_id", fenceData);
                intent.putExtra("fence_type", "0");
                intent.putExtra("create_fence", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Refreshes the selected car count on the main thread after another screen changes the
     * selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedCars.size() + "]");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the same receiver and restarts the client that onPause stopped.
        if (locationClient != null) {
            locationClient.registerLocationListener(locationReceiver);
            locationClient.restart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null)
            locationClient.stop();
    }

    /**
     * Each camera move makes the new map center the fence center, so the circle follows the map.
     */
    @Override
    public void onMapStatusChanged(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        centerLatLng = target;
        circleOverlay.setCenter(target);
    }

    /**
     * Updates the my-location layer with each fix, using its accuracy and the current heading, and
     * saves the position as JSON under "SP_MY_LAST_POSITION". It ignores null fixes and calls that
     * arrive after the map view is gone.
     */
    public class BaiduLocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || mv_bmapView == null)
                return;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(direction)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude())));
            baiduMap.setMyLocationData(myLocationData);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The heading is taken from the x value of the event.
        double x = event.values[SensorManager.DATA_X];
        // Only changes of more than 1.0 redraw the layer. Because lastDirection is updated on
        // every event, steady small steps never redraw it: 90.0 to 90.8 to 91.6 changes by 0.8
        // each time.
        if (Math.abs(x - lastDirection) > 1.0) {
            direction = (int) x;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(latitude)
                    .longitude(longitude).build();
            baiduMap.setMyLocationData(myLocationData);
        }
        lastDirection = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onZoomOutClick() {
        zoomOut();
    }

    /**
     * Moves the map and the fence back onto the device through moveToCurrentDevice.
     */
    @Override
    public void onLocateClick() {
        moveToCurrentDevice();
    }

    @Override
    public void onZoomInClick() {
        zoomIn();
    }

    /**
     * In personal mode the activity finishes at once. Otherwise it finishes only when
     * isFenceChanged finds no edits, and the save-or-discard popup is shown first if there are
     * any.
     */
    @Override
    public void onRightClick() {
        if (personalMode) {
            finishActivity();
        } else {
            if (isFenceChanged()) {
                showGeneralPopup();
            } else {
                finishActivity();
            }
        }
    }

}
