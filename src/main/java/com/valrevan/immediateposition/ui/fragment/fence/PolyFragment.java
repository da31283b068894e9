/*
 * Lets the user draw a polygon geofence by tapping between three and ten vertices on a map, then
 * creates or updates it for a car or for a personal association and closes the host activity on
 * success. The arguments read in onCreate and the results of checkPersonalMode decide the view
 * mode, which panel is shown and whether saving creates or updates. Map taps append to the shared
 * points list and redraw the polygon. The submit handlers, the back-navigation check and the reset
 * button all read that same list. A location client and a sensor callback feed the "my location"
 * layer, and an EventBus subscription keeps the selected-contact count current.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapUtils;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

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
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.map.core.MapMarker;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MarkerIconFactory;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions;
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
 * Fragment behind the polygon-fence screen, acting as its own click, sensor, zoom and locate
 * listener. onMapReady must run before any handler here, because it binds the views and fills the
 * fields the handlers read.
 */
public class PolyFragment extends BaseFenceFragment implements View.OnClickListener, SensorEventListener, PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    /**
     * Row that opens device selection, reached through onClick only when push is off and a saved
     * fence exists.
     */
    private LinearLayout selectDeviceLayout;
    /**
     * In and out alarm switches of the car panel; setSwitches keeps person_inCB and person_outCB
     * in step with them.
     */
    private CheckBox inCheckBox;
    private CheckBox outCheckBox;
    /**
     * Push switch and its sub-switch: clicking cb_push copies its state onto the sub-switch and
     * shows or hides the sub row.
     */
    private CheckBox pushCheckBox;
    private CheckBox pushSubCheckBox;
    private LinearLayout pushLayout, pushSubLayout;
    /**
     * Shows the bound-car count as "[n]"; its background tracks the push state.
     */
    private TextView countTextView;
    private EditText nameEditText;

    /**
     * Two mutually exclusive oil or power control boxes, with equivalents in the personal panel;
     * initListener makes checking one uncheck the other.
     */
    private CheckBox oilPowerCheckBox;
    private CheckBox oilPowerInCheckBox;
    /**
     * Selected oil or power control mode: 0 for none, 1 when oilPowerCheckBox or person_oilpowerCB
     * is checked, 2 when the "in" box of either panel is checked. It is passed to every save
     * method.
     */
    private int oilPowerType = 0;

    /**
     * 1: 有设备时新建电子围栏
     * 2: 编辑时恢复原来数据（有设备）
     * 3: 创建空电子围栏，用于下发个人关联
     * 4: 编辑时恢复原来数据（无设备）
     */
    private int viewMode;
    /**
     * True in view modes 2 and 4. Save methods then call updateFence instead of createFence, and
     * onBackClick checks for unsaved changes.
     */
    private boolean editMode;

    /**
     * Fence being edited, taken from the "geo_id" argument; null when creating a new fence.
     */
    private FenceManager fenceManager;
    private Device device;

    /**
     * 是否从个人关联页面进入
     */
    private boolean personalMode;

    /**
     * Leave-without-saving dialog, created on first use by showSavePopup and reused afterwards.
     */
    private GeneralPopup savePopup;

    /**
     * Builds the fragment with the fence and device as parcelable arguments under "geo_id" and
     * "device"; either may be null, and the four null/non-null combinations choose the view mode
     * in initView.
     */
    public static PolyFragment newInstance(FenceManager fence, Device device) {
        PolyFragment fragment = new PolyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fence);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 个人关联页面
     */
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;
    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    /**
     * Car-fence panel; personal mode hides it and shows personal_car_fenceLv in its place.
     */
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    /**
     * Row that opens device selection in "create_fence" mode; it is hidden in personal mode.
     */
    @BindView(R.id.llPersonalAssociation)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    /**
     * Map view used directly for the "my location" layer, separately from the mapController used
     * for the polygon and markers.
     */
    @BindView(R.id.mv_bmapView)
    TextureMapView mv_bmapView;
    // 超速
    @BindView(R.id.cbAlarmNotification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.editTextSpeedLimit)
    EditText editTextSpeedLimit;
    @BindView(R.id.tvSpeedUnit)
    TextView tvSpeedUnit;
    /**
     * Second speed-limit set; initData passes it to initSpeedLimit for view modes 1, 2 and 3 but
     * not for mode 4.
     */
    @BindView(R.id.cbAlarmNotification2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.editTextSpeedLimit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.tvSpeedUnit2)
    TextView tvSpeedUnit2;

    /**
     * Zoom buttons delegate to the zoomMapIn and zoomMapOut overrides, which step mapController's
     * zoom.
     */
    @Override
    public void onZoomOut() {
        zoomMapOut();
    }

    /**
     * Centres on the device's position and keeps the current zoom level.
     */
    @Override
    public void onPositionCar() {
        LatLng latLng = getCarLatLng(device);
        mapController.animateTo(latLng, mapController.getZoomLevel());
    }

    /**
     * Shows how many items FenceCarSelection.selectedIds holds; onReceive refreshes it when the
     * selection changes.
     */
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;

    @BindView(R.id.position_car_view)
    PositionCarView positionCarView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    @BindView(R.id.position_itself_view)
    PositionItselfView positionItselfView;
    Unbinder unbinder;

    /**
     * Reads the arguments set by newInstance; getArguments() must be non-null, so the fragment has
     * to be created through newInstance.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fenceManager = getArguments().getParcelable("geo_id");
        device = getArguments().getParcelable("device");
    }

    @Override
    protected void zoomMapIn() {
        mapController.zoomIn();
    }

    @Override
    protected void zoomMapOut() {
        mapController.zoomOut();
    }

    /**
     * After the base class handles a deletion, the vertex list is emptied and the host activity is
     * closed, because nothing is left to edit.
     */
    @Override
    protected void onFenceDeleted() {
        super.onFenceDeleted();
        points.clear();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Registers for EventBus so onReceive gets ContactsChangedEvent; onDestroy unregisters it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) {
            return null;
        }
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_create_fence, container, false);
    }

    /**
     * Setup order matters. ButterKnife binds the views before initView uses tvSubmit and the other
     * bound views. checkPersonalMode must set personalMode before initView reads it.
     * createCenterMarker must build the vertex icon before initData may call drawPolygon.
     * initListener comes last, so restoring the oil boxes from the fence does not run the check
     * listeners.
     */
    @Override
    public void onMapReady(MapController map, View view, @Nullable Bundle savedInstanceState) {
        super.onMapReady(map, view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        checkPersonalMode();
        initView(view);
        createCenterMarker();
        initData();
        updateFenceTypeUi();
        initMap();
        showDeleteButton(view);
        initListener();

        // Each map tap becomes a new polygon vertex through addPoint.
        map.getListenerManager().setOnMapClickListener(latLng -> addPoint(map, latLng));
    }

    /**
     * 检查权限
     */
    @Override
    public void onPositionItself() {
        // Asks for both coarse and fine location. When granted it runs locateCurrentPosition; when
        // denied it shows the denial dialog.
        checkPermissions(() -> locateCurrentPosition(),
                (perms, rationale) -> showPermissionDenied(perms, rationale)
                , Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Finds the views that are not bound by annotation, wires the click handlers, sets viewMode,
     * and restores the panel and oil-control state from the fence.
     */
    private void initView(View view) {
        inCheckBox = view.findViewById(R.id.in_CB);
        outCheckBox = view.findViewById(R.id.out_CB);
        oilPowerCheckBox = view.findViewById(R.id.oilpower_CB);
        oilPowerInCheckBox = view.findViewById(R.id.oilpower_in_CB);

        nameEditText = view.findViewById(R.id.nameEt);
        countTextView = view.findViewById(R.id.tv_count);
        pushCheckBox = view.findViewById(R.id.cb_push);
        pushSubCheckBox = view.findViewById(R.id.cb_push_sub);
        pushLayout = view.findViewById(R.id.ll_push);
        pushSubLayout = view.findViewById(R.id.ll_push_sub);

        tvSubmit.setOnClickListener(this);
        view.findViewById(R.id.tv_create).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.cb_push).setOnClickListener(this);
        person_submitTv.setOnClickListener(this);

        selectDeviceLayout = view.findViewById(R.id.ll_select_device);
        selectDeviceLayout.setOnClickListener(this);

        llPersonalAssociation.setOnClickListener(this);

        // The selection count is read from the static FenceCarSelection.selectedIds, so it
        // reflects choices carried over from elsewhere in the app.
        tvContactNumber.setText("[" + FenceCarSelection.selectedIds.size() + "]");

        // viewMode comes from which arguments were given: fence and device gives 2, fence alone
        // gives 4, device alone gives 1, and neither gives 3.
        if (fenceManager != null) {
            if (device != null) {
                viewMode = 2;
            } else {
                viewMode = 4;
            }
        } else {
            if (device != null) {
                viewMode = 1;
            } else {
                viewMode = 3;
            }
        }

        // In personal mode the personal panel replaces the car panel, and an existing fence name
        // is put in with the cursor at its end.
        if (personalMode) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceManager != null) {
                if (fenceManager.name != null) {
                    person_nameEt.setText(fenceManager.name);
                    person_nameEt.setSelection(fenceManager.name.length());
                }
            }
        }
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);

        positionItselfView.setOnClickListener(v -> onPositionItselfClick(v));
        positionCarView.setOnClickListener(v -> positionCarView.locateCar());

        // isSupportControlPoil uses the same encoding as oilPowerType: 1 checks the plain oil
        // boxes, 2 checks the "in" boxes, any other value checks neither. The value is copied into
        // oilPowerType so a save without user changes keeps it.
        if (fenceManager != null) {
            oilPowerCheckBox.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            oilPowerInCheckBox.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            oilPowerType = fenceManager.isSupportControlPoil;
        }
        // The visibility flags come from BaseFenceFragment. Submit only asks for oil-control
        // confirmation when a checked box is also visible.
        oilPowerCheckBox.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
        oilPowerInCheckBox.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
    }

    /**
     * Permissions checked without prompting before initData moves to the user's position in modes
     * 3 and 4.
     */
    private static final String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Reads the mode from the host, which must be a FenceActivity. If the activity is gone or
     * finishing, personalMode stays false.
     */
    private void checkPersonalMode() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            personalMode = ((FenceActivity) getActivity()).isPersonalMode();
        }
    }

    /**
     * Fills the map and form for the current viewMode. tv_create calls it again to discard edits,
     * so it must only add to points after the caller has cleared them.
     */
    private void initData() {
        initSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        switch (viewMode) {
            case 1:
                positionCarView.setVisibility(View.VISIBLE);
                showCarCount(0);
                drawCarMarker(mapController);
                moveToDevice(device);
                // New-fence default name: the device's machineName followed by the current
                // date-time string with its hyphens removed.
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setSwitches(true, true);
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 2:
                positionCarView.setVisibility(View.VISIBLE);
                editMode = true;
                // Edit with device: the stored vertices are restored only when the points string
                // is non-empty. With no points the name, switches, car marker and count are left
                // as they are.
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    points.addAll(MapUtils.parsePoints(fenceManager.points));
                    drawPolygon();
                    if (CollectionUtils.isNotEmpty(points)) {
                        zoomToPoint(points.get(0));
                    }
                    moveToDevice(device);
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    drawCarMarker(mapController);
                    showCarCount(fenceManager.carNum);
                }
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                // Empty personal fence: the car panel and car button are hidden, and the name
                // defaults to the hyphen-stripped current date-time.
                @SuppressLint("SimpleDateFormat") String time = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(time);

                // Moves to the user only when location permission is already held; this path never
                // prompts.
                if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                    moveToCurrentPosition();
                }
                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                positionCarView.setVisibility(View.GONE);
                editMode = true;
                // 编辑电子围栏
                if (!StringUtils.isEmpty(fenceManager.points)) {
                    points.addAll(MapUtils.parsePoints(fenceManager.points));
                    drawPolygon();
                    if (CollectionUtils.isNotEmpty(points) && EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                        moveToCurrentPosition();
                    }
                    setFenceName(fenceManager.name);
                    setSwitches(fenceManager.inSwitch, fenceManager.outSwitch);
                    showCarCount(fenceManager.carNum);
                }
                break;
        }
        // Runs after the switch, so it acts after every initSpeedLimit call made for the current
        // mode.
        restoreSpeedLimit();
    }

    /**
     * 将坐标点绘制到地图上
     */
    private void drawPolygon() {
        // Returns without drawing while the map controller is not available.
        if (mapController == null) {
            return;
        }
        // Puts the red vertex icon from createCenterMarker at each point; centerMarker must
        // already exist.
        for (LatLng item : points) {
            addPointMarker(item, centerMarker);
        }
        // Semi-transparent red fill with a 2-unit red outline, then the camera is fitted to all
        // vertices.
        @SuppressLint("ResourceType") PolygonOptions polygonOptions = mapController.getOverlayFactory().createPolygonOptions();
        polygonOptions.fillColor(ColorUtils.getColor(R.color.color_ccdd5252));
        polygonOptions.points(points);
        polygonOptions.stroke(2, ColorUtils.getColor(R.color.color_dd5252));
        mapController.addPolygon(polygonOptions);
        mapController.fitBounds(points);
    }

    /**
     * Latest compass heading in whole degrees, shared by the location listener and onSensorChanged
     * when they build MyLocationData.
     */
    private int direction = 0;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Raw sensor reading from the previous event, used to skip changes of 1 degree or less.
     */
    private Double lastSensorDirection = 0.0;
    private MyLocationData locationData;
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private MyLocationListener locationListener = new MyLocationListener();
    /**
     * Accuracy passed to the location data built in onSensorChanged.
     */
    private float accuracy;

    /**
     * Sets up the SDK map's own "my location" layer and starts periodic location updates,
     * separately from the polygon overlays drawn through mapController.
     */
    private void initMap() {
        //隐藏缩放控件
        mv_bmapView.showZoomControls(false);
        baiduMap = mv_bmapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);
        //监听地图加载完成回调，开启我的位置
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                //开启定位图层
                baiduMap.setMyLocationEnabled(true);
            }
        });
        //定位显示模式（普通态，跟随态，罗盘态）
        MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        boolean enableDirection = true;
        // NORMAL mode with direction enabled and null for the custom marker icon, so the layer
        // shows a heading arrow without following the user.
        MyLocationConfiguration config = new MyLocationConfiguration(locationMode, enableDirection, null);
        //构造接收并显示从定位服务接收到的位置信息
        baiduMap.setMyLocationConfiguration(config);
        startLocating();
    }

    /**
     * Receives each location fix and pushes it to the map's location layer.
     */
    public class MyLocationListener implements BDLocationListener {
        public MyLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive with no location or after the map view is gone are dropped.
            if (location == null || mv_bmapView == null) {
                return;
            }
            // The fix's radius is the accuracy, and the heading comes from the direction field
            // that onSensorChanged keeps up to date.
            locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()).direction(direction)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // Every fix also overwrites the last known position, stored as JSON in
            // SharedPreferences under "SP_MY_LAST_POSITION".
            SharedPrefsHelper.putString("SP_MY_LAST_POSITION", GsonUtils.toJson(new LatLng(location.getLatitude(), location.getLongitude())));
            baiduMap.setMyLocationData(locationData);
        }
    }

    /**
     * Creates the location client only while the activity is alive; otherwise it shows the
     * map-load failure message and leaves locationClient null.
     */
    private void startLocating() {
        if (getActivity() == null || getActivity().isFinishing()) {
            Toast.makeText(getActivity(), getString(R.string.app_load_map_failure), Toast.LENGTH_LONG).show();
            return;
        }
        locationClient = new LocationClient(getActivity());
        //注册监听函数
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");

        //设置发起定位请求的间隔，单位ms
        option.setScanSpan(3000);
        // Options: GPS on, "bd09ll" coordinates, and a fix every 3000 ms. onResume restarts the
        // client and onPause stops it.
        locationClient.setLocOption(option);
        locationClient.start();
    }

    /**
     * Appends a vertex and redraws from scratch. The map is cleared, the car marker is redrawn
     * when there is a device, and drawPolygon puts back every vertex marker and the polygon. For
     * example, the third tap gives the first closed triangle.
     */
    private void addPoint(MapController map, LatLng latLng) {
        if (latLng == null) {
            return;
        }
        points.add(latLng);
        // The map centre is recorded before clearing the overlays.
        mapCenter = map.getMapCenter();
        map.clear();
        if (device != null) {
            drawCarMarker(map);
        }
        drawPolygon();
    }

    /**
     * Fixed zoom level 14 when jumping to the first stored vertex of an edited fence.
     */
    private void zoomToPoint(LatLng latLng) {
        mapController.animateTo(latLng, 14f);
    }

    /**
     * Writes the name into both panels so either one shows it when visible.
     */
    private void setFenceName(String name) {
        nameEditText.setText(name);
        person_nameEt.setText(name);
    }

    /**
     * Both panels' boxes are set so that whichever panel is visible shows the switches.
     */
    private void setSwitches(boolean in, boolean out) {
        inCheckBox.setChecked(in);
        outCheckBox.setChecked(out);
        person_inCB.setChecked(in);
        person_outCB.setChecked(out);
    }

    /**
     * 创建汽车定位标记
     *
     * @param map 地图控件引用
     */
    private void drawCarMarker(MapController map) {
        // Draws the device marker with its icon anchored at the bottom centre, so the marker's tip
        // sits on the position. Nothing is added when getCarLatLng returns null.
        MarkerOptions2 markerOptions2 = map.getOverlayFactory().createMarkerOptions();
        markerOptions2.icon(getCarIcon(device));
        markerOptions2.anchor(0.5f, 1f);
        LatLng latLng = getCarLatLng(device);
        if (latLng != null) {
            markerOptions2.position(latLng);
            map.addMarker(markerOptions2);
        }
    }

    /**
     * Icon reused for every polygon vertex; drawPolygon needs it set first.
     */
    private MapMarker centerMarker = null;

    /**
     * 创建多边形顶点的标记图标
     */
    private void createCenterMarker() {
        // Builds the icon by inflating a layout with a red marker image and turning that view into
        // a marker icon.
        View endTipView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_end, null, false);
        ImageView iv_end = endTipView.findViewById(R.id.iv_end);
        iv_end.setImageResource(R.drawable.ic_marker_red_36);
        centerMarker = MarkerIconFactory.INSTANCE.fromView(endTipView);
    }

    //当前多边形点坐标集
    private List<LatLng> points = new ArrayList<>();

    /**
     * Map centre at the most recent tap, assigned in addPoint.
     */
    private LatLng mapCenter = null;

    @Override
    public void onClick(View v) {
        // Dispatches every click this fragment is registered for: submit, delete, reset, push
        // toggle, and the two selection rows.
        switch (v.getId()) {
            case R.id.tv_submit:
                // Car-panel submit accepts 3 to 10 vertices and a non-empty name. For example, 2
                // or 11 points only show a toast and nothing is saved.
                if (points.size() < 3) {
                    showToast(getString(R.string.need_three_point));
                    return;
                }
                if (points.size() > 10) {
                    showToast(getString(R.string.need_ten_point));
                    return;
                }
                String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showHint(getString(R.string.fill_electronic_fence_name));
                    return;
                }

                String polyLatLngStr = TextHelper.formatCoordinates(points);

                // When editing, the fence object gets the current in and out switch states.
                if (fenceManager != null) {
                    fenceManager.inSwitch = inCheckBox.isChecked();
                    fenceManager.outSwitch = outCheckBox.isChecked();
                }

                // A checked, visible oil-control box first goes through the confirmation dialog.
                // Otherwise the fence is saved at once with the current oilPowerType.
                if ((oilPowerCheckBox.getVisibility() == View.VISIBLE && oilPowerCheckBox.isChecked()) || oilPowerInCheckBox.getVisibility() == View.VISIBLE && oilPowerInCheckBox.isChecked()) {
                    showOilControlConfirm(() -> {
                        confirmSaveCarFence(polyLatLngStr, name);
                    });
                } else {
                    saveCarFence(polyLatLngStr, name, oilPowerType);
                }

                break;
            case R.id.tv_delete:
                if (fenceManager != null) {
                    deleteFence(fenceManager);
                }
                break;
            case R.id.tv_create:
                // Reset when editing: the points are cleared before initData re-adds the stored
                // ones, so vertices are not duplicated.
                if (fenceManager != null) {
                    points.clear();
                    mapController.clear();
                    initData();
                } else {
                    points.clear();
                    mapController.clear();
                    drawCarMarker(mapController);
                    createCenterMarker();
                    setFenceName("");
                    setSwitches(false, false);
                }
                break;
            case R.id.cb_push:
                // The sub-push box follows the push box. Turning push off unchecks it, hides its
                // row and greys the count background.
                if (!pushCheckBox.isChecked()) {
                    pushSubCheckBox.setChecked(false);
                    pushSubLayout.setVisibility(View.INVISIBLE);
                    countTextView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_corner_4_b3b3b3));
                } else {
                    pushSubCheckBox.setChecked(true);
                    pushSubLayout.setVisibility(View.VISIBLE);
                    countTextView.setBackgroundResource(R.color.color_count_selected);
                }
                break;
            case R.id.ll_select_device:
                // Device selection is blocked while push is on and only allowed for a saved fence,
                // since the selection screen gets the fence as "geo_id".
                if (pushCheckBox.isChecked()) {
                    return;
                }
                if (fenceManager != null) {
                    // The global flag is set and the statistics flags are reset before the
                    // selection screen opens.
                    AppConstants.selectingFenceDevices = true;
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent i = new Intent(getActivity(), SelectDeviceActivity.class);
                    i.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    i.putExtra("select_type", 2);
                    i.putExtra("geo_id", fenceManager);
                    i.putExtra("fence_type", "1");
                    startActivity(i);
                } else {
                    showTip(getString(R.string.fence_need_save_before_can_select));
                }
                break;
            case R.id.person_submitTv:
                // Personal-panel submit has the same 3 to 10 vertex and name checks. In personal
                // mode savePersonalFence binds the new fence to this device.
                if (personalMode) {
                    if (points.size() < 3) {
                        showToast(getString(R.string.need_three_point));
                        return;
                    }
                    if (points.size() > 10) {
                        showToast(getString(R.string.need_ten_point));
                        return;
                    }
                    String person_name = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(person_name)) {
                        showHint(getString(R.string.fill_electronic_fence_name));
                        return;
                    }
                    String person_polyLatLngStr = TextHelper.formatCoordinates(points);

                    if (fenceManager != null) {
                        fenceManager.inSwitch = inCheckBox.isChecked();
                        fenceManager.outSwitch = outCheckBox.isChecked();
                    }

                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked()) {
                        showOilControlConfirm(() -> {
                            confirmSavePersonalFence(person_polyLatLngStr, person_name);
                        });
                    } else {
                        savePersonalFence(person_polyLatLngStr, person_name, oilPowerType);
                    }
                } else {
                    if (points.size() < 3) {
                        showToast(getString(R.string.need_three_point));
                        return;
                    }
                    if (points.size() > 10) {
                        showToast(getString(R.string.need_ten_point));
                        return;
                    }
                    String person_name = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(person_name)) {
                        showHint(getString(R.string.fill_electronic_fence_name));
                        return;
                    }
                    String person_polyLatLngStr = TextHelper.formatCoordinates(points);

                    // The personal-panel oil boxes decide here whether confirmation is needed.
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked()) {
                        showOilControlConfirm(() -> {
                            confirmSaveFence(person_polyLatLngStr, person_name);
                        });
                    } else {
                        saveFence(person_polyLatLngStr, person_name, oilPowerType);
                    }
                }
                break;
            case R.id.llPersonalAssociation:
                // Like device selection, this is ignored while push is on. The "create_fence"
                // extra is also sent, and fenceManager may be null here.
                if (pushCheckBox.isChecked()) {
                    return;
                }
                Intent i = new Intent(getActivity(), SelectDeviceActivity.class);
                i.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                i.putExtra("select_type", 2);
                i.putExtra("geo_id", fenceManager);
                i.putExtra("fence_type", "1");
                i.putExtra("create_fence", true);
                startActivity(i);
        }
    }

    private void confirmSavePersonalFence(String person_polyLatLngStr, String person_name) {
        // Confirmation wrappers read oilPowerType only when the dialog is confirmed, so a box
        // changed while it is open is taken into account.
        savePersonalFence(person_polyLatLngStr, person_name, oilPowerType);
    }

    private void confirmSaveFence(String person_polyLatLngStr, String person_name) {
        saveFence(person_polyLatLngStr, person_name, oilPowerType);
    }

    private void confirmSaveCarFence(String polyLatLngStr, String name) {
        saveCarFence(polyLatLngStr, name, oilPowerType);
    }

    /**
     * Creates or updates a car fence from the car-panel inputs and closes the activity on success.
     */
    private void saveCarFence(String polyLatLngString, String fenceName, Integer oilSwitch) {
        if (!editMode) {
            // The 1 and 200 arguments are passed unchanged to createFence and updateFence in every
            // save path. An empty onFail keeps the screen open so the user can retry.
            createFence(1, 200, polyLatLngString, fenceName, inCheckBox.isChecked(), outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(), null, null, oilSwitch, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int type, int geoId) {
                    finishActivity();
                }
            });
        } else {
            // Updates reuse the stored carFenceId, and the activity closes on success.
            updateFence(fenceManager.carFenceId, 1, 200, polyLatLngString, fenceName, inCheckBox.isChecked(), outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(), null, null, oilSwitch, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int type, int geoId) {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Creates a fence from the personal-panel inputs, then binds the selected contacts if there
     * are any; otherwise it closes.
     */
    private void saveFence(String person_polyLatLngStr, String person_name, Integer oilSwitch) {
        if (!editMode) {
            createFence(1, 200, person_polyLatLngStr, person_name, person_inCB.isChecked(), person_outCB.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(), null, null, oilSwitch, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int type, int geoId) {
                    // The create callback may arrive after the user left, so nothing runs when the
                    // activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // With a non-empty contact selection the fence is bound to those contacts
                    // before closing. notifyContacts depends on this non-empty check.
                    if (CollectionUtils.isNotEmpty(FenceCarSelection.selectedIds)) {
                        notifyContacts(geoId);
                    } else {
                        finishActivity();
                    }
                }
            });
        } else {
            // The update path reads the car-panel in and out boxes, not the personal-panel ones.
            updateFence(fenceManager.carFenceId, 1, 200, person_polyLatLngStr, person_name, inCheckBox.isChecked(), outCheckBox.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(), null, null, oilSwitch, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int type, int geoId) {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Personal-mode save: after creating the fence it binds the fence to the current device.
     * device must be non-null when editMode is false.
     */
    private void savePersonalFence(String person_polyLatLngStr, String person_name, Integer oilSwitch) {
        if (!editMode) {
            createFence(1, 200, person_polyLatLngStr, person_name, person_inCB.isChecked(), person_outCB.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(), null, null, oilSwitch, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int type, int geoId) {
                    // The loading indicator stays up until the bind request returns. The activity
                    // closes only on a successful response, and a network failure shows the
                    // failure toast.
                    showLoading();
                    // AppCommonUtils.isNewApi() picks between boundFleetBatch and boundBatch; both
                    // get the new fence id as text and the device's carId.
                    if (AppCommonUtils.isNewApi()) {
                        AddressResolver.getApiService().boundFleetBatch(geoId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
                            @Override
                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                hideLoading();
                                if (AppCommonUtils.isSuccessResponse(response)) {
                                    showToast(getString(R.string.text_operator_success));
                                    finishActivity();
                                }
                            }

                            @Override
                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                hideLoading();
                                showToast(getString(R.string.text_operator_failure));
                            }
                        });
                    } else {
                        AddressResolver.getApiService().boundBatch(geoId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
                            @Override
                            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                hideLoading();
                                if (AppCommonUtils.isSuccessResponse(response)) {
                                    showToast(getString(R.string.text_operator_success));
                                    finishActivity();
                                }
                            }

                            @Override
                            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                hideLoading();
                                showToast(getString(R.string.text_operator_failure));
                            }
                        });
                    }
                }
            });
        } else {
            updateFence(fenceManager.carFenceId, 1, 200, person_polyLatLngStr, person_name, person_inCB.isChecked(), person_outCB.isChecked(), pushCheckBox.isChecked(), pushSubCheckBox.isChecked(), null, null, oilSwitch, new FenceCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(int type, int geoId) {
                    finishActivity();
                }
            });
        }
    }

    /**
     * Null-safe close, because network callbacks can fire after the fragment has been detached.
     */
    private void finishActivity() {
        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Takes the X value of the sensor event as the heading and updates the location layer only
     * when it differs from the previous reading by more than 1 degree. For example, 10.0 then 10.8
     * does nothing, while 10.0 then 11.5 sets direction to 11.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastSensorDirection) > 1.0) {
            direction = (int) x;
            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy).direction(direction).latitude(latitude).longitude(longitude).build();
            baiduMap.setMyLocationData(locationData);
        }
        // The baseline is updated on every event, so each reading is compared with the previous
        // sample, not with the last value applied.
        lastSensorDirection = x;
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onZoomIn() {
        zoomMapIn();
    }

    /**
     * 清空地图和名称，并移动地图中心点到指定点
     *
     * @param mapCenter 中心点经纬度
     */
    public void moveCenterTo(LatLng mapCenter) {
        // Clears overlays and both name fields, then moves to the point at the current zoom. The
        // points list is left as it is.
        mapController.clear();
        // 清空名称
        setFenceName("");
        mapController.animateTo(mapCenter, mapController.getZoomLevel());
    }

    /**
     * 移动到指定device点
     */
    private void moveToDevice(Device d) {
        // Goes to the device at zoom level 16; nothing happens when it has no usable position.
        LatLng latLng = getCarLatLng(d);
        if (latLng != null) {
            mapController.animateTo(latLng, 16f);
        }
    }

    @SuppressLint("CheckResult")
    private void locateCurrentPosition() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // bindToLifecycle disposes the subscription with the fragment. The error tip is shown only
        // while the fragment is still added.
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(location -> moveToLocation(location), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (isAdded()) {
                            showTip(getString(R.string.location_failed));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void moveToCurrentPosition() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations().compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(location -> moveToLocationZoomed(location), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        if (isAdded()) {
                            showTip(getString(R.string.location_failed));
                        }
                    }
                });
    }

    private void moveToLocation(Location location) throws Exception {
        mapController.moveTo(MapUtils.toLatLng(location));
    }

    private void moveToLocationZoomed(Location location) throws Exception {
        mapController.animateTo(MapUtils.toLatLng(location), 16f);
    }

    /**
     * Shows the count as "[n]". The background is changed only when push is enabled globally:
     * highlighted when push is checked, grey when it is not.
     */
    public void showCarCount(int carNum) {
        countTextView.setText("[" + carNum + "]");
        if (AppConstants.pushEnabled) {
            if (AppConstants.pushChecked) {
                countTextView.setBackgroundResource(R.color.color_count_selected);
            } else {
                countTextView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_corner_4_b3b3b3));
            }
        }
    }

    /**
     * 更新围栏类型，修改下发推送UI
     */
    private void updateFenceTypeUi() {

        // When push is enabled globally: fenceType 0 hides the push row and unchecks both boxes,
        // and fenceType 1 shows it with push on and the sub-switch from pushSubFlag. Other types
        // change nothing. A new fence defaults to push and sub-push checked. When push is disabled
        // globally, both boxes are unchecked and the row is hidden.
        if (AppConstants.pushEnabled) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    pushLayout.setVisibility(View.GONE);
                    pushCheckBox.setChecked(false);
                    pushSubCheckBox.setChecked(false);
                    countTextView.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_corner_4_b3b3b3));
                } else if (fenceManager.fenceType == 1) {
                    pushLayout.setVisibility(View.VISIBLE);
                    pushCheckBox.setChecked(true);
                    pushSubCheckBox.setChecked(fenceManager.pushSubFlag);
                    countTextView.setBackgroundResource(R.color.color_count_selected);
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
     * 将已选的关联对象绑定到围栏
     */
    private void notifyContacts(int geoId) {
        // Joins the selected ids with commas. For example, ids 11 and 22 give "11,22," and the
        // last character is cut, giving "11,22". Callers must make sure the selection is
        // non-empty.
        StringBuilder contactNumberBuilder = new StringBuilder();
        for (String contact : FenceCarSelection.selectedIds) {
            contactNumberBuilder.append(contact);
            contactNumberBuilder.append(",");
        }
        String phoneNumbers = contactNumberBuilder.toString();
        requestUpdateFence(geoId, phoneNumbers.substring(0, phoneNumbers.length() - 1));
    }

    /**
     * Binds the fence id to the comma-separated list through the endpoint picked by isNewApi().
     * The activity closes only on a successful response, and a network failure shows a toast.
     */
    private void requestUpdateFence(int geoId, String phoneNumbers) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(geoId + "", phoneNumbers).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.text_operator_success));
                        finishActivity();
                    }

                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.text_operator_failure));
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(geoId + "", phoneNumbers).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.text_operator_success));
                        finishActivity();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.string.text_operator_failure));
                }
            });
        }
    }

    /**
     * Called on the main thread after the contact selection changes; refreshes the "[n]" count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedIds.size() + "]");
    }

    /**
     * Registers the listener again and restarts the location client each time the fragment
     * resumes, so updates continue after onPause stopped them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (locationClient != null) {
            //注册监听函数
            locationClient.registerLocationListener(locationListener);
            locationClient.restart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Stops and releases the location client, then unregisters from EventBus to balance the
     * registration in onCreateView.
     */
    @Override
    public void onDestroy() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the locating state on the button before asking the view to find the user.
     */
    private void onPositionItselfClick(View view) {
        positionItselfView.showLocating();
        positionItselfView.locateSelf();
    }

    /**
     * 显示删除按钮
     */
    private void showDeleteButton(View view) {
        // The delete button is made visible in every mode; the delete handler does nothing without
        // a fence.
        view.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
    }

    /**
     * Restores an existing fence's speed limit into the speed-limit views inherited from the base
     * class. The switch counts as on only for the string "1".
     */
    private void restoreSpeedLimit() {
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
                speedLimitCheckBox.setChecked(true);
                speedLimitEditText.setVisibility(View.VISIBLE);
                speedUnitView.setVisibility(View.VISIBLE);
                setSpeedLimitEnabled(true);
            }
            // The formatted limit is written only when isSpeedLimitValid accepts it.
            if (fenceManager.speedLimit != null && isSpeedLimitValid(AppCommonUtils.formatNumber(fenceManager.speedLimit))) {
                speedLimitEditText.setText(AppCommonUtils.formatNumber(fenceManager.speedLimit));
            }
        }
    }

    /**
     * Reports edits against the stored fence: name, re-serialized vertices, and the in and out
     * switches. For example, adding one vertex changes the formatted string, so the result is
     * true. Returns false when there is no stored fence.
     */
    private boolean hasUnsavedChanges() {
        if (fenceManager == null) return false;
        if (!nameEditText.getText().toString().equals(fenceManager.name)) return true;
        if (!TextHelper.formatCoordinates(points).equals(fenceManager.points)) return true;
        if (inCheckBox.isChecked() != fenceManager.inSwitch) return true;
        if (outCheckBox.isChecked() != fenceManager.outSwitch) return true;
        return false;
    }

    /**
     * New fences close at once. Edited fences ask for confirmation only when hasUnsavedChanges
     * finds a difference.
     */
    @Override
    public void onBackClick() {
        if (!editMode) {
            finishActivity();
        } else {
            if (hasUnsavedChanges()) {
                showSavePopup();
            } else {
                finishActivity();
            }
        }
    }

    private void showSavePopup() {
        if (savePopup == null) {
            savePopup = new GeneralPopup(getActivity());
            savePopup.setListener(s -> onSavePopupConfirm(s));
            savePopup.setCancelListener(() -> onSavePopupCancel());
        }
        // The same popup is reused and is not shown a second time while it is already visible.
        if (!savePopup.isShowing()) {
            savePopup.showPop(getContext().getString(R.string.sure_to_perform_required_operation), StringUtils.getString(R.string.txt_are_sure_background));
        }
    }

    /**
     * Confirming runs the car-panel submit path with all of its checks, so a fence that fails them
     * keeps the screen open.
     */
    private void onSavePopupConfirm(String s) {
        tvSubmit.performClick();
    }

    private void onSavePopupCancel() {
        finishActivity();
    }

    /**
     * Runs when the base class has loaded oil-control support. It syncs the oil boxes again from
     * the fence and the show flags, and the null checks skip this if it arrives before initView.
     */
    @Override
    public void onOilControlLoaded(String oilPercent) {
        super.onOilControlLoaded(oilPercent);
        if (oilPowerCheckBox != null && person_oilpowerCB != null) {
            if (fenceManager != null) {
                oilPowerCheckBox.setChecked(fenceManager.isSupportControlPoil == 1);
                oilPowerInCheckBox.setChecked(fenceManager.isSupportControlPoil == 2);
                person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
                person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
                oilPowerType = fenceManager.isSupportControlPoil;
            }
            oilPowerCheckBox.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
            oilPowerInCheckBox.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
            person_oilpowerCB.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
            person_oilpower_in_CB.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The dialog's button only dismisses it; the rationale list is not used.
     */
    private void showPermissionDenied(List perms, List rationale) {
        showPermissionDeniedDialog(perms, (dialog, which) -> dialog.dismiss());
    }

    private void initListener() {
        // Each panel's two oil boxes exclude each other. For example, checking the "in" box sets
        // type 2 and unchecks the plain box; that box's listener then sees "in" still checked and
        // leaves the type at 2. The type drops to 0 only when both boxes are unchecked.
        oilPowerCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilPowerType = 1;
                oilPowerInCheckBox.setChecked(false);
            } else {
                if (!oilPowerInCheckBox.isChecked()) oilPowerType = 0;
            }
        });
        oilPowerInCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilPowerType = 2;
                oilPowerCheckBox.setChecked(false);
            } else {
                if (!oilPowerCheckBox.isChecked()) oilPowerType = 0;
            }
        });

        person_oilpowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilPowerType = 1;
                person_oilpower_in_CB.setChecked(false);
            } else {
                if (!person_oilpower_in_CB.isChecked()) oilPowerType = 0;
            }
        });
        person_oilpower_in_CB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oilPowerType = 2;
                person_oilpowerCB.setChecked(false);
            } else {
                if (!person_oilpowerCB.isChecked()) oilPowerType = 0;
            }
        });

        // Either alarm box turns speed-limit input on or off through the base class's
        // setSpeedLimitEnabled.
        cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setSpeedLimitEnabled(isChecked);
        });

        cbAlarmNotification2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setSpeedLimitEnabled(isChecked);
        });
    }
}
