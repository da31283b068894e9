/*
 * Builds the screen that shows, creates and edits geofence polygons on top of a map supplied by
 * the base fence fragment, either for cars or as personal fences. newInstance stores the fence and
 * device in the arguments, and onCreate reads them back. onMapViewCreated then runs, in a fixed
 * order, the personal flag, view setup, mode-specific data loading, fence-type options, location
 * tracking, delete visibility and listeners. The shared polygons and allPoints lists hold the
 * current shape; they are filled from the stored fence or from an area loaded after a FenceEvent,
 * and on submit they are serialized with underscores. Submitting picks a save or update call from
 * pointsMode and personalMode, then may bind devices over the network and finish the host
 * activity.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.EnvHelper.LocationService;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.FenceEvent;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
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
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own buttons and as the callback target of the self-position,
 * car-position and zoom widgets; initView registers it on each widget through setMListener.
 */
public class AreaNewFragment extends BaseFenceFragment implements View.OnClickListener,
        PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {

    /**
     * Both location permissions are checked together: requestLocationPermission only centers the
     * map when all of them are already granted, while checkLocatePermission asks for them and then
     * runs locateAndSave.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    @BindView(R.id.mv_bmapView)
    FrameLayout mv_bmapView;
    @BindView(R.id.cl_area)
    LinearLayout cl_area;
    @BindView(R.id.cl_person_area)
    LinearLayout cl_person_area;
    @BindView(R.id.tv_current_area_content)
    TextView tv_current_area_content;
    @BindView(R.id.tv_person_current_area_content)
    TextView tv_person_current_area_content;
    @BindView(R.id.position_item_self)
    PositionItselfView positionItselfView;
    @BindView(R.id.position_car_view)
    PositionCarView positionCarView;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit; // 提交按钮
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;

    /**
     * Each inner list is one polygon ring. On submit each ring goes through
     * TextHelper.formatCoordinates and the rings are joined with "_", the same separator initData
     * splits fenceManager.points on, so two rings A and B become "A_B".
     */
    private List<List<LatLng>> polygons = new ArrayList<>(); // 存放多边形的列表

    private CheckBox cbInSwitch; // 进入围栏开关
    private CheckBox cbOutSwitch; // 离开围栏开关
    private CheckBox cbOilPowerIn;
    private CheckBox cbOilPowerOut;
    private EditText etName; // 围栏名称
    private TextView tvCount; // 绑定围栏车数量显示
    private CheckBox cbEnable;
    private CheckBox cbPushSub;
    private LinearLayout llFenceOptions;
    private LinearLayout llDetailOptions;
    /**
     * Empty until a FenceEvent of type 2 or 3 arrives; together with fenceName it is passed
     * unchanged to every save and update request.
     */
    private String fenceId = "";
    private String fenceName = "";
    private Activity activity; // 上下文对象
    private LinearLayout llSelectDevice;
    private FenceManager fenceManager;
    private Device device; // 设备对象
    /**
     * Flattened copy of the points of every ring, used only to compute the map center and zoom
     * level; it is cleared together with polygons on reset and when an area is reloaded.
     */
    private List<LatLng> allPoints = new ArrayList<>(); // 所有经纬度点的列表
    /**
     * Set in initView; when true, the area labels become clickable and onReceive appends the
     * colored suffix to the chosen area name.
     */
    private boolean isNewFence = false;  //是否进入的创建围栏模式
    Unbinder unbinder;
    /**
     * Mirrors fenceManager.isSupportControlPoil and is shared by both checkbox pairs, so the box
     * checked last in either form decides the value sent on submit.
     */
    private int oilPowerMode = 0;  //断油电模式：0：无；1、2 对应两个断油电选项
    /**
     * Decided in initView from which arguments exist: 1 device only, 2 fence and device, 3
     * neither, 4 fence only; initData switches on it.
     */
    private int initMode; // 初始化模式
    private GeneralPopup popup;
    /*
     * 个人围栏部分*/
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
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.editTextSpeedLimit)
    EditText editTextSpeedLimit;
    @BindView(R.id.cl_alarm_notification2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.editTextSpeedLimit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.tvSpeedUnit)
    TextView tvSpeedUnit;
    @BindView(R.id.tvSpeedUnit2)
    TextView tvSpeedUnit2;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.cl_alarm_notification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.zoomView)
    ZoomView zoomView;

    /**
     * Read from the host activity before initView runs; it chooses the personal form layout and,
     * on submit, whether a new fence is bound to the current device or to the selected devices.
     */
    private boolean personalMode; // 是否是个人围栏
    /**
     * Set only by initData modes 2 and 4, where fenceManager is non-null; it makes submit call the
     * update variants and makes back navigation check hasChanges.
     */
    private boolean pointsMode; // 是否为编辑已有围栏
    /**
     * Holds the current-location overlay; drawLocationMarker removes every entry before adding a
     * new one, so after an update it holds a single marker.
     */
    private final List<MapOverlay> markers = new ArrayList<>();

    /**
     * The argument keys must match those read in onCreate; either object may be null, and which
     * ones are present selects among the four init modes.
     */
    public static AreaNewFragment newInstance(FenceManager fenceManager, Device device) {
        AreaNewFragment fragment = new AreaNewFragment();
        Bundle args = new Bundle();
        args.putParcelable("geo_id", fenceManager);
        args.putParcelable("device", device);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshSwitches(String refreshSwitches) {
        super.refreshSwitches(refreshSwitches);
        // These views are assigned in initView, so a call before onMapViewCreated returns here
        // instead of touching null views.
        if (cbOilPowerIn == null || person_oilpowerCB == null) {
            return;
        }
        // Restores the checkbox states from the stored fence: with isSupportControlPoil 2, only
        // the two out-style boxes end up checked and oilPowerMode becomes 2.
        if (fenceManager != null) {
            cbOilPowerIn.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerOut.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            oilPowerMode = fenceManager.isSupportControlPoil;
        }
        // Visibility follows the inherited enable flags independently of the checked state, so a
        // hidden box can still be checked; submit therefore tests visibility and checked state
        // together.
        cbOilPowerIn.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        cbOilPowerOut.setVisibility(oilPowerOutEnabled ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerOutEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the EventBus unregister in onDestroyView, which ends the FenceEvent and
        // ContactsChangedEvent subscriptions.
        EventBusHelper.register(this);

        View view = inflater.inflate(R.layout.area_fragment_new, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity for this cast; readPersonalFlag further requires it to be a
        // FenceNewActivity.
        activity = (Activity) context;
    }

    private void readPersonalFlag() {
        // When the host is already finishing, personalMode keeps its default of false.
        if (!activity.isFinishing()) {
            personalMode = ((FenceNewActivity) activity).isPersonalMode();
        }
    }

    @Override
    public void onMapViewCreated(MapController map, View view, @Nullable Bundle savedInstanceState) {
        super.onMapViewCreated(map, view, savedInstanceState);
        // Order matters: personalMode must be read before initView lays out the forms, initView
        // must set initMode and look up the plain views before initData uses them, and
        // initListener comes last so the setChecked calls made during setup do not run the oil
        // power listeners.
        readPersonalFlag();
        initView(view);
        initData();
        initFenceTypeOptions();
        subscribeLocation();
        setDeleteVisibility(view);
        initListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave both fields null, which initView maps to mode 3.
        Bundle args = getArguments();
        if (args != null) {
            fenceManager = args.getParcelable("geo_id");
            device = args.getParcelable("device");
        }
    }

    /**
     * 初始化视图
     *
     */
    private void initView(View view) {
        // These views are looked up by id rather than bound by ButterKnife; refreshSwitches checks
        // them for null before use.
        cbInSwitch = view.findViewById(R.id.cl_in);
        cbOutSwitch = view.findViewById(R.id.cl_out);
        cbOilPowerIn = view.findViewById(R.id.cl_oilpower);
        cbOilPowerOut = view.findViewById(R.id.cl_oilpower_in);
        etName = view.findViewById(R.id.et_name);
        tvCount = view.findViewById(R.id.tvCount);
        cbEnable = view.findViewById(R.id.cbEnable);
        cbPushSub = view.findViewById(R.id.cbPushSub);
        llFenceOptions = view.findViewById(R.id.ll_fence_options);
        llDetailOptions = view.findViewById(R.id.ll_detail_options);
        tvSubmit.setOnClickListener(this);
        view.findViewById(R.id.tvReset).setOnClickListener(this);
        view.findViewById(R.id.tvDelete).setOnClickListener(this);
        view.findViewById(R.id.cbEnable).setOnClickListener(this);
        view.findViewById(R.id.person_submitTv).setOnClickListener(this);
        llSelectDevice = view.findViewById(R.id.ll_select_device);
        llSelectDevice.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        // Shows the size of the shared FenceCarSelection.selected set, e.g. "[2]" when two devices
        // are chosen; onReceive(ContactsChangedEvent) refreshes it.
        tvContactNumber.setText("[" + FenceCarSelection.selected.size() + "]");

        // Example: a fence with no device gives mode 4 and isNewFence false; no fence and no
        // device gives mode 3 and isNewFence true.
        if (fenceManager != null) {
            if (device != null) {
                initMode = 2;
            } else {
                initMode = 4;
            }
            tv_current_area_content.setText(fenceManager.areaName);
            tv_person_current_area_content.setText(fenceManager.areaName);
            isNewFence = false;
        } else {
            if (device != null) {
                initMode = 1;
            } else {
                initMode = 3;
            }
            isNewFence = true;
        }

        // In personal mode the personal form replaces the polygon panel and the association row is
        // hidden.
        if (personalMode) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);

            // The cursor is placed after the stored name so typing appends to it.
            if (fenceManager != null && fenceManager.name != null) {
                person_nameEt.setText(fenceManager.name);
                person_nameEt.setSelection(fenceManager.name.length());
            }
        }
        cl_area.setVisibility(View.VISIBLE);
        cl_person_area.setVisibility(View.VISIBLE);
        // Only new fences let the user open the area list from these labels.
        if (isNewFence) {
            tv_current_area_content.setOnClickListener(this);
            tv_person_current_area_content.setOnClickListener(this);
        }

        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);

        // 设置自定义按钮的点击事件
        positionItselfView.setOnClickListener(view1 -> {
            // Replaces the widget's own click handling with a position reset followed by its
            // animation.
            positionItselfView.resetPosition();
            positionItselfView.startAnimation();
        });
        // Car button taps go to onCarPositionClick, which asks the widget to locate the car.
        positionCarView.setOnClickListener(this::onCarPositionClick);

        // Same restoration as in refreshSwitches; it runs before initListener, so no listener
        // fires and oilPowerMode is assigned directly.
        if (fenceManager != null) {
            cbOilPowerIn.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            cbOilPowerOut.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            oilPowerMode = fenceManager.isSupportControlPoil;
        }
        cbOilPowerIn.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        cbOilPowerOut.setVisibility(oilPowerOutEnabled ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(oilPowerInEnabled ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerOutEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The primary speed-limit views are prepared for every mode; modes 1 to 3 also prepare the
        // second set, mode 4 does not.
        setupSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        switch (initMode) {
            case 1:
                //车辆点击进入，新建围栏
                positionCarView.setVisibility(View.VISIBLE);
                setCarCount(0);
                drawCarMarker(mapController);
                moveToDevice(device);
                // The default name is the device's machineName followed by the current date-time
                // with its dashes removed.
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setSwitches(true, true);
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 2:
                //绑定车辆的围栏修改
                positionCarView.setVisibility(View.VISIBLE);
                pointsMode = true;
                // With empty points nothing is parsed, so the name, switches, car marker and count
                // are left as they were.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    // Each "_"-separated segment is one ring; it is parsed twice, once for its own
                    // polygon entry and once to extend allPoints.
                    String[] points = fenceManager.points.split("_");
                    for (String point : points) {
                        polygons.add(MapUtils.parsePoints(point));
                        allPoints.addAll(MapUtils.parsePoints(point));
                    }
                    drawPolygons();
                    if (polygons != null && polygons.size() > 0) {
                        // The map is fitted to the center of all points at the zoom level
                        // MapUtils.zoomLevelFor derives from them.
                        LatLng center = MapUtils.center(allPoints);
                        mapController.moveTo(center, MapUtils.zoomLevelFor(allPoints, center));
                    }
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    drawCarMarker(mapController);
                    setCarCount(fenceManager.carNum);
                }
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                //个人创建
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                // The default personal name is the current date-time with dashes removed; it goes
                // to etName, not to person_nameEt.
                String date = DateUtils.nowDateTime();
                date = date.replace("-", "");
                etName.setText(date);
                // Centers on the user only if location permission was granted earlier; no prompt
                // is shown from here.
                requestLocationPermission();
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                //修改
                positionCarView.setVisibility(View.GONE);
                // Unlike mode 2, no car marker is drawn here and the second speed-limit set is not
                // prepared.
                pointsMode = true;
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    String[] points = fenceManager.points.split("_");
                    for (String point : points) {
                        polygons.add(MapUtils.parsePoints(point));
                        allPoints.addAll(MapUtils.parsePoints(point));
                    }
                    drawPolygons();
                    if (polygons != null && polygons.size() > 0) {
                        LatLng center = MapUtils.center(allPoints);
                        mapController.moveTo(center, MapUtils.zoomLevelFor(allPoints, center));
                    } else {
                        // Reached when the split yields no segments, as with points equal to "_",
                        // since split drops trailing empty strings; the map then falls back to the
                        // user's location.
                        requestLocationPermission();
                    }
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    setCarCount(fenceManager.carNum);
                }
                break;
            default:
                break;
        }
        // Runs for every mode: it redraws the rings over a cleared map when any exist and then
        // adds the car marker.
        drawPolygons();
        // Applied after setupSpeedLimit so the stored switch and value replace the defaults.
        restoreSpeedLimit();
    }

    private void initListener() {
        // 监听断油电
        cbOilPowerIn.setOnCheckedChangeListener((buttonView, isChecked) -> onOilPowerInChecked(buttonView, isChecked));
        cbOilPowerOut.setOnCheckedChangeListener((buttonView, isChecked) -> onOilPowerOutChecked(buttonView, isChecked));
        person_oilpowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonOilPowerChecked(buttonView, isChecked));
        person_oilpower_in_CB.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonOilPowerInChecked(buttonView, isChecked));
        // Both alarm checkboxes drive the same speed-limit enable state through
        // setSpeedLimitEnabled.
        cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmChecked(buttonView, isChecked));
        cbAlarmNotification2.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarm2Checked(buttonView, isChecked));
    }

    /**
     * 根据围栏类型设置围栏选项
     */
    private void initFenceTypeOptions() {
        // Outcomes: with the flag off the options are hidden and both boxes unchecked; with no
        // fence they are shown with both boxes checked; fence type 0 hides them; type 1 shows them
        // with push-sub taken from pushSubFlag; any other type leaves the layout defaults.
        if (AppConstants.ENABLE_FENCE_TYPE) {
            if (fenceManager != null) {
                int fenceType = fenceManager.fenceType;
                if (fenceType == 0) {
                    llFenceOptions.setVisibility(View.GONE);
                    cbEnable.setChecked(false);
                    cbPushSub.setChecked(false);
                    tvCount.setBackground(getResources().getDrawable(R.drawable.shape_popup_item_pressed));
                } else if (fenceType == 1) {
                    llFenceOptions.setVisibility(View.VISIBLE);
                    cbEnable.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        cbPushSub.setChecked(true);
                    } else {
                        cbPushSub.setChecked(false);
                    }
                    tvCount.setBackgroundResource(R.color.border_color2);
                }
            } else {
                llFenceOptions.setVisibility(View.VISIBLE);
                cbEnable.setChecked(true);
                cbPushSub.setChecked(true);
            }
        } else {
            cbEnable.setChecked(false);
            cbPushSub.setChecked(false);
            llFenceOptions.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onExitFence() {
        super.onExitFence();
        // Drops the in-memory rings before finishing the host activity.
        polygons.clear();
        activity.finish();
    }

    /**
     * 设置断电开关监听
     */
    private void onOilPowerInChecked(CompoundButton buttonView, boolean isChecked) {
        // Keeps at most one box of the pair checked. Trace: checking in sets mode 1 and unchecks
        // out; out's listener then sees false while in is checked, so the mode stays 1. Unchecking
        // the only checked box sets mode 0.
        if (isChecked) {
            oilPowerMode = 1;
            cbOilPowerOut.setChecked(false);
        } else if (!cbOilPowerOut.isChecked()) {
            oilPowerMode = 0;
        }
    }

    private void onOilPowerOutChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 2;
            cbOilPowerIn.setChecked(false);
        } else if (!cbOilPowerIn.isChecked()) {
            oilPowerMode = 0;
        }
    }

    private void onPersonOilPowerChecked(CompoundButton buttonView, boolean isChecked) {
        // Same exclusion for the personal pair; both pairs write the same oilPowerMode field.
        if (isChecked) {
            oilPowerMode = 1;
            person_oilpower_in_CB.setChecked(false);
        } else if (!person_oilpower_in_CB.isChecked()) {
            oilPowerMode = 0;
        }
    }

    private void onPersonOilPowerInChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 2;
            person_oilpowerCB.setChecked(false);
        } else if (!person_oilpowerCB.isChecked()) {
            oilPowerMode = 0;
        }
    }

    private void onAlarmChecked(CompoundButton compoundButton, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    private void onAlarm2Checked(CompoundButton compoundButton, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_current_area_content:
            case R.id.tv_person_current_area_content:
                // Opens the area list with type 3; onReceive updates these labels when a
                // FenceEvent arrives.
                Intent intent = new Intent(activity, AreaListActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.tvDelete:
                // Without a stored fence there is nothing to delete, and the tap does nothing.
                if (fenceManager != null) {
                    deleteFence(fenceManager);
                }
                break;
            case R.id.tvReset:
                // Editing: the map and both point lists are cleared and initData reloads the
                // stored shape, name and switches. New fence: the map overlays, name and switches
                // are reset and the car marker is redrawn.
                if (fenceManager != null) {
                    mapController.clear();
                    polygons.clear();
                    allPoints.clear();
                    initData();
                } else {
                    mapController.clear();
                    drawCarMarker(mapController);
                    setFenceName("");
                    setSwitches(false, false);
                }
                break;
            case R.id.cbEnable:
                // 编辑围栏
                if (cbEnable.isChecked()) {
                    // Turning the option on also checks push-sub and shows the details; INVISIBLE
                    // rather than GONE keeps the layout space when it is turned off.
                    cbPushSub.setChecked(true);
                    llDetailOptions.setVisibility(View.VISIBLE);
                    tvCount.setBackgroundResource(R.color.border_color2);
                } else {
                    cbPushSub.setChecked(false);
                    llDetailOptions.setVisibility(View.INVISIBLE);
                    tvCount.setBackground(getResources().getDrawable(R.drawable.shape_popup_item_pressed));
                }
                break;
            case R.id.tvSubmit:
                String name = etName.getText().toString();
                // An empty name stops the submit before any request is made.
                if (TextUtils.isEmpty(name)) {
                    showWarning(getString(R.string.tip_input_fence_name));
                    return;
                }

                // At least one ring is required; for example, rings A and B are sent as "A_B".
                if (polygons.size() > 0) {
                    StringBuilder points = new StringBuilder();
                    for (int index = 0; index < polygons.size(); index++) {
                        if (index != 0) {
                            points.append("_");
                        }
                        points.append(TextHelper.formatCoordinates(polygons.get(index)));
                    }
                    String pointString = points.toString();
                    if (fenceManager != null) {
                        // The switch states are written into the passed fence object, so later
                        // reads of fenceManager see the submitted values.
                        fenceManager.inSwitch = cbInSwitch.isChecked();
                        fenceManager.outSwitch = cbOutSwitch.isChecked();
                    }
                    // && binds tighter than ||, so the warning appears when either box is both
                    // visible and checked; the confirmed action repeats the pointsMode choice made
                    // below through saveFenceOrEdit.
                    if (cbOilPowerIn.getVisibility() == View.VISIBLE && cbOilPowerIn.isChecked() || cbOilPowerOut.getVisibility() == View.VISIBLE && cbOilPowerOut.isChecked()) {
                        showOilPowerWarning(() -> {
                            saveFenceOrEdit(name, pointString);
                        });
                        // Returning here means the save only happens from the warning's confirm
                        // callback.
                        return;
                    }
                    // New fences are created; edited ones from modes 2 and 4 are updated.
                    if (!pointsMode) {
                        saveFenceForCar(name, pointString, oilPowerMode);
                    } else {
                        updateCarFence(name, pointString, oilPowerMode);
                    }
                } else {
                    Toast.makeText(activity, R.string.tip_select_points, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.person_submitTv:
                // The personal form reads its own name field but otherwise runs the same checks as
                // the car form.
                String personFenceName = person_nameEt.getText().toString();
                if (TextUtils.isEmpty(personFenceName)) {
                    showWarning(getString(R.string.tip_input_fence_name));
                    return;
                }
                if (polygons.size() > 0) {
                    StringBuilder points = new StringBuilder();
                    for (int index = 0; index < polygons.size(); index++) {
                        if (index != 0) {
                            points.append("_");
                        }
                        points.append(TextHelper.formatCoordinates(polygons.get(index)));
                    }
                    // Confirming runs saveFencePersonal, which repeats the branch choice below.
                    if (person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked() || person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked()) {
                        showOilPowerWarning(() -> {
                            saveFencePersonal(personFenceName, points);
                        });
                        return;
                    }

                    // Four outcomes: personal with a fence updates it after copying the car switch
                    // states; personal without a fence saves and binds the current device;
                    // non-personal with a fence updates it; non-personal without a fence saves and
                    // binds the selected devices.
                    if (personalMode) {
                        //锁定围栏修改
                        if (fenceManager != null) {
                            fenceManager.inSwitch = cbInSwitch.isChecked();
                            fenceManager.outSwitch = cbOutSwitch.isChecked();
                            updatePersonalFence(personFenceName, points, oilPowerMode);
                        } else {
                            saveNewPersonalFence(personFenceName, points, oilPowerMode);
                        }
                    } else {
                        //锁定围栏创建
                        if (fenceManager != null) {
                            updatePersonalFence(personFenceName, points, oilPowerMode);
                        } else {
                            saveNewFence(personFenceName, points, oilPowerMode);
                        }
                    }
                } else {
                    Toast.makeText(activity, R.string.tip_select_points, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_select_device:
                // 选择关联设备
                if (cbEnable.isChecked()) {
                    return;
                }
                if (fenceManager != null) {
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent intentDevice = new Intent(activity, SelectDeviceActivity.class);
                    // Long.parseLong throws NumberFormatException if currentUserId is null or not
                    // a number.
                    intentDevice.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intentDevice.putExtra("select_type", 2);
                    intentDevice.putExtra("geo_id", fenceManager);
                    intentDevice.putExtra("fence_type", "2");
                    startActivity(intentDevice);
                } else {
                    // An unsaved fence cannot get devices from this row; the user is told to
                    // create it first.
                    showErrorToast(getString(R.string.tips_create_fence_first));
                }
                break;
            case R.id.ll_personal_association:
                // 关联车辆
                if (cbEnable.isChecked()) {
                    return;
                }

                // Unlike ll_select_device, this works before a fence exists: fenceManager may be
                // null here, and create_fence is passed as true.
                Intent intentPersonalDevice = new Intent(activity, SelectDeviceActivity.class);
                intentPersonalDevice.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intentPersonalDevice.putExtra("select_type", 2);
                intentPersonalDevice.putExtra("geo_id", fenceManager);
                intentPersonalDevice.putExtra("fence_type", "2");
                intentPersonalDevice.putExtra("create_fence", true);
                startActivity(intentPersonalDevice);
                break;
            default:
                break;
        }
    }

    /**
     * 设置车辆个数
     *
     */
    public void setCarCount(int count) {
        // Example: a count of 3 shows "[3]"; when fence types are enabled, the background then
        // follows the global HAS_FENCE_SELECTED flag.
        tvCount.setText("[" + count + "]");
        if (AppConstants.ENABLE_FENCE_TYPE) {
            if (AppConstants.HAS_FENCE_SELECTED) {
                tvCount.setBackgroundResource(R.color.border_color2);
            } else {
                tvCount.setBackground(getResources().getDrawable(R.drawable.shape_popup_item_pressed));
            }
        }
    }

    /**
     * 设置围栏名称
     *
     * @param name   围栏名称
     */
    private void setFenceName(String name) {
        // Both forms get the name, so whichever form is visible shows it.
        etName.setText(name);
        person_nameEt.setText(name);
    }

    /**
     * 设置进出围栏开关
     *
     * @param inOn   进入围栏开关状态
     * @param outOn  离开围栏开关状态
     */
    private void setSwitches(boolean inOn, boolean outOn) {
        cbInSwitch.setChecked(inOn);
        cbOutSwitch.setChecked(outOn);
    }

    @Override
    public void onZoomInClick() {
        zoomIn();
    }

    @Override
    public void onZoomOutClick() {
        zoomOut();
    }

    /**
     * 根据给定的多边形列表绘制地图上的多边形，并设置填充颜色和边框样式。
     */
    private void drawPolygons() {
        // With no rings, the map is not cleared and only the car marker is added over the existing
        // overlays.
        if (polygons.size() > 0) {
            // The controller can be null before the map is ready; returning here also skips the
            // car marker.
            if (mapController == null) {
                return;
            }
            mapController.clear();
            for (List<LatLng> points : polygons) {
                //构建多边形对象
                PolygonOptions polygonOption = mapController.getOptionsFactory().newPolygonOptions();
                // Each ring gets the same fill color and a stroke of width 2.
                polygonOption.setFillColor(ContextCompat.getColor(activity, R.color.map_poly_fill));

                //设置多边形的边界信息
                polygonOption.setPoints(points);
                polygonOption.setStroke(2, ContextCompat.getColor(activity, R.color.map_poly_stroke));
                //在地图上添加多边形
                mapController.addPolygon(polygonOption);
            }
        }
        drawCarMarker(mapController);
    }

    /**
     * 在地图上绘制当前设备的车辆标记。
     */
    private void drawCarMarker(MapController map) {
        // Without a device, as for personal fences, no car marker is drawn.
        if (device == null) {
            return;
        }
        MarkerOptions2 markerOption = map.getOptionsFactory().newMarkerOptions();
        markerOption.setIcon(deviceIcon(device));
        // An anchor of 0.5, 1.0 puts the bottom-center of the icon on the car position.
        markerOption.setAnchor(0.5f, 1.0f);
        LatLng carLink = deviceLatLng(device);
        // No marker is added when the device has no usable position.
        if (carLink != null) {
            markerOption.setPosition(carLink);
            map.addMarkerOptions(markerOption);
        }
    }

    private void moveToDevice(Device device) {
        // Zoom level 16 is the fixed close-up used when the screen is entered from a car.
        mapController.moveTo(deviceLatLng(device), 16);
    }

    /**
     * 保存围栏，并绑定已选择的设备。
     *
     * @param areaName 围栏名称
     * @param geo      围栏坐标点字符串
     * @param preset   断油电模式
     */
    private void saveNewFence(String areaName, StringBuilder geo, Integer preset) {
        // The two leading numbers are passed to saveFence unchanged, and the in/out states come
        // from the personal form's checkboxes. On success the selected devices are bound, or the
        // page closes when none were chosen; onFail leaves the page open.
        saveFence(2, 200, geo.toString(), areaName, person_inCB.isChecked(), person_outCB.isChecked(),
                cbEnable.isChecked(), cbPushSub.isChecked(), fenceId, fenceName, preset, new FenceCallback() {
                    @Override
                    public void onSuccess(int result, int insertId) {
                        if (activity != null && !activity.isFinishing()) {
                            if (FenceCarSelection.selected.size() > 0) {
                                bindSelectedDevices(insertId);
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

    private void bindSelectedDevices(int insertId) {
        // Builds a comma list such as "a,b,c" and drops the trailing comma. Precondition: the
        // selection must be non-empty, and both callers check its size first.
        StringBuilder keys = new StringBuilder();
        for (String key : FenceCarSelection.selected) {
            keys.append(key).append(",");
        }
        String keysStr = keys.toString();
        keysStr = keysStr.substring(0, keysStr.length() - 1);
        submitBindDevices(insertId, keysStr);
    }

    /**
     * 绑定多个设备到围栏
     *
     * @param fenceId 围栏id
     * @param carIds  以逗号分隔的设备id
     */
    private void submitBindDevices(int fenceId, String carIds) {
        // The fence id is sent as a string. Only result code 1 shows success and finishes the
        // page; any other code just hides the loading indicator and keeps the page open.
        AddressResolver.getApiService().boundBatch(fenceId + "", carIds)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoading();
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.bind_success));
                            finishActivity();
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoading();
                        showToast(getString(R.string.bind_failed));
                    }
                });
    }

    /**
     * 保存个人围栏，并绑定当前设备
     *
     * @param areaName 围栏名称
     * @param geo      围栏坐标点字符串
     * @param preset   断油电模式
     */
    private void saveNewPersonalFence(String areaName, StringBuilder geo, Integer preset) {
        saveFence(2, 200, geo.toString(), areaName, person_inCB.isChecked(), person_outCB.isChecked(),
                cbEnable.isChecked(), cbPushSub.isChecked(), fenceId, fenceName, preset, new FenceCallback() {
                    @Override
                    public void onSuccess(int result, int insertId) {
                        // The loading indicator shown here is hidden in either callback of
                        // bindCarToFence.
                        showLoading();
                        //绑定该车辆到围栏中
                        bindCarToFence(insertId);

                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 保存新的车辆围栏信息的方法。
     *
     * @param areaName 围栏名称
     * @param geo      围栏坐标点字符串
     * @param preset   断油电模式
     */
    private void saveFenceForCar(String areaName, String geo, Integer preset) {
        // Same flow as saveNewFence, but the in/out states come from the car form's switches, and
        // the finishing check uses getActivity() instead of the stored activity field.
        saveFence(2, 200, geo, areaName, cbInSwitch.isChecked(), cbOutSwitch.isChecked(),
                cbEnable.isChecked(), cbPushSub.isChecked(), fenceId, fenceName, preset, new FenceCallback() {
                    @Override
                    public void onSuccess(int result, int insertId) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (FenceCarSelection.selected.size() > 0) {
                                bindSelectedDevices(insertId);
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
     * 根据是否编辑已有围栏，新建或更新车辆围栏
     */
    private void saveFenceOrEdit(String areaName, String geo) {
        // Used by the oil power warning callback, so a confirmed submit makes the same
        // new-or-update choice as one without the warning.
        if (!pointsMode) {
            saveFenceForCar(areaName, geo, oilPowerMode);
        } else {
            updateCarFence(areaName, geo, oilPowerMode);
        }
    }

    /**
     * 新建或更新个人围栏
     */
    private void saveFencePersonal(String areaName, StringBuilder geo) {
        // Mirrors the personal submit branches for use after the oil power warning is confirmed.
        if (personalMode) {
            if (fenceManager != null) {
                fenceManager.inSwitch = cbInSwitch.isChecked();
                fenceManager.outSwitch = cbOutSwitch.isChecked();
                updatePersonalFence(areaName, geo, oilPowerMode);
            } else {
                saveNewPersonalFence(areaName, geo, oilPowerMode);
            }
        } else if (fenceManager != null) {
            updatePersonalFence(areaName, geo, oilPowerMode);
        } else {
            saveNewFence(areaName, geo, oilPowerMode);
        }
    }

    /**
     * 更新车辆围栏。
     *
     * @param areaName 围栏名称
     * @param geo      围栏坐标点字符串
     * @param preset   断油电模式
     */
    private void updateCarFence(String areaName, String geo, Integer preset) {
        // Only reached with pointsMode true, which is set only in modes where fenceManager is
        // non-null, so carFenceId is available. On success the page closes without a toast;
        // failure is ignored.
        updateFence(fenceManager.carFenceId, 2, 200, geo, areaName, cbInSwitch.isChecked(),
                cbOutSwitch.isChecked(), cbEnable.isChecked(), cbPushSub.isChecked(), fenceId, fenceName, preset, new FenceCallback() {
                    @Override
                    public void onSuccess(int result, int insertId) {
                        finishActivity();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 将当前设备绑定到围栏
     *
     * @param fenceId 围栏id
     */
    private void bindCarToFence(int fenceId) {
        // Binds only this device's carId, read directly from the device field; it runs after a
        // personal save succeeds.
        AddressResolver.getApiService().boundBatch(fenceId + "", device.carId)
                .enqueue(new Callback<UResponse<String>>() {
                    @Override
                    public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                        dismissLoading();
                        if (response.body() != null && response.body().getResultCode() == 1) {
                            showToast(getString(R.string.bind_success));
                            finishActivity();
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<String>> call, Throwable t) {
                        dismissLoading();
                        showToast(getString(R.string.bind_failed));
                    }
                });
    }

    /**
     * 更新个人围栏
     *
     * @param areaName 围栏名称
     * @param geo      围栏坐标点字符串
     * @param preset   断油电模式
     */
    private void updatePersonalFence(String areaName, StringBuilder geo, Integer preset) {
        // Called only when fenceManager is non-null. The success message and the close are skipped
        // if the host is already finishing.
        updateFence(fenceManager.carFenceId, 2, 200, geo.toString(), areaName, person_inCB.isChecked(),
                person_outCB.isChecked(), cbEnable.isChecked(), cbPushSub.isChecked(), fenceId, fenceName, preset, new FenceCallback() {
                    @Override
                    public void onSuccess(int result, int insertId) {
                        if (activity != null && !activity.isFinishing()) {
                            //锁定围栏修改
                            showToast(getString(R.string.mod_success));
                            finishActivity();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 关闭当前活动
     */
    private void finishActivity() {
        // requireActivity throws IllegalStateException when the fragment is no longer attached.
        requireActivity().finish();
    }

    /**
     * 恢复速度限制的方法
     */
    private void restoreSpeedLimit() {
        if (fenceManager != null) {
            // Only the value "1" turns the speed limit on; any other value, or null, leaves the
            // state set by setupSpeedLimit.
            if (fenceManager.speedLimitSwitch != null) {
                if (fenceManager.speedLimitSwitch.equals("1")) {
                    cbSpeedLimit.setChecked(true);
                    etSpeedLimit.setVisibility(View.VISIBLE);
                    tvSpeedLimitUnit.setVisibility(View.VISIBLE);
                    setSpeedLimitEnabled(true);
                }
            }

            if (fenceManager.speedLimit != null) {
                // The stored limit is formatted before validation and shown only when the
                // formatted text passes isValidSpeedLimit.
                if (isValidSpeedLimit(AppCommonUtils.formatNumber(fenceManager.speedLimit))) {
                    etSpeedLimit.setText(AppCommonUtils.formatNumber(fenceManager.speedLimit));
                }
            }
        }
    }

    /**
     * 清空地图和围栏名称，并将地图中心移动到指定的中心点，保持当前缩放级别不变。
     *
     * @param center 指定的中心点经纬度信息
     */
    public void resetToCenter(LatLng center) {
        // 清空地图上的标记和多边形等信息
        mapController.clear();
        // Both name fields are emptied by setFenceName.
        setFenceName("");
        // 将地图中心移动到指定的中心点，并保持当前缩放级别不变
        mapController.moveTo(center, mapController.getZoomLevel());
    }

    /**
     * 将地图视图放大。
     */
    @Override
    protected void zoomIn() {
        mapController.zoomIn();
    }

    /**
     * 将地图视图缩小。
     */
    @Override
    protected void zoomOut() {
        mapController.zoomOut();
    }

    /**
     * 显示退出确认弹窗
     * <p>
     * 弹窗尚未创建时先创建并设置确定和取消的监听；弹窗未显示时才显示。
     */
    private void showExitConfirm() {
        if (popup == null) {
            // The popup is created once and reused, and its listeners are set only at creation.
            popup = new GeneralPopup(getActivity());
            popup.setListener(message -> onPopupConfirm(message));
            popup.setCancelListener(() -> onPopupCancel());
        }

        // The isShowing check keeps repeated back presses from stacking dialogs.
        if (!popup.isShowing()) {
            popup.showPop(getContext().getString(R.string.tips_exit_fence_result), StringUtils.getString(R.string.tips_exit_fence_result_no));
        }
    }

    /**
     * 弹窗点击确认后提交围栏
     */
    private void onPopupConfirm(String message) {
        // Confirming goes through the submit path of the current form, including its name check
        // and oil power warning.
        if (personalMode) {
            // performClick runs onClick for the visible form's submit button.
            person_submitTv.performClick();
        } else {
            tvSubmit.performClick();
        }
    }

    /**
     * 弹窗点击取消后关闭页面
     */
    private void onPopupCancel() {
        // Cancelling closes the page without saving, which discards the edits.
        finishActivity();
    }

    /**
     * 处理返回操作：编辑已有围栏且有改动时弹出确认框，否则直接关闭页面
     */
    @Override
    public void onBackPressed() {
        // New fences close at once without a prompt, even when the user has entered data.
        if (pointsMode) {
            if (hasChanges()) {
                showExitConfirm();
            } else {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    /**
     * 检查是否发生了数据变化
     *
     * @return 如果发生了数据变化则返回 true，否则返回 false
     */
    private boolean hasChanges() {
        boolean hasChange = false;
        // Without a stored fence there is nothing to compare against, so no change is reported.
        if (fenceManager == null) {
            return hasChange;
        }
        // 仅当数据有变化时发出提示
        if (!etName.getText().toString().equals(fenceManager.name)) {
            // Checks run in order and stop at the first difference: the car form's name field, the
            // serialized rings, the in/out switches, the speed-limit switch, and then the speed
            // value. With a stored fence and no rings, the result is true.
            hasChange = true;
        } else if (polygons.size() > 0) {
            StringBuilder points = new StringBuilder();
            for (int index = 0; index < polygons.size(); index++) {
                if (index != 0) {
                    points.append("_");
                }
                points.append(TextHelper.formatCoordinates(polygons.get(index)));
            }
            if (!points.toString().equals(fenceManager.points)) {
                hasChange = true;
            } else if (cbInSwitch.isChecked() != fenceManager.inSwitch || cbOutSwitch.isChecked() != fenceManager.outSwitch) {
                hasChange = true;
            } else if (!TextUtils.equals(fenceManager.speedLimitSwitch, speedLimitSwitch)) {
                hasChange = true;
            } else if (speedLimitValue != null) {
                // The value is normalized through formatDouble, and the final DecimalFormat step
                // turns a value of 60 into "60.00", the text that is compared with
                // fenceManager.speedLimit.
                String format = AppCommonUtils.formatDouble(Double.parseDouble(speedLimitValue));
                double value = Double.parseDouble(format);
                format = new DecimalFormat("0.00").format(value);
                if (!fenceManager.speedLimit.equals(format)) {
                    hasChange = true;
                }
            }
        } else {
            hasChange = true;
        }
        return hasChange;
    }

    @Override
    public void onCarLocate() {
        // Recenters on the device and keeps the current zoom level.
        mapController.moveTo(deviceLatLng(device), mapController.getZoomLevel());
    }

    private void onCarPositionClick(View v) {
        positionCarView.locateCar();
    }

    /**
     * 已有定位权限时定位并移动地图
     */
    private void requestLocationPermission() {
        // No permission dialog is shown from here; without the permissions the call does nothing.
        if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS)) {
            locateAndMove();
        }
    }

    @SuppressLint("CheckResult")
    private void locateAndSave() {
        // The loading indicator is dismissed in moveToLocationAndZoom on success and in the error
        // consumer on failure.
        showLoading();
        if (LocationService.isGpsOpen()) {
            LocationService.openGps(getContext());
        }

        // take(1) ends the stream after the first location, and bindToLifecycle drops it if the
        // lifecycle ends first; the result is handled on the main thread at zoom 19.
        LocationService.getInstance().getLastLocation()
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this::moveToLocationAndZoom, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        // isAdded guards getString, which needs an attached fragment.
                        if (isAdded()) {
                            showErrorToast(getString(R.string.cannot_get_location));
                        }
                    }
                });
    }

    private void onPermissionsDenied(List<String> perms, List<String> requests) {
        // The denied dialog only closes itself, and no retry is offered.
        showDeniedDialog(perms, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    @Override
    public void checkLocatePermission() {
        // locateAndSave runs once the permissions are granted; a refusal goes to
        // onPermissionsDenied.
        requestPermissions(this::locateAndSave, this::onPermissionsDenied, PERMISSIONS);
    }

    @SuppressLint("CheckResult")
    private void locateAndMove() {
        if (LocationService.isGpsOpen()) {
            LocationService.openGps(getContext());
        }

        // Same single-shot query as locateAndSave, but without the loading indicator and at zoom
        // 16.
        LocationService.getInstance().getLastLocation()
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(this::moveToLocation,
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (isAdded()) {
                                    showErrorToast(getString(R.string.cannot_get_location));
                                }
                            }
                        });
    }

    private void subscribeLocation() {
        if (LocationService.isGpsOpen()) {
            LocationService.openGps(getContext());
        }

        // The first subscription keeps the location marker updated while the lifecycle binding
        // lasts.
        LocationService.getInstance().getLocationUpdates()
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateLocationMarker, createErrorHandler(false));

        // The second takes only the first update and may center the map on it.
        LocationService.getInstance().getLocationUpdates()
                .compose(this.bindToLifecycle())
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::moveToLocationIfNeeded, createErrorHandler(false));
    }

    private void moveToLocation(Location location) throws Exception {
        mapController.moveTo(MapUtils.toLatLng(location), 16);
    }

    private void moveToLocationAndZoom(Location location) throws Exception {
        dismissLoading();
        mapController.moveTo(MapUtils.toLatLng(location), 19);
    }

    private void moveToLocationIfNeeded(Location location) throws Exception {
        // The app-wide flag is cleared on first use, so this centering happens once until the flag
        // is set again; it is skipped when there is no current user or the user's userType is 2.
        if (PosApp.getInstance().needCenterOnLocation) {
            PosApp.getInstance().needCenterOnLocation = false;
            if (AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userType != 2) {
                mapController.setCenter(MapUtils.toLatLng(location));
            }
        }
    }

    private void updateLocationMarker(Location location) throws Exception {
        drawLocationMarker(location);
    }

    private void drawLocationMarker(Location location) {
        // A null location leaves the previous marker in place.
        if (location != null) {
            for (MapOverlay marker : markers) {
                marker.remove();
            }
            markers.clear();
            LatLng latLng = new LatLng();
            latLng.latitude = location.latitude;
            latLng.longitude = location.longitude;
            MapOverlay marker = addPointMarker(latLng);
            markers.add(marker);
        }
    }

    private void setDeleteVisibility(View view) {
        // The delete button appears only for users who hold the "fence:delete" permission.
        if (PermissionUtils.hasPermission("fence:delete")) {
            view.findViewById(R.id.tvDelete).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tvDelete).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the event delivery started by EventBusHelper.register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceEvent fenceEvent) {
        // Types 2 and 3 are handled identically; any other type keeps the previous id and name but
        // still refreshes the labels below.
        if (fenceEvent.getType() == 2) {
            fenceId = fenceEvent.getFenceId();
            fenceName = fenceEvent.getFenceName();
        } else if (fenceEvent.getType() == 3) {
            fenceId = fenceEvent.getFenceId();
            fenceName = fenceEvent.getFenceName();
        }
        // A non-empty id copies the name into both forms and fetches the area's shape.
        if (!TextUtils.isEmpty(fenceId)) {
            person_nameEt.setText(fenceName);
            etName.setText(fenceName);
            loadFenceArea(fenceId);
        }
        if (isNewFence) {
            // Example: the name "Park" becomes "Park  " followed by the two-character suffix, and
            // the span over the last two characters colors only that suffix.
            String portraitNickname = fenceName + "  " + "修改";
            SpannableString spannableString = new SpannableString(portraitNickname);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#3884FE"));
            spannableString.setSpan(colorSpan, spannableString.length() - 2, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_area_content.setText(spannableString);
            tv_person_current_area_content.setText(spannableString);
        } else {
            tv_current_area_content.setText(fenceName);
            tv_person_current_area_content.setText(fenceName);
        }
    }

    private void loadFenceArea(String areaId) {
        AddressResolver.getApiService().getAreaLatLng(areaId).enqueue(new Callback<AreaLatLngBean>() {
            @Override
            public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {
                AreaLatLngBean geoBeans = response.body();
                if (geoBeans != null) {
                    // The loaded rings replace the existing ones.
                    polygons.clear();
                    allPoints.clear();
                    // Only the first feature is read; each geometry entry is a polygon whose ring
                    // at index 0, the outer ring in GeoJSON, becomes one polygon here.
                    AreaLatLngBean.FeaturesBean feature = geoBeans.getFeatures().get(0);
                    //获取围栏经纬度
                    if (mapController == null) return;
                    mapController.clear();
                    for (List<List<List<Double>>> coordinates : feature.getGeometry().getCoordinates()) {
                        List<LatLng> points = new ArrayList<>();
                        for (List<Double> point : coordinates.get(0)) {
                            // geo 里面是 Lon/Lat
                            double[] result = CoordinateConverter2.convert(point.get(0), point.get(1));

                            LatLng right = new LatLng();
                            // CoordinateConverter2 returns longitude at index 0 and latitude at
                            // index 1, the same order as its input.
                            right.longitude = result[0];
                            right.latitude = result[1];
                            points.add(right);
                            allPoints.add(right);
                        }

                        polygons.add(points);
                        //构建多边形对象
                        PolygonOptions polygonOption = mapController.getOptionsFactory().newPolygonOptions();
                        polygonOption.setFillColor(ContextCompat.getColor(getContext(), R.color.map_poly_fill));

                        //设置多边形的边界信息
                        polygonOption.setPoints(points);
                        polygonOption.setStroke(2, ContextCompat.getColor(getContext(), R.color.map_poly_stroke));
                        //在地图上添加多边形
                        mapController.addPolygon(polygonOption);

                        // The map is refitted after every ring over all points gathered so far, so
                        // the final view covers every ring.
                        LatLng center = MapUtils.center(allPoints);
                        mapController.moveTo(center, MapUtils.zoomLevelFor(allPoints, center));
                    }
                    // The car marker is added again because mapController.clear() removed it.
                    drawCarMarker(mapController);
                } else {
                    // A missing body shows the same load-failure toast as a network failure.
                    ToastUtils.showShort(R.string.load_fail);
                }
            }

            @Override
            public void onFailure(Call<AreaLatLngBean> call, Throwable t) {
                ToastUtils.showShort(R.string.load_fail);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        // Refreshes the selected-device count when the shared selection changes.
        tvContactNumber.setText("[" + FenceCarSelection.selected.size() + "]");
    }
}
