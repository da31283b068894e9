/*
 * Lets the user create or edit a circular fence whose center follows the map camera (or a tapped
 * point) and whose radius follows a seek bar. onViewCreated binds views and picks one of four
 * modes from whether a fence and a device were passed in. It then fills the form and attaches
 * listeners, which keep the shared fields center, radius and oilType current. On submit, either
 * the car panel or the personal panel is checked and the center is formatted as longitude then
 * latitude. An oil-control confirmation may be shown before the inherited create or update call
 * runs; some create paths then bind devices or contacts to the new fence id before finishing the
 * host activity.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.map.callback.MapEventListener2;
import com.valrevan.immediateposition.map.core.CameraPosition;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.CircleOverlay;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.CircleOptions;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceNewActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 新建圆形地理围栏
 * <p>
 * 地图中心点作为围栏位置，地图摄像头移动时实时更新围栏位置
 */
public class CircleNewFragment extends BaseFenceFragment implements SeekBar.OnSeekBarChangeListener, MapEventListener2, View.OnClickListener, PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    /**
     * Location permissions checked before locating the user in mode 3 and requested again by
     * requestLocationPermissions.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    
    /**
     * Location markers currently drawn; showLocationMarkers removes every entry before adding one,
     * so after each update it holds at most one marker.
     */
    private final List<MapOverlay> markers = new ArrayList<>();
    /**
     * Fence center that is submitted and compared in hasChanges; it is updated by camera moves,
     * map taps and location results, and each submit path returns without saving while it is null.
     */
    private LatLng center = null;
    /**
     * Created once in initCircleOverlay; setRadius, moveCenter, onCameraChanged and the click
     * listener call it with no null check, so initCircleOverlay must run before initData and
     * before any listener fires.
     */
    private CircleOverlay circleOverlay = null;

    @BindView(R.id.mv_bmapView)
    FrameLayout mv_bmapView;
    private TextView tvRadius, tvCarCount;
    private EditText etName;
    private SeekBar seekBarRadius;
    private CheckBox cbInSwitch, cbOutSwitch, cbOilPowerA, cbOilPowerB;
    @BindView(R.id.cbAlarmNotification)
    CheckBox cbAlarmNotification;
    /**
     * Radius handed to the overlay and the save calls; initData resets it to 200, and when a fence
     * is edited initCircleOverlay replaces it with the fence's radius.
     */
    private int radius = 200;

    private LinearLayout layoutPush, layoutPushOptions; //选择推送对象
    private CheckBox cbPushEnable, cbPushSub;
    private LinearLayout llSelectDevice;

    /**
     * Read from the host activity before initView; when true the personal panel is shown and
     * person_submitTv saves through updateCarFence or createCarFence instead of the person
     * variants.
     */
    private boolean isFromFenceActivity;

    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;

    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;

    @BindView(R.id.person_nameEt)
    EditText person_nameEt;

    @BindView(R.id.person_inCB)
    CheckBox person_inCB;

    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;

    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;


    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;

    /**
     * Set per mode in initData; when true, back leaves without a save prompt and saveCarFence
     * creates a new fence instead of updating fenceManager.
     */
    private boolean isPersonal;

    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;

    @BindView(R.id.editTextSpeedLimit)
    EditText editTextSpeedLimit;
    @BindView(R.id.cbAlarmNotification2)
    CheckBox cbAlarmNotification2; //速度预警
    @BindView(R.id.editTextSpeedLimit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.tvSpeedUnit)
    TextView tvSpeedUnit;
    @BindView(R.id.tvSpeedUnit2)
    TextView tvSpeedUnit2;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    @BindView(R.id.llPersonalAssociation)
    LinearLayout llPersonalAssociation;

    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    /**
     * Created on first use by showSaveConfirm and reused after that, so its listeners are attached
     * only once.
     */
    private GeneralPopup popup;
    /**
     * 1 = device only, 2 = fence and device, 3 = neither, 4 = fence only; chosen in initView and
     * read by initData, which also runs on Reset.
     */
    private int mode;
    private FenceManager fenceManager;
    private Device device;
    /**
     * Single oil-control value sent with every save: 0 when no oil box is checked, 1 for the
     * single-oil box, 2 for the double-oil box; the car and personal panels both write it.
     */
    private int oilType = 0;


    /**
     * Either argument may be null; the pair decides the mode later, and onCreate reads them back
     * under the same "geo_id" and "device" keys.
     */
    public static CircleNewFragment newInstance(FenceManager fenceManager, Device device) {
        CircleNewFragment fragment = new CircleNewFragment();
        Bundle args = new Bundle();
        args.putParcelable("geo_id", fenceManager);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }
    Unbinder unbinder;
    /**
     * Registering here is what lets onReceive get ContactsChangedEvent; onDestroy unregisters it.
     */
    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fenceManager = getArguments().getParcelable("geo_id");
            device = getArguments().getParcelable("device");
        }
        EventBusHelper.register(this);
    }

    /**
     * Fills the form for the current mode; it needs the views from initView and the overlay from
     * initCircleOverlay, and it runs again when Reset is tapped, so every value it sets is
     * reapplied from the arguments.
     */
    private void initData() {
        initSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        initSeekBar();
        radius = 200;
        switch (mode) {
            case 1:
                isPersonal = true;
                positionCarView.setVisibility(View.VISIBLE);
                // Default name is the device's machineName followed by DateUtils.nowDateTime()
                // with each "-" removed.
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));

                setSwitches(true, true);
                setCarCount(0);

                setRadius(radius);

                setupDeviceMarker(map);
                centerOnDevice(device);

                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);

                break;
            case 2:
                isPersonal = false;
                positionCarView.setVisibility(View.VISIBLE);
                // Values are restored only when the fence has stored points; otherwise the
                // defaults set above stay in place.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    moveCenter(MapUtils.parsePoints(fenceManager.points));
                    setRadius(fenceManager.radius);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);

                    setupDeviceMarker(map);
                    setCarCount(fenceManager.carNum);
                }
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                // Mode 3 (no fence, no device) hides the car panel and shows the personal panel,
                // so the name goes straight into person_nameEt.
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                isPersonal = true;
                String fencename = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(fencename);

                setRadius(radius);
                // Locates the user only when permission is already granted; without it no prompt
                // appears here, and the center stays at the map center taken in initCircleOverlay.
                if (EasyPermissions.hasPermissions(
                        getContext(), LOCATION_PERMISSIONS)) {
                    locateForPerson();
                }

                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                isPersonal = false;
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    moveCenter(MapUtils.parsePoints(fenceManager.points));
                    setRadius(fenceManager.radius);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);

                    setCarCount(fenceManager.carNum);
                }
                break;
        }
        // Runs after every initSpeedLimit call in this method and only changes anything when a
        // fence was passed in.
        restoreSpeedLimit();
    }

    /**
     * Receives a radius already converted from seek-bar progress by onProgressChanged; it updates
     * the label, the circle and the zoom but leaves the seek bar alone, so no progress-change loop
     * starts.
     */
    private void onRadiusChanged(int progress) {
        radius = progress;
        tvRadius.setText(AppCommonUtils.formatDistance(progress, false));
        circleOverlay.setRadius(progress);
        map.zoomTo(MapUtils.zoomLevelForRadius(progress));
    }

    private void initListener() {

        // The two oil boxes in each panel clear each other when checked; the handlers below keep
        // oilType consistent during that exchange.
        cbOilPowerA.setOnCheckedChangeListener((buttonView, isChecked) -> onCarOilChanged(buttonView, isChecked));

        cbOilPowerB.setOnCheckedChangeListener((buttonView, isChecked) -> onCarOilBChanged(buttonView, isChecked)
        );

        person_oilpowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonOilChanged(buttonView, isChecked)
        );

        person_oilpower_in_CB.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonOilInChanged(buttonView, isChecked)
        );
        //点击地图时移动围栏中心
        map.getListenerManager().addMapClickListener(latLng -> onCenterChanged(latLng)
        );

        // Both alarm switches drive the same inherited setSpeedLimitEnabled, whichever panel is in
        // use.
        cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmSwitchChanged(buttonView, isChecked));


        cbAlarmNotification2.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmSwitch2Changed(buttonView, isChecked));
    }

    /**
     * Only the car panel's in/out boxes are set; the personal panel's person_inCB and person_outCB
     * keep their own state.
     */
    private void setSwitches(boolean inChecked, boolean outChecked) {
        cbInSwitch.setChecked(inChecked);
        cbOutSwitch.setChecked(outChecked);
    }

    /**
     * Written to both panels so the name shows in whichever panel is visible.
     */
    private void setFenceName(String name) {
        etName.setText(name);
        person_nameEt.setText(name);
    }

    /**
     * Must run after ButterKnife.bind, because it uses bound views such as tvSubmit and
     * llPersonalAssociation.
     */
    private void initView(View view) {
        tvRadius = view.findViewById(R.id.tvRadius);
        cbInSwitch = view.findViewById(R.id.cbInSwitch);
        cbOutSwitch = view.findViewById(R.id.cbOutSwitch);
        cbOilPowerA = view.findViewById(R.id.cbOilPower);

        cbOilPowerB = view.findViewById(R.id.cbOilPowerB);
        tvCarCount = view.findViewById(R.id.tvCarCount);

        seekBarRadius = view.findViewById(R.id.seekBarRadius);
        etName = view.findViewById(R.id.etName);

        cbPushEnable = view.findViewById(R.id.cbPushEnable);
        cbPushSub = view.findViewById(R.id.cbPushSub);
        layoutPush = view.findViewById(R.id.layoutPush);
        layoutPushOptions = view.findViewById(R.id.layoutPushOptions);
        llSelectDevice = view.findViewById(R.id.llSelectDevice);
        llSelectDevice.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        view.findViewById(R.id.imgRemove).setOnClickListener(this);
        view.findViewById(R.id.imgAdd).setOnClickListener(this);
        view.findViewById(R.id.tvDelete).setOnClickListener(this);
        view.findViewById(R.id.tvReset).setOnClickListener(this);
        // A click listener, not a checked-change listener, so onClick sees the box after it has
        // already toggled.
        view.findViewById(R.id.cbPushEnable).setOnClickListener(this);

        view.findViewById(R.id.person_submitTv).setOnClickListener(this); //个人保存
        view.findViewById(R.id.cbPushSub).setOnClickListener(this);

        llPersonalAssociation.setOnClickListener(this);

        // The count comes from the shared FenceCarSelection.selectedIds; onReceive refreshes it
        // when a ContactsChangedEvent arrives.
        tvContactNumber.setText("[" + FenceCarSelection.selectedIds.size() + "]");
        //根据围栏和设备参数确定模式
        if (fenceManager != null) {
            if (device != null) {
                mode = 2;
            } else {
                mode = 4;
            }
        } else {
            if (device != null) {
                mode = 1;
            } else {
                mode = 3;
            }
        }

        // Overrides the panel choice for any mode: the personal panel is shown and contact
        // association is hidden.
        if (isFromFenceActivity) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceManager != null && fenceManager.name != null) {
                person_nameEt.setText(fenceManager.name);
                // Puts the cursor after the last character of the restored name.
                person_nameEt.setSelection(fenceManager.name.length());
            }
        }

        positionCarView.setMListener(this); //车辆图层
        positionItselfView.setMListener(this); //当前位置
        zoomView.setMListener(this); //zoom

        // This click asks the view to locate; PositionCarView then reports back through
        // onCarPosition, which recenters on the device.
        positionCarView.setOnClickListener(v -> onCarPositionClick(v));

        positionItselfView.setOnClickListener(v -> {
            positionItselfView.startLoading();
            positionItselfView.locate();
        });

        // Restores the stored oil choice. The oil listeners are attached later in initListener, so
        // these setChecked calls don't fire them, and oilType is copied directly instead.
        if (fenceManager != null) {
            cbOilPowerA.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerB.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);

            oilType = fenceManager.isSupportControlPoil;

        }
        // The support flags are inherited; a hidden box still keeps its checked state but is
        // ignored by the submit checks, which need the box to be visible.
        cbOilPowerA.setVisibility(supportSingleOil ? View.VISIBLE : View.GONE);//支持单油路
        cbOilPowerB.setVisibility(supportDoubleOil ? View.VISIBLE : View.GONE);//支持双油路
        person_oilpowerCB.setVisibility(supportSingleOil ? View.VISIBLE : View.GONE);//支持单油路
        person_oilpower_in_CB.setVisibility(supportDoubleOil ? View.VISIBLE : View.GONE);//支持双油路
    }

    /**
     * Push options depend on the global AppConstants.pushEnabled and on fenceType. A new fence
     * gets push and subscription checked, type 0 hides push, and type 1 shows it with the fence's
     * pushSubFlag. Any other type leaves the controls as they were.
     */
    private void applyFenceTypeUi() {
        if (AppConstants.pushEnabled) {
            if (fenceManager != null) {
                //地理围栏
                if (fenceManager.fenceType == 0) {
                    layoutPush.setVisibility(View.GONE);
                    cbPushEnable.setChecked(false);
                    cbPushSub.setChecked(false);
                    tvCarCount.setBackground(getResources().getDrawable(R.drawable.bg_g3_r1));

                } else if (fenceManager.fenceType == 1) {
                    //消息类型地理围栏
                    layoutPush.setVisibility(View.VISIBLE);
                    cbPushEnable.setChecked(true);
                    cbPushSub.setChecked(fenceManager.pushSubFlag);
                    tvCarCount.setBackgroundResource(R.color.fence_count_bg);

                }
            } else {
                layoutPush.setVisibility(View.VISIBLE);
                cbPushEnable.setChecked(true);
                cbPushSub.setChecked(true);
            }
        } else {
            cbPushEnable.setChecked(false);
            cbPushSub.setChecked(false);
            layoutPush.setVisibility(View.GONE);
        }
    }

    private void initSeekBar() {
        // Progress runs from 0 to 249, giving 250 steps; AppCommonUtils maps progress to radius and
        // back.
        seekBarRadius.setMax(249);
        // This fragment listens to the seek bar, so drags, the +/- buttons and setRadius's
        // setProgress all reach onProgressChanged when the progress value changes.
        seekBarRadius.setOnSeekBarChangeListener(this);
    }

    /**
     * Example: checking A sets oilType to 1, then clearing B fires onCarOilBChanged(false). That
     * handler sees A still checked, so it keeps 1 instead of resetting to 0.
     */
    private void onCarOilChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilType = 1;
            cbOilPowerB.setChecked(false);
        } else {
            if (!cbOilPowerB.isChecked()) {
                oilType = 0;
            }
        }
    }

    /**
     * Mirror of onCarOilChanged: checking B sets 2 and clears A, whose handler then leaves 2
     * because B is still checked.
     */
    private void onCarOilBChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilType = 2;
            cbOilPowerA.setChecked(false);
        } else {
            if (!cbOilPowerA.isChecked()) {
                oilType = 0;
            }
        }
    }

    /**
     * Same exclusivity for the personal panel, writing the same oilType field used by the car
     * panel.
     */
    private void onPersonOilChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilType = 1;
            person_oilpower_in_CB.setChecked(false);
        } else {
            if (!person_oilpower_in_CB.isChecked()) {
                oilType = 0;
            }
        }
    }

    /**
     * Personal-panel mirror: checking the double-oil box sets 2 and clears the single-oil box
     * without resetting oilType.
     */
    private void onPersonOilInChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilType = 2;
            person_oilpowerCB.setChecked(false);
        } else {
            if (!person_oilpowerCB.isChecked()) {
                oilType = 0;
            }
        }
    }

    /**
     * A tap moves the circle without moving the camera; the next camera change overwrites center
     * with the camera target again.
     */
    private void onCenterChanged(LatLng latLng) {
        center = latLng;
        circleOverlay.setCenter(latLng);
    }

    @SuppressLint("CheckResult")
    private void locateForPerson() {

        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this::centerOnPersonLocation, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            showWarning(getString(R.string.failed_to_get_location_info));
                        }
                    }
                });
    }

    /**
     * Sets center directly at zoom 16; the circle itself moves only when onCameraChanged follows
     * the camera.
     */
    private void centerOnPersonLocation(Location loc) throws Exception {
        center = MapUtils.toLatLng(loc);
        map.moveCamera(MapUtils.toLatLng(loc), 16.0F);
    }

    /**
     * Skipped while the activity is finishing; the cast requires the host to be a
     * FenceNewActivity.
     */
    private void readFenceFromActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            isFromFenceActivity = ((FenceNewActivity) getActivity()).isFromFence();
        }
    }

    /**
     * Returns without an overlay when the map or its circle options are unavailable. When a fence
     * is edited, its radius replaces the default before the circle is drawn at the current map
     * center.
     */
    private void initCircleOverlay() {
        if (map == null) {
            return;
        }
        CircleOptions config = map.getOverlayFactory().createCircleOptions();
        if (config == null) {
            return;
        }
        if (fenceManager != null) {
            radius = fenceManager.radius;
        }
        config.radius(radius);
        config.stroke(2, ContextCompat.getColor(getContext(), R.color.bg_init));
        config.fillColor(ContextCompat.getColor(getContext(), R.color.circle_color));
        LatLng mapCenter = map.getMapCenter();
        LogUtils.e(mapCenter);
        if (mapCenter != null) {
            config.center(mapCenter);
        }
        circleOverlay = map.addCircle(config);
        // center is taken from the map again here, so it matches the circle's starting point, or
        // stays null when the map has no center.
        center=map.getMapCenter();
    }


    /**
     * Two subscriptions on the same stream: the first redraws the location marker on every update,
     * and the second uses only the first location to move the camera once.
     */
    private void locateMap() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }

        LocationTracker.LocationHolder.get().currentLocations().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> onLocationUpdate(l), errorHandler(false));

        LocationTracker.LocationHolder.get().currentLocations().compose(bindToLifecycle())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> moveToLocationOnce(l), errorHandler(false));
    }

    /**
     * Zooms to 17 on the device; when the device has no position, center becomes null and nothing
     * moves.
     */
    private void centerOnDevice(Device device) {
        center = getDeviceLatLng(device);
        if (center != null) {
            map.moveCamera(center, 17.0F);
            circleOverlay.setCenter(center);
        }
    }

    /**
     * Recenters on the device at zoom 16 and reapplies the current radius, which setRadius
     * normalizes and copies back to the seek bar.
     */
    private void resetToDevice() {
        moveCenter(getDeviceLatLng(device));
        setRadius(radius);
    }

    /**
     * Anchor (0.5, 1.0) puts the icon's bottom centre on the device position; no marker is added
     * when the device has no position.
     */
    private void setupDeviceMarker(MapController mapController) {
        MarkerOptions2 options = mapController.getOverlayFactory().createMarkerOptions();
        options.icon(getDeviceIcon(device));
        options.anchor(0.5F, 1.0F);

        LatLng latlng = getDeviceLatLng(device);
        if (latlng != null) {
            options.position(latlng);
            mapController.addMarker(options);
        }
    }

    /**
     * Ignores the given name and replays a tvSubmit click, so the save prompt goes through the
     * same checks as onPointSubmitClicked.
     */
    private void performSubmit(String fenceName) {
        tvSubmit.performClick();
    }

    /**
     * Runs after the oil-control confirmation and saves with the current oilType.
     */
    private void submitCarFenceWithOil(String geo, String name) {
        saveCarFence(geo, name, oilType);
    }

    /**
     * Used by the from-fence personal path after confirmation: it updates the existing fence via
     * updateCarFence, or creates one and binds the device via createCarFence.
     */
    private void savePersonFenceWithOil(String geo, String name) {
        if (fenceManager != null) {
            updateCarFence(geo, name, oilType);
        } else {
            createCarFence(geo, name, oilType);
        }
    }

    /**
     * Used by the other personal path after confirmation, routing to updatePersonFence or
     * createPersonFence.
     */
    private void saveCarFenceWithOil(String geo, String name) {
        if (fenceManager != null) {
            updatePersonFence(geo, name, oilType);
        } else {
            createPersonFence(geo, name, oilType);
        }
    }

    /**
     * Saves with the car panel's switches. When isPersonal it creates a new fence with the current
     * radius; otherwise it updates fenceManager.carFenceId. Both callbacks do nothing on failure,
     * so the screen stays open.
     */
    private void saveCarFence(String geo, String name, Integer oilType) {
        if (isPersonal) {
            createFence(0, radius, geo, name, cbInSwitch.isChecked(), cbOutSwitch.isChecked(), cbPushEnable.isChecked(), cbPushSub.isChecked(), null, null, oilType, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int resultCode, int geoId) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        finishActivity();
                    }
                }
            });
        } else {
            updateFence(fenceManager.carFenceId, 0, radius, geo, name, cbInSwitch.isChecked(), cbOutSwitch.isChecked(), cbPushEnable.isChecked(), cbPushSub.isChecked(), null, null, oilType, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int resultCode, int geoId) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        finishActivity();
                    }
                }
            });
        }
    }

    /**
     * Update with the personal panel's in/out switches; on success it shows a toast and finishes
     * the host only while the activity is still running.
     */
    private void updatePersonFence(String geo, String name, Integer oilType) {
        updateFence(fenceManager.carFenceId, 0,
                200, geo, name, person_inCB.isChecked(), person_outCB.isChecked(),
                cbPushEnable.isChecked(), cbPushSub.isChecked(), null, null, oilType, new FenceCallback() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSuccess(int resultCode, int geoId) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showToast(getString(R.string.update_successfully));
                            finishActivity();
                        }

                    }
                });
    }

    /**
     * Update with the current radius and the personal switches; the loading indicator is hidden
     * before the activity check.
     */
    private void updateCarFence(String geo, String name, Integer oilType) {
        updateFence(fenceManager.carFenceId, 0,
                radius, geo, name, person_inCB.isChecked(), person_outCB.isChecked(),
                cbPushEnable.isChecked(), cbPushSub.isChecked(), null, null, oilType, new FenceCallback() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSuccess(int resultCode, int geoId) {
                        hideLoading();

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showToast(getString(R.string.update_successfully));
                            finishActivity();
                        }
                    }
                });
    }

    /**
     * After a successful create, selected contacts are bound to the new fence id before finishing;
     * with no selection the activity finishes at once.
     */
    private void createPersonFence(String fencegeo, String fencename, Integer oilType) {
        createFence(0, radius, fencegeo, fencename, person_inCB.isChecked(), person_outCB.isChecked(), cbPushEnable.isChecked(), cbPushSub.isChecked(), null, null, oilType, new FenceCallback() {
            @Override
            public void onSuccess(int resultCode, int geoId) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (FenceCarSelection.selectedIds.size() > 0) {
                        sendContactList(geoId);
                    } else {
                        finishActivity();
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Joins the ids and drops the trailing comma, e.g. {"7","9"} gives "7,9," then "7,9". The
     * caller only calls it with at least one id, because an empty set would make substring(0, -1)
     * throw.
     */
    private void sendContactList(int geoId) {
        StringBuilder contactIds = new StringBuilder();
        for (String contactId : FenceCarSelection.selectedIds) {
            contactIds.append(contactId).append(",");
        }
        String fenceplatformIds = contactIds.toString();
        updateContacts(geoId, fenceplatformIds.substring(0, fenceplatformIds.length() - 1));
    }

    /**
     * Creates the fence and then binds device.carId to the returned geoId, so a device must be
     * present. The activity finishes only when the bind returns result code 1 while the fragment
     * is attached.
     */
    private void createCarFence(String geo, String name, Integer oilType) {
        createFence(0, radius, geo, name, person_inCB.isChecked(), person_outCB.isChecked(), cbPushEnable.isChecked(), cbPushSub.isChecked(), null, null, oilType, new FenceCallback() {
            @Override
            public void onSuccess(int resultCode, int geoId) {
                showLoading();
                // The new fence id is sent as a string together with the device's carId.
                AddressResolver.getApiService().boundBatch(geoId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        hideLoading();
                        if (response.body() != null && response.body().getResultCode() == 1 && isAdded()) {
                            showToast(getString(R.string.add_successfully));
                            finishActivity();
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        hideLoading();
                        showToast(getString(R.string.fence_failed));
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Binds the comma-separated contact ids to the fence; result code 1 finishes the activity, and
     * a network failure shows a toast and keeps the screen.
     */
    private void updateContacts(int geoId, String contactIds) {
        AddressResolver.getApiService().boundBatch(geoId + "", contactIds).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                hideLoading();
                if (response.body() != null && response.body().getResultCode() == 1) {
                    showToast(getString(R.string.add_successfully));
                    finishActivity();
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
                showToast(getString(R.string.fence_failed));
            }
        });
    }

    /**
     * The parameter is a radius, not progress: it is normalized to a supported radius, and the
     * seek bar is moved to the matching step. If that step changes, onProgressChanged also zooms
     * the map.
     */
    private void setRadius(int progress) {
        radius = AppCommonUtils.normalizeRadius(progress);
        tvRadius.setText(AppCommonUtils.formatDistance(radius, false));
        circleOverlay.setRadius(radius);
        seekBarRadius.setProgress(AppCommonUtils.radiusToProgress(progress));
    }

    /**
     * Moves the camera to the point at zoom 16 and puts the circle there right away, without
     * waiting for a camera callback.
     */
    private void moveCenter(LatLng latLng) {
        center = latLng;
        map.moveCamera(center, 16.0f);
        circleOverlay.setCenter(center);
    }

    /**
     * Same as moveCenter but keeps the current zoom level.
     */
    public void setFenceCenter(LatLng latLng) {
        center = latLng;
        map.moveCamera(latLng, map.getZoomLevel());
        circleOverlay.setCenter(latLng);
    }

    /**
     * AppConstants.carsSelected is used once: it gives the highlighted background, then is
     * cleared, so later calls show the default background.
     */
    public void setCarCount(int carNum) {
        tvCarCount.setText("[" + carNum + "]");
        if (AppConstants.pushEnabled) {
            if (AppConstants.carsSelected) {
                tvCarCount.setBackgroundResource(R.color.fence_count_bg);
                AppConstants.carsSelected = false;
            } else {
                tvCarCount.setBackground(getResources().getDrawable(R.drawable.bg_g3_r1));
            }
        }
    }

    /**
     * A stored switch value of "1" turns the speed limit on and shows its input. The stored limit
     * is converted to display units and shown only if isValidSpeed accepts it.
     */
    private void restoreSpeedLimit() {
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null) {
                if(fenceManager.speedLimitSwitch.equals("1")) {
                    cbSpeedLimit.setChecked(true);
                    speedLimitInput.setVisibility(View.VISIBLE);
                    speedLimitUnitView.setVisibility(View.VISIBLE);
                    setSpeedLimitEnabled(true);
                }
            }
            if (fenceManager.speedLimit != null) {
                if(isValidSpeed(AppCommonUtils.toDisplaySpeed(fenceManager.speedLimit))){
                    speedLimitInput.setText(AppCommonUtils.toDisplaySpeed(fenceManager.speedLimit));
                }
            }
        }
    }

    /**
     * The dialog's only action dismisses it; neither list is checked here.
     */
    private void showPermissionDeniedDialog(List perms, List grantedPermissions) {
        showPermissionDialog(perms, (dialog, which) -> dialog.dismiss());
    }

    @SuppressLint("CheckResult")
    private void locateAndCenter() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this::centerOnLocation, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (isAdded()) {
                            showWarning(getString(R.string.failed_to_get_location_info));
                        }
                    }
                });
    }

    private void centerOnLocation(Location loc) throws Exception {
        map.moveCamera(MapUtils.toLatLng(loc), 14.0F);
    }

    /**
     * A null location is ignored; otherwise the old marker is removed before the new one is added,
     * so only the latest position is drawn.
     */
    private void showLocationMarkers(Location loc) {
        if (loc == null) {
            return;
        }
        for (MapOverlay marker : markers) {
            marker.remove();
        }
        markers.clear();

        LatLng point = new LatLng();
        point.latitude = loc.latitude;
        point.longitude = loc.longitude;
        MapOverlay marker = addLocationMarker(point);
        markers.add(marker);
    }


    /**
     * Save path for the car panel: a name is required (with a hint), and a null center returns
     * silently.
     */
    private void onPointSubmitClicked() {
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showHint(getString(R.string.please_enter_fence_name));
            return;
        }

        if (center == null) {
            return;
        }

        String geo = TextHelper.roundSixDecimals(center.longitude) + "," + TextHelper.roundSixDecimals(center.latitude);
        // Copies the switches into fenceManager before saving, so after this call hasChanges no
        // longer sees them as edited.
        if (fenceManager != null) {
            fenceManager.inSwitch = cbInSwitch.isChecked();
            fenceManager.outSwitch = cbOutSwitch.isChecked();
        }

        // && binds tighter than ||, so confirmation is asked when either box is both visible and
        // checked; a checked but hidden box skips it.
        if (cbOilPowerA.getVisibility() == View.VISIBLE && cbOilPowerA.isChecked() || cbOilPowerB.getVisibility() == View.VISIBLE && cbOilPowerB.isChecked()) {
            confirmOilControl(() -> submitCarFenceWithOil(geo, name));
            return;
        }
        saveCarFence(geo, name, oilType);
    }

    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The personal flow always leaves directly; editing a fence prompts only when hasChanges finds
     * a difference from the stored fence.
     */
    @Override
    public void onBackPressed() {
        if (isPersonal) {
            finishActivity();
        } else {
            if (hasChanges()) {
                showSaveConfirm();
            } else {
                finishActivity();
            }
        }
    }

    private void finishFragment() {
        finishActivity();
    }

    /**
     * Null-checked because a detached fragment has no activity.
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view when the inflater is null.
        if (inflater == null) {
            return null;
        }
        return inflater.inflate(R.layout.fragment_circle_new, container, false);
    }

    /**
     * Order matters: binding comes first, the host flag is read before initView uses it, and
     * initView sets the mode. The circle must exist before initData, and initListener runs last so
     * that restored checkbox states don't fire the oil or alarm handlers.
     */
    @Override
    public void onViewCreated(MapController mapController, View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mapController,view, savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        readFenceFromActivity();

        initView(view);
        initCircleOverlay();

        initData();

        applyFenceTypeUi();

        locateMap();

        showDeleteButton(view);

        mapController.getListenerManager().addCameraChangeListener(this);
        initListener();
    }

    /**
     * 根据权限显示或隐藏删除按钮
     *
     * @param view
     */
    private void showDeleteButton(View view) {
        // Delete is visible only when the "fence:delete" permission is held; it still does nothing
        // without a fence.
        if (PermissionUtils.hasPermission("fence:delete")) {
            view.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tvDelete).setVisibility(View.GONE);
        }
    }

    @Override
    protected void zoomInMap() {
        map.zoomIn();
    }

    @Override
    protected void zoomOutMap() {
        map.zoomOut();
    }


    /**
     * Clears center before finishing the host, so no stale point is kept.
     */
    @Override
    protected void onFragmentExit() {
        super.onFragmentExit();
        center = null;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Delivered on the main thread and re-reads the shared selection size into the contact count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedIds.size() + "]");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelete:
                if (fenceManager != null) {
                    showDeleteDialog(fenceManager);
                }
                break;
            case R.id.tvReset:
                // Reset reruns initData, which sets radius back to 200 and reapplies the mode's
                // fence or device values.
                initData();
                break;
            case R.id.llSelectDevice:
                // While push is on, device selection is blocked and nothing happens.
                if (cbPushEnable.isChecked()) {
                    //不能跳转
                } else {
                    if (fenceManager != null) {
                        // Sets global selection flags before opening the device picker in select
                        // type 2 for this fence; the current user id must parse as a long or
                        // parseLong throws.
                        AppConstants.selectingDevices = true;
                        StatisticsNavigator.resetStatisticsFlags();
                        Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                        intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                        intent.putExtra("select_type", 2);
                        intent.putExtra("geo_id", fenceManager);
                        intent.putExtra("fence_type", "0");
                        startActivity(intent);
                    } else {
                        showWarning(getString(R.string.Data_error_pull_down_to_refresh));
                    }
                }
                break;
            case R.id.tvSubmit:
                onPointSubmitClicked();
                break;
            // The box has already toggled here: turning push on forces the subscription box on and
            // shows its options; turning it off hides them.
            case R.id.cbPushEnable:
                if (!cbPushEnable.isChecked()) {
                    layoutPushOptions.setVisibility(View.INVISIBLE);
                    tvCarCount.setBackground(getResources().getDrawable(R.drawable.bg_g3_r1));

                } else {
                    //跟随消息推送开关、消息推送选中时、强制选中订阅消息推送
                    cbPushSub.setChecked(true);
                    layoutPushOptions.setVisibility(View.VISIBLE);
                    tvCarCount.setBackgroundResource(R.color.fence_count_bg);
                }
                break;
            // Opens the same picker as device selection, marked as creating a fence; fenceManager
            // may be null here, and push must be off.
            case R.id.llPersonalAssociation:
                if (cbPushEnable.isChecked()) {
                } else {
                    Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                    intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intent.putExtra("select_type", 2);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fence_type", "0");
                    intent.putExtra("create_fence", true);
                    startActivity(intent);
                }
                break;
            case R.id.person_submitTv:
                // From-fence personal save: name required and a null center returns silently. The
                // fence is then updated through updateCarFence or created through createCarFence,
                // which binds the device.
                if (isFromFenceActivity) {

                    String fencename = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fencename)) {
                        showHint(getString(R.string.please_enter_fence_name));
                        return;
                    }
                    if (center == null) {
                        return;
                    }
                    String fencegeo = TextHelper.roundSixDecimals(center.longitude) + "," + TextHelper.roundSixDecimals(center.latitude);
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                        confirmOilControl(() -> savePersonFenceWithOil(fencegeo, fencename));
                        return;
                    }
                    if (fenceManager != null) {
                        updateCarFence(fencegeo, fencename, oilType);
                    } else {
                        createCarFence(fencegeo, fencename, oilType);
                    }
                } else {
                    // Other personal save: name required, then nothing happens while center is
                    // null. The fence goes through updatePersonFence or createPersonFence, which
                    // may bind selected contacts.
                    String fencename = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fencename)) {
                        showHint(getString(R.string.please_enter_fence_name));
                        return;
                    }

                    if (center != null) {
                        String fencegeo = TextHelper.roundSixDecimals(center.longitude) + "," + TextHelper.roundSixDecimals(center.latitude);
                        if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                            confirmOilControl(() -> saveCarFenceWithOil(fencegeo, fencename));
                            return;
                        }
                        if (fenceManager != null) {
                            updatePersonFence(fencegeo, fencename, oilType);
                        } else {
                            createPersonFence(fencegeo, fencename, oilType);
                        }
                    }
                }
                break;

            // Each button moves one seek-bar step within 0..max; onProgressChanged then converts
            // the step to a radius and updates the circle and zoom.
            case R.id.imgRemove:
                //缩小圆圈
                if (seekBarRadius.getProgress() > 0) {
                    seekBarRadius.setProgress(seekBarRadius.getProgress() - 1);
                }
                break;
            case R.id.imgAdd:
                if (seekBarRadius.getProgress() < seekBarRadius.getMax()) {
                    seekBarRadius.setProgress(seekBarRadius.getProgress() + 1);
                }
                break;
        }
    }

    /**
     * Car-panel alarm switch toggles the inherited speed-limit controls.
     */
    private void onAlarmSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    /**
     * Personal-panel alarm switch drives the same speed-limit controls.
     */
    private void onAlarmSwitch2Changed(CompoundButton buttonView, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    /**
     * Save reruns the submit click and Cancel leaves; the popup isn't shown a second time while it
     * is already visible.
     */
    private void showSaveConfirm() {
        if (popup == null) {
            popup = new GeneralPopup(getActivity());
            popup.setListener(s -> {
                performSubmit(s);
            });
            popup.setCancelListener(() -> {
                finishFragment();
            });
        }
        if (!popup.isShowing()) {
            popup.showPop(getContext().getString(R.string.carfence_save_desc), StringUtils.getString(R.string.Save));
        }
    }

    /**
     * A new fence never counts as changed. Checks run in order: name, a null center (treated as
     * changed), formatted location, radius, in-switch, speed switch, speed value, then out-switch.
     */
    private boolean hasChanges() {
        if (fenceManager == null) {
            return false;
        }

        if (!etName.getText().toString().equals(fenceManager.name)) {
            return true;
        }

        if (center == null) {
            return true;
        }

        String newLocation = TextHelper.roundSixDecimals(center.longitude) + "," + TextHelper.roundSixDecimals(center.latitude);
        if (!newLocation.equals(fenceManager.points)) {
            return true;
        }

        if (radius != fenceManager.radius) {
            return true;
        }

        if (cbInSwitch.isChecked() != fenceManager.inSwitch) {
            return true;
        }

        if (!TextUtils.equals(fenceManager.speedLimitSwitch, speedLimitSwitchValue)) {
            return true;
        }

        if (speedLimitValue != null) {
            // The displayed value is converted to stored units and formatted with two decimals,
            // e.g. 60.5 becomes "60.50", before the string is compared with the stored limit.
            String storedSpeed = AppCommonUtils.toStoredSpeed(Double.parseDouble(speedLimitValue));
            String speedLimit = new DecimalFormat("0.00").format(Double.parseDouble(storedSpeed));
            if (!fenceManager.speedLimit.equals(speedLimit)) {
                return true;
            }
        }
        return cbOutSwitch.isChecked() != fenceManager.outSwitch;
    }

    @Override
    public void requestLocationPermissions() {

        checkPermissions(() -> {
            locateAndCenter();
        }, (perms, granted) -> showPermissionDeniedDialog(perms, granted), LOCATION_PERMISSIONS);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onRadiusChanged(AppCommonUtils.progressToRadius(progress));
    }

    private void onLocationUpdate(Location loc) throws Exception {
        showLocationMarkers(loc);
    }

    /**
     * firstLocation is app-wide and is cleared on the first location, so this animation happens at
     * most once per process, and only for users whose userType is not 2.
     */
    private void moveToLocationOnce(Location loc) throws Exception {
        if (PosApp.getInstance().firstLocation) {
            PosApp.getInstance().firstLocation = false;
            if (AddressResolver.getCurrentUser() != null) {
                if (AddressResolver.getCurrentUser().userType != 2) {
                    map.animateCamera(MapUtils.toLatLng(loc));
                }
            }
        }
    }

    /**
     * 当地图拖动时，圆形地理围栏会跟着更新位置
     */
    @Override
    public void onCameraChanged(CameraPosition mapStatus) {
        // The camera target always wins: a center set by a map tap is replaced on the next camera
        // move.
        center = mapStatus.target;
        circleOverlay.setCenter(center);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so events stop reaching a destroyed fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void refreshOilState(String data) {
        super.refreshOilState(data);
        if (cbOilPowerA == null || person_oilpowerCB == null) {
            return;
        }
        if (fenceManager != null) {
            cbOilPowerA.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerB.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            oilType = fenceManager.isSupportControlPoil;
        }
        cbOilPowerA.setVisibility(supportSingleOil ? View.VISIBLE : View.GONE);//支持单油路
        cbOilPowerB.setVisibility(supportDoubleOil ? View.VISIBLE : View.GONE);//支持双油路
        person_oilpowerCB.setVisibility(supportSingleOil ? View.VISIBLE : View.GONE);//支持单油路
        person_oilpower_in_CB.setVisibility(supportDoubleOil ? View.VISIBLE : View.GONE);//支持双油路
    }

    @Override
    public void onCarPosition() {
        resetToDevice();
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    /**
     * Starts locating; the result comes back through onCarPosition.
     */
    private void onCarPositionClick(View view) {
        //车辆定位
        positionCarView.locate();
    }

}
