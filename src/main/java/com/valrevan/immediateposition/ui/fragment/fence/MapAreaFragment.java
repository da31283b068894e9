/*
 * Lets the user create or edit a map fence, either for a car when a Device argument is given or
 * for the personal space otherwise. The user sets a name, enter and leave switches, alarm and
 * oil/power options, and the fence is saved through the base class's addFence or updateFence.
 * onCreate reads the fence and device arguments, and onViewCreated turns them into a mode from 1
 * to 4 that decides how the map and form are seeded. Polygons come from the fence's saved points,
 * or from an area picked in AreaListActivity that arrives as a FenceEvent over EventBus and is
 * then fetched from the network. After a successful add, the fence is bound to the selected cars
 * or to the current device, or the host activity simply finishes.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapLocationHelper;
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.data.event.FenceEvent;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.MapFenceActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the click, zoom and locate callbacks itself; the map widgets are given this fragment as
 * their listener in initView.
 */
public class MapAreaFragment extends BaseFenceFragment implements View.OnClickListener, PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    /**
     * Set in onAttach by casting the context, so the host must be an Activity; used later for
     * finishing, toasts and colour lookups.
     */
    private Activity activity;

    //围栏高级设置控制类型:0未选择,1对应cbOilPowerCar,2对应cbOilPowerIn
    private int supportControlType = 0;

    /**
     * These views are looked up by id in initView rather than bound by ButterKnife, so they stay
     * null until onViewCreated has run.
     */
    private CheckBox cbIn, cbOut, cbOilPowerCar,cbOilPowerIn, cbEnable, cbPush;
    private LinearLayout layoutPushOptions;
    @BindView(R.id.cl_area)
    LinearLayout cl_area;
    @BindView(R.id.cl_person_area)
    LinearLayout cl_person_area;
    private EditText etFenceName;
    private TextView tvCount;

    // 当前的状态模式
    private int mode;

    private LinearLayout llSelectDevice;

    /**
     * Together with fenceManager this decides the mode: a non-null device means a car fence, and a
     * non-null fenceManager means an existing fence is being edited.
     */
    private Device device;
    private FenceManager fenceManager;
    /**
     * Used both for the silent check in requestLocationPermission and for the interactive check in
     * requestLocationPermissions.
     */
    private final static String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    @BindView(R.id.tv_current_area_content)
    TextView tv_current_area_content;
    @BindView(R.id.tv_person_current_area_content)
    TextView tv_person_current_area_content;
    /**
     * Read from MapFenceActivity in checkFenceActivity; when true, initView hides the car panel
     * and shows the personal panel instead.
     */
    private boolean isPersonal;

    @BindView(R.id.cbAlarmNotification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.cbAlarmNotification2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.editTextSpeedLimit)
    EditText editTextSpeedLimit;
    @BindView(R.id.editTextSpeedLimit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.ll_person_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;
    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;
    @BindView(R.id.tvSpeedUnit)
    TextView tvSpeedUnit;
    @BindView(R.id.tvSpeedUnit2)
    TextView tvSpeedUnit2;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    Unbinder unbinder;

    private LinearLayout layoutPush2;

    /**
     * Each inner list is one polygon ring; on save the rings are formatted and joined with "_",
     * and on load the saved string is split on "_" back into rings.
     */
    private List<List<LatLng>> polygonPaths = new ArrayList<>();
    /**
     * Stays empty until a FenceEvent of type 2 or 3 arrives; it is passed as is to every addFence
     * and updateFence call.
     */
    private String areaId = "";
    private String areaName = "";

    /**
     * Set to true only in edit modes 2 and 4, and makes the car save path call updateEditedFence
     * instead of submitCarFenceRequest.
     */
    private boolean isPointMode;
    /**
     * Every point of every ring in a single flat list, used only to compute the map centre and
     * zoom that fit all polygons.
     */
    private List<LatLng> allPoints = new ArrayList<>();
    /**
     * The current own-location marker, kept so that the next location update can remove it before
     * adding a new one.
     */
    private MapOverlay carOverlay;

    /**
     * True only when no fenceManager was passed in; it enables tapping the area rows and adds the
     * coloured edit suffix to the area label.
     */
    private boolean isNewFence = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected void onReset() {
        // Drops the collected polygons and closes the host activity, so a reset from the base
        // class leaves this screen instead of redrawing it.
        super.onReset();
        polygonPaths.clear();
        activity.finish();
    }

    /**
     * 放大
     */
    @Override
    protected void zoomIn() {
       // Reached from onZoomInClick through the ZoomView listener; zoomOut below is reached the
       // same way.
       mapController.zoomIn();
    }

    @Override
    protected void zoomOut() {
        mapController.zoomOut();
    }

    @Override
    public void onSupportTypeChanged(String supportType) {
        super.onSupportTypeChanged(supportType);
        // May run before initView has assigned the car checkboxes, so it does nothing until both
        // panels' views exist.
        if (cbOilPowerCar != null && person_oilpowerCB != null){
            if (fenceManager != null){
                cbOilPowerCar.setChecked(fenceManager.isSupportControlPoil == 1);
                cbOilPowerIn.setChecked(fenceManager.isSupportControlPoil == 2);
                person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
                person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
                // Copies the stored value straight into the field because these setChecked calls
                // can fire the check listeners, and the stored value must win.
                supportControlType = fenceManager.isSupportControlPoil;
            }
            // oilPowerCarEnabled and oilPowerInEnabled come from the base class; a hidden box is
            // ignored by the save paths even if it is checked.
            cbOilPowerCar.setVisibility(oilPowerCarEnabled ? View.VISIBLE : View.GONE);
            cbOilPowerIn.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
            person_oilpowerCB.setVisibility(oilPowerCarEnabled ? View.VISIBLE : View.GONE);
            person_oilpower_in_CB.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public static MapAreaFragment newInstance(FenceManager fenceEntity, Device device) {
        // The keys "geo_id" and "device" are read back in onCreate; either value may be null, and
        // the pair decides the mode.
        MapAreaFragment fragment = new MapAreaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fenceEntity);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(MapController mapController, View view, @Nullable Bundle savedInstanceState) {
        // The order matters: isPersonal must be known before initView picks a panel, and mode must
        // be set by initView before initData branches on it.
        super.onViewCreated(mapController, view, savedInstanceState);
        checkFenceActivity();
        initView(view);
        initData();
        applyFenceType();
        initCarSupport();
        hideProgress(view);
        // Listeners are attached last, so the setChecked calls made while filling the form do not
        // run the oil handlers and overwrite supportControlType.
        initListener();
    }

    /**
     * 检查是否为个人空间活动。
     */
    private void checkFenceActivity() {
        // Skipped while the host is finishing; otherwise the host must be a MapFenceActivity, or
        // the cast throws.
        if (!activity.isFinishing()){
            isPersonal = ((MapFenceActivity)activity).isPersonal();
        }
    }
    /**
     * 初始化 UI 组件。
     */
    private void initView(View view) {
        // Also sets mode and isNewFence, so it has to run before initData and before the
        // FenceEvent handler relies on them.
        cbIn = view.findViewById(R.id.cbInParam);
        cbOut = view.findViewById(R.id.cbOutParam);
        cbOilPowerCar = view.findViewById(R.id.cbOilPowerCar);
        cbOilPowerIn = view.findViewById(R.id.cbOilPowerCarIn);
        etFenceName = view.findViewById(R.id.etFenceName);
        tvCount = view.findViewById(R.id.tvContactCount);
        cbEnable = view.findViewById(R.id.cbEnable);
        cbPush = view.findViewById(R.id.cbPush);
        layoutPush2 = view.findViewById(R.id.layout_push_2);
        layoutPushOptions = view.findViewById(R.id.layout_push_options);

        view.findViewById(R.id.tvClearPosition).setOnClickListener(this);  //清除
        view.findViewById(R.id.tvPreserve).setOnClickListener(this);    //保存
        view.findViewById(R.id.tvReset).setOnClickListener(this);   //重置
        view.findViewById(R.id.cbEnable).setOnClickListener(this);
        view.findViewById(R.id.person_submitTv).setOnClickListener(this);

        llSelectDevice = view.findViewById(R.id.ll_select_device);
        llSelectDevice.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        // Shows how many cars are currently selected in FenceCarSelection, for example "[3]";
        // onReceive(ContactsChangedEvent) keeps it up to date.
        tvContactNumber.setText("["+FenceCarSelection.selectedCarIds.size()+"]");

        // Mode table: 1 is a new car fence, 2 edits a car fence, 3 is a new fence without a
        // device, and 4 edits a fence without a device.
        if (fenceManager != null){
            if (device != null) {
                mode = 2;
            } else {
                mode = 4;
            }
            tv_current_area_content.setText(fenceManager.areaName);
            tv_person_current_area_content.setText(fenceManager.areaName);
            isNewFence = false;
        }else {
            if (device != null) {
                mode = 1;
            } else {
                mode = 3;
            }
            isNewFence = true;
        }
        //个人空间
        if (isPersonal) {
            // The personal panel replaces the polygon panel, and the name is prefilled with the
            // cursor placed at its end.
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceManager != null && fenceManager.name != null) {
                person_nameEt.setText(fenceManager.name);
                person_nameEt.setSelection(fenceManager.name.length());
            }
        }

        // Both area rows are always shown, but they only open the area list for a new fence; an
        // existing fence keeps its area.
        cl_area.setVisibility(View.VISIBLE);
        cl_person_area.setVisibility(View.VISIBLE);
        if (isNewFence) {
            tv_current_area_content.setOnClickListener(this);
            tv_person_current_area_content.setOnClickListener(this);
        }

        //初始化地图相关按钮
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);

        // The animation is started before locate so the button shows activity while the position
        // is fetched.
        positionItselfView.setOnClickListener(v -> {
            positionItselfView.startAnimation();
            positionItselfView.locate();
        });
        positionCarView.setOnClickListener(v -> refreshCarPosition(v));

        // Restores the saved oil/power choice, where 1 checks the car box and 2 the inbound box,
        // on both panels.
        if (fenceManager != null) {
            cbOilPowerCar.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerIn.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            supportControlType = fenceManager.isSupportControlPoil;
        }
        cbOilPowerCar.setVisibility(oilPowerCarEnabled ? View.VISIBLE : View.GONE);
        cbOilPowerIn.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(oilPowerCarEnabled ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 应用围栏类型。
     */
    private void applyFenceType() {
        // With fence alarms unsupported, both switches are forced off and the push row is hidden,
        // whatever the fence says.
        if (AppConstants.supportFenceAlarm) {
            if (fenceManager != null) {
                // Type 0 means alarms off with the grey count badge, and type 1 means alarms on
                // with push following pushSubFlag; any other type leaves the widgets untouched.
                if (fenceManager.fenceType == 0) {
                    layoutPush2.setVisibility(View.GONE);
                    cbEnable.setChecked(false);
                    cbPush.setChecked(false);
                    tvCount.setBackground(getResources().getDrawable(R.drawable.shape_fence_tv_count_n));
                } else if (fenceManager.fenceType == 1) {
                    layoutPush2.setVisibility(View.VISIBLE);
                    cbEnable.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        cbPush.setChecked(true);
                    } else {
                        cbPush.setChecked(false);
                    }
                    tvCount.setBackgroundResource(R.color.fence_tv_count_free_y);
                }
            } else {
                // A new fence starts with alarms and push both enabled.
                layoutPush2.setVisibility(View.VISIBLE);
                cbEnable.setChecked(true);
                cbPush.setChecked(true);
            }
        } else {
            cbEnable.setChecked(false);
            cbPush.setChecked(false);
            layoutPush2.setVisibility(View.GONE);
        }
    }

    private void initCarSupport() {
    }

    /**
     * 汽车电源改变时。
     */
    private void onCarOilChecked(CompoundButton buttonView, boolean isCheck) {
        // The two car boxes act as one choice. Checking the car box sets 1 and unchecks the
        // inbound box; that box's handler then sees the car box still checked and leaves the value
        // at 1. Only when both boxes are off does the value fall to 0.
        if (isCheck){
            //开
            supportControlType = 1;
            cbOilPowerIn.setChecked(false);
        }else {
            //关
            if (!cbOilPowerIn.isChecked()){
                supportControlType = 0;
            }
        }
    }

    /**
     * 车辆电源改变入口时。
     */
    private void onCarOilInChecked(CompoundButton buttonView, boolean isCheck) {
        // Mirror of onCarOilChecked: checking the inbound box sets 2 and clears the car box
        // without resetting the value.
        if (isCheck){
            //开
            supportControlType = 2;
            cbOilPowerCar.setChecked(false);
        }else {
            //关
            if (!cbOilPowerCar.isChecked()){
                supportControlType = 0;
            }
        }
    }

    private void onPersonOilChecked(CompoundButton buttonView, boolean isCheck) {
        // The personal boxes write to the same supportControlType field as the car boxes, so
        // whichever panel changed last decides the submitted value.
        if (isCheck){
            //开
            supportControlType = 1;
            person_oilpower_in_CB.setChecked(false);
        }else {
            //关
            if (!person_oilpower_in_CB.isChecked()){
                supportControlType = 0;
            }
        }
    }

    private void onPersonOilInChecked(CompoundButton buttonView, boolean isCheck) {
        if (isCheck){
            //开
            supportControlType = 2;
            person_oilpowerCB.setChecked(false);
        }else {
            //关
            if (!person_oilpowerCB.isChecked()){
                supportControlType = 0;
            }
        }
    }

    /**
     * 警报时。
     */
    private void onAlarmChecked(CompoundButton buttonView, boolean isCheck) {
        // Both alarm boxes drive the same setSpeedLimitVisible call, so either one toggles the
        // speed-limit input.
        setSpeedLimitVisible(isCheck);
    }

    private void onAlarm2Checked(CompoundButton buttonView, boolean isCheck) {
        setSpeedLimitVisible(isCheck);
    }
    /**
     * 初始化事件监听器。
     */
    private void initListener() {
           // Each lambda only forwards to a named handler, which keeps the checked-change logic
           // testable in one place.
           cbOilPowerCar.setOnCheckedChangeListener((compoundButton, isChecked) -> onCarOilChecked(compoundButton, isChecked));
           cbOilPowerIn.setOnCheckedChangeListener((compoundButton, isChecked) -> onCarOilInChecked(compoundButton, isChecked));
           person_oilpowerCB.setOnCheckedChangeListener((compoundButton, isChecked) -> onPersonOilChecked(compoundButton, isChecked));
           person_oilpower_in_CB.setOnCheckedChangeListener((compoundButton, isChecked) -> onPersonOilInChecked(compoundButton, isChecked));
           cbAlarmNotification.setOnCheckedChangeListener((compoundButton, isChecked) -> onAlarmChecked(compoundButton, isChecked));
           cbAlarmNotification2.setOnCheckedChangeListener((compoundButton, isChecked) -> onAlarm2Checked(compoundButton, isChecked));
    }

    @Override
    public void onClick(View view) {
        // One handler for every clickable view; the ids are wired in initView.
        switch (view.getId()) {
            case R.id.ll_select_device:    //绑定设备
                // Binding is blocked while the fence is enabled, and the tap gives no feedback.
                if (cbEnable.isChecked()) {//启用状态无法点击绑定设备
                    return;
                }
                if (fenceManager != null) {
                    StatisticsNavigator.resetStatisticsFlags();
                    // 去绑定
                    Intent poly_panel_intent = new Intent(getActivity(), SelectDeviceActivity.class);
                    // Needs a saved fence to bind to; currentUserId must be numeric for parseLong.
                    poly_panel_intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    poly_panel_intent.putExtra("select_type", 2);
                    poly_panel_intent.putExtra("geo_id", fenceManager);
                    poly_panel_intent.putExtra("fence_type", "2");
                    startActivity(poly_panel_intent);
                } else {
                    showTip(getString(R.string.toast_fence_loading));
                }
                break;
            case R.id.ll_person_association:    //绑定设备
                if (cbEnable.isChecked()) {//启用状态无法点击绑定设备
                    return;
                }
                // Unlike the car row, this path runs even when fenceManager is null and marks the
                // request with create_fence.
                Intent associationIntent = new Intent(getActivity(), SelectDeviceActivity.class);
                associationIntent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                associationIntent.putExtra("select_type", 2);
                associationIntent.putExtra("geo_id", fenceManager);
                associationIntent.putExtra("fence_type", "2");
                associationIntent.putExtra("create_fence",true);
                startActivity(associationIntent);
                break;
            case R.id.tvClearPosition:  //清除
                // Existing fence: wipes the drawing and re-runs initData, which parses
                // fenceManager.points again and restores the saved shape.
                if (fenceManager != null) {
                    mapController.clear();
                    polygonPaths.clear();
                    allPoints.clear();
                    initData();
                } else {
                    // New fence: clears the map but re-adds the device marker, and blanks the name
                    // and both switches.
                    mapController.clear();
                    showDeviceMarker(mapController);
                    setFenceName("");
                    setSwitches(false, false);
                }
                break;
            case R.id.tvReset:  //重置
                // Does nothing for a new fence, because there is no saved state to return to.
                if (fenceManager != null) {
                    restoreFence(fenceManager);
                }
                break;
            case R.id.tvPreserve://保存
                // The name is checked before the points, so an empty form reports the missing name
                // first.
                String fenceName = etFenceName.getText().toString();
                if (TextUtils.isEmpty(fenceName)) {
                    showWarning(getString(R.string.toast_fence_name));
                    return;
                }
                if (polygonPaths.size() <= 0) {
                    Toast.makeText(activity, R.string.toast_add_fence_points, Toast.LENGTH_LONG).show();
                    return;
                }
                // Example: two rings formatted as A and B produce "A_B", which the edit modes in
                // initData split on "_" back into two rings.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < polygonPaths.size(); i++) {
                    if (i != 0) {
                        builder.append("_");
                    }
                    String s = TextHelper.formatCoordinates(polygonPaths.get(i));
                    builder.append(s);
                }
                String points = builder.toString();

                if (fenceManager != null) {
                    //同步进出围栏开关的状态
                    fenceManager.inSwitch = cbIn.isChecked();
                    fenceManager.outSwitch = cbOut.isChecked();
                }
                //勾选了油电控制时先确认再提交
                if ((cbOilPowerCar.getVisibility() == View.VISIBLE && cbOilPowerCar.isChecked()) || (cbOilPowerIn.getVisibility() == View.VISIBLE && cbOilPowerIn.isChecked())){
                     confirmOilPowerControl(() -> submitCarWithOil(fenceName, points));
                     break;
                }
                // Edit modes set isPointMode, so they update the existing fence; new fences are
                // added.
                if (!isPointMode) {
                    submitCarFenceRequest(fenceName, points,supportControlType);

                } else {
                    updateEditedFence(fenceName, points, cbIn.isChecked(), cbOut.isChecked(), supportControlType);
                }
                break;
            case R.id.cbEnable:
                // Disabling the fence also turns push off and hides its options but keeps their
                // space; enabling turns push back on.
                if (!cbEnable.isChecked()) {
                    cbPush.setChecked(false);
                    layoutPushOptions.setVisibility(View.INVISIBLE);
                    tvCount.setBackground(getResources().getDrawable(R.drawable.shape_fence_tv_count_n));
                }else{
                    cbPush.setChecked(true);
                    layoutPushOptions.setVisibility(View.VISIBLE);
                    tvCount.setBackgroundResource(R.color.fence_tv_count_free_y);
                }
                break;

             //个人空间提交按钮
            case R.id.person_submitTv:
                // Same validation and point joining as the car save, but it reads the personal
                // name field and the personal switches.
                String personName = person_nameEt.getText().toString();
                if (TextUtils.isEmpty(personName)) {
                    showWarning(getString(R.string.toast_fence_name));
                    return;
                }
                if (polygonPaths.size() <= 0) {
                    Toast.makeText(activity, R.string.toast_add_fence_points, Toast.LENGTH_LONG).show();
                    return;
                }
                StringBuilder personalPoints = new StringBuilder();
                for (int i = 0; i < polygonPaths.size(); i++) {
                    if (i != 0) {
                        personalPoints.append("_");
                    }
                    String s = TextHelper.formatCoordinates(polygonPaths.get(i));
                    personalPoints.append(s);
                }
                //勾选了油电控制时先确认再提交
                if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())){
                   // The submit waits for the confirmation and is then handled by
                   // submitPersonalWithOil.
                   confirmOilPowerControl(() -> submitPersonalWithOil(personName, personalPoints));
                   break;
                }
                // Editing a personal fence updates it in place instead of adding a new one.
                if (mode == 4) {
                    updateEditedFence(personName, personalPoints.toString(), person_inCB.isChecked(), person_outCB.isChecked(), supportControlType);
                    break;
                }
                // In the personal space the new fence is bound to the current device after
                // creation; otherwise it is bound to the selected cars.
                if (isPersonal) {
                    if (fenceManager != null) {
                        //同步进出围栏开关的状态
                        fenceManager.inSwitch = cbIn.isChecked();
                        fenceManager.outSwitch = cbOut.isChecked();
                    }
                    submitPersonalAndRefresh(personName, personalPoints,supportControlType);
                }else {
                    submitPersonalFence(personName, personalPoints, supportControlType);
                }
                break;
            case R.id.tv_current_area_content: //围栏列表
            case R.id.tv_person_current_area_content:
                // Opens the area list; the chosen area comes back as a FenceEvent handled by
                // onReceive.
                Intent intent = new Intent(activity, AreaListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 车电状态（车辆围栏）。
     *
     * @param fenceName 栅栏名称
     * @param points    点
     */
    private void submitCarWithOil(String fenceName, String points) {
        // Reads supportControlType when the user confirms, so it uses the checkbox state at that
        // moment.
        if (!isPointMode) {
            submitCarFenceRequest(fenceName, points, supportControlType);
        } else {
            updateEditedFence(fenceName, points, cbIn.isChecked(), cbOut.isChecked(), supportControlType);
        }
    }

    /**
     * 显示设备标记。
     *
     * @param mapController 地图控制器
     */
    private void showDeviceMarker(MapController mapController) {
        // Does nothing without a device; a device whose position getDeviceLatLng cannot give is
        // skipped as well.
        if (device == null) {
            return;
        }
        MarkerOptions2 options = mapController.getOptionsFactory().newMarkerOptions();
        options.icon(getDeviceIcon(device));
        // Anchors the icon at its bottom centre, so the tip of the icon sits on the device's
        // position.
        options.anchor(0.5f, 1.0f);
        LatLng latLng = getDeviceLatLng(device);
        if (latLng != null) {
            options.position(latLng);
            mapController.addMarker(options);
        }
    }

    /**
     * 设置进入、离开围栏的开关状态。
     * @param on 进入开关
     * @param off 离开开关
     */
    private void setSwitches(boolean on, boolean off) {
        // Writes the same pair into the car panel and the personal panel so both stay in step
        // whichever one is shown.
        cbIn.setChecked(on);
        cbOut.setChecked(off);
        person_inCB.setChecked(on);
        person_outCB.setChecked(off);
    }

    /**
     * 设置围栏Name。
     *
     * @param name 名称
     */
    private void setFenceName(String name) {
        // Fills both name fields for the same reason setSwitches fills both panels.
        etFenceName.setText(name);
        person_nameEt.setText(name);
    }

    /**
     * 位置车相关的event。
     * @param view
     */
    private void refreshCarPosition(View view) {
        // The view argument is not used; the button itself performs the locate.
        positionCarView.locate();
    }

    /**
     * 确认油电控制后提交个人围栏。
     *
     * @param personName 围栏名称
     * @param builder    围栏点串
     */

    private void submitPersonalWithOil(String personName, StringBuilder builder) {
        //提交个人围栏
        if (mode == 4) {
            // Same branching as the personal case in onClick, run after the oil confirmation.
            updateEditedFence(personName, builder.toString(), person_inCB.isChecked(), person_outCB.isChecked(), supportControlType);
            return;
        }
        if (isPersonal) {
            if (fenceManager != null) {
                fenceManager.inSwitch = cbIn.isChecked();
                fenceManager.outSwitch = cbOut.isChecked();
            }
            submitPersonalAndRefresh(personName, builder,supportControlType);
        } else {
            submitPersonalFence(personName, builder,supportControlType);
        }
    }

    /**
     * 恢复速度限制。
     */
    private void restoreSpeedLimit() {
        // Only the "1" switch value turns the limit on; the stored text is restored only when
        // isValidSpeedLimit accepts its formatted form.
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
                cbSpeedLimit.setChecked(true);
                etSpeedLimit.setVisibility(View.VISIBLE);
                tvSpeedLimitUnit.setVisibility(View.VISIBLE);
                setSpeedLimitVisible(true);
            }

            if (fenceManager.speedLimit != null && isValidSpeedLimit(AppCommonUtils.formatSpeed(fenceManager.speedLimit))) {
                etSpeedLimit.setText(AppCommonUtils.formatSpeed(fenceManager.speedLimit));
            }

        }
    }

    /**
     * 初始化数据。
     */
    private void initData() {
        // The first panel's speed limit is always initialised; each mode except 4 then initialises
        // the second panel too.
        initSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);

        //不同模式下判断如何处理地图轨迹点
        switch (mode) {
            // Requires a device, which mode 1 guarantees; the map centres on it at zoom 16.
            case 1: //新建车围栏
                positionCarView.setVisibility(View.VISIBLE);
                setCount(0);
                showDeviceMarker(mapController);
                centerOnDevice(device);
                // The default name is the device name plus the current date-time with every "-"
                // removed.
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setSwitches(true, true);
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 2: //车围栏编辑
                positionCarView.setVisibility(View.VISIBLE);
                // Marks edit mode, so saving updates this fence instead of adding one.
                isPointMode = true;
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    // Each "_"-separated part is one ring; it is parsed twice, once for its own
                    // ring and once to extend the flat point list.
                    String[] geoList = fenceManager.points.split("_");
                    for (String geoItem : geoList) {
                        polygonPaths.add(MapUtils.parsePoints(geoItem));
                        allPoints.addAll(MapUtils.parsePoints(geoItem));
                    }
                    drawFenceOverlays();

                    // Fits the view to every point of every ring, not only to the first.
                    if (null != polygonPaths && polygonPaths.size() > 0) {
                        LatLng centerPoint = MapUtils.getCenter(allPoints);
                        mapController.setCenterAndZoom(centerPoint, MapUtils.getZoom(allPoints, centerPoint));
                    }

                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    showDeviceMarker(mapController);
                    // Shows the number of cars already bound, as returned in carNum.
                    setCount(fenceManager.carNum);
                }
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3: //新建个人围栏
                // Shows the personal panel and hides the car-position button, because there is no
                // device to show.
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String currentTime = DateUtils.nowDateTime().replace("-", "");
                setFenceName(currentTime);

                // Starts locating only if permission was already granted; nothing is requested
                // from the user here.
                requestLocationPermission();
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4: //编辑个人围栏
                positionCarView.setVisibility(View.GONE);
                isPointMode = true;
                // Same parsing as mode 2, but without a device marker call and without the second
                // speed-limit setup.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    String[] geoList = fenceManager.points.split("_");

                    for (String geoItem : geoList) {
                        polygonPaths.add(MapUtils.parsePoints(geoItem));
                        allPoints.addAll(MapUtils.parsePoints(geoItem));
                    }
                    drawFenceOverlays();
                    if (null == polygonPaths || polygonPaths.size() <= 0) {
                        requestLocationPermission();
                    } else {
                        LatLng centerPoint = MapUtils.getCenter(allPoints);
                        mapController.setCenterAndZoom(centerPoint, MapUtils.getZoom(allPoints, centerPoint));
                    }
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCount(fenceManager.carNum);
                }
        }
        // Runs after every mode, and only has an effect when a saved fence exists.
        restoreSpeedLimit();
    }

    /**
     * 在地图上绘制已有的围栏多边形，并显示设备标记。
     */
    private void drawFenceOverlays() {
        // With no rings the map is left as it is and only the device marker is added.
        if (polygonPaths.size() > 0) {
            if (mapController == null) {
                return;
            }
            // Clears first so that repeated calls do not stack duplicate polygons.
            mapController.clear();
            for (List<LatLng> path : polygonPaths) {
                PolygonOptions polygonOptions = mapController.getOptionsFactory().newPolygonOptions();
                polygonOptions.fillColor(ContextCompat.getColor(activity, R.color.color_circle_fill));
                polygonOptions.points(path);
                polygonOptions.stroke(2, ContextCompat.getColor(activity, R.color.color_circle));
                mapController.addPolygon(polygonOptions);
            }
        }
        // Re-adds the device marker because clear also removed it.
        showDeviceMarker(mapController);
    }

    /**
     * 使地图以设备位置为中心。
     */
    private void centerOnDevice(Device device) {
        // Uses a fixed zoom of 16 rather than the current zoom level.
        LatLng latLng = getDeviceLatLng(device);
        mapController.setCenterAndZoom(latLng, 16);
    }

    public void setCount(int count) {
        // The badge colour follows the global fenceAlarmOn flag, not this fence's own type; with
        // alarms unsupported the background is left unchanged.
        tvCount.setText("[" + count + "]");

        //更新推送关联设备的数字背景颜色
        if (AppConstants.supportFenceAlarm) {
            if (AppConstants.fenceAlarmOn) {
                tvCount.setBackgroundResource(R.color.fence_tv_count_free_y);
            } else {
                tvCount.setBackground(getResources().getDrawable(R.drawable.shape_fence_tv_count_n));
            }
        }
    }

    /**
     * 更新已有的围栏。
     *
     * @param fenceName 栅栏名称
     * @param points    点
     * @param in        进入开关
     * @param out       离开开关
     */
    private void updateEditedFence(final String fenceName, String points, boolean in, boolean out, Integer isSupportControlPoil) {
        // Always targets fenceManager.carFenceId, so it needs an existing fence; 2 and 200 are the
        // same fixed arguments that addFence receives. Enable and push come from the car panel's
        // switches on both paths.
        updateFence(fenceManager.carFenceId, 2, 200, points, fenceName, in, out, cbEnable.isChecked(), cbPush.isChecked(), areaId, areaName,isSupportControlPoil, new BaseFenceFragment.FenceCallback() {
            @Override
            public void onSuccess(int fenceId, int carNumber) {
                // Success returns to the previous screen; onFail leaves the screen open with
                // nothing changed.
                activity.onBackPressed();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 提交个人围栏。
     *
     * @param personName 围栏名称
     * @param builder    围栏点串
     */
    private void submitPersonalFence(String personName, StringBuilder builder,Integer isSupportControlPoil) {
        // The callback arrives asynchronously, so the host is checked again before binding or
        // finishing.
        addFence(2, 200, builder.toString(), personName, person_inCB.isChecked(), person_outCB.isChecked(), cbEnable.isChecked(), cbPush.isChecked(), areaId, areaName,isSupportControlPoil, new BaseFenceFragment.FenceCallback() {
            @Override
            public void onSuccess(int carFenceId, int carNum) {
                // Binding only happens when cars were selected; otherwise the new fence is kept
                // unbound and the screen closes.
                if (activity != null && !activity.isFinishing()) {
                    if (FenceCarSelection.selectedCarIds.size() > 0) {
                        saveSelectedDevices(carFenceId);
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
     * 提交个人并刷新。
     *
     * @param personName 围栏名称
     * @param builder    围栏点串
     */
    private void submitPersonalAndRefresh(String personName, StringBuilder builder,Integer isSupportControlPoil) {
        // After the fence is created, it is bound to the current device's carId.
        addFence(2, 200, builder.toString(), personName, person_inCB.isChecked(), person_outCB.isChecked(), cbEnable.isChecked(), cbPush.isChecked(), areaId, areaName,isSupportControlPoil, new BaseFenceFragment.FenceCallback() {
            @Override
            public void onSuccess(int carFenceId, int carNum) {
                // The loading state shown here is hidden again by either callback of
                // updateCarBinding.
                showLoading();
                updateCarBinding(carFenceId);
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * 提交汽车围栏请求。
     *
     * @param fenceName 栅栏名称
     * @param points    点
     */
    private void submitCarFenceRequest(String fenceName, String points,Integer isSupportControlPoil) {
        // Car panel switches are used; after success the flow matches submitPersonalFence.
        addFence(2, 200, points, fenceName, cbIn.isChecked(), cbOut.isChecked(), cbEnable.isChecked(), cbPush.isChecked(), areaId, areaName,isSupportControlPoil, new BaseFenceFragment.FenceCallback() {
            @Override
            public void onSuccess(int carFenceId, int carNum) {
                // getActivity can be null once the fragment is detached, which is why it is
                // checked before use.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (FenceCarSelection.selectedCarIds.size() > 0) {
                        saveSelectedDevices(carFenceId);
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
     * 更新个人绑定。
     *
     * @param id  围栏 id
     * @param ids id集
     */
    private void updatePersonalBinding(final int id, String ids) {

        // AppCommonUtils.isNewApi chooses between the current and the legacy binding endpoint; both
        // handle the result the same way. A response that is not a success only hides the loading
        // state and keeps the screen open.
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(id + "", ids).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.toast_operation_failed));
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    // Finishes only on a success response; the toast and finish use this
                    // fragment's helpers.
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.toast_operation_success));
                        finishActivity();
                    }
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(id + "", ids).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.toast_operation_failed));
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.toast_operation_success));
                        finishActivity();
                    }
                }
            });
        }
    }

    /**
     * 更新汽车绑定。
     *
     * @param id 围栏 id
     */
    private void updateCarBinding(int id) {
        // Binds a single car, device.carId, instead of a list, with the same new-or-legacy
        // endpoint choice as updatePersonalBinding.
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(id + "", device.carId).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.toast_operation_failed));
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    // isAdded guards getActivity().finish(), so a late response after detach does
                    // nothing.
                    if (AppCommonUtils.isSuccessResponse(response) && isAdded()) {
                        showToast(getString(R.string.toast_operation_success));
                        getActivity().finish();
                    }
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(id + "", device.carId).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.toast_operation_failed));
                }

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response) && isAdded()) {
                        showToast(getString(R.string.toast_operation_success));
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * 已有定位权限时开始定位。
     */
    private void requestLocationPermission() {
        // Grants are never requested here; requestLocationPermissions is the path that asks.
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
            startLocationUpdates();
        }
    }

    /**
     * 保存选定的设备。
     *
     * @param carFenceId 车fence id
     */
    private void saveSelectedDevices(int carFenceId) {
        // Builds a comma list from the selected ids, for example ids a and b give "a,b,", and then
        // drops the trailing comma.
        StringBuilder carIds = new StringBuilder();
        for (String carId : FenceCarSelection.selectedCarIds) {
            carIds.append(carId).append(",");
        }
        String ids = carIds.toString();
        // Callers reach this only when the selection is non-empty, so there is always a trailing
        // comma to remove.
        ids = ids.substring(0, ids.length() - 1);
        updatePersonalBinding(carFenceId, ids);
    }

    /**
     * 完成活动。
     */
    private void finishActivity() {
        // requireActivity throws when detached; callers check the activity first.
        requireActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, which initView treats as mode 3.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fenceManager = bundle.getParcelable("geo_id");
            device = bundle.getParcelable("device");
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBusHelper.register(this);
        View view = inflater.inflate(R.layout.fragment_map_area, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Also detaches the map listener and ButterKnife bindings before the base class tears the
        // view down.
        EventBus.getDefault().unregister(this);
        mapController.getListenerManager().setListener(null);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * 加载区域多边形。
     */
    private void loadAreaPolygon(String areaId) {
        // Replaces the current polygons with the area's shape; a failed request or an empty body
        // only shows a toast.
        AddressResolver.getApiService().getAreaLatLng(areaId).enqueue(new Callback<AreaLatLngBean>() {
            @Override
            public void onFailure(Call<AreaLatLngBean> call, Throwable t) {
                ToastUtils.showShort(R.string.toast_request_failed);
            }

            @Override
            public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {
                AreaLatLngBean areaLatLngBean = response.body();
                if (areaLatLngBean != null) {
                    // The lists are emptied before the mapController check, so an early return
                    // leaves them empty.
                    polygonPaths.clear();
                    allPoints.clear();

                    // Only the first feature is used.
                    AreaLatLngBean.FeaturesBean featuresBean = areaLatLngBean.getFeatures().get(0);

                    if (mapController == null) {
                        return;
                    }

                    mapController.clear();
                    // Each coordinate entry is one polygon; only its first ring, index 0, is
                    // drawn.
                    for (List<List<List<Double>>> coordinateItem : featuresBean.getGeometry().getCoordinates()) {
                        List<LatLng> tempPolygonPoints = new ArrayList<>();
                        for (List<Double> geometryItem : coordinateItem.get(0)) {
                            // The first value of each pair goes first to the converter, and
                            // resultGps[0] becomes the longitude.
                            double[] resultGps = CoordinateConverter2.convert(geometryItem.get(0), geometryItem.get(1));
                            LatLng latLng = new LatLng();
                            latLng.longitude = resultGps[0];
                            latLng.latitude = resultGps[1];
                            tempPolygonPoints.add(latLng);
                            allPoints.add(latLng);
                        }
                        polygonPaths.add(tempPolygonPoints);
                        PolygonOptions polygonOptions = mapController.getOptionsFactory().newPolygonOptions();
                        polygonOptions.fillColor(ContextCompat.getColor(getContext(), R.color.color_circle_fill));
                        polygonOptions.points(tempPolygonPoints);
                        polygonOptions.stroke(2, ContextCompat.getColor(getContext(), R.color.color_circle));
                        mapController.addPolygon(polygonOptions);

                        // Recomputed after each polygon over the points gathered so far, so the
                        // last pass fits all polygons.
                        LatLng centerLatLng = MapUtils.getCenter(allPoints);
                        mapController.setCenterAndZoom(centerLatLng, MapUtils.getZoom(allPoints, centerLatLng));
                    }

                    // Adds the device marker last, after the clear above.
                    showDeviceMarker(mapController);
                } else {
                    ToastUtils.showShort(R.string.toast_request_failed);
                }
            }
        });
    }

    /**
     * 获取FenceEvent时。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceEvent fenceEvent) {
        // Types 2 and 3 both set the area; other types keep the previous area but still refresh
        // the labels below.
        if (fenceEvent.getType() == 2) {
            areaId = fenceEvent.getAreaId();
            areaName = fenceEvent.getAreaName();
        } else if (fenceEvent.getType() == 3) {
            areaId = fenceEvent.getAreaId();
            areaName = fenceEvent.getAreaName();
        }
        // With an area, the area name becomes the fence name in both fields and its shape is
        // fetched.
        if (!TextUtils.isEmpty(areaId)) {
            person_nameEt.setText(areaName);
            etFenceName.setText(areaName);
            //加载区域
            loadAreaPolygon(areaId);
        }
        // A new fence shows the area name followed by a two-character edit suffix; an existing
        // fence shows the plain name.
        if (isNewFence) {
            SpannableString spannableString = new SpannableString(areaName + "  修改");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3884FE"));
            // Colours only the final two characters, which is exactly the suffix appended above.
            spannableString.setSpan(foregroundColorSpan, spannableString.length() - 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_area_content.setText(spannableString);
            tv_person_current_area_content.setText(spannableString);
        } else {
            tv_current_area_content.setText(areaName);
            tv_person_current_area_content.setText(areaName);
        }
    }

    /**
     * 显示一个驳回对话框。
     */
    private void showDismissDialog(List<String> perms, List<String> deniedPerms) {
        // Only shows the dialog; the denied list is not used.
        showPermissionDialog(perms, (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
    }

    @Override
    public void requestLocationPermissions() {
        // On grant it starts locating; on denial it explains through the dialog.
        checkPermissions(() -> {
            locateAndShow();
        }, (perms, deniedPerms) -> {
            showDismissDialog(perms, deniedPerms);
        }, locationPermissions);
    }

    /**
     * 获取ContactsChangedEvent时。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent contactsChangedEvent) {
        // Refreshes the selected-car count each time the selection changes.
        tvContactNumber.setText("["+FenceCarSelection.selectedCarIds.size()+"]");
    }

    @SuppressLint("CheckResult")
    private void locateAndShow() {
        // Goes through startLocationUpdates so the guard against a finishing host applies here
        // too.
        startLocationUpdates();
    }

    @SuppressLint("CheckResult")
    private void startLocationUpdates() {
        // Skips starting the location helper once the host is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Every update is handled by onLocationUpdate, which reports whether it is the one-shot
        // result.
        MapLocationHelper.getInstance().startLocation((location, isOnce) -> onLocationUpdate(location, isOnce), true);
    }

    /**
     * 显示重置按钮
     */
    private void hideProgress(View v){
        // Called once from onViewCreated to show the reset button.
        v.findViewById(R.id.tvReset).setVisibility(View.VISIBLE);
    }

    /**
     * 创建位置更新的相关操作
     * @param location
     * @param isOnce
     */
    private void onLocationUpdate(Location location, boolean isOnce) {
        // Removing the old marker first keeps a single own-location marker on the map.
        if (carOverlay != null) {
            carOverlay.remove();
        }
        carOverlay = addLocationMarker(new LatLng(location.latitude, location.longitude));
        if (carOverlay != null) carOverlay.setRotation(location.direction);
        // Only the one-shot result recentres the map, so later updates move the marker without
        // moving the view.
        if (isOnce) {
            mapController.setCenter(new LatLng(location.latitude, location.longitude));
        }
    }

    @Override
    public void onZoomInClick() {
        // Both zoom callbacks go through zoomIn and zoomOut, which call the map controller.
        zoomIn();
    }

    @Override
    public void onZoomOutClick() {
        zoomOut();
    }

    public void moveToPoint(LatLng latLng){
        // Clears the map and both name fields, then recentres at the current zoom level.
        mapController.clear();
        setFenceName("");
        mapController.setCenterAndZoom(latLng, mapController.getZoomLevel());
    }

    @Override
    public void onLocateClick() {
        // Recentres on the device at the current zoom level.
        LatLng device_LatLng = getDeviceLatLng(device);
        mapController.setCenterAndZoom(device_LatLng, mapController.getZoomLevel());
    }
}
