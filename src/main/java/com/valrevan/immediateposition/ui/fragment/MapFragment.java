/*
 * Runs the main monitoring map. DataEngine reports device groups through onGroupsChanged; the
 * fragment flattens the selected groups into devices and redraws them either as individual car
 * markers (tracked in carMarkers and carOverlayById) or as clustered OverlayOptions, depending on
 * clusterMode. Tapping a marker or option, or switching cars, sets selectedDevice and
 * currentCarId, moves the camera and opens the bottom-sheet detail panel; tapping the blank map
 * closes it. Popup windows, EventBus events and permission callbacks all feed back into these same
 * paths. onActivityCreated must build the popup windows before cluster state is restored, and the
 * listeners added in onResume are removed again in onPause and onDestroyView.
 */
package com.valrevan.immediateposition.ui.fragment;

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.PermissionUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapLocationHelper;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.core.util.env.DimenUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.Router;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseMapFragment;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.map.MarkerIconProvider;
import com.valrevan.immediateposition.data.cache.CurrentAccountStore;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.engine.DataEngine;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.car.DeviceTree;
import com.valrevan.immediateposition.data.entity.car.Group;
import com.valrevan.immediateposition.data.entity.car.Status;
import com.valrevan.immediateposition.data.entity.custom.ChildStruc;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.map.ShareType;
import com.valrevan.immediateposition.data.entity.monitor.SwitchCar;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;
import com.valrevan.immediateposition.data.entity.professionalostattistics.ProfessionalAllStatics;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.data.entity.user.User;
import com.valrevan.immediateposition.data.entity.user.UserConfigResponse;
import com.valrevan.immediateposition.data.event.ChangeCarEvent;
import com.valrevan.immediateposition.data.event.ListTypeChangeEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.data.event.UserOperatorEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceOperatorEvent;
import com.valrevan.immediateposition.data.event.monitor.ScrollEvent;
import com.valrevan.immediateposition.map.callback.MapCallback;
import com.valrevan.immediateposition.map.callback.MapEventListener;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.OverlayOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.MainActivity;
import com.valrevan.immediateposition.ui.activity.list.DeviceListActivity;
import com.valrevan.immediateposition.ui.activity.list.SearchCarActivity;
import com.valrevan.immediateposition.ui.activity.list.UserSelectListActivity;
import com.valrevan.immediateposition.ui.activity.me.MapTypeSettingActivity;
import com.valrevan.immediateposition.ui.activity.message.VoiceMsgSecondaryActivity;
import com.valrevan.immediateposition.ui.activity.monitor.more.MileageMaintenanceActivity;
import com.valrevan.immediateposition.ui.activity.monitor.subtags.SubMainActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.AlarmRecordActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MapReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MapTrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.DeviceFeaturesActivity;
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment;
import com.valrevan.immediateposition.ui.widget.guideview.HintView;
import com.valrevan.immediateposition.ui.widget.monitor.DeviceOperationListener;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorStateListener;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.pop.GroupListWindow;
import com.valrevan.immediateposition.ui.widget.pop.LayerWindow;
import com.valrevan.immediateposition.ui.widget.pop.NavigationMapListWindow;
import com.valrevan.immediateposition.ui.widget.pop.SelectMapPop;
import com.valrevan.immediateposition.ui.widget.pop.ShareLocationPop;
import com.valrevan.immediateposition.ui.widget.share.QQShareHelper;
import com.valrevan.immediateposition.ui.widget.share.WeChatShareHelper;
import com.valrevan.immediateposition.ui.widget.view.HomeCenterMenuView;
import com.valrevan.immediateposition.ui.widget.view.HomeExpireView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.FeatureContainView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/// 地图监控模块入口
public class MapFragment extends BaseMapFragment implements MapCallback, MapEventListener,
        DataEngine.DeviceDataListener, DeviceOperationListener, UpAndDownWrapperView.UpAndDownListener,
        SingleDeviceOperationView.SingleDeviceListener,
        DataEngine.DeviceRefreshListener, EasyPermissions.PermissionCallbacks, MonitorStateListener,
        HomeExpireView.ExpireViewListener {

    /**
     * Coarse and fine location are always checked and requested together, under request code 122
     * for the automatic locate and 125 for the find-itself button.
     */
    private static final String[] LOCATION_PERMISSIONS = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};

    Unbinder unbinder;
    @BindView(R.id.card_view_tool_bar)
    View card_view_tool_bar;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.vUpAndDownWrapper)
    UpAndDownWrapperView vUpAndDownWrapper;
    @BindView(R.id.vSingleDeviceOperation)
    SingleDeviceOperationView vSingleDeviceOperation;
    @BindView(R.id.lineVersionRefresh)
    LinearLayout llMapOperator;
    /**
     * Taken from vUpAndDownWrapper in initView. Its state decides whether vSingleDeviceOperation
     * is shown beside the panel, and it is restored from the state_behavior preference each time
     * the panel opens.
     */
    private BottomSheetBehavior<UpAndDownWrapperView> bottomSheetBehavior;

    /**
     * Zoom used when the find-itself button is pressed; zoomToLevel ignores it while the detail
     * panel is open.
     */
    private final int zoomLevel = 18;
    /**
     * Read from preferences in restoreMapSettings and toggled from the layer window; when false,
     * the panel is given an empty plate string instead of carNO.
     */
    private boolean showPlateNumber;
    /**
     * Set by showDeviceDetail and cleared by hideOverlays; onLayerDismiss reopens the detail panel
     * only when this is true.
     */
    private boolean hasSelectedCar = false;
    @BindView(R.id.iv_find_itself)
    ImageView ivFindItself;
    @BindView(R.id.fenceSwitchView)
    FrameLayout flFindItself;
    @BindView(R.id.flRefreshTime)
    FrameLayout flRefreshTime;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.flRightSearch)
    FrameLayout flRightSearch;

    /**
     * Chooses between refreshOptions and refreshCarMarkers when redrawing, and between index-based
     * and map-based stepping in onCarSwitchClick.
     */
    private boolean clusterMode = false;

    /**
     * Extra name marker for the selected car, drawn by showCarMarker and removed by hideOverlays
     * and onDestroyView.
     */
    private MapOverlay selectedCarOverlay;
    /**
     * Cache of markers used for translating between markers and cars; the key is carId.
     */
    private final Map<String, MapOverlay> carOverlayById = new HashMap<>();
    /**
     * Marker for the phone's own position; updateLocationMarker removes it and draws a new one on
     * each fix.
     */
    private MapOverlay locationOverlay;
    private ArrayList<ChildStruc> childStructs = new ArrayList<>();
    /**
     * Passed to the user-selection screen; dealWithUserSelectEvent only switches account when the
     * event carries this same tag.
     */
    private String pageTag = "monitor_page";//标识来自监控页面
    /**
     * Set true by onPause and by list-type changes; while it is true, a ChangeCarEvent narrows
     * DataEngine to the event car's group before reloading.
     */
    private boolean groupChanged = false;
    private GroupListWindow groupListWindow;
    private LayerWindow layerWindow;

    /**
     * Name-label overlays drawn beside car markers or cluster options; each redraw removes them
     * all first.
     */
    private final List<MapOverlay> carOverlayList = new ArrayList<>();
    /**
     * Car icon markers for marker mode, kept in step with carOverlayById: every insertion and
     * clear touches both.
     */
    private final List<MapOverlay> carMarkers = new ArrayList<>();
    private final List<MapOverlay> poiOverlays = new ArrayList<>();
    /**
     * Devices of the currently selected groups after filterGroups; element 0 drives all the
     * single-car (personal mode) logic.
     */
    private List<Device> devices = new ArrayList<>();
    /**
     * Cluster-mode options in draw order; currentCarIndex indexes into this list.
     */
    private final List<OverlayOptions> carOptions = new ArrayList<>();
    private boolean showDeviceName = false;
    /**
     * List filter received from ListTypeChangeEvent, passed to filterDevices and to
     * DeviceListActivity.
     */
    private int groupType = 0;
    private int listType = 1;
    /**
     * Lets refreshDeviceView handle the first device of a personal account once; cleared after the
     * first non-empty list and set again by UserOperatorEvent.
     */
    private boolean firstLoad = true;
    /**
     * Alternates on each find-itself press and only decides which of two icons the button shows.
     */
    private boolean locateFlag = true;
    /**
     * Id of the selected car, mirrored into DataEngine.setCurrentCarId; the redraw loops compare
     * device ids against it to keep the open panel live.
     */
    private String currentCarId;
    private Device selectedDevice;
    /**
     * Position of the selected car in carOptions; selectCar and the previous/next buttons keep it
     * in range 0..size-1.
     */
    private int currentCarIndex;
    @BindView(R.id.mPullUpTips)
    TextView mPullUpTips;
    @BindView(R.id.mCenterMenuView)
    HomeCenterMenuView mCenterMenuView;
    @BindView(R.id.mFeatureView)
    FeatureContainView mFeatureView;
    @BindView(R.id.mExpireView)
    HomeExpireView mExpireView;
    /**
     * Filled from the user config response; when it equals 1, refreshCarMarkers leaves the camera
     * still for a selected car that has dropped out of the device list.
     */
    private Integer popKeepStill = 0;
    /**
     * Guards against posting the feature guide twice during this fragment's lifetime, before the
     * guide_home_3 preference has been written on dismissal.
     */
    private boolean guideHome3Shown = false;

    private boolean mapSettingChanged = false;
    private int lastZoomAction = 0;
    /**
     * Last fix passed to updateLocationMarker; zoomToLevel recenters on it when it is known.
     */
    private Location lastLocation = null;
    /**
     * Overview zoom applied on map ready, cluster toggle, manual refresh and account switch.
     */
    private final float minZoom = 3.5f;
    /**
     * Zoom used when a car overlay is selected.
     */
    private final float defaultZoom = 15.2f;

    @BindView(R.id.vStub)
    View vStub;
    @BindView(R.id.tvTitle)
    TextView tv_title;
    @BindView(R.id.login_barRt)
    RelativeLayout login_barRt;

    @BindView(R.id.loginTv)
    TextView loginTv;
    @BindView(R.id.viewGuideCarList)
    View viewGuideCarList;

    /**
     * Replaced as a whole by each non-empty POI response, then redrawn by addPoiOverlays.
     */
    private List<PointInterestGroup> pointInterestGroups = new ArrayList<>();

    /**
     * Makes hideOverlays show the car-list hint in single-car mode only the first time.
     */
    private boolean guideCarListShown = false;

    /**
     * Set by the sticky login event. It makes refreshDeviceView open the first device's panel and
     * makes hideOverlays show the car-list hint again once, which also clears it.
     */
    private boolean loginJustSucceeded = false;

    /**
     * The first service fix after startPassiveLocation recenters the camera; later fixes only move
     * the position marker.
     */
    private boolean locatedOnce = false;

    /**
     * fitMapToDevices runs once per account; an account switch resets this so the next load frames
     * the new devices.
     */
    private boolean fittedToDevices = false;

    @Override
    protected int getMapViewId() {
        // Container view that hosts the map view in this layout.
        return R.id.mapContainer;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Binds the annotated views before onActivityCreated and initView use them.
        unbinder = ButterKnife.bind(this, view);
        // Records an analytics event for opening this page.
        MobclickAgent.onEvent(getActivity(), "monitor_page");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates bottomSheetBehavior used by the panel methods, and
        // initLayerWindow must run before restoreClusterStatus calls layerWindow.setClusterStatus.
        // EventBus is registered last, so the sticky login event only arrives once both popup
        // windows exist.
        updateViewVisibilityGuide();
        initView();
        loadUserConfig();
        requestLocation();
        initLayerWindow();
        initGroupListWindow();
        restoreClusterStatus();
        EventBusHelper.register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the return from DeviceFeaturesActivity, started with request code 1001 by
        // operator type 15; -1 is Activity.RESULT_OK, and the feature view is refilled from the
        // current selection.
        if (1001 == requestCode && -1 == resultCode) {
            mFeatureView.setData(selectedDevice);
        }
    }

    /**
     * Returns early when nobody is logged in. A failed request or an empty body leaves
     * popKeepStill at its default of 0.
     */
    private void loadUserConfig() {
        if (AddressResolver.getCurrentUser() == null) {
            return;
        }
        AddressResolver.getApiService().getUserConfig(AddressResolver.getCurrentUser().userId).enqueue(new Callback<UResponse<UserConfigResponse>>() {
            @Override
            public void onResponse(Call<UResponse<UserConfigResponse>> call, Response<UResponse<UserConfigResponse>> response) {
                if (response.body() == null || response.body().getData() == null) {
                    return;
                }
                popKeepStill = response.body().data.getPopKeepStill();
            }

            @Override
            public void onFailure(Call<UResponse<UserConfigResponse>> call, Throwable t) {

            }
        });
    }

    /**
     * The fragment is the window's listener, so layer toggles arrive in the onXxxChanged
     * callbacks; dismissal goes through onLayerDismiss.
     */
    private void initLayerWindow() {
        layerWindow = new LayerWindow(getActivity());
        layerWindow.setListener(this);
        layerWindow.setOnDismissListener(() -> onLayerDismissAction());
    }


    /**
     * The group list starts loading as soon as the window exists, so it usually has data before
     * the user opens it.
     */
    private void initGroupListWindow() {
        groupListWindow = new GroupListWindow(getActivity());
        groupListWindow.setListener(this);
        groupListWindow.setOnDismissListener(() -> onGroupDismiss());
        loadGroups();
    }

    /**
     * Queries groups for the current enterprise with subordinate, map type, order and status flags
     * set. A non-empty OK response fills the group window; any other response shows a short toast
     * if the fragment is still attached. Network failures are silent.
     */
    private void loadGroups() {
        CommonParams params = new CommonParams();
        params.targetEntId = AddressResolver.getEntId();
        params.setSubFlag();
        params.setMapType();
        params.setOrderType();
        params.setStatusFlag(false);
        AddressResolver.getApiService().queryGroups(params).enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Group>>> call, Response<UResponse<List<Group>>> response) {
                if (response.body() != null && response.body().isOk() && CollectionUtils.isNotEmpty(response.body().getData())) {
                    groupListWindow.setData(response.body().getData());
                } else if (isAdded()) {
                    ToastUtils.showShort(R.raw.map_no_location);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {

            }
        });
    }


    /**
     * Any stored value other than 1 counts as off and is written back as 0, so the preference only
     * ever holds 0 or 1 after this runs. setClusterMode then clears the map and redraws in the
     * chosen form.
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

    @Override
    public void onResume() {
        super.onResume();
        // User types 1 and 3 show the left search box and type 2 hides it; the right search button
        // is hidden for all three, and any other type leaves both views as they were.
        int type = PosApp.getInstance().userType;
        switch (type) {
            case 1:
                llSearch.setVisibility(View.VISIBLE);
                flRightSearch.setVisibility(View.GONE);
                break;
            case 2:
                llSearch.setVisibility(View.GONE);
                flRightSearch.setVisibility(View.GONE);
                break;
            case 3:
                llSearch.setVisibility(View.VISIBLE);
                flRightSearch.setVisibility(View.GONE);
                break;
        }
        mapController.resume();
        // Reset on every resume, so this flag does not carry over between visits to the page.
        SPUtils.getInstance().put("show_device_all_message", false);
        //地图层设置
        restoreMapSettings();
        refreshLoginState();
        updateTitle();
        // The data listener stays until onDestroyView while the refresh listener is removed in
        // onPause. refresh() makes DataEngine call back into onGroupsChanged, which redraws the
        // map.
        DataEngine.getInstance().addDataListener(this);
        DataEngine.getInstance().addRefreshListener(this);
        DataEngine.getInstance().refresh();
        // The group-management entry is shown when the user holds any one of the add, update or
        // delete group permissions.
        if (PermissionUtils.hasPermission("device:group:add")
                || PermissionUtils.hasPermission("device:group:update")
                || PermissionUtils.hasPermission("device:group:delete")) {
            //分组管理权限控制
            groupListWindow.showGroupManagement(true);
        } else {
            groupListWindow.showGroupManagement(false);
        }
        layerWindow.getLocalMapLayerSettings();
        // Personal accounts put the operation view in device-account mode and hide the center menu
        // and car-list hint unless the first device is usable. Other accounts always show the
        // center menu and hide the expiry banner.
        if (AddressResolver.getCurrentUser() != null && AppCommonUtils.isPersonalMode()) {
            vSingleDeviceOperation.setDeviceAccountMode(true);
            if (!isSingleCarOnline()) {
                mCenterMenuView.setVisibility(View.GONE);
                viewGuideCarList.setVisibility(View.GONE);
            }
        } else {
            mCenterMenuView.setVisibility(View.VISIBLE);
            vSingleDeviceOperation.setDeviceAccountMode(false);
            if (mExpireView != null) {
                mExpireView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Test users see the login bar so they can switch to a real account.
     */
    private void refreshLoginState() {
        if (AddressResolver.isTestUser()) {
            showLoginBar();
        } else {
            hideLoginBar();
        }
    }

    private void hideLoginBar() {
        if (login_barRt != null) {
            login_barRt.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoginBar() {
        if (login_barRt != null) {
            login_barRt.setVisibility(View.VISIBLE);
            // Pushes the operation view 10dp down so it is not covered by the login bar.
            ConstraintLayout.LayoutParams laytParam = (ConstraintLayout.LayoutParams) vSingleDeviceOperation.getLayoutParams();
            laytParam.topMargin = DimenUtils.dp2px(getContext(), 10);
            vSingleDeviceOperation.setLayoutParams(laytParam);
        }
    }

    /**
     * Only acts when DeviceTree.isShowName is set, and clears it afterwards, so each request
     * updates the title once. It uses the stored device-number text when present and otherwise
     * fetches the account name.
     */
    private void updateTitle() {
        if (PosApp.getInstance() != null && DeviceTree.instance().isShowName) {
            if (DeviceTree.instance().getDeviceNumber() != null && DeviceTree.instance().getDeviceNumber().length() > 0) {
                tv_title.setText(DeviceTree.instance().getDeviceNumber() + "  >");
            } else {
                loadCurrentAccountName();
            }
            DeviceTree.instance().isShowName = false;
        }
    }

    /**
     * Reads the persisted layer preferences and applies them to the controller. Layer type 2 is
     * satellite and anything else is normal, matching the values written by onSatelliteMapSelected
     * and onNormalMapSelected.
     */
    private void restoreMapSettings() {
        //开启路况
        boolean isRoadStatus = SharedPrefsHelper.getBoolean("road_condition_setting");
        //显示POI
        boolean isShowPoi = SharedPrefsHelper.getBoolean("my_poi_setting");
        boolean isShowDeviceName = SharedPrefsHelper.getBoolean("show_device_name_setting");
        showPlateNumber = SharedPrefsHelper.getBoolean("show_plate_number_setting");
        int layerType = SharedPrefsHelper.getInt("map_layer_type");
        if (layerType == 2) {
            mapController.setMapType(2);
        } else {
            mapController.setMapType(1);
        }
        mapController.setTrafficEnabled(isRoadStatus);
        // The global poiHidden flag mirrors this choice; turning POIs on always starts a fresh
        // network load rather than reusing pointInterestGroups.
        if (isShowPoi) {
            PosApp.getInstance().poiHidden = false;
            loadPointInterestGroups();
        } else {
            PosApp.getInstance().poiHidden = true;
            clearPoiOverlays();
        }
        showDeviceName = isShowDeviceName;
    }

    /**
     * Runs once the controller exists. It applies the overview zoom, reapplies the stored layer
     * settings, turns clustering on if needed, and for a single usable personal device selects it
     * straight away.
     */
    @Override
    public void onMapReady(MapController controller, View mapUi, @Nullable Bundle savedInstanceState) {
        super.onMapReady(controller, mapUi, savedInstanceState);
        zoomToLevel(minZoom);
        restoreMapSettings();
        if (clusterMode) {
            controller.setClusterEnabled(true);
        }
        if (isSingleCarOnline()) {
            selectDeviceOverlay(createOverlay(devices.get(0)));
        }
    }

    /**
     * Starts location updates in active mode with this fragment as the callback; fixes arrive in
     * onLocationChanged.
     */
    private void startNormalLocation() {
        boolean passive = false;
        MapLocationHelper.getInstance().start(this, passive, true);
    }

    /**
     * Clearing locatedOnce first lets the next service fix recenter the camera at 15.2.
     */
    @SuppressLint("CheckResult")
    private void startPassiveLocation() {
        locatedOnce = false;
        boolean passive = true;
        MapLocationHelper.getInstance().start(this, passive, true);
    }

    /**
     * Closes the detail panel and any info window without removing car markers.
     */
    @Override
    public void resetMap() {
        hideOverlays();
        mapController.hideInfoWindow();
    }

    /**
     * Layer type 2 is written to map_layer_type so restoreMapSettings restores satellite on the
     * next resume.
     */
    @Override
    public void onSatelliteMapSelected() {
        mapController.setMapType(2);
        SharedPrefsHelper.putInt("map_layer_type", 2);
    }

    /**
     * Layer type 1 is persisted as the normal map for restoreMapSettings.
     */
    @Override
    public void onNormalMapSelected() {
        mapController.setMapType(1);
        SharedPrefsHelper.putInt("map_layer_type", 1);
    }

    @Override
    public void onTrafficChanged(boolean isOn) {
        if (isOn) {
            mapController.setTrafficEnabled(true);
        } else {
            mapController.setTrafficEnabled(false);
        }
    }

    /**
     * Mirrors the POI branch of restoreMapSettings, but does not write the my_poi_setting
     * preference itself.
     */
    @Override
    public void onPoiChanged(boolean isOn) {
        if (isOn) {
            PosApp.getInstance().poiHidden = false;
            loadPointInterestGroups();
        } else {
            PosApp.getInstance().poiHidden = true;
            clearPoiOverlays();
        }
    }

    @Override
    public void openMapTypeSetting() {
        startActivity(new Intent(getContext(), MapTypeSettingActivity.class));
    }

    /**
     * 清空地图上所有的覆盖物
     */
    private void clearAllOverlays() {
        clearCarOverlays();
        clearMarkers();
        clearCarOptions();
    }

    /**
     * 清空兴趣点
     */
    public void clearPoiOverlays() {
        if (CollectionUtils.isNotEmpty(poiOverlays)) {
            for (int i = 0; i < poiOverlays.size(); i++) {
                poiOverlays.get(i).remove();
            }
            poiOverlays.clear();
        }
    }

    /**
     * setClusterMode redraws the map immediately. The choice is then stored locally and uploaded
     * by applyClusterSetting, which triggers a DataEngine refresh when the upload succeeds.
     */
    @Override
    public void onClusterChanged(boolean isOpened) {
        setClusterMode(isOpened);
        if (isOpened) {
            layerWindow.setClusterStatus(true);
            applyClusterSetting(1);
            SharedPrefsHelper.putInt("cluster_status", 1);
        } else {
            layerWindow.setClusterStatus(false);
            applyClusterSetting(0);
            SharedPrefsHelper.putInt("cluster_status", 0);
        }
    }

    @Override
    public void onShowDeviceNameChanged(boolean isShow) {
        setShowDeviceName(isShow);
    }

    /**
     * Rebuilds the name labels from the current car markers and persists the choice for
     * restoreMapSettings.
     */
    @Override
    public void setShowDeviceName(boolean isShow) {
        showDeviceName = isShow;
        refreshPoi(isShow);
        SharedPrefsHelper.putBoolean("show_device_name_setting", isShow);
    }

    /**
     * Only the open panel is updated at once; markers are unaffected, and the value is not
     * persisted here.
     */
    @Override
    public void onShowPlateNumberChanged(boolean isShow) {
        showPlateNumber = isShow;
        if (selectedDevice != null) {
            if (isShow) {
                vUpAndDownWrapper.setCarPlateNum(selectedDevice.carNO);
            } else {
                vUpAndDownWrapper.setCarPlateNum("");
            }
        }
    }

    /**
     * The open panel is hidden first because zoomToLevel does nothing while vUpAndDownWrapper is
     * visible. Everything is then cleared and redrawn either as options or as markers.
     */
    private void setClusterMode(boolean clusterMode) {
        this.clusterMode = clusterMode;
        if (vUpAndDownWrapper != null && vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
            hideOverlays();
        }
        zoomToLevel(minZoom);
        clearAllOverlays();
        if (clusterMode) {
            mapController.setClusterEnabled(true);
            refreshOptions();//聚合
        } else {
            mapController.setClusterEnabled(false);
            refreshCarMarkers();//不聚合
        }
    }

    /**
     * The flag argument is not read; refreshPoiOverlays works from the showDeviceName field that
     * the caller has already set.
     */
    private void refreshPoi(boolean isShow) {
        refreshPoiOverlays();
    }

    /**
     * Rebuilds name labels from the Device stored in each car marker's extras. When carMarkers is
     * empty, as after a cluster-mode redraw, this only removes the old labels.
     */
    private void refreshPoiOverlays() {
        clearCarOverlays();
        if (showDeviceName && CollectionUtils.isNotEmpty(carMarkers)) {
            for (int i = 0; i < carMarkers.size(); i++) {
                Bundle bundle = carMarkers.get(i).getExtraInfo();
                if (bundle != null && bundle.containsKey("device")) {
                    MapOverlay overlay = createOverlay((Device) bundle.getParcelable("device"));
                    if (overlay != null) {
                        carOverlayList.add(overlay);
                    }
                }
            }
        }
    }

    /**
     * Returning true consumes the tap, so no further handling runs for this marker.
     */
    @Override
    public boolean onMarkerClick(MapOverlay overlay) {
        selectDeviceOverlay(overlay);
        return true;
    }

    /**
     * Cluster options carry their Device directly, so selection goes through selectCar rather than
     * overlay extras.
     */
    @Override
    public boolean onOptionClick(OverlayOptions option) {
        selectCar(option.getDevice());
        return false;
    }

    /**
     * Tapping empty map closes the detail panel.
     */
    @Override
    public boolean onMapBlankClick() {
        hideOverlays();
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideOverlays();
        mapController.hideInfoWindow();
    }

    @Override
    public void showLayerWindow() {
        // Records an analytics event before showing the window.
        MobclickAgent.onEvent(getActivity(), "monitor_layer");
        if (layerWindow != null) {
            layerWindow.setPet();
            layerWindow.show();
        }
    }

    @Override
    public void onPhotoClick() {
        DeviceActionHelper.openPhoto(getActivity(), selectedDevice);
    }

    /**
     * 打开设备围栏管理页面
     */
    @Override
    public void openFenceManager() {
        // Routes to the fence manager with the current selection under the key device.
        Router.build("fenceManager")
                .with("device", selectedDevice)
                .go(getContext());
    }

    private void openNavigationApp(int type) {
        openMapApp(type);
    }

    /**
     * Item 1, 2 or 3 picks one of three external map apps by package name. Each case first checks
     * that the app is installed and otherwise shows a short toast; other values do nothing. All
     * three URIs use the selected device's raw lat/lon, so a car with carStatus must be selected.
     */
    private void openMapApp(int clickItem) {
        Intent intent;
        switch (clickItem) {
            case 1:
                //百度地图
                if (AddressResolver.isPackageInstalled(getContext(), "com.baidu.BaiduMap")) {
                    intent = new Intent();
                    // The coordinates are joined as a single "lat,lon" argument, while the other
                    // two apps take them as separate parameters.
                    intent.setData(Uri.parse(String.format("baidumap://map/geocoder?location=%s&src=andr.baidu.openAPIdemo",
                            selectedDevice.carStatus.lat + "," + selectedDevice.carStatus.lon)));
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(R.raw.map_no_device);
                }
                break;
            case 2:
                //谷歌地图
                if (AddressResolver.isPackageInstalled(getContext(), "com.google.android.apps.maps")) {
                    Uri gmmIntentUri = Uri.parse(String.format("google.streetview:cbll=%s,%s", selectedDevice.carStatus.lat, selectedDevice.carStatus.lon));
                    intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    intent.setPackage("com.google.android.apps.maps");
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(R.raw.map_device_expired);
                }
                break;
            case 3:
                //高德地图
                if (AddressResolver.isPackageInstalled(getContext(), "com.autonavi.minimap")) {
                    Uri uri = Uri.parse(String.format("androidamap://viewReGeo?sourceApplication=ljdw&lat=%s&lon=%s&dev=1",
                            selectedDevice.carStatus.lat, selectedDevice.carStatus.lon));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.autonavi.minimap");
                    // The DEFAULT category is added so that this implicit VIEW intent resolves to
                    // the app's default handler.
                    intent.addCategory("android.intent.category.DEFAULT");
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(R.raw.map_device_offline);
                }
                break;
        }
    }

    /**
     * Bottom popup anchored to the window's decor view; the chosen share type goes to
     * showShareOptions.
     */
    private void showSharePop() {
        new ShareLocationPop(getActivity(), type -> {
            showShareOptions(type);
        }).showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0,
                0);
    }

    /**
     * Type 1 opens the map-app picker, whose choice goes to openNavigationApp. Any other type
     * opens ShareDialogFragment, whose target and hour count reach shareLocationTo; showNow
     * attaches the dialog at once.
     */
    private void showShareOptions(int type) {
        if (type == 1) {
            new SelectMapPop(getActivity(), clickItem -> {
                openNavigationApp(clickItem);
            }).showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0,
                    0);
        } else {
            ShareDialogFragment dialog = new ShareDialogFragment();
            dialog.setListener((value, time) -> {
                shareLocationTo(value, time);
            });
            dialog.showNow(getChildFragmentManager(), null);
        }
    }

    /**
     * Does nothing when no car is selected. It sends the device language and the timezone offset
     * in seconds, so the server can format the shared page.
     */
    private void shareLocationTo(String shareTo, int time) {
        if (selectedDevice != null) {
            shareLocation(
                    selectedDevice.carId,
                    selectedDevice.machineName,
                    EnvUtils.getLanguage(),
                    DateUtils.timezoneOffsetSeconds(),
                    time,
                    shareTo
            );
        }
    }


    /**
     * @describe 位置共享
     */
    private void shareLocation(String globalId, String deviceName, String lang, long timeZone, int hoursCount, String shareTo) {
        ShareType shareType = new ShareType();
        shareType.carId = globalId;
        shareType.name = deviceName;
        shareType.lang = lang;
        shareType.timeZone = String.valueOf(timeZone);
        shareType.hours = String.valueOf(hoursCount);
        shareType.mapType = MapTypeUtils.getMapType();
        AddressResolver.getApiService().addForTraceShare(shareType).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (response == null || response.body() == null) {
                    return;
                }
                if (response.body().resultCode == 1) {
                    String url = response.body().data;
                    shareToApp(shareTo, hoursCount, url);
                } else {
                    if (response.body().message != null) {
                        ToastUtils.showShort(response.body().message);
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {

            }
        });
    }

    /**
     * The share text is built from the share_description format with the hour count. The target
     * key selects the channel: two keys use SDK helpers, one sends an ACTION_SEND text intent to a
     * fixed package, copyLy2 copies the URL, and lineLy2 opens a URI scheme. Unknown keys do
     * nothing.
     */
    private void shareToApp(String shareTo, int hoursCount, String url) {
        String description = String.format(getString(R.raw.share_description), hoursCount);
        if (shareTo.equals("qq")) {
            new QQShareHelper(getActivity()).shareWebpageToQQ(selectedDevice.machineName, url, description);
        } else if (shareTo.equals("weixin")) {
            new WeChatShareHelper(getActivity()).shareWebpage(url, selectedDevice.machineName, description, 0);
        } else if (shareTo.equals("whatsapp")) {
            try {
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, selectedDevice.machineName + " " + url);
                startActivity(whatsappIntent);
            } catch (Exception e) {
                ToastUtils.showShort(R.raw.map_load_failed);
                e.printStackTrace();
            }
        } else if (shareTo.equals("copyLy2")) {
            TextHelper.copyToClipboard(getContext(), url);
        } else if (shareTo.equals("lineLy2")) {
            try {
                // The title, description and URL go into a URI path, so they are URL-encoded as
                // UTF-8 to keep spaces and symbols valid.
                Uri uri_line = Uri.parse("line://msg/text/" + URLEncoder.encode(getString(R.raw.share_line_title) + description + " " + url, "UTF-8"));
                Intent lineIt = new Intent(Intent.ACTION_VIEW, uri_line);
                startActivity(lineIt);
            } catch (Exception e) {
                ToastUtils.showShort(R.raw.map_load_failed);
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a selected car with carStatus; its online state is passed so the voice screen can
     * reflect it.
     */
    public void openVoiceMessage() {
        if (getContext() != null && selectedDevice.carStatus != null) {
            Intent intent = new Intent(getContext(), VoiceMsgSecondaryActivity.class);
            intent.putExtra("carId", selectedDevice.carId);
            intent.putExtra("status", selectedDevice.carStatus.online);
            intent.putExtra("car_name", selectedDevice.machineName);
            getContext().startActivity(intent);
        }
    }

    private void showDelayedGuide() {
        showGuideHome3();
    }

    /**
     * Starts a guide chain: dismissing this hint runs markGuideHome3Done, which shows the feature
     * guide, whose dismissal sets GUIDE_HOME_4. The hint is posted to the wrapper so the target
     * view is laid out when it is measured.
     */
    private void showGuideHome3() {
        if (!SharedPrefsHelper.getBoolean("guide_home_3") && !guideHome3Shown) {
            guideHome3Shown = true;
            View guideView = getLayoutInflater().inflate(R.layout.guide_map_2, null, false);
            vUpAndDownWrapper.post(() -> showGuideFeatureTip(guideView));
        }
    }

    /**
     * Second guide of the chain on the same feature view; dismissal stores GUIDE_HOME_4, which
     * showGuideHome checks to skip it next time.
     */
    private void showGuideFeature(View guideView) {
        HintView.Builder.newInstance(getActivity())
                .setTargetView(mFeatureView)
                .setHintView(guideView)
                .setOffset(0, DimenUtils.dp2px(requireActivity(), 12))
                .setMargin(DimenUtils.dp2px(requireActivity(), 0))
                .setRadius(DimenUtils.dp2px(requireContext(), 4))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(() -> {
                    SharedPrefsHelper.putBoolean("GUIDE_HOME_4", true);
                })
                .build()
                .show();
    }


    /**
     * Opens the first device's panel for a single usable personal device, unless the feature view
     * is already showing one.
     */
    private void showFeatureForFirst() {
        if (isSingleCarOnline()) {
            if (mFeatureView != null && mFeatureView.getVisibility() == View.VISIBLE) {
                return;
            }
            Device device = devices.get(0);
            if (device == null) {
                return;
            }
            selectDeviceOverlay(createOverlay(device));
        }
    }

    /**
     * First guide of the feature chain; dismissing it runs markGuideHome3Done.
     */
    private void showGuideFeatureTip(View guideView) {
        HintView.Builder.newInstance(getActivity())
                .setTargetView(mFeatureView)
                .setHintView(guideView)
                .setOffset(0, DimenUtils.dp2px(requireActivity(), 12))
                .setMargin(DimenUtils.dp2px(requireActivity(), 0))
                .setRadius(DimenUtils.dp2px(requireContext(), 4))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(() -> {
                    markGuideHome3Done();
                })
                .build()
                .show();
    }

    /**
     * Triggered when the sheet expands. It is skipped for personal accounts and once GUIDE_HOME_5
     * has been stored on dismissal.
     */
    private void showGuideCenterMenu() {
        if (AppCommonUtils.isPersonalMode()) {
            return;
        }
        if (SharedPrefsHelper.getBoolean("GUIDE_HOME_5")) {
            return;
        }
        View guideView = getLayoutInflater().inflate(R.layout.guide_map_4, null, false);
        vUpAndDownWrapper.post(() -> showGuideCenterMenuTip(guideView));
    }

    private void showGuideCenterMenuTip(View guideView) {
        HintView.Builder.newInstance(getActivity())
                .setTargetView(mCenterMenuView)
                .setHintView(guideView)
                .setOffset(0, DimenUtils.dp2px(requireActivity(), 18))
                .setRadius(DimenUtils.dp2px(requireContext(), 8))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(() -> {
                    SharedPrefsHelper.putBoolean("GUIDE_HOME_5", true);
                })
                .build()
                .show();
    }

    /**
     * Wires the operation view and wrapper back to this fragment and attaches the bottom-sheet
     * callback that persists state and moves the floating controls.
     */
    private void initView() {
        vSingleDeviceOperation.setMListener(this);
        setWrapperListener(this);
        bottomSheetBehavior = BottomSheetBehavior.from(vUpAndDownWrapper);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Expanded and collapsed states are persisted under state_behavior so
                // showSingleCarPanel reopens the sheet the same way. The operation view is hidden
                // while the sheet is expanded.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.d("behaviour", "STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.d("behaviour", "STATE_EXPANDED");
                        SharedPrefsHelper.putBoolean("state_behavior", true);
                        PosApp.getInstance().bottomSheetCollapsed = false;
                        vSingleDeviceOperation.setVisibility(View.INVISIBLE);
                        showGuideCenterMenu();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.d("behaviour", "STATE_COLLAPSED");
                        SharedPrefsHelper.putBoolean("state_behavior", false);
                        vSingleDeviceOperation.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.d("behaviour", "STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.d("behaviour", "STATE_SETTLING");
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset runs from 0 at peek to 1 when fully expanded and is negative toward
                // hidden, which is clamped to 0. With a height of 800 and a peek of 200, an offset
                // of 0.5 lifts the controls by 300 px.
                int offsetPeek = bottomSheet.getHeight() - bottomSheetBehavior.getPeekHeight();
                float distance = 0;
                if (slideOffset > 0) {
                    distance = offsetPeek * slideOffset;
                }
                moveViewsBy(distance);
                Log.d("behaviour", String.format("slideOffset -->>> %s distance -->>> %s ", slideOffset, distance));
            }
        });

        updateViewVisibility();
    }

    private void setWrapperListener(UpAndDownWrapperView.UpAndDownListener listener) {
        vUpAndDownWrapper.setMListener(listener);
    }


    /**
     * Each button is shown only when FunctionCache holds its menu id.
     */
    private void updateViewVisibility() {
        flRefreshTime.setVisibility(FunctionCache.hasMenuItem("2062") ? View.VISIBLE : View.GONE);
        flFindItself.setVisibility(FunctionCache.hasMenuItem("2063") ? View.VISIBLE : View.GONE);
    }

    /**
     * First-run guide chain for non-personal accounts: the single-device hint, then on dismissal
     * markGuideMapDone and, for user type 1 only, the search hint.
     */
    private void updateViewVisibilityGuide() {
        if (AppCommonUtils.isPersonalMode()) {
            return;
        }
        if (!SharedPrefsHelper.getBoolean("guide_map_setting")) {
            View guideView = getLayoutInflater().inflate(R.layout.guide_map, null, false);
            ((ImageView) guideView.findViewById(R.id.ivGuide)).setImageResource(R.drawable.ic_map);
            ((TextView) guideView.findViewById(R.id.tvBackLogin)).setText(getString(R.raw.map_guide_title_2));
            vSingleDeviceOperation.post(() -> showGuideSingleDevice(guideView));
        }
    }

    /**
     * Shifts the floating controls up by distance using a negative translationY so they stay above
     * the sheet or expiry banner; passing 0 puts them back.
     */
    private void moveViewsBy(float distance) {
        LogUtils.e("--moveViewWithSlide--" + distance);
        float translation = -distance;
        flRefreshTime.setTranslationY(translation);
        flFindItself.setTranslationY(translation);
        llMapOperator.setTranslationY(translation);
        mCenterMenuView.setTranslationY(translation);
        viewGuideCarList.setTranslationY(translation);
    }

    /**
     * Applies the app-wide clusterEnabled flag without writing cluster_status, unlike
     * onClusterChanged.
     */
    private void applyClusterStatus() {
        if (PosApp.getInstance().clusterEnabled) {
            setClusterMode(true);
            layerWindow.setClusterStatus(true);
        } else {
            setClusterMode(false);
            layerWindow.setClusterStatus(false);
        }
    }

    /**
     * Needs an overlay whose extras hold a Device, and an attached activity. Callers may pass a
     * freshly created name overlay, since only its extras and position are read. The selection is
     * recorded locally and in DataEngine, the camera animates to the overlay at defaultZoom, and
     * the detail panel opens.
     */
    private void selectDeviceOverlay(MapOverlay overlay) {
        if (overlay == null || overlay.getExtraInfo() == null || getActivity() == null) {
            return;
        }
        Device device = (Device) overlay.getExtraInfo().getParcelable("device");
        if (device == null) {
            return;
        }
        selectedDevice = device;
        currentCarId = device.carId;
        DataEngine.getInstance().setCurrentCarId(currentCarId);
        if (overlay.getPosition() != null) {
            showCarMarker(device);
            mapController.animateTo(overlay.getPosition(), defaultZoom);
        }
        showDeviceDetail(device);
    }

    /**
     * Reuses the existing marker for this carId when there is one, updating its extras, position,
     * icon and rotation in place; otherwise it creates a marker and registers it in both
     * collections. onMarkerClick then selects it, which also updates currentCarId.
     */
    public synchronized void showDevice(Device device) {
        if (getView() == null && device == null) {
            return;
        }
        MapOverlay overlay;
        if (carOverlayById.containsKey(device.carId) && CollectionUtils.isNotEmpty(carMarkers)) {
            overlay = carOverlayById.get(device.carId);
            if (overlay != null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("device", device);
                overlay.setExtraInfo(bundle);
                overlay.setPosition(MapUtils.makeLatLng(device.carStatus));
                overlay.setIcon(MarkerIconProvider.getInstance().getIcon(device));
                int carType = device.carType;
                // Car types 1 and 2 keep an unrotated icon; other types turn to the device
                // heading.
                if (carType != 1 && carType != 2) {
                    overlay.setRotate(MapUtils.toRotation(device.carStatus.dir));
                }
            }
        } else {
            overlay = createCarOverlay(device);
            carMarkers.add(overlay);
            carOverlayById.put(device.carId, overlay);
        }
        DataEngine.getInstance().setCurrentCarId(currentCarId);
        if (overlay != null) {
            onMarkerClick(overlay);
        } else {
            showToast(getString(R.raw.map_share_failed));
        }
    }

    /**
     * 选中车
     */
    private synchronized void selectCar(Device device) {
        selectedDevice = device;
        currentCarId = device.carId;
        moveToDevice(device);
        showDeviceDetail(device);//页面显示设备信息
        moveToDeviceAt(device, 17.0f);
        if (carOptions != null) {
            int size = carOptions.size();
            for (int i = 0; i < size; i++) {
                if (carOptions.get(i).getDevice().carId.equals(device.carId)) {
                    currentCarIndex = i;
                    break;
                }
            }
        }
    }

    //显示设备位置
    private void moveToDevice(Device device) {
        moveToDeviceAt(device, mapController.getZoomLevel());
        showCarMarker(device);
    }

    /**
     * selectedCarOverlay is the single extra marker for the selected car. The old one is removed before a
     * new one is drawn, so at most one exists.
     */
    private void showCarMarker(Device device) {
        // Without a status there is no position, so the previous selection marker is left as it
        // is.
        if (device.carStatus == null) {
            return;
        }
        //添加当前选中车
        if (selectedCarOverlay != null) {
            selectedCarOverlay.remove();
        }
        selectedCarOverlay = createOverlay(device);
    }

    /**
     * Centers on the status's latc/lonc pair, the same coordinates used to frame all devices in
     * fitMapToDevices.
     */
    private void moveToDeviceAt(Device selectedDevice, float zoom) {
        Status status = selectedDevice.carStatus;
        if (status == null) {
            return;
        }
        mapController.animateTo(MapUtils.toLatLng(status.latc, status.lonc), zoom);
    }

    /**
     * Assumes MainActivity as the host, which adjusts its own bottom UI for the open device panel.
     */
    private void showMainBottom() {
        ((MainActivity) requireActivity()).onDevicePanelShown();
    }

    private void hideMainTabs() {
        ((MainActivity) requireActivity()).onDevicePanelHidden();
    }

    /**
     * @return true 单设备账号下第一台设备有定位、已激活且服务未到期
     */
    private boolean isSingleCarOnline() {
        if (!AppCommonUtils.isPersonalMode()) {
            return false;
        }
        // Only the first device is inspected, so a personal account's other devices do not affect
        // this check.
        if (CollectionUtils.isEmpty(devices)) {
            return false;
        }
        Device datum = devices.get(0);
        if (datum == null) {
            return false;
        }
        return datum.carStatus != null && datum.active == 1 && datum.serviceState != 1;
    }

    /**
     * Posting defers the measurement until after the operation view's next layout pass, when its
     * bounds are current.
     */
    private void postInfoRefresh() {
        vSingleDeviceOperation.post(this::measureSingleDeviceView);
    }

    private void measureSingleDeviceView() {
        Rect rect = new Rect();
        vSingleDeviceOperation.getGlobalVisibleRect(rect);
        int[] loc = new int[2];
        vSingleDeviceOperation.getLocationOnScreen(loc);
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs at startup and is run again by EasyPermissions after code 122 is granted. Without
     * permission it asks only if the user has not denied before, posting to ivFindItself so the
     * popup opens once the view is attached.
     */
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        if (EasyPermissions.hasPermissions(requireContext(), LOCATION_PERMISSIONS)) {
            startNormalLocation();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            if (!SharedPrefsHelper.getBoolean("denied_location")) {
                ivFindItself.post(() -> askLocationPermission());
            }
        }
    }

    /**
     * Run from the find-itself button. Unlike the startup path it asks every time the permission
     * is missing, even after an earlier denial.
     */
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        if (EasyPermissions.hasPermissions(requireActivity(), LOCATION_PERMISSIONS)) {
            startPassiveLocation();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            AppCommonUtils.showQueryInfoPop(getActivity(), getString(R.raw.location_permission_tip),
                    permission -> requestLocationPermissionPassive(permission));
        }
    }

    /**
     * Each grant clears the denied flag and starts the location mode that matches the request
     * code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startNormalLocation();
        } else if (requestCode == 125) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startPassiveLocation();
        }
    }

    /**
     * Requests the same permissions under code 125, with rationale text built by
     * PermissionDialogs.
     */
    private void requestLocationPermissionPassive(String permission) {
        EasyPermissions.requestPermissions(this,
                PermissionDialogs.getPermissionTip(getActivity(), Arrays.asList(LOCATION_PERMISSIONS)),
                125, LOCATION_PERMISSIONS);
    }

    /**
     * A denial under any request code sets both flags, so later automatic prompts from
     * locationNormalTask are suppressed.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        SharedPrefsHelper.putBoolean("denied_location", true);
        SharedPrefsHelper.putBoolean("denied_location_permission", true);
    }

    /**
     * Request code 122 ties the result back to locationNormalTask and the normal location mode.
     */
    private void requestLocationPermission(String permission) {
        EasyPermissions.requestPermissions(this,
                PermissionDialogs.getPermissionTip(getActivity(), Arrays.asList(LOCATION_PERMISSIONS)),
                122, LOCATION_PERMISSIONS);
    }

    /**
     * 提示需要定位权限
     */
    private void askLocationPermission() {
        AppCommonUtils.showQueryInfoPop(getActivity(), getString(R.raw.location_permission_tip),
                permission -> requestLocationPermission(permission));
    }

    /**
     * Startup goes through the normal task, which respects an earlier denial.
     */
    private void requestLocation() {
        locationNormalTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (selectedCarOverlay != null) {
            selectedCarOverlay.remove();
        }
        DataEngine.getInstance().removeDataListener(this);
        EventBus.getDefault().unregister(this);
        MapLocationHelper.getInstance().stop();
    }

    @Override
    public void onPause() {
        // Pauses the map, drops the refresh listener added in onResume, and marks groupChanged so
        // a car picked elsewhere narrows the group filter.
        super.onPause();
        mapController.pause();
        groupChanged = true;
        DataEngine.getInstance().removeRefreshListener(this);
    }

    /**
     * Frames all devices once per account. An empty device list animates to a fixed fallback point
     * at zoom 3 without setting fittedToDevices, so the next load tries again. Only devices with a
     * status whose show field is "1" count; if none qualify, the same fallback is used but the fit
     * is marked done. Exceptions are caught and printed.
     */
    private void fitMapToDevices() {
        try {
            if (fittedToDevices) return;
            if (CollectionUtils.isEmpty(devices)) {
                LatLng centerPositionChina = new LatLng(34.0479, 100.6197);
                mapController.animateTo(centerPositionChina, 3.0f);
                return;
            }
            List<LatLng> allLatLngs = new ArrayList<>();
            for (Device device : devices) {
                if (device == null) {
                    continue;
                }
                if (device.carStatus == null || !"1".equals(device.carStatus.show)) {
                    continue;
                }
                Status status = device.carStatus;
                allLatLngs.add(new LatLng(status.latc, status.lonc));
            }
            if (CollectionUtils.isNotEmpty(allLatLngs)) {
                mapController.zoomToSpan(allLatLngs);
            } else {
                LatLng centerPositionChina = new LatLng(34.0479, 100.6197);
                mapController.animateTo(centerPositionChina, 3.0f);
            }
            fittedToDevices = true;
            if (!AddressResolver.isTestUser()) {
                // Test users leave DataEngine's fit-bounds request set, while real users clear it
                // once the map has been framed.
                DataEngine.getInstance().setNeedFitBounds(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a personal account's first load, a usable first device centers the map, sets the pull-up
     * tip and center menu, and opens its panel right after login. A device with service state 1 or
     * no status shows the expiry banner instead. Other accounts get the vehicle tip. All car
     * overlays are then cleared and redrawn in the current mode.
     */
    private void refreshDeviceView() {
        mapController.hideInfoWindow();
        if (AddressResolver.getCurrentUser() != null && AppCommonUtils.isPersonalMode()) {
            if (firstLoad) {
                if (devices != null && devices.size() != 0) {
                    firstLoad = false;
                    Device firstDevice = devices.get(0);
                    Status first = firstDevice.carStatus;
                    if (first != null && firstDevice.active == 1 && firstDevice.serviceState != 1) {
                        moveToDeviceAt(firstDevice, 15.2f);
                        // machineTypeAscription 1 selects the personal variant of the pull-up tip.
                        if (1 == firstDevice.machineTypeAscription) {
                            mPullUpTips.setText(R.raw.map_pull_up_tips_person);
                        } else {
                            mPullUpTips.setText(R.raw.map_pull_up_tips);
                        }
                        mCenterMenuView.setDevice(true, firstDevice);
                        if (loginJustSucceeded) {
                            showFeatureForFirst();
                        }
                    } else if (1 == firstDevice.serviceState || first == null) {
                        //显示到期
                        if (mExpireView == null) {
                            // Without the banner view the method ends here, so the overlays are
                            // not redrawn on this call.
                            return;
                        }
                        mExpireView.setOnLayoutChange(this);
                        mExpireView.setVisibility(View.VISIBLE);
                        mExpireView.setDevice(firstDevice);
                    }
                }
            }
        } else {
            mPullUpTips.setText(R.raw.map_pull_up_tips_vehicle);
            mCenterMenuView.setDevice(false, null);
        }
        clearAllOverlays();
        if (clusterMode) {
            refreshOptions();
        } else {
            refreshCarMarkers();
            mapController.refreshMarkers();
        }
    }

    /**
     * Skips devices with no status, service state 1 or active 0. A selected car found in the list
     * is replaced by its fresh instance, and if its panel is open the camera, panel and selection
     * marker follow it. If the selected car was filtered out, it is still drawn from its last
     * known data. For example, with [A active, B inactive] and B selected, B is skipped in the
     * loop but drawn after it.
     */
    private void refreshCarMarkers() {
        if (CollectionUtils.isEmpty(devices)) {
            return;
        }
        final User user = AddressResolver.getCurrentUser();
        boolean showAllDeviceName = user != null && AppCommonUtils.isPersonalMode();
        boolean selectedFound = false;
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device.carStatus == null || device.serviceState == 1 || device.active == 0) {
                continue;
            }
            if (selectedDevice != null && TextUtils.equals(selectedDevice.carId, device.carId)) {
                selectedDevice = device;
                selectedFound = true;
            }
            MapOverlay overlay = createCarOverlay(device);
            if (overlay != null) {
                if (vUpAndDownWrapper.getVisibility() == View.VISIBLE
                        && currentCarId.equals(device.carId)) {
                    mapController.animateTo(MapUtils.makeLatLng(device.carStatus), mapController.getZoomLevel());
                    updateInfoWindow(device);
                    showCarMarker(device);
                }
                carMarkers.add(overlay);
                carOverlayById.put(device.carId, overlay);
                // Personal accounts always get name labels; other accounts only when
                // showDeviceName is on.
                if (showDeviceName || showAllDeviceName) {
                    MapOverlay textOverlay = createOverlay(device);
                    if (textOverlay != null) {
                        carOverlayList.add(textOverlay);
                    }
                }
            }
        }
        if (!selectedFound && selectedDevice != null) {
            MapOverlay overlay = createCarOverlay(selectedDevice);
            if (overlay != null) {
                if (vUpAndDownWrapper.getVisibility() == View.VISIBLE
                        && currentCarId.equals(selectedDevice.carId)) {
                    // A popKeepStill value of 1 keeps the camera where the user left it, while the
                    // panel and marker still update.
                    if (popKeepStill != 1) {
                        mapController.animateTo(MapUtils.makeLatLng(selectedDevice.carStatus), mapController.getZoomLevel());
                    }
                    updateInfoWindow(selectedDevice);
                    showCarMarker(selectedDevice);
                }
                carMarkers.add(overlay);
                carOverlayById.put(selectedDevice.carId, overlay);
                if (showDeviceName || showAllDeviceName) {
                    MapOverlay textOverlay = createOverlay(selectedDevice);
                    if (textOverlay != null) {
                        carOverlayList.add(textOverlay);
                    }
                }
            }
        }
    }

    /**
     * Applies the same filtering and selection refresh as refreshCarMarkers but collects options,
     * drawing them all at once with showCarOptions at the end. Labels depend only on
     * showDeviceName here.
     */
    private void refreshOptions() {
        if (CollectionUtils.isEmpty(devices)) {
            return;
        }
        boolean selectedFound = false;
        for (int i = 0; i < devices.size(); i++) {
            Device device = devices.get(i);
            if (device.carStatus == null || device.serviceState == 1 || device.active == 0) {
                continue;
            }
            if (selectedDevice != null && TextUtils.equals(selectedDevice.carId, device.carId)) {
                selectedDevice = device;
                selectedFound = true;
            }
            OverlayOptions option = createCarOption(device);
            carOptions.add(option);
            if (vUpAndDownWrapper.getVisibility() == View.VISIBLE
                    && currentCarId.equals(device.carId)) {
                moveToDevice(device);
                updateInfoWindow(device);
            }
            if (showDeviceName) {
                MapOverlay textOverlay = createOverlay(device);
                if (textOverlay != null) {
                    carOverlayList.add(textOverlay);
                }
            }
        }
        if (!selectedFound && selectedDevice != null) {
            OverlayOptions option = createCarOption(selectedDevice);
            carOptions.add(option);
            if (vUpAndDownWrapper.getVisibility() == View.VISIBLE
                    && currentCarId.equals(selectedDevice.carId)) {
                moveToDevice(selectedDevice);
                updateInfoWindow(selectedDevice);

            }
            if (showDeviceName) {
                MapOverlay textOverlay = createOverlay(selectedDevice);
                if (textOverlay != null) {
                    carOverlayList.add(textOverlay);
                }
            }
        }
        showCarOptions(carOptions);
    }

    /**
     * Fills the panel from the device and shows carNO only when plate display is enabled.
     */
    private void updateInfoWindow(Device device) {
        vUpAndDownWrapper.setInfoWindowData(device);
        if (showPlateNumber) {
            vUpAndDownWrapper.setCarPlateNum(device.carNO);
        } else {
            vUpAndDownWrapper.setCarPlateNum("");
        }
    }

    /**
     * Clears the marker list and the id map together so lookups never return a removed marker.
     */
    private void clearMarkers() {
        if (CollectionUtils.isNotEmpty(carMarkers)) {
            for (int i = 0; i < carMarkers.size(); i++) {
                carMarkers.get(i).remove();
            }
        }
        carMarkers.clear();
        carOverlayById.clear();
    }

    private void clearCarOverlays() {
        if (CollectionUtils.isNotEmpty(carOverlayList)) {
            for (int i = 0; i < carOverlayList.size(); i++) {
                carOverlayList.get(i).remove();
            }
        }
        carOverlayList.clear();
    }

    private void clearCarOptions() {
        carOptions.clear();
    }

    /**
     * Runs only for a logged-in, named, non-personal account. The handlers check again because
     * login state or the activity can change while the request is in flight. An empty body falls
     * back to the nickname and clears underCount; otherwise the title becomes name[all/under]
     * followed by "  >", for example Fleet with counts 12 and 8 gives "Fleet[12/8]  >", and the
     * same values are copied into the shared holders.
     */
    private void loadCurrentAccountName() {
        if (AddressResolver.getCurrentUser() != null && !StringUtils.isEmpty(AddressResolver.getNickName()) && !AppCommonUtils.isPersonalMode()) {
            AddressResolver.getApiService().getChildStruc(PosApp.getInstance().currentUserId).enqueue(new Callback<UResponse<ChildStruc>>() {

                @Override
                public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                    if (AddressResolver.getCurrentUser() == null || StringUtils.isEmpty(AddressResolver.getNickName()) || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (response.body() == null || response.body().data == null) {
                        tv_title.setText(AddressResolver.getNickName());
                        FenceCarSelection.getInstance().titleText = AddressResolver.getNickName();
                        SwitchCar.instance().currentName = AddressResolver.getNickName();
                        ProfessionalAllStatics.instance().underCount = "";
                    } else {
                        ChildStruc childStruc = response.body().data;
                        tv_title.setText(childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]" + "  >");
                        FenceCarSelection.getInstance().titleText = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
                        SwitchCar.instance().currentName = childStruc.name;
                        SwitchCar.instance().allCount = childStruc.allDeviceCount;
                        SwitchCar.instance().underCount = childStruc.deviceCount;
                        ProfessionalAllStatics.instance().underCount = childStruc.deviceCount;
                        showIncludeLayer(SwitchCar.instance().allCount);
                    }
                    // The title text is saved on the user object even when the personal-mode
                    // branch below then overwrites what is displayed.
                    AddressResolver.getCurrentUser().currentName = tv_title.getText().toString();
                    if (AppCommonUtils.isPersonalMode()) {
                        tv_title.setText(AddressResolver.getNickName());
                    }
                }

                @Override
                public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {
                    if (AddressResolver.getCurrentUser() == null || StringUtils.isEmpty(AddressResolver.getNickName()) || getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    tv_title.setText(AddressResolver.getNickName());
                }
            });
        }
    }

    /**
     * An empty count string leaves the layer window unchanged; otherwise its include option is
     * shown.
     */
    private void showIncludeLayer(String allDeviceCount) {
        try {
            if (StringUtils.isEmpty(allDeviceCount)) {
                return;
            }
            layerWindow.isShowInclude(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped once GUIDE_HOME_4 is stored; otherwise it shows the second feature guide after the
     * wrapper's layout pass.
     */
    private void showGuideHome() {
        if (SharedPrefsHelper.getBoolean("GUIDE_HOME_4")) return;
        View guideView = getLayoutInflater().inflate(R.layout.guide_map_3, null, false);
        TextView tvGuideTitle = guideView.findViewById(R.id.tvBackLogin);
        tvGuideTitle.setText(R.raw.map_guide_title_3);
        vUpAndDownWrapper.post(() -> {
            showGuideFeature(guideView);
        });
    }


    /**
     * Persists the first feature guide as seen, tells the feature view the guide finished, and
     * continues the chain.
     */
    private void markGuideHome3Done() {
        SharedPrefsHelper.putBoolean("guide_home_3", true);
        mFeatureView.onGuideFinished();
        showGuideHome();
    }

    /**
     * Persists the map-setting guide as seen and moves on to the search guide.
     */
    private void markGuideMapDone() {
        SharedPrefsHelper.putBoolean("guide_map_setting", true);
        showGuideUserList();
    }

    /**
     * The negative margin pulls the hint 22dp toward the operation view it points at.
     */
    private void showGuideSingleDevice(View guideView) {
        HintView.Builder.newInstance(getContext())
                .setTargetView(vSingleDeviceOperation)
                .setHintView(guideView)
                .setDirection(HintView.Direction.LEFT)
                .setMargin(DimenUtils.dp2px(getContext(), -22))
                .setShape(HintView.Shape.RECTANGULAR)
                .setRadius(DimenUtils.dp2px(getContext(), 4))
                .setOnDismissListener(() -> {
                    markGuideMapDone();
                })
                .build()
                .show();
    }

    /**
     * Only user type 1 sees the search hint, and only until its dismissal stores guide_user_list.
     */
    private void showGuideUserList() {
        if (PosApp.getInstance().userType == 1 && !SharedPrefsHelper.getBoolean("guide_user_list")) {
            View guideView = getLayoutInflater().inflate(R.layout.guide_map, null, false);
            TextView tvGuideTitle = guideView.findViewById(R.id.tvBackLogin);
            tvGuideTitle.setText(getString(R.raw.map_guide_title_1));
            card_view_tool_bar.post(() -> showGuideSearch(guideView));
        }
    }

    private void showGuideSearch(View guideView) {
        HintView.Builder.newInstance(getContext())
                .setTargetView(llSearch)
                .setHintView(guideView)
                .setDirection(HintView.Direction.BOTTOM)
                .setMargin(DimenUtils.dp2px(requireContext(), 38))
                .setShape(HintView.Shape.RECTANGULAR)
                .setRadius(DimenUtils.dp2px(requireContext(), 6))
                .setOnDismissListener(() -> {
                    SharedPrefsHelper.putBoolean("guide_user_list", true);
                })
                .build()
                .show();
    }

    /**
     * 上传聚合开关偏好
     */
    private void applyClusterSetting(int status) {
        String userName = AddressResolver.getCurrentUser() != null && !TextUtils.isEmpty(AddressResolver.getCurrentUser().userName)
                ? AddressResolver.getCurrentUser().userName : "-";
        String value = String.valueOf(status);
        CommonParams params = new CommonParams();
        if (AddressResolver.getCurrentUser() != null) {
            params.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        }
        params.userName = userName;
        params.perfenceId = String.valueOf(56L);
        params.perfenceString = value;
        AddressResolver.getApiService().savePreference(params).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                if (response != null && response.body() != null && response.body().isOk()) {
                    DataEngine.getInstance().refresh();
                }
            }

            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {

            }
        });
    }

    /**
     * Cluster mode steps through carOptions and stops at either end: with 3 options at index 2,
     * next does nothing. Marker mode cycles through the values of carOverlayById in HashMap
     * iteration order, not device-list order, and wraps around.
     */
    private void onCarSwitchClick(View view) {
        vUpAndDownWrapper.reset();
        if (clusterMode) {
            switch (view.getId()) {
                case R.id.nextCarView://下一个
                    if (carOptions != null && carOptions.size() > 0 && (currentCarIndex != carOptions.size() - 1)) {
                        if (currentCarIndex < carOptions.size() - 1) {
                            currentCarIndex++;
                        } else {
                            currentCarIndex = carOptions.size() - 1;
                        }
                        selectedDevice = carOptions.get(currentCarIndex).getDevice();
                        currentCarId = selectedDevice.carId;
                        DataEngine.getInstance().setCurrentCarId(currentCarId);
                        moveToDevice(selectedDevice);
                        showDeviceDetail(selectedDevice);
                    }
                    break;
                case R.id.previousCarView://上一个
                    if (carOptions != null && carOptions.size() > 0 && currentCarIndex != 0) {
                        if (currentCarIndex > 0) {
                            currentCarIndex--;
                        } else {
                            currentCarIndex = 0;
                        }
                        selectedDevice = carOptions.get(currentCarIndex).getDevice();
                        currentCarId = selectedDevice.carId;
                        DataEngine.getInstance().setCurrentCarId(currentCarId);
                        moveToDevice(selectedDevice);
                        showDeviceDetail(selectedDevice);
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (carOverlayById.size() == 0) {
                return;
            }
            MapOverlay overlay = carOverlayById.get(currentCarId);
            List<MapOverlay> mapOverlays = new ArrayList<>(carOverlayById.values());
            if (mapOverlays.size() == 0) {
                return;
            }
            // A missing current car gives indexOf -1, clamped to 0. With 3 markers, next then
            // picks index 1 and previous wraps to index 2.
            int index = Math.max(mapOverlays.indexOf(overlay), 0);
            if (view.getId() == R.id.previousCarView) {
                if (--index < 0) {
                    index = mapOverlays.size() - 1;
                }
            } else {
                if (++index >= mapOverlays.size()) {
                    index = 0;
                }
            }
            onMarkerClick(mapOverlays.get(index));
        }
    }

    /**
     * Marks a selection, opens the panel, and fills the info, plate and feature views. The
     * operation view stays hidden if the sheet is currently expanded.
     */
    private void showDeviceDetail(Device device) {
        if (getActivity() == null) {
            return;
        }
        hasSelectedCar = true;
        showSingleCarPanel(true);
        vUpAndDownWrapper.setInfoWindowData(device);
        if (showPlateNumber) {
            vUpAndDownWrapper.setCarPlateNum(device.carNO);
        } else {
            vUpAndDownWrapper.setCarPlateNum("");
        }
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            vSingleDeviceOperation.setVisibility(View.INVISIBLE);
        } else {
            vSingleDeviceOperation.setVisibility(View.VISIBLE);
        }
        mFeatureView.setData(device);
        mFeatureView.setVisibility(View.VISIBLE);
        if (isSingleCarOnline()) {
            mCenterMenuView.setVisibility(View.GONE);
            viewGuideCarList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when there is no device or status, or when drawing throws. The Device is stored
     * in the marker's extras so clicks and label rebuilds can read it back.
     */
    private MapOverlay createCarOverlay(Device item) {
        if (item == null) {
            return null;
        }
        if (item.carStatus == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", item);
        try {
            MapOverlay overlay = addCarMarker(item);
            if (overlay != null) {
                overlay.setExtraInfo(bundle);
                int carType = item.carType;
                if (carType != 1 && carType != 2) {
                    overlay.setRotate(MapUtils.toRotation(item.carStatus.dir));
                }
            }
            return overlay;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same null rules as createCarOverlay but draws a name marker, with no rotation.
     */
    private MapOverlay createOverlay(Device item) {
        if (item == null) {
            return null;
        }
        if (item.carStatus == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("device", item);
        try {
            MapOverlay overlay = addNameMarker(item);
            if (overlay != null) {
                overlay.setExtraInfo(bundle);
            }
            return overlay;
        } catch (Exception e) {
            return null;
        }
    }

    private OverlayOptions createCarOption(Device item) {
        return buildCarOption(item);
    }

    /**
     * Null fixes are ignored. Each fix replaces the old marker, so only one own-position marker
     * exists, turned to the fix's direction.
     */
    private void updateLocationMarker(Location l) {
        if (l != null) {
            lastLocation = l;
            if (locationOverlay != null) {
                locationOverlay.remove();
            }
            MapOverlay overlay = addLocationMarker(MapUtils.toLatLng(l.latitude, l.longitude));
            locationOverlay = overlay;
            if (locationOverlay != null) {
                locationOverlay.setRotate(l.direction);
            }
        }
    }

    /**
     * 缩放到指定层级
     */
    private void zoomToLevel(float zoom) {
        // While the detail panel is open the camera stays on the selected car. Otherwise it zooms
        // and, once a fix exists, also recenters on the user's position.
        if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
            return;
        }
        mapController.zoomTo(zoom);
        if (lastLocation != null) {
            mapController.animateTo(new LatLng(lastLocation.latitude, lastLocation.longitude), zoom);
        }
    }

    /**
     * Sticky delivery hands over a login posted before this fragment registered. It requests a
     * fresh fit of the devices and applies the global cluster flag.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverLoginSuccessEvent(LoginSuccessEvent loginEvent) {
        loginJustSucceeded = true;
        DataEngine.getInstance().setNeedFitBounds(true);
        applyClusterStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserReceiver(UserOperatorEvent deviceTreeEvent) {
        firstLoad = true;
        if (layerWindow != null)
            layerWindow.isShowPOI(true);
        resetMap();
    }

    @OnClick({R.id.fenceSwitchView, R.id.zoomInView, R.id.zoomOutView, R.id.previousCarView, R.id.nextCarView, R.id.loginTv, R.id.carListView, R.id.searchCarView,
            R.id.flRightSearch, R.id.flRefreshTime, R.id.tvTitle})
    public void onViewClicked(View view) {
        // Rapid repeated taps are dropped before any action runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvTitle:
                MobclickAgent.onEvent(getActivity(), "monitor_userSwitching");
                if (!AppCommonUtils.isPersonalMode()) {
                    openUserSelect();
                }
                break;
            case R.id.zoomOutView:
                zoomOut();
                break;
            case R.id.zoomInView:
                zoomIn();
                break;
            // This id belongs to the find-itself button frame. Each press swaps its icon, starts
            // passive location (asking for permission if needed) and zooms to zoomLevel.
            case R.id.fenceSwitchView:
                if (locateFlag) {
                    ivFindItself.setImageResource(R.drawable.ic_map_iv_find_itself_2);
                    locateFlag = false;
                } else {
                    ivFindItself.setImageResource(R.drawable.ic_map_iv_find_itself);
                    locateFlag = true;
                }
                locationPassiveTask();
                zoomToLevel(zoomLevel);
                break;
            case R.id.flRefreshTime:
                // Zooms out to the overview, shows loading, and asks DataEngine for fresh data,
                // which arrives through onGroupsChanged.
                zoomToLevel(minZoom);
                showLoading();
                DataEngine.getInstance().refresh();
                break;
            case R.id.previousCarView:
            case R.id.nextCarView:
                onCarSwitchClick(view);
                break;
            case R.id.loginTv:
                Router.build("login").go(this);
                hideOverlays();
                break;
            case R.id.flRightSearch:
            case R.id.searchCarView:
                //打开设备搜索
                MobclickAgent.onEvent(getActivity(), "monitor_search");
                // Counts search opens app-wide before launching the search screen with its enter
                // animation.
                PosApp.getInstance().searchCount++;
                SearchCarActivity.Companion.start(requireContext(), true);
                getActivity().overridePendingTransition(R.anim.map_page_enter, 0);
                break;
            case R.id.carListView:
                // A single usable personal device jumps straight to that car; other accounts open
                // the device list filtered by groupType.
                if (isSingleCarOnline()) {
                    viewGuideCarList.setVisibility(View.GONE);
                    Device device = devices.get(0);
                    if (device == null) {
                        return;
                    }
                    moveToDeviceAt(device, 15.2f);
                    selectDeviceOverlay(createOverlay(device));
                } else {
                    MobclickAgent.onEvent(getActivity(), "monitor_vehicleList");
                    viewGuideCarList.setVisibility(View.GONE);
                    PosApp.getInstance().deviceListFlag = false;
                    DeviceListActivity.start(getContext(), groupType);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent selectUserEvent) {//切换公司
        if (selectUserEvent != null) {
            hideOverlays();
            if (selectUserEvent.getPageTag().equals(pageTag)) {
                ChildStruc sUser = selectUserEvent.getChildStruc();
                if (!TextUtils.isEmpty(sUser.name)) {
                    CurrentAccountStore.getInstance().setAccountId(Long.parseLong(sUser.id));
                    SwitchCar.instance().currentAccountId = Long.parseLong(sUser.id);
                    PosApp.getInstance().currentUserId = sUser.id;
                    PosApp.getInstance().currentUserName = sUser.name;
                    DealerUser.instance().superiorCustomer = sUser.name + "[" + sUser.allDeviceCount + "/" + sUser.deviceCount + "]";
                    DealerUser.instance().userId = Long.parseLong(sUser.id);

                    String title = sUser.name + "[" + sUser.allDeviceCount + "/" + sUser.deviceCount + "]";
                    tv_title.setText(title + "  >");
                    DeviceTree.instance().setDeviceNumber(title);
                    showIncludeLayer(String.valueOf(sUser.allDeviceCount));
                    showLoading();
                    //请求设备列表
                    DataEngine.getInstance().refresh();
                    zoomToLevel(minZoom);
                }
            }
            DataEngine.getInstance().setNeedFitBounds(true);
            fittedToDevices = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(ChangeCarEvent changeCarEvent) {
        if (changeCarEvent != null && changeCarEvent.getDevice() != null) {
            if (groupChanged) {
                DataEngine.getInstance().setGroupId(changeCarEvent.getDevice().carGroupId);
                DataEngine.getInstance().getGroupIds().clear();
                DataEngine.getInstance().getGroupIds().add("" + changeCarEvent.getDevice().carGroupId);
                DataEngine.getInstance().reload();
                if (clusterMode) {
                    selectCar(changeCarEvent.getDevice());
                }
            } else {
                DataEngine.getInstance().reload();
                if (clusterMode) {
                    selectCar(changeCarEvent.getDevice());
                } else {
                    showDevice(changeCarEvent.getDevice());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListTypeChangeEvent(ListTypeChangeEvent statusEvent) {
        if (statusEvent != null) {
            setListType(statusEvent.getType());
            AppLog.log("选择设备所在列表分组状态", "" + statusEvent.getType());
            groupChanged = true;
            hideOverlays();
            mapController.hideInfoWindow();
        }
    }

    private synchronized void setListType(int type) {
        groupType = type;
    }

    /**
     * 实现监控页面车辆操作功能
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceOperatorEvent(DeviceOperatorEvent operatorEvent) {
        switch (operatorEvent.getType()) {
            case 1:// 轨迹
                MapTrackActivity.Companion.start(requireContext(), selectedDevice);
                break;
            case 2:// 回放
                MapReplayActivity.Companion.start(requireContext(), selectedDevice);
                break;
            case 3:
                MoreDeviceInfoActivity.Companion.start(requireContext(), selectedDevice.carId);
                break;
            case 4:
                hideOverlays();
                break;
            case 5:
                onPhotoClick();
                break;
            case 6:// 围栏
                openFenceManager();
                break;
            case 7: {// 导航
                Device device = selectedDevice;
                if (device == null || device.carStatus == null) {
                    return;
                }
                Status status = selectedDevice.carStatus;
                // Navigation takes the map SDK's own LatLng built from the status's lat/lon.
                com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(status.lat, status.lon);
                new NavigationMapListWindow(requireActivity(), latLng).show();
                break;
            }
            case 8: {
                Bundle bundle = new Bundle();
                bundle.putString("machineName", selectedDevice.machineName);
                bundle.putString("carId", selectedDevice.carId);
                bundle.putInt("machineType", selectedDevice.machineType);
                bundle.putString("deviceImei", selectedDevice.imei);
                Router.build("StatisticPagerActivity")
                        .with(bundle)
                        .go(this);
                break;
            }
            case 9: {
                Intent intent = new Intent(getContext(), AlarmRecordActivity.class);
                if (selectedDevice != null) {
                    intent.putExtra("carId", selectedDevice.carId);
                    intent.putExtra("machineName", selectedDevice.machineName);
                }
                startActivity(intent);
                break;
            }
            case 10:
                MileageMaintenanceActivity.Companion.start(getContext(), selectedDevice.carId);
                break;
            case 11:
                showSharePop();
                break;
            case 12:
                DeviceActionHelper.openFunctionIntro(getActivity(), selectedDevice);
                break;
            case 13:
                DeviceActionHelper.openUseGuide(getActivity(), selectedDevice);
                break;
            case 14:
                DeviceActionHelper.callService(getActivity(), selectedDevice);
                break;
            case 15: {
                Intent intent = new Intent(getActivity(), DeviceFeaturesActivity.class);
                intent.putExtra("machine_tyoe_ascription", selectedDevice);
                startActivityForResult(intent, 1001);
                break;
            }
            case 16:
                openVoiceMessage();
                break;
            case 17:
                DeviceActionHelper.openExtraFeature(this, selectedDevice);
                break;
            case 18: {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openDevice(selectedDevice);
                }
                break;
            }
            case 19: {
                SubMainActivity.Companion companion = SubMainActivity.Companion;
                Context context = getContext();
                Device device = selectedDevice;
                companion.start(context, device.carId, device, device.machineName);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveScrollEvent(ScrollEvent scrollEvent) {
        // The panel's position may change after scrolling, so the operation view is measured again
        // after layout.
        postInfoRefresh();
    }

    private void onLayerDismiss() {
        ((MainActivity) getActivity()).onPopupDismissed();
        if (hasSelectedCar) {
            showSingleCarPanel(Boolean.TRUE);
        }
    }

    @Override
    public void onLocationChanged(Location location, boolean fromService) {
        if (location != null) {
            updateLocationMarker(location);
            if (fromService) {
                if (!locatedOnce) {
                    mapController.animateTo(MapUtils.toLatLng(location), 15.2f);
                    locatedOnce = true;
                }
            } else if (PosApp.getInstance().moveToLocation) {
                PosApp.getInstance().moveToLocation = false;
                if (AddressResolver.getCurrentUser() != null && !AppCommonUtils.isPersonalMode()) {
                    mapController.setCenter(MapUtils.toLatLng(location));
                }
            }
        }
    }

    /**
     * Clears the selection only while the panel is visible. It always hides the feature view. For
     * a single personal device it restores the center menu and shows the car-list hint the first
     * time or after login. Controls move back down unless the expiry banner is visible and keeps
     * its own offset. Exceptions are caught and printed.
     */
    private void hideOverlays() {
        try {
            if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
                if (selectedCarOverlay != null) {
                    selectedCarOverlay.remove();
                }
                hasSelectedCar = false;
                showSingleCarPanel(false);
                selectedDevice = null;
                vSingleDeviceOperation.setVisibility(View.VISIBLE);
            }
            mFeatureView.setVisibility(View.GONE);
            if (isSingleCarOnline()) {
                mCenterMenuView.setVisibility(View.VISIBLE);
                if (!guideCarListShown) {
                    viewGuideCarList.setVisibility(View.VISIBLE);
                    guideCarListShown = true;
                }
                if (loginJustSucceeded) {
                    viewGuideCarList.setVisibility(View.VISIBLE);
                    loginJustSucceeded = false;
                }
            }
            if (mExpireView.getVisibility() != View.VISIBLE) {
                moveViewsBy(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opening shows the sheet and stub in the persisted expanded or collapsed state and schedules
     * the feature guide after 500 ms. Closing hides both and tells the activity to restore its
     * tabs.
     */
    private void showSingleCarPanel(Boolean result) {
        if (result) {
            vSingleDeviceOperation.setOperationEnabled(true);
            vSingleDeviceOperation.setOperationVisible(true);
            vUpAndDownWrapper.setVisibility(View.VISIBLE);
            vStub.setVisibility(View.VISIBLE);
            showMainBottom();
            postInfoRefresh();
            if (SharedPrefsHelper.getBoolean("state_behavior")) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                vSingleDeviceOperation.setVisibility(View.INVISIBLE);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                vSingleDeviceOperation.setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(() -> showDelayedGuide(), 500);
        } else {
            vSingleDeviceOperation.setOperationEnabled(true);
            vSingleDeviceOperation.setOperationVisible(true);
            vUpAndDownWrapper.setVisibility(View.GONE);
            hideMainTabs();
            vStub.setVisibility(View.GONE);
        }
    }

    private void onGroupDismiss() {
        onLayerDismiss();
    }

    private void onLayerDismissAction() {
        onLayerDismiss();
    }

    /**
     * Opens the account picker with the current user id and this page's tag, which
     * dealWithUserSelectEvent matches on return.
     */
    private void openUserSelect() {
        UserSelectListActivity.Companion.start(requireContext(), childStructs, "" + PosApp.getInstance().currentUserId, pageTag);
    }

    @Override
    public void onGroupsCached(List<Group> groups) {
    }

    @Override
    public void onGroupsChanged(List<Group> groups) {
        hideLoading();
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> onGroupsLoaded(groups));
        }
    }

    /**
     * Null or empty input returns before clearing, so the previous devices stay drawn. Only groups
     * whose id, as a string, is in DataEngine's group ids contribute; for ids {"7"} and groups 7
     * and 9, only group 7's cars are kept after filtering by groupType.
     */
    private void filterGroups(List<Group> groups) {
        if (groups == null || groups.size() <= 0) {
            return;
        }
        devices.clear();
        for (int i = 0; i < groups.size(); i++) {
            if (DataEngine.getInstance().getGroupIds().contains("" + groups.get(i).carGroupId))
                devices.addAll(Arrays.asList(DataEngine.getInstance().filterDevices(groups.get(i).cars, groupType)));
        }
    }

    /**
     * Filtering must come before the redraw and the fit, since both read the rebuilt devices list.
     */
    private void onGroupsLoaded(List<Group> groups) {
        filterGroups(groups);
        refreshDeviceView();
        fitMapToDevices();
    }

    @Override
    public void onCountDown(int tick) {
        // A tick of -1 clears the countdown text; other ticks are shown as numbers.
        if (tick == -1) {
            tvCountDown.setText("");
        } else {
            tvCountDown.setText("" + tick);
        }
    }

    @Override
    public void openGroupManagement() {
        groupListWindow.dismiss();
        Router.build("GroupManagementActivity").go(getContext());
    }

    @Override
    public void showGroupWindow() {
        if (groupListWindow != null) {
            groupListWindow.show();
        }
    }

    @Override
    public void onGroupSelected(long groupId) {
        DataEngine.getInstance().setGroupId(groupId);
        DataEngine.getInstance().reload();
    }

    @Override
    public void onExpireLayoutChanged(int height) {
        if (mExpireView == null) {
            return;
        }
        moveViewsBy(height + SizeUtils.dp2px(10.0F));
    }

    /**
     * Shows loading and queries POI groups for the current map type and object. An empty or
     * missing result toasts and keeps the existing POIs; a non-empty one replaces them. A network
     * failure only hides loading.
     */
    private void loadPointInterestGroups() {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("mapType", MapTypeUtils.getMapType());
        params.put("objectType", AddressResolver.getCurrentObjectType());
        params.put("targetObjectId", AddressResolver.getCurrentObjectId());
        AddressResolver.getApiService().searchGroupPoint(params).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                hideLoading();
                if (response.body() == null
                        || response.body().getData() == null
                        || response.body().getData().size() <= 0) {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.raw.request_failed), Toast.LENGTH_LONG).show();
                    }
                } else {
                    pointInterestGroups = response.body().getData();
                    //显示兴趣点
                    clearPoiOverlays();
                    addPoiOverlays();
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    /**
     * 添加地图兴趣点
     */
    private void addPoiOverlays() {
        for (int j = 0; j < pointInterestGroups.size(); j++) {
            for (int i = 0; i < pointInterestGroups.get(j).places.length; i++) {
                MapOverlay overlay = addPoiMarker(pointInterestGroups.get(j).places[i]);
                if (overlay != null) {
                    poiOverlays.add(overlay);
                }
            }
        }
    }
}
