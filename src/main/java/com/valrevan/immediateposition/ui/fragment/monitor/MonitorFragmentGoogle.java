/*
 * Drives the main monitoring map on an osmdroid MapView. DataEngine delivers group lists, which
 * are filtered into `devices` and drawn as device markers, either plain or clustered, alongside
 * optional name, place and own-location markers. Tapping a marker or choosing a device from a list
 * selects it and opens a bottom sheet with its details and actions; selectDevice, focusDevice,
 * refreshSelectedDevice and clearSelection keep the selection state in step. EventBus
 * subscriptions, popup-window callbacks and DataEngine listeners bring in user actions and fresh
 * data, and lifecycle methods register them in onResume and stop refreshing in onPause. Layer,
 * cluster, label and sheet choices are kept in shared preferences so they are restored on the next
 * visit.
 */
package com.valrevan.immediateposition.ui.fragment.monitor;

import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.SimpleGestureListener;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.DimenUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.CoordinateConverter2;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.DeviceActionHelper;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chenenyu.router.Router;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.CustomBaseFragment;
import com.valrevan.immediateposition.core.util.ClickUtils;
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
import com.valrevan.immediateposition.data.event.ChangeCarEvent;
import com.valrevan.immediateposition.data.event.ListTypeChangeEvent;
import com.valrevan.immediateposition.data.event.LoginSuccessEvent;
import com.valrevan.immediateposition.data.event.UserOperatorEvent;
import com.valrevan.immediateposition.data.event.UserSelectEvent;
import com.valrevan.immediateposition.data.event.monitor.DeviceOperatorEvent;
import com.valrevan.immediateposition.data.event.monitor.ScrollEvent;
import com.valrevan.immediateposition.data.monitor.google.MapTileSources;
import com.valrevan.immediateposition.map.google.GoogleMarkers;
import com.valrevan.immediateposition.map.google.clustering.RadiusMarkerClusterer;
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
import com.valrevan.immediateposition.ui.activity.monitor.track.MoreDeviceInfoActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileReplayActivity;
import com.valrevan.immediateposition.ui.activity.monitor.track.TileTrackActivity;
import com.valrevan.immediateposition.ui.activity.monitor.video.DeviceFeaturesActivity;
import com.valrevan.immediateposition.ui.dialogfragment.ShareDialogFragment;
import com.valrevan.immediateposition.ui.widget.guideview.HintView;
import com.valrevan.immediateposition.ui.widget.monitor.DeviceOperationListener;
import com.valrevan.immediateposition.ui.widget.monitor.MonitorStateListener;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryInfoPop;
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
import java.util.LinkedList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the data listener, refresh listener and popup-window listener for this screen, so
 * DataEngine, GroupListWindow, LayerWindow, the bottom-sheet views and EasyPermissions all call
 * back into this one object.
 */
public class MonitorFragmentGoogle extends CustomBaseFragment
        implements DataEngine.DeviceDataListener,
        DataEngine.DeviceRefreshListener, DeviceOperationListener, SingleDeviceOperationView.SingleDeviceListener, UpAndDownWrapperView.UpAndDownListener, EasyPermissions.PermissionCallbacks, MonitorStateListener, HomeExpireView.ExpireViewListener {

    /**
     * Set in onCreateView and reset to null in onDestroyView, so it points at this fragment only
     * while its view exists.
     */
    public static MonitorFragmentGoogle instance;
    public static boolean monitorFlag;
    /**
     * Both coarse and fine location are checked together with EasyPermissions.hasPermissions and
     * requested under code 122 or 125, depending on which location task asked.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * The highlighted marker drawn over the selected device. drawSelectedMarker replaces it and
     * removeSelectedMarker takes it off the map, but the field keeps the old reference after
     * removal.
     */
    private Marker selectedMarker = null;
    /**
     * The currently selected device. After each redraw, refreshSelectedDevice swaps it for the
     * fresh object with the same carId, so its status stays current.
     */
    private Device selectedDevice = null;
    private BottomSheetBehavior<UpAndDownWrapperView> bottomSheetBehavior;
    /**
     * Holds the devices that passed the filters in onGroupsLoaded, in group order. The selected or
     * focused device may be appended even if the filters left it out, so the list can be longer
     * than the filtered set.
     */
    private List<Device> devices = new ArrayList<>();
    /**
     * Every device marker made by the last drawDeviceMarkers, whether added to the overlays
     * directly or to the clusterer. removeMarkers empties it before each redraw.
     */
    private List<Marker> deviceMarkers = new ArrayList<>();
    /**
     * Name-label markers made by drawNameMarkers and cleared only by removeNameMarkers.
     */
    private List<Marker> carMarkers = new ArrayList<>();
    private List<Marker> placeMarkers = new ArrayList<>();
    /**
     * True while the find-itself button shows its default icon. The button sets it to false when
     * it zooms to the user's position, and any touch on the map (resetFindItselfIcon) turns it
     * back to true.
     */
    private boolean isFollowingLocation = true;
    /**
     * Holds at most one own-position marker, because both location handlers remove every entry
     * before adding a new one.
     */
    private List<Marker> locationMarkers = new LinkedList<>();
    /**
     * Zoom used for most map types in setupMapType and after switching user. It is also the lower
     * bound on the fitted zoom in fitDevicesInView, so the automatic fit never zooms out further
     * than this.
     */
    private double defaultZoom = 4.9;
    /**
     * Starting zoom for map type 0 only.
     */
    private double googleZoom = 4;
    /**
     * Zoom applied whenever a device is selected or focused, and when the find-itself button is
     * pressed.
     */
    private double deviceZoom = 18;
    private GroupListWindow groupListWindow;
    private LayerWindow layerWindow;
    private int mode = 1;
    @BindView(R.id.top)
    View card_view_tool_bar;
    /**
     * Index of selectedDevice within `devices`. The previous and next buttons step it and clamp it
     * to the list bounds.
     */
    private int selectedIndex;
    /**
     * Set by handleListTypeChangeEvent. While true, dealWithChangeCarEvent switches the group
     * filter and defers the focus instead of focusing straight away.
     */
    private boolean listTypeChanged = false;
    /**
     * Set together with pendingDevice by dealWithChangeCarEvent. drawDeviceMarkers then focuses
     * that device after the next redraw and clears the flag.
     */
    private boolean pendingGroupSelect = false;
    /**
     * True while the device bottom sheet should be visible. restoreMainNavigation uses it to
     * reopen the sheet after a popup window closes.
     */
    private boolean isDeviceShown = false;
    /**
     * Chooses between drawClusteredMarkers and plain overlay markers in drawDeviceMarkers. It
     * changes only through setClusterEnabled, which also requests a refresh so the new mode is
     * drawn.
     */
    private boolean clusterEnabled = false;

    /**
     * Passed unchanged to the user-select screen opened from the title.
     */
    private ArrayList<ChildStruc> childStrucs = new ArrayList<>();
    /**
     * Tags the user-select screen opened here, so dealWithUserSelectEvent only acts on replies
     * meant for this page. It is also the analytics event name used in onCreateView.
     */
    private String pageName = "monitor_page";
    @BindView(R.id.vUpAndDownWrapper)
    UpAndDownWrapperView vUpAndDownWrapper;
    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_find_itself)
    ImageView ivFindItself;
    @BindView(R.id.login_barRt)
    RelativeLayout login_barRt;
    @BindView(R.id.flRefreshTime)
    FrameLayout flRefreshTime;
    @BindView(R.id.fenceSwitchView)
    FrameLayout flFindItself;
    @BindView(R.id.lineVersionRefresh)
    LinearLayout llMapOperator;
    @BindView(R.id.mCenterMenuView)
    HomeCenterMenuView mCenterMenuView;
    @BindView(R.id.vSingleDeviceOperation)
    SingleDeviceOperationView vSingleDeviceOperation;
    @BindView(R.id.mPullUpTips)
    TextView mPullUpTips;
    @BindView(R.id.mExpireView)
    HomeExpireView mExpireView;
    @BindView(R.id.tvCountDown)
    TextView tvCountDown;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.flRightSearch)
    FrameLayout flRightSearch;
    @BindView(R.id.viewGuideCarList)
    View viewGuideCarList;
    @BindView(R.id.vStub)
    View vStub;

    @BindView(R.id.loginTv)
    TextView loginTv;

    @BindView(R.id.mFeatureView)
    FeatureContainView mFeatureView;
    /**
     * Lets showSingleDeviceState centre on the first device only once. onUserReceiver sets it back
     * to true so the next account's first load recentres.
     */
    private boolean needsInitialCenter = true;
    private boolean showDeviceName;
    /**
     * The device from a ChangeCarEvent that is waiting for the group refresh before
     * drawDeviceMarkers focuses it.
     */
    private Device pendingDevice;
    Unbinder unbinder;

    /**
     * True after a device was selected or focused. While true, each redraw in
     * refreshSelectedDevice re-zooms and recentres on that device. clearSelection resets it.
     */
    private boolean deviceSelected;
    private BingMapTileSource bingTileSource;
    private boolean showPlateNumber;
    /**
     * Stops the feature guide from being queued twice before its dismissal writes the persistent
     * flag.
     */
    private boolean homeGuideShown;
    /**
     * Filter used by addDeviceByListType: 0 keeps every device, 1 keeps only those with online ==
     * 1, and 2 keeps all others. Any other value keeps none. It also travels to the device list
     * screen as the "type" extra.
     */
    private int listType;
    /**
     * Recreated on every clustered redraw. The previous one is taken off the overlays first, so
     * only one is on the map at a time.
     */
    private RadiusMarkerClusterer clusterer;
    /**
     * Once true, clearSelection no longer re-shows the car-list guide. It is set the first time
     * that guide is shown from there.
     */
    private boolean pendingRefresh = false;
    private int counter = 0;
    private boolean guideCarListShown = false;
    /**
     * Set once fitDevicesInView has fitted a non-empty device list. It blocks further automatic
     * fits until dealWithUserSelectEvent clears it.
     */
    private boolean centeredOnStart = false;

    /**
     * Runs from onViewCreated, before any data arrives. setupMapType clears every overlay, so it
     * has to run before markers are added. The car-list guide is shown only when the app flag asks
     * for it and the app is not in personal mode.
     */
    private void initView() {
        boolean isLogin = AppCommonUtils.isPersonalMode();
        if (PosApp.getInstance().showCarListGuide && !isLogin) {
            viewGuideCarList.setVisibility(View.VISIBLE);
        } else {
            viewGuideCarList.setVisibility(View.GONE);
        }
        setupMapView();
        setupMapType();
        setupMapGestures();
        vSingleDeviceOperation.setMListener(this);
        setWrapperListener(this);
        applyFeatureSwitches();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the map layout and binds views first, because setupBottomSheet needs the bound
        // vUpAndDownWrapper. EventBus is registered here to pair with the unregister in
        // onDestroyView.
        View view = inflater.inflate(R.layout.layout_monitor_fragment_google, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        instance = this;
        MobclickAgent.onEvent(getActivity(), "monitor_page");
        setupBottomSheet();
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Builds the map and gesture handling, then starts the map-setting guide chain, which in
        // turn leads to the user-list guide.
        super.onViewCreated(view, savedInstanceState);
        initView();
        showMapSettingGuide();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Creates the layer and group popup windows here. onResume uses groupListWindow and
        // layerWindow without a null check, and restoreClusterStatus writes to layerWindow, so
        // this has to happen before the first resume and before the cluster state is restored.
        super.onActivityCreated(savedInstanceState);
        setupLayerWindow();
        setupGroupWindow();
        restoreClusterStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 is the request started by device operation type 15, and -1 is
        // Activity.RESULT_OK. On success the feature panel is reloaded for the still-selected
        // device.
        if (1001 == requestCode && -1 == resultCode) {
            mFeatureView.setData(selectedDevice);
        }
    }

    @Override
    public void onDestroyView() {
        // Reverses what onCreateView and onResume set up: it unbinds views, unregisters from
        // EventBus, drops the DataEngine data listener, detaches the map and clears the static
        // instance.
        super.onDestroyView();
        AppLog.log("瓦片监控", "onDestroyView");
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        DataEngine.getInstance().removeDataListener(this);
        if (mMapView != null) {
            mMapView.onDetach();
        }
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.log("瓦片监控", "onResume");
        // User types 1 and 3 show the left search bar and type 2 hides it. The right search button
        // is hidden for every listed type, and unlisted types leave both views as they are.
        switch (PosApp.getInstance().userType) {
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
            default:
        }
        SPUtils.getInstance().put("show_device_all_message", false);
        updateLoginBar();
        // Listeners are registered and a refresh is requested only when the map exists. The
        // refreshed groups come back through onGroupListReceived, which redraws the markers.
        if (mMapView != null) {
            mMapView.onResume();
            DataEngine.getInstance().addDataListener(this);
            DataEngine.getInstance().addRefreshListener(this);
            DataEngine.getInstance().refresh();
        }
        refreshTitle();
        // Reapplies the title, popup settings, tile layer, points of interest and name labels on
        // every resume, so changes made on other screens show up here.
        groupListWindow.showGroupManagement(true);
        layerWindow.getLocalMapLayerSettings();
        loadMapSettings();
        // In personal mode the operation view switches to single-device mode, and the centre menu
        // and car-list guide are hidden while the first device is not active. Otherwise the centre
        // menu is shown and the expire view is hidden.
        if (AppCommonUtils.isPersonalMode()) {
            vSingleDeviceOperation.setSingleDeviceMode(true);
            if (!hasActiveFirstDevice()) {
                mCenterMenuView.setVisibility(View.GONE);
                viewGuideCarList.setVisibility(View.GONE);
            }
        } else {
            mCenterMenuView.setVisibility(View.VISIBLE);
            vSingleDeviceOperation.setSingleDeviceMode(false);
            if (mExpireView != null) {
                mExpireView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新用户名
     */
    private void refreshTitle() {
        if (PosApp.getInstance() != null && DeviceTree.instance().isShowName) {
            //刷新账号名称

            if (DeviceTree.instance().getDeviceNumber() != null && DeviceTree.instance().getDeviceNumber().length() > 0) {
                tvTitle.setText(DeviceTree.instance().getDeviceNumber() + "  >");
            } else {
                loadAccountInfo();
            }


            DeviceTree.instance().isShowName = false;
        }
    }

    @Override
    public void onPause() {
        // Releases the location tracker if it was started, pauses the map and stops DataEngine's
        // periodic refresh for this listener. onResume starts it again.
        super.onPause();
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release();
        }
        if (mMapView != null) {
            mMapView.onPause();
            DataEngine.getInstance().stopRefresh(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing results to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 122 comes from requestLocationPermission and only marks the position; code 125
        // comes from requestPassiveLocationPermission and also centres the map. Both clear the
        // stored denial flag.
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            locateMyPosition();
        } else if (requestCode == 125) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            locateAndCenter();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Applies to every request code. locationNormalTask reads this flag and stops prompting,
        // while locationPassiveTask ignores it.
        SharedPrefsHelper.putBoolean("denied_location", true);
    }

    @OnClick({R.id.fenceSwitchView, R.id.zoomInView, R.id.zoomOutView, R.id.previousCarView, R.id.nextCarView, R.id.loginTv, R.id.carListView, R.id.searchCarView,
            R.id.flRightSearch, R.id.flRefreshTime, R.id.tvTitle})
    public void onViewClicked(View view) {
        // Drops repeated taps that ClickUtils treats as too fast, for every button bound here.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fenceSwitchView:
                // Pressing while following zooms to deviceZoom and locates the user with centring.
                // Pressing again only restores the icon and flag, and so does any map touch.
                if (isFollowingLocation) {
                    ivFindItself.setImageResource(R.drawable.ic_map_iv_find_itself_2);
                    isFollowingLocation = false;
                    mMapView.getController().setZoom(deviceZoom);
                    locationPassiveTask();
                } else {
                    ivFindItself.setImageResource(R.drawable.ic_map_iv_find_itself);
                    isFollowingLocation = true;
                }
                break;
            case R.id.zoomOutView:
                zoomOut();
                break;
            case R.id.zoomInView:
                zoomIn();
                break;
            case R.id.flRefreshTime:
                // Shows the loading indicator and forces an immediate DataEngine refresh.
                // hideLoading runs when the group list arrives in onGroupListReceived.
                showLoading();
                DataEngine.getInstance().refresh();
                break;
            case R.id.flRightSearch:
            case R.id.searchCarView:
                MobclickAgent.onEvent(getActivity(), "monitor_search");
                PosApp.getInstance().searchCount++;
                SearchCarActivity.Companion.start(requireContext(), true);
                getActivity().overridePendingTransition(R.anim.map_page_enter, 0);
                break;
            case R.id.loginTv:
                // Opens login and drops the current selection so no stale sheet stays open.
                Router.build("login").go(this);
                clearSelection();
                break;
            case R.id.tvTitle:
                MobclickAgent.onEvent(getActivity(), "monitor_userSwitching");
                // Switching user is offered only outside personal mode.
                if (!AppCommonUtils.isPersonalMode()) {
                    openUserSelect();
                }
                break;
            case R.id.nextCarView:
                // 下一辆车
                try {
                    vUpAndDownWrapper.resetScroll();
                    // Does nothing when the last device is already selected. For example, with 3
                    // devices and selectedIndex 0 the index becomes 1; with selectedIndex 2
                    // nothing changes. Any exception is printed rather than thrown.
                    if (devices != null && devices.size() > 0 && selectedIndex != devices.size() - 1) {
                        if (selectedIndex < devices.size() - 1) {
                            selectedIndex++;
                        } else {
                            selectedIndex = devices.size() - 1;
                        }
                        selectedDevice = devices.get(selectedIndex);
                        selectDevice(devices.get(selectedIndex));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.previousCarView:
                // 上一辆车
                try {
                    vUpAndDownWrapper.resetScroll();
                    if (devices != null && devices.size() > 0) {
                        // Does nothing at index 0; otherwise it steps back by one, so index 2
                        // becomes 1. The inner else branch only guards against a negative index.
                        if (selectedIndex != 0) {
                            if (selectedIndex > 0) {
                                selectedIndex = selectedIndex - 1;
                            } else {
                                selectedIndex = 0;
                            }
                            selectedDevice = devices.get(selectedIndex);
                            selectDevice(devices.get(selectedIndex));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.carListView:
                // In personal mode with an active first device, this button centres on that device
                // at zoom 15 over 500 ms and selects it instead of opening the list.
                if (hasActiveFirstDevice()) {
                    viewGuideCarList.setVisibility(View.GONE);
                    selectedDevice = devices.get(0);
                    if (selectedDevice == null) {
                        return;
                    }
                    mMapView.getController().animateTo(new GeoPoint(selectedDevice.carStatus.lat, selectedDevice.carStatus.lon), 15D, 500L);
                    selectDevice(selectedDevice);
                } else {
                    MobclickAgent.onEvent(getActivity(), "monitor_vehicleList");
                    viewGuideCarList.setVisibility(View.GONE);
                    PosApp.getInstance().showCarListGuide = false;
                    Intent intent = new Intent(getContext(), DeviceListActivity.class);
                    // The device list screen receives the current listType, so it filters the same
                    // way the map does.
                    intent.putExtra("type", listType);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Every touch resets the find-itself state first. The gesture detector's return value then
     * decides whether the MapView still gets the event, because returning true from an
     * OnTouchListener consumes it.
     */
    private boolean onMapTouch(GestureDetector gestureDetector, View v, MotionEvent event) {
        resetFindItselfIcon();
        return gestureDetector.onTouchEvent(event);
    }

    private void onGroupWindowDismiss() {
        restoreMainNavigation();
    }

    private void onLayerWindowDismiss() {
        restoreMainNavigation();
    }

    /**
     * Called when either popup window closes. It restores the host's navigation, then reopens the
     * device sheet if one was showing, which hides the navigation again.
     */
    private void restoreMainNavigation() {
        ((MainActivity) getActivity()).restoreNavigation();
        if (isDeviceShown) {
            showDeviceSheet(true);
        }
    }

    /**
     * Assumes the host activity is MainActivity; any other host would fail the cast.
     */
    private void hideMainNavigation() {
        ((MainActivity) getActivity()).hideNavigation();
    }

    private void showMainNavigation() {
        ((MainActivity) getActivity()).showNavigation();
    }

    /**
     * 显示底部视图
     */
    private void showDeviceSheet(Boolean show) {
        if (show) {
            vSingleDeviceOperation.showZoomControls(true);
            vSingleDeviceOperation.showLayerControls(true);
            vUpAndDownWrapper.setVisibility(View.VISIBLE);
            vStub.setVisibility(View.VISIBLE);
            hideMainNavigation();
            postMeasureOperationView();
            resetFindItselfIcon();
            // "state_behavior" is written by the bottom-sheet callback whenever the sheet
            // collapses or expands, so the next device opens in the same state.
            if (SharedPrefsHelper.getBoolean("state_behavior")) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                vSingleDeviceOperation.setVisibility(View.INVISIBLE);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                vSingleDeviceOperation.setVisibility(View.VISIBLE);
            }
            new Handler().postDelayed(() -> onSheetShown(), 500);
        } else {
            vSingleDeviceOperation.showZoomControls(true);
            vSingleDeviceOperation.showLayerControls(true);
            vUpAndDownWrapper.setVisibility(View.GONE);
            showMainNavigation();
            vStub.setVisibility(View.GONE);
        }
    }

    private void onSheetShown() {
        showFeatureGuide();
    }

    private void measureOperationView() {
        Rect rect = new Rect();
        vSingleDeviceOperation.getGlobalVisibleRect(rect);
        int[] location = new int[2];
        vSingleDeviceOperation.getLocationOnScreen(location);
    }

    private void postMeasureOperationView() {
        // Posting defers the measurement until the operation view has been laid out.
        vSingleDeviceOperation.post(() -> measureOperationView());
    }

    /**
     * Restores the default icon only when a find-itself centring is active, so touches on the map
     * while following do nothing extra.
     */
    private void resetFindItselfIcon() {
        if (!isFollowingLocation) {
            ivFindItself.setImageResource(R.drawable.ic_map_iv_find_itself);
            isFollowingLocation = true;
        }
    }

    /**
     * Dismissing this hint stores GUIDE_HOME_4, which stops showFeatureDetailGuide from showing it
     * again.
     */
    private void showFeatureDetailHint(View targetView) {
        HintView.Builder.newInstance(getActivity())
                .setTargetView(mFeatureView)
                .setHintView(targetView)
                .setOffset(0, DimenUtils.dp2px(requireActivity(), 12))
                .setMargin(DimenUtils.dp2px(requireActivity(), 0))
                .setRadius(DimenUtils.dp2px(requireContext(), 4))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(() -> SharedPrefsHelper.putBoolean("GUIDE_HOME_4", true))
                .build()
                .show();
    }

    /**
     * Dismissing stores GUIDE_HOME_5, so the centre-menu hint appears once per installation.
     */
    private void showCenterMenuHint(View targetView) {
        HintView.Builder.newInstance(getActivity())
                .setTargetView(mCenterMenuView)
                .setHintView(targetView)
                .setOffset(0, DimenUtils.dp2px(requireActivity(), 18))
                .setRadius(DimenUtils.dp2px(requireContext(), 8))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(() -> SharedPrefsHelper.putBoolean("GUIDE_HOME_5", true))
                .build()
                .show();
    }

    /**
     * The first hint in the map-setting chain. Dismissing it stores its flag and moves on to the
     * user-list hint.
     */
    private void showMapSettingHint(View targetView) {
        HintView.Builder.newInstance(getContext())
                .setTargetView(vSingleDeviceOperation)
                .setHintView(targetView)
                .setDirection(HintView.Direction.LEFT)
                .setOffset(0, 30)
                .setMargin(DimenUtils.dp2px(getContext(), -22))
                .setShape(HintView.Shape.RECTANGULAR)
                .setRadius(DimenUtils.dp2px(getContext(), 4))
                .setOnDismissListener(() -> onMapSettingGuideDismissed())
                .build()
                .show();
    }

    /**
     * Dismissing stores "guide_user_list", so this hint is shown at most once.
     */
    private void showUserListHint(View targetView) {
        HintView.Builder.newInstance(getContext())
                .setTargetView(llSearch)
                .setHintView(targetView)
                .setDirection(HintView.Direction.BOTTOM)
                .setMargin(DimenUtils.dp2px(getContext(), 38))
                .setShape(HintView.Shape.RECTANGULAR)
                .setRadius(DimenUtils.dp2px(getContext(), 6))
                .setOnDismissListener(() -> SharedPrefsHelper.putBoolean("guide_user_list", true))
                .build()
                .show();
    }

    /**
     * Checks both the stored flag and homeGuideShown. The stored flag is written only when the
     * hint is dismissed, so without the in-memory flag, repeated sheet openings would queue
     * duplicate hints.
     */
    private void showFeatureGuide() {
        // 如果没有引导过
        if (!SharedPrefsHelper.getBoolean("guide_home_3") && !homeGuideShown) {
            homeGuideShown = true;
            View viewGuide13 = getLayoutInflater().inflate(R.layout.guide_map_2, null, false);
            vUpAndDownWrapper.post(() -> showFeatureHint(viewGuide13));
        }
    }

    /**
     * Anchored to the feature panel. Its dismissal chains to onFeatureGuideDismissed.
     */
    private void showFeatureHint(View viewGuide21) {
        HintView.Builder.newInstance(getActivity())
                .setTargetView(mFeatureView)
                .setHintView(viewGuide21)
                .setOffset(0, DimenUtils.dp2px(requireActivity(), 12))
                .setMargin(DimenUtils.dp2px(requireActivity(), 0))
                .setRadius(DimenUtils.dp2px(requireContext(), 4))
                .setDirection(HintView.Direction.TOP)
                .setShape(HintView.Shape.RECTANGULAR)
                .setOnDismissListener(() -> onFeatureGuideDismissed())
                .build()
                .show();
    }

    /**
     * Saves the flag, expands the feature panel and only then queues the detail hint, so that hint
     * can point at the expanded panel.
     */
    private void onFeatureGuideDismissed() {
        SharedPrefsHelper.putBoolean("guide_home_3", true);
        mFeatureView.expand();
        showFeatureDetailGuide();
    }

    /**
     * Shown after the feature guide and skipped once GUIDE_HOME_4 is stored.
     */
    private void showFeatureDetailGuide() {
        if (SharedPrefsHelper.getBoolean("GUIDE_HOME_4")) {
            return;
        }
        View viewGuide3 = getLayoutInflater().inflate(R.layout.guide_map_3, null, false);
        ((TextView) viewGuide3.findViewById(R.id.tvBackLogin)).setText(R.raw.map_guide_title_3);
        vUpAndDownWrapper.post(() -> showFeatureDetailHint(viewGuide3));
    }

    /**
     * Triggered when the sheet reaches the expanded state. It is skipped in personal mode and
     * after GUIDE_HOME_5 is stored.
     */
    private void showCenterMenuGuide() {
        if (AppCommonUtils.isPersonalMode()) {
            return;
        }
        if (SharedPrefsHelper.getBoolean("GUIDE_HOME_5")) {
            return;
        }
        View viewGuide21 = getLayoutInflater().inflate(R.layout.guide_map_4, null, false);
        vUpAndDownWrapper.post(() -> showCenterMenuHint(viewGuide21));
    }

    /**
     * Applies the listType filter to a device that has already passed the active and service
     * checks. For example, with listType 1 a device whose online is 0 is dropped. Unknown list
     * types add nothing.
     */
    private void addDeviceByListType(Device d1) {
        switch (listType) {
            case 0:
                devices.add(d1);

                break;
            case 1:
                if (d1.carStatus.online == 1) {
                    devices.add(d1);
                }
                break;
            case 2:
                if (d1.carStatus.online != 1) {
                    devices.add(d1);
                }
                break;
            default:
        }
    }

    /**
     * A null or empty count leaves the layer window unchanged. Any other count turns the include
     * option on; the value itself is not read. Exceptions are printed and ignored.
     */
    private void updateIncludeLayer(String count) {
        try {
            if (StringUtils.isEmpty(count)) {
                return;
            }
            layerWindow.isShowInclude(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map-setting hint is first in the chain, and its dismissal leads to the user-list hint.
     */
    private void onMapSettingGuideDismissed() {
        SharedPrefsHelper.putBoolean("guide_map_setting", true);
        showUserListGuide();
    }

    private void showUserListGuide() {
        // Only user type 1 sees this hint, and only until it has been dismissed once.
        if (PosApp.getInstance().userType == 1 && !SharedPrefsHelper.getBoolean("guide_user_list")) {
            View viewGuide = getLayoutInflater().inflate(R.layout.guide_map, null, false);
            ((TextView) viewGuide.findViewById(R.id.tvBackLogin)).setText(getString(R.raw.map_guide_title_1));
            card_view_tool_bar.post(() -> showUserListHint(viewGuide));
        }
    }

    /**
     * Starts the onboarding chain from onViewCreated. It is skipped in personal mode and once
     * "guide_map_setting" is stored.
     */
    private void showMapSettingGuide() {
        if (AppCommonUtils.isPersonalMode()) {
            return;
        }
        if (!SharedPrefsHelper.getBoolean("guide_map_setting")) {
            View viewGuide8 = getLayoutInflater().inflate(R.layout.guide_map, null, false);
            ((ImageView) viewGuide8.findViewById(R.id.ivGuide)).setImageResource(R.drawable.ic_map);
            ((TextView) viewGuide8.findViewById(R.id.tvBackLogin)).setText(getString(R.raw.map_guide_title_2));
            vSingleDeviceOperation.post(() -> showMapSettingHint(viewGuide8));
        }
    }

    @SuppressLint("MissingPermission")
    private void locateMyPosition() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // take(1) ends the stream after the first valid fix. bindToLifecycle disposes it with the
        // fragment lifecycle, and results are observed on the main thread because the handler
        // changes map overlays.
        LocationTracker.LocationHolder.get().validLocations()
                .take(1L)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> {
                    showMyLocation(location);
                }, createErrorConsumer(false));
    }

    /**
     * Shows the user's position with the plain location icon, rotated to the reported direction.
     * The map moves only on the first fix since PosApp's firstLocate flag was set, and never in
     * personal mode.
     */
    private void showMyLocation(Location location) throws Exception {
        if (location == null) {
            return;
        }
        // Removing the previous marker first keeps exactly one own-position marker on the map.
        mMapView.getOverlays().removeAll(locationMarkers);
        locationMarkers.clear();
        double[] latlon;
        // The position is converted to match the tiles: one conversion for map type 0 outside
        // overseas mode, another for map type 3, and the raw coordinates otherwise. The array
        // holds longitude first, so GeoPoint reads latlon[1] as latitude.
        if (!EnvUtils.isOverseas() && MapTypeUtils.getMapType() == 0) {
            LatLng arr = CoordinateConverter2.toGoogleLatLng(location.latitude, location.longitude);
            latlon = new double[]{arr.longitude, arr.latitude};
        } else if (MapTypeUtils.getMapType() == 3) {
            LatLng arr = CoordinateConverter2.toBingLatLng(location.latitude, location.longitude);
            latlon = new double[]{arr.longitude, arr.latitude};
        } else {
            latlon = new double[]{location.longitude, location.latitude};
        }
        Marker marker = new Marker(mMapView);
        GeoPoint geoPoint = new GeoPoint(latlon[1], latlon[0]);

        marker.setPosition(geoPoint);
        marker.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_monitor_fragment_google_marker));
        marker.setRotation(location.direction);
        // Without an info window, tapping this marker opens no bubble.
        marker.setInfoWindow(null);
        mMapView.getOverlays().add(marker);
        locationMarkers.add(marker);
        // 只在第一次定位时移动地图
        if (PosApp.getInstance().firstLocate) {
            PosApp.getInstance().firstLocate = false;
            if (!AppCommonUtils.isPersonalMode())
                mMapView.getController().animateTo(new GeoPoint(latlon[1], latlon[0]), mMapView.getZoomLevelDouble(), 500L);
        }
    }

    /**
     * Rebuilds `devices` from a fresh group list. With no group selected in DataEngine, cars from
     * every group are taken; otherwise only groups whose carGroupId, as a string, is in the
     * selected set. For example, with {"12"} selected, group 12 is scanned and group 7 is skipped.
     * The filtered list is then drawn, and the first device is auto-selected in personal mode
     * before the view is fitted.
     */
    private void onGroupsLoaded(List<Group> groups) {
        // Clears the name labels before the list is rebuilt, so labels for devices that have left
        // the list do not linger.
        X0Compat();
        devices.clear();
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                if (DataEngine.getInstance().getSelectedGroupIds().isEmpty() && groups.get(i).cars != null) {
                    int l = groups.get(i).cars.length;
                    // 停用或到期的车辆不显示在地图上
                    for (int j = 0; j < l; j++) {
                        Device element = groups.get(i).cars[j];
                        // Stopped (active != 1) or expired (serviceState 1) devices, and devices
                        // without a status, never reach the map.
                        if (element.carStatus != null && element.active == 1 && element.serviceState != 1) {
                            addDeviceByListType(groups.get(i).cars[j]);
                        }
                    }
                } else if (DataEngine.getInstance().getSelectedGroupIds().contains(groups.get(i).carGroupId + "") && groups.get(i).cars != null && groups.get(i).cars.length > 0) {
                    int l = groups.get(i).cars.length;
                    for (int j = 0; j < l; j++) {
                        Device element = groups.get(i).cars[j];
                        if (element.carStatus != null && element.active == 1 && element.serviceState != 1) {
                            addDeviceByListType(groups.get(i).cars[j]);
                        }
                    }
                }
            }

        }
        showSingleDeviceState();
        drawDeviceMarkers();

        if (hasActiveFirstDevice()) {
            selectedDevice = devices.get(0);
            selectDevice(selectedDevice);
        }
        fitDevicesInView();
        if (mMapView != null) {
            mMapView.invalidate();
        }

    }

    /**
     * Removes the name markers, as its only step.
     */
    private void X0Compat() {
        removeNameMarkers();
    }

    /**
     * 是否绘制引导页车辆列表
     */
    private boolean hasActiveFirstDevice() {
        if (!AppCommonUtils.isPersonalMode()) {
            return false;
        }
        if (CollectionUtils.isEmpty(devices)) {
            return false;
        }
        Device device = devices.get(0);
        if (device == null) {
            return false;
        }
        return device.carStatus != null && device.active == 1 && device.serviceState != 1;
    }

    /**
     * In personal mode it runs once per needsInitialCenter. An active first device gets a zoom-15
     * centring and matching pull-up tips. A device in service state 1 or without a status brings
     * up the expire view instead, whose panel offset then moves the map controls. Outside personal
     * mode it sets the fleet tips and unbinds the centre menu.
     */
    private void showSingleDeviceState() {
        if (AppCommonUtils.isPersonalMode()) {
            if (needsInitialCenter && CollectionUtils.isNotEmpty(devices)) {
                needsInitialCenter = false;
                Device device = devices.get(0);
                if (device.carStatus != null && device.active == 1 && device.serviceState != 1) {

                    mMapView.getController().animateTo(new GeoPoint(device.carStatus.lat, device.carStatus.lon),
                            15D, 500L);
                    if (1 == device.machineTypeAscription) {
                        mPullUpTips.setText(R.raw.map_pull_up_tips_person);
                    } else {
                        mPullUpTips.setText(R.raw.map_pull_up_tips);
                    }
                    mCenterMenuView.bind(true, device);
                    LogUtils.e("");
                } else if (1 == device.serviceState || device.carStatus == null) {
                    if (mExpireView == null) {
                        return;
                    }
                    mExpireView.setOnLayoutChange(this);
                    mExpireView.setVisibility(View.VISIBLE);
                    mExpireView.setDevice(device);
                }
            }
        } else {
            mPullUpTips.setText(R.raw.map_pull_up_tips_vehicle);
            mCenterMenuView.bind(false, null);
        }

    }

    //监听栏目更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleListTypeChangeEvent(ListTypeChangeEvent event) {
        // The new listType applies on the next group list, not to the markers already drawn.
        // Setting listTypeChanged changes how later ChangeCarEvents are handled.
        if (event != null) {
            listType = event.getType();
            listTypeChanged = true;

            clearSelection();
        }

    }

    @Override
    public void onGroupWindowShow() {
        // loadGroups is asynchronous, so the window may open before the fresh group data arrives.
        loadGroups();
        if (groupListWindow != null) {
            groupListWindow.show();
        }
    }

    private void drawDeviceMarkers() {
        // Old device markers are always removed first. With an empty list the clusterer is also
        // removed, leaving no device markers on the map.
        removeMarkers(deviceMarkers);
        if (!CollectionUtils.isNotEmpty(devices)) {
            if (clusterer != null) {
                mMapView.getOverlays().remove(clusterer);
            }
            return;
        }
//            如果原来选中的车不在该分组内，加到亅表中
        if (selectedDevice != null) {
            Device currentDisplay = CollectionUtils.find(devices, device1 -> isSelectedDevice(device1));
            if (currentDisplay == null) {
                devices.add(selectedDevice);
            }
        }
        AppLog.log("绘制车辆图标列表大小", devices.size() + "");
        // The clustered path follows the same after-steps as the plain path: refresh the
        // selection, draw names and run any pending focus.
        if (clusterEnabled) {
            drawClusteredMarkers(devices);
            refreshSelectedDevice();
            showDeviceNamesIfEnabled();
            if (pendingGroupSelect) {
                focusDevice(pendingDevice);
                pendingGroupSelect = false;
            }
            return;
        } else if (clusterer != null) {
            mMapView.getOverlays().remove(clusterer);
        }
        for (int k = 0; k < devices.size(); k++) {
            Device device = devices.get(k);
            Status carStatus = device.carStatus;
            if (carStatus != null) {
                Marker carMarker = new Marker(mMapView);
                carMarker.setId(device.carId);
                if (getContext() != null) {

                    carMarker.setIcon(CarIconUtils.getCarIcon(getContext(), device.carType, device.carStatus));
                }
                // When EnvUtils says corrected coordinates apply, latc and lonc are used. The same
                // choice is made everywhere a device is positioned in this class.
                if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
                    carMarker.setPosition(new GeoPoint(carStatus.latc, carStatus.lonc));
                } else {
                    carMarker.setPosition(new GeoPoint(carStatus.lat, carStatus.lon));
                }
                // Car types 1 and 2 keep an upright icon; every other type is rotated to its
                // reported direction.
                if (device.carType != 1 && device.carType != 2) {
                    carMarker.setRotation(device.carStatus.dir);
                }
                // Each marker keeps the device's carId as its id, which is how onDeviceMarkerClick
                // finds the device again.
                carMarker.setOnMarkerClickListener((marker, mapView) -> onDeviceMarkerClick(marker, mapView));
                deviceMarkers.add(carMarker);
                mMapView.getOverlays().add(carMarker);
            }
        }

        refreshSelectedDevice();
        showDeviceNamesIfEnabled();
        if (pendingGroupSelect) {
            focusDevice(pendingDevice);
            pendingGroupSelect = false;
        }
    }

    /**
     * Compares by carId. Callers must check that selectedDevice is non-null first.
     */
    private boolean isSelectedDevice(Device device1) {
        return TextUtils.equals(selectedDevice.carId, device1.carId);
    }

    /**
     * Builds a new RadiusMarkerClusterer on every call, after removing the previous one. Markers
     * go into the clusterer rather than straight into the overlays, but are still tracked in
     * deviceMarkers so the next redraw removes them.
     */
    void drawClusteredMarkers(List<Device> list) {
        if (clusterer != null) {
            mMapView.getOverlays().remove(clusterer);
        }
        clusterer = new RadiusMarkerClusterer(getContext());
        mMapView.getOverlays().add(clusterer);
        for (int i = 0; i < list.size(); i++) {
            Device device = devices.get(i);
            Marker carMarker = new Marker(mMapView);
            carMarker.setId(device.carId);
            if (getContext() != null) {

                carMarker.setIcon(CarIconUtils.getCarIcon(getContext(), device.carType, device.carStatus));
            }


            if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
                carMarker.setPosition(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
            } else {
                carMarker.setPosition(new GeoPoint(device.carStatus.lat, device.carStatus.lon));
            }
            if (device.carType != 1 && device.carType != 2) {
                carMarker.setRotation(device.carStatus.dir);
            }
            carMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                // Works like onDeviceMarkerClick: it finds the device by marker id, records its
                // index and selects it. It always returns true, so the tap counts as handled.
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    if (marker.getId() == null) {
                        return true;
                    }

                    if (getActivity() != null && ((MainActivity) getActivity()).getCurrentPage() != null) {
                        if (devices == null) {
                            return true;
                        }
                        for (int i = 0; i < devices.size(); i++) {

                            if (devices.get(i).carId.equals(marker.getId())) {
                                selectedDevice = devices.get(i);
                                selectedIndex = i;

                            }
                        }
                        if (selectedDevice == null) {
                            return true;
                        }
                        if (selectedDevice.carId == null) {
                            return true;
                        }
                        selectDevice(selectedDevice);
                    }
                    return true;
                }
            });
            deviceMarkers.add(carMarker);
            clusterer.add(carMarker);
        }

        clusterer.setName("");
        clusterer.invalidate();
        mMapView.invalidate();
    }

    /**
     * Map type 2 opens the traffic view in its package-checked app. Every other type opens the geo
     * view at the map centre. The pop's selection string is passed in, but the choice depends only
     * on the current map type.
     */
    private void openCurrentMapApp(String cType) {

        if (MapTypeUtils.getMapType() == 0) {
            openGoogleMaps();

        } else if (MapTypeUtils.getMapType() == 2) {
            openAmapTraffic();
        } else {
            openGoogleMaps();
        }
    }

    /**
     * Sticky, so a login that happened before this fragment registered is still delivered. It
     * reapplies the cluster mode from PosApp and turns DataEngine's auto-fit back on.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiverLoginSuccessEvent(LoginSuccessEvent event) {
        applyClusterSetting();
        DataEngine.getInstance().setAutoFit(true);
    }

    /**
     * Marker ids are carIds. The scan keeps the last matching index; if nothing matches, the
     * previous selectedDevice is selected again. It returns true so osmdroid treats the tap as
     * handled, and clicks are ignored while the host reports no current page.
     */
    private boolean onDeviceMarkerClick(Marker marker, MapView mapView) {
        if (marker.getId() == null) {
            return true;
        }

        if (getActivity() != null && ((MainActivity) getActivity()).getCurrentPage() != null) {
            if (devices == null) {
                return true;
            }
            for (int i = 0; i < devices.size(); i++) {

                if (devices.get(i).carId.equals(marker.getId())) {
                    selectedDevice = devices.get(i);
                    selectedIndex = i;

                }
            }
            if (selectedDevice == null) {
                return true;
            }
            if (selectedDevice.carId == null) {
                return true;
            }
            selectDevice(selectedDevice);
        }
        return true;
    }

    private void showDeviceNamesIfEnabled() {
        if (showDeviceName) {
            drawNameMarkers();
        }
    }

    /**
     * With a selection active, every redraw swaps in the fresh device object for the same carId,
     * replaces the highlight, updates the sheet, zooms to deviceZoom and recentres. Each periodic
     * refresh therefore brings the map back to the selected device until clearSelection runs.
     */
    private void refreshSelectedDevice() {
        if (deviceSelected) {
            for (int i = 0; i < devices.size(); i++) {

                if (selectedDevice != null) {
                    if (selectedDevice.carId.equals(devices.get(i).carId)) {
                        selectedDevice = devices.get(i);
                    }
                }
            }
            removeSelectedMarker();
            drawSelectedMarker(selectedDevice);
            updateDeviceSheet(selectedDevice);
            mMapView.getController().setZoom(deviceZoom);
            if (selectedDevice != null && selectedDevice.carStatus != null) {
                if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
                    mMapView.getController().animateTo(new GeoPoint(selectedDevice.carStatus.latc, selectedDevice.carStatus.lonc));
                } else {
                    mMapView.getController().animateTo(new GeoPoint(selectedDevice.carStatus.lat, selectedDevice.carStatus.lon));
                }
            }

        }
    }

    /**
     * Any stored value other than 1, including no value, counts as off and is written back as 0.
     * Because setClusterEnabled requests a refresh, restoring also causes a redraw.
     */
    public void restoreClusterStatus() {
        if (SharedPrefsHelper.getInt("cluster_status") == 1) {
            setClusterEnabled(true);
            layerWindow.setClusterStatus(true);
            SharedPrefsHelper.putInt("cluster_status", 1);
        } else {
            setClusterEnabled(false);
            layerWindow.setClusterStatus(false);
            SharedPrefsHelper.putInt("cluster_status", 0);
        }
    }

    private void openUserSelect() {
        UserSelectListActivity.Companion.start(getContext(), childStrucs, PosApp.getInstance().currentUserId, pageName);
    }

    /**
     * Arithmetic mean of the points' latitudes and longitudes; for example, (10, 20) and (20, 40)
     * give (15, 30). Callers always pass at least one point, since an empty list would divide by
     * zero and give NaN.
     */
    private GeoPoint centerOf(List<GeoPoint> points) {
        double latSum = 0.0;
        double lonSum = 0.0;
        for (GeoPoint point : points) {
            latSum += point.getLatitude();
            lonSum += point.getLongitude();
        }
        double lat = latSum / points.size();
        double lon = lonSum / points.size();
        return new GeoPoint(lat, lon);
    }

    /**
     * Fits the map to the devices once until centeredOnStart is cleared. An empty list shows a
     * fixed fallback point at zoom 3 and returns before setting the flag, so the next non-empty
     * list is still fitted. Only devices whose status has show equal to "1" count.
     */
    private void fitDevicesInView() {
        try {
            if (centeredOnStart) {
                return;
            }
            // 没有车辆时显示默认区域
            if (CollectionUtils.isEmpty(devices)) {
                GeoPoint point = new GeoPoint(34.0479, 100.6197);
                List<GeoPoint> points = new ArrayList<>();
                points.add(point);
                mMapView.getController().animateTo(centerOf(points));
                mMapView.getController().setZoom(3.0);
                return;
            }
            List<GeoPoint> points = new ArrayList<>();
            for (Device device : devices) {
                if (device == null) {
                    continue;
                }
                Status carStatus = device.carStatus;
                if (carStatus == null || !"1".equals(carStatus.show)) {
                    continue;
                }
                points.add(EnvUtils.useCorrectedCoordinates(PosApp.getInstance())
                        ? new GeoPoint(carStatus.latc, carStatus.lonc) : new GeoPoint(carStatus.lat, carStatus.lon));
            }
            if (CollectionUtils.isNotEmpty(points)) {
                BoundingBox box = BoundingBox.fromGeoPoints(points);
                // The box zoom is computed for the screen minus 100 dp on each side. Taking the
                // larger of it and defaultZoom means a box needing zoom 3.2 is shown at 4.9, while
                // one needing 12 is shown at 12.
                double boundingBoxZoom = MapView.getTileSystem()
                        .getBoundingBoxZoom(box, ScreenUtils.getScreenWidth() - SizeUtils.dp2px(100.0F) * 2, ScreenUtils.getScreenHeight() - SizeUtils.dp2px(100.0F) * 2);
                mMapView.getController().animateTo(centerOf(points));
                mMapView.getController().setZoom(Math.max(boundingBoxZoom, defaultZoom));
            } else {
                points.add(new GeoPoint(34.0479, 100.6197));
                mMapView.getController().animateTo(centerOf(points));
                mMapView.getController().setZoom(3.0);
            }
            centeredOnStart = true;
            // Test users keep DataEngine auto-fit on; everyone else has it turned off after the
            // first fit.
            if (!AddressResolver.isTestUser()) {
                DataEngine.getInstance().setAutoFit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes each marker off the map (or out of its clusterer) and empties the list, so the same
     * list can be refilled.
     */
    private void removeMarkers(List<Marker> markers) {
        for (int i = 0; i < markers.size(); i++) {
            markers.get(i).remove(mMapView);
        }
        markers.clear();
    }

    /**
     * Replaces every place marker. It reads each group's places array directly, so each group is
     * expected to carry one.
     */
    private void drawPlaceMarkers(List<PointInterestGroup> list) {
        removePlaceMarkers();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.get(i).places.length; j++) {
                Marker pMarker = GoogleMarkers.createPlaceMarker(getContext(), mMapView, list.get(i).places[j]);
                placeMarkers.add(pMarker);
                mMapView.getOverlays().add(pMarker);
            }
        }

        if (mMapView != null) {
            mMapView.invalidate();
        }
    }

    //启动定位服务
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        if (EasyPermissions.hasPermissions(getActivity(), LOCATION_PERMISSIONS)) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            locateAndCenter();
        } else {
            AppCommonUtils.showQueryInfoPop(getActivity(), getString(R.raw.location_permission_tip), s1 -> {
                requestPassiveLocationPermission(s1);
            });
        }
    }

    //启动定位服务
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        if (EasyPermissions.hasPermissions(getActivity(), LOCATION_PERMISSIONS)) {//已授予使用权限
            SharedPrefsHelper.putBoolean("denied_location", false);
            locateMyPosition();
        } else if (!SharedPrefsHelper.getBoolean("denied_location")) {//发起权限申请
            // Posted to the map view so the pop appears after layout.
            mMapView.post(() -> showLocationPermissionDialog());
        }
    }

    /**
     * 发起权限申请
     */
    private void showLocationPermissionDialog() {
        AppCommonUtils.showQueryInfoPop(getActivity(), getString(R.raw.location_permission_tip), s1 -> {
            requestLocationPermission(s1);
        });
    }

    private void requestLocationPermission(String tipTests) {
        List<String> permissionList = Arrays.asList(LOCATION_PERMISSIONS);
        // Requests under code 122, which onPermissionsGranted routes to locateMyPosition.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(getActivity(), permissionList), 122, LOCATION_PERMISSIONS);
    }

    private void requestPassiveLocationPermission(String tipTests) {
        List<String> permissionList = Arrays.asList(LOCATION_PERMISSIONS);
        // Requests under code 125, which onPermissionsGranted routes to locateAndCenter.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(getActivity(), permissionList), 125, LOCATION_PERMISSIONS);
    }

    @SuppressLint("MissingPermission")
    private void locateAndCenter() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // Takes one valid fix, bound to the lifecycle and delivered on the main thread, just like
        // locateMyPosition, but hands it to the handler that always centres.
        LocationTracker.LocationHolder.get().validLocations()
                .take(1L)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> {
                    showAndCenterMyLocation(location);
                }, createErrorConsumer(false));
    }

    /**
     * Works like showMyLocation but always animates to the position. It also inserts the marker at
     * overlay index 0, so it is drawn beneath the device markers.
     */
    private void showAndCenterMyLocation(Location location) throws Exception {
        if (location == null) {
            return;
        }
        mMapView.getOverlays().removeAll(locationMarkers);
        locationMarkers.clear();
        double[] latlon;

        if (!EnvUtils.isOverseas() && MapTypeUtils.getMapType() == 0) {
            LatLng arr = CoordinateConverter2.toGoogleLatLng(location.latitude, location.longitude);
            latlon = new double[]{arr.longitude, arr.latitude};
        } else if (MapTypeUtils.getMapType() == 3) {
            LatLng arr = CoordinateConverter2.toBingLatLng(location.latitude, location.longitude);
            latlon = new double[]{arr.longitude, arr.latitude};
        } else {
            latlon = new double[]{location.longitude, location.latitude};
        }
        Marker marker = new Marker(mMapView);
        GeoPoint geoPoint = new GeoPoint(latlon[1], latlon[0]);

        marker.setPosition(geoPoint);
        marker.setIcon(getActivity().getResources().getDrawable(R.drawable.ic_monitor_fragment_google_marker));
        marker.setRotation(location.direction);
        marker.setInfoWindow(null);
        mMapView.getOverlays().add(0, marker);
        locationMarkers.add(marker);
        mMapView.getController().animateTo(new GeoPoint(latlon[1], latlon[0]));
    }

    /**
     * Does nothing without a device or status, and in that case selectedMarker is left untouched.
     * The highlight is drawn as a labelled device marker on top of the plain one.
     */
    private void drawSelectedMarker(Device device) {
        if (device == null) {
            return;
        }
        if (device.carStatus == null) {
            return;
        }
        if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
            selectedMarker = GoogleMarkers.createDeviceMarker(getContext(), mMapView, new GeoPoint(device.carStatus.latc, device.carStatus.lonc), device, false);

        } else {
            selectedMarker = GoogleMarkers.createDeviceMarker(getContext(), mMapView, new GeoPoint(device.carStatus.lat, device.carStatus.lon), device, false);
        }
        // Returning false reports the tap as unhandled, so it can fall through to the device
        // marker underneath.
        selectedMarker.setOnMarkerClickListener((marker, mapView) -> {
            return false;
        });
        mMapView.getOverlays().add(selectedMarker);
        mMapView.invalidate();
    }

    /**
     * 选中点
     */
    private void selectDevice(Device device) {
        if (device.carStatus == null) {
            return;
        }
        mMapView.getController().setZoom(deviceZoom);
        if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
            mMapView.getController().animateTo(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
        } else {
            mMapView.getController().animateTo(new GeoPoint(device.carStatus.lat, device.carStatus.lon));
        }
        removeSelectedMarker();
        drawSelectedMarker(device);
        deviceSelected = true;
        showDeviceInfo(device);
    }

    /**
     * Skipped while detached. It loads the device into the sheet, shows the plate number only when
     * that setting is on, and keeps the operation view visible only when the sheet is collapsed.
     */
    private void showDeviceInfo(Device device) {
        if (getActivity() == null) {
            return;
        }
        isDeviceShown = true;
        vUpAndDownWrapper.setData(device);
        if (showPlateNumber) {
            vUpAndDownWrapper.setCarPlateNum(device.carNO);
        } else {
            vUpAndDownWrapper.setCarPlateNum("");
        }
        showDeviceSheet(isDeviceShown);
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            vSingleDeviceOperation.setVisibility(View.INVISIBLE);
        } else {
            vSingleDeviceOperation.setVisibility(View.VISIBLE);
        }
        mFeatureView.setData(device);
        mFeatureView.setVisibility(View.VISIBLE);
        if (hasActiveFirstDevice()) {
            mCenterMenuView.setVisibility(View.GONE);
            viewGuideCarList.setVisibility(View.GONE);
        }
    }

    /**
     * The info data is pushed only when ClickUtils.isFastClick() returns false, so two refreshes
     * close together can skip an update; the plate number is always applied.
     */
    private void updateDeviceSheet(Device device) {
        if (device == null) {
            return;
        }
        if (!ClickUtils.isFastClick()) {
            vUpAndDownWrapper.setInfoWindowData(device);
        }
        if (showPlateNumber) {
            vUpAndDownWrapper.setCarPlateNum(device.carNO);
        } else {
            vUpAndDownWrapper.setCarPlateNum("");
        }
    }

    /**
     * 移除选中车
     */
    public void removeSelectedMarker() {
        if (selectedMarker != null) {
            selectedMarker.remove(mMapView);
            mMapView.invalidate();
        }
    }

    /**
     * Takes every name label off the map and clears the list; it does nothing if there are none.
     */
    public void removeNameMarkers() {
        if (carMarkers != null && carMarkers.size() > 0) {
            for (int i = 0; i < carMarkers.size(); i++) {
                carMarkers.get(i).remove(mMapView);
            }
            carMarkers.clear();
            mMapView.invalidate();
        }
    }

    //分组选车
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithChangeCarEvent(ChangeCarEvent zEvent) {
        if (zEvent == null) {
            return;
        }
        if (zEvent.getDevice() == null) {
            return;
        }
        if (listTypeChanged) {
            DataEngine.getInstance().setGroupId(zEvent.getDevice().carGroupId);
            pendingGroupSelect = true;
            pendingDevice = zEvent.getDevice();

            DataEngine.getInstance().getSelectedGroupIds().clear();
            DataEngine.getInstance().getSelectedGroupIds().add(zEvent.getDevice().carGroupId + "");
        } else {
            focusDevice(zEvent.getDevice());
        }


        DataEngine.getInstance().refresh();
    }

    @Override
    public void onGroupsUpdated(List<Group> groups) {

    }

    /**
     * Needs a non-empty `devices` list; if the device is missing it is appended, so it can always
     * be selected. Every entry with a matching carId becomes the selection, and the sheet opens
     * only when its status is present.
     */
    public synchronized void focusDevice(Device device) {
        if (device == null) {
            return;
        }
        if (devices == null || devices.size() <= 0) {
            return;
        }
//            如果原来选中的车不在该分组内，加到亅表中
        Device currentDisplay = CollectionUtils.find(devices, device1 -> TextUtils.equals(device.carId, device1.carId));
        if (currentDisplay == null) {
            devices.add(device);
        }
        AppLog.log("绘制车辆名称222列表大小", devices.size() + "");
        for (int i = 0; i < devices.size(); i++) {
            if (device.carId.equals(devices.get(i).carId)) {
                deviceSelected = true;
                selectedDevice = devices.get(i);
                selectedIndex = i;
                removeSelectedMarker();
                drawSelectedMarker(selectedDevice);
                mMapView.getController().setZoom(deviceZoom);
                if (selectedDevice.carStatus != null) {
                    if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
                        mMapView.getController().animateTo(new GeoPoint(selectedDevice.carStatus.latc, selectedDevice.carStatus.lonc));
                    } else {
                        mMapView.getController().animateTo(new GeoPoint(selectedDevice.carStatus.lat, selectedDevice.carStatus.lon));
                    }
                    showDeviceInfo(selectedDevice);
                }
            }
        }
    }

    @Override
    public void onGroupChanged(long carGroupId) {
        // Sets the group in DataEngine and reloads it; the new devices arrive through
        // onGroupListReceived.
        DataEngine.getInstance().setGroupId(carGroupId);
        DataEngine.getInstance().loadGroup();
    }

    @Override
    public void onQueryInfo(boolean isQueryStart) {
        // Offers the navigation-map choices; confirming calls openCurrentMapApp.
        GeneralQueryInfoPop pop = new GeneralQueryInfoPop(getActivity());
        pop.setListener(s1 -> openCurrentMapApp(s1));
        String value = getString(R.raw.navigation_maps);
        pop.showPop(getString(R.raw.navigation_choose_map), value);
    }

    @Override
    public void onGroupListReceived(List<Group> groups) {
        // Hides the loading indicator before the detach check so it never stays up. The rebuild is
        // posted with runOnUiThread because it touches views and overlays.
        hideLoading();
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            onGroupsLoaded(groups);
        });
    }

    @Override
    public void onCountDown(int second) {
        // -1 clears the countdown text; any other value is shown as the remaining seconds.
        if (second == -1) {
            tvCountDown.setText("");
        } else {
            tvCountDown.setText(second + "");
        }
    }

    @Override
    public void onManageGroups() {
        // Closes the group window before opening group management, so it is not left open behind
        // it.
        if (groupListWindow != null) {
            groupListWindow.dismiss();
        }
        Router.build("GroupManagementActivity").go(getContext());
    }

    private void applyFeatureSwitches() {
        // Each control is shown only when FunctionCache lists its menu code for the account.
        flRefreshTime.setVisibility(FunctionCache.hasMenuItem("2062") ? View.VISIBLE : View.GONE);
        flFindItself.setVisibility(FunctionCache.hasMenuItem("2063") ? View.VISIBLE : View.GONE);
    }

    private void setupMapView() {
        // Loads osmdroid's configuration from the default shared preferences before the map is
        // used.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);
        // Limits scrolling to the tile system's latitude and longitude bounds. With repetition off
        // in both directions, only one copy of the world is drawn.
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(MapView.getTileSystem().getMaxLatitude(),
                MapView.getTileSystem().getMaxLongitude(), MapView.getTileSystem().getMinLatitude(),
                MapView.getTileSystem().getMinLongitude()));
        mMapView.setVerticalMapRepetitionEnabled(false);
        mMapView.setHorizontalMapRepetitionEnabled(false);
    }

    /**
     * Clears every overlay, then sets the zoom range and tile source for the stored map type. Map
     * type 0 and unlisted types use 2–22, type 2 uses 4–20 and type 3 uses 4–19. Type 3 only
     * registers its tile source here; loadMapSettings applies a layer on resume.
     */
    private void setupMapType() {
        IMapController controller = mMapView.getController();
        mMapView.getOverlayManager().clear();
        int mapType = MapTypeUtils.getMapType();
        Double minZoom = 2.0;
        Double maxZoom = 22.0;
        if (mapType == 0) {
            controller.setZoom(googleZoom);
            mMapView.setMaxZoomLevel(maxZoom);
            mMapView.setMinZoomLevel(minZoom);
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 2) {
            controller.setZoom(defaultZoom);
            mMapView.setMaxZoomLevel(20.0);
            mMapView.setMinZoomLevel(4.0);
            mMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 3) {
            // Skipped while the activity is missing or finishing, because fetching the key needs
            // the activity.
            if (getActivity() != null && !getActivity().isFinishing()) {
                controller.setZoom(defaultZoom);
                mMapView.setMaxZoomLevel(19.0);
                mMapView.setMinZoomLevel(4.0);
                BingMapTileSource.retrieveBingKey(getActivity());
                bingTileSource = new BingMapTileSource(null);
                // 元数据需要联网获取，放到子线程
                new Thread(() -> bingTileSource.initMetaData()).start();
                TileSourceFactory.addTileSource(bingTileSource);
            }
        } else {
            controller.setZoom(defaultZoom);
            mMapView.setMaxZoomLevel(maxZoom);
            mMapView.setMinZoomLevel(minZoom);
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }

    /**
     * A confirmed single tap, which is one not followed by a second tap, clears the selection.
     * Double taps return false, so zooming is left to the map.
     */
    private void setupMapGestures() {
        GestureDetector gestureDetector;
        gestureDetector = new GestureDetector(getContext(), new SimpleGestureListener());
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                clearSelection();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

        });


        mMapView.setOnTouchListener((v, event) -> onMapTouch(gestureDetector, v, event));

    }

    @Override
    public void onNoAction() {

    }

    private void setupBottomSheet() {
        // BottomSheetBehavior.from needs the bound view, which is why this runs after
        // ButterKnife.bind.
        bottomSheetBehavior = BottomSheetBehavior.from(vUpAndDownWrapper);

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float v) {
                // Moves the map controls up with the sheet. For example, with height 800 px, peek
                // 200 px and slide 0.5, they move up 300 px. A slide of 0 or below, at or under
                // the peek, leaves them at 0.
                int behaviorHeight = view.getHeight() - bottomSheetBehavior.getPeekHeight();
                float offset = 0;
                if (v > 0) {
                    offset = behaviorHeight * v;
                }
                translateMapControls(offset);
            }

            @Override
            public void onStateChanged(@NonNull View view, int state) {

                switch (state) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.d("behaviour", "STATE_COLLAPSED");
                        // Collapsed and expanded states are saved, so showDeviceSheet reopens the
                        // next device the same way. Expanding also clears PosApp's pull-up tip
                        // flag and may show the centre-menu guide.
                        SharedPrefsHelper.putBoolean("state_behavior", false);
                        vSingleDeviceOperation.setVisibility(View.VISIBLE);
                        break;

                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.d("behaviour", "STATE_EXPANDED");
                        SharedPrefsHelper.putBoolean("state_behavior", true);
                        PosApp.getInstance().pullUpTip = false;
                        vSingleDeviceOperation.setVisibility(View.INVISIBLE);
                        showCenterMenuGuide();
                        break;

                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.d("behaviour", "STATE_HIDDEN");
                        break;

                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.d("behaviour", "STATE_SETTLING");
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.d("behaviour", "STATE_DRAGGING");
                        break;
                }
            }
        });
    }

    /**
     * Negative Y moves the floating controls up by the offset; passing 0 returns them to their
     * resting place.
     */
    private void translateMapControls(float offset) {
        flRefreshTime.setTranslationY(-offset);
        flFindItself.setTranslationY(-offset);
        mCenterMenuView.setTranslationY(-offset);
        llMapOperator.setTranslationY(-offset);
        viewGuideCarList.setTranslationY(-offset);

    }

    /**
     * Lifts the controls 10 dp above the expire panel's offset. It does nothing when the expire
     * view is not bound.
     */
    @Override
    public void onPanelOffset(int offset) {
        if (mExpireView == null) return;
        translateMapControls(offset + SizeUtils.dp2px(10.0F));
    }

    /**
     * Reapplies the stored settings on each resume. A layer type of 2 picks the secondary tiles
     * and anything else the primary. Stored points of interest are loaded or removed. Name labels
     * are drawn when the setting is on or the app is in personal mode.
     */
    private void loadMapSettings() {
        boolean poiSetting = SharedPrefsHelper.getBoolean("my_poi_setting");
        boolean showDeviceName = SharedPrefsHelper.getBoolean("show_device_name_setting");
        showPlateNumber = SharedPrefsHelper.getBoolean("show_plate_number_setting");
        if (SharedPrefsHelper.getInt("map_layer_type") == 2) {
            applySecondaryLayer();
        } else {
            applyPrimaryLayer();
        }

        if (poiSetting) {
            loadPointsOfInterest();
        } else {
            removePlaceMarkers();
        }
        this.showDeviceName = showDeviceName;
        boolean isLogin = AppCommonUtils.isPersonalMode();
        if (showDeviceName || isLogin) {
            drawNameMarkers();
        } else {
            removeNameMarkers();
        }
    }

    /**
     * Adds one labelled marker per device with a status, on top of any labels already present;
     * removeNameMarkers is what clears them. The labels swallow no taps, because their click
     * listener returns false.
     */
    public void drawNameMarkers() {
        if (devices != null && devices.size() > 0) {

            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).carStatus != null) {
                    Marker marker;
                    if (EnvUtils.useCorrectedCoordinates(PosApp.getInstance())) {
                        marker = GoogleMarkers.createDeviceMarker(getContext(), mMapView, new GeoPoint(devices.get(i).carStatus.latc, devices.get(i).carStatus.lonc), devices.get(i), false);

                    } else {
                        marker = GoogleMarkers.createDeviceMarker(getContext(), mMapView, new GeoPoint(devices.get(i).carStatus.lat, devices.get(i).carStatus.lon), devices.get(i), false);
                    }
                    marker.setOnMarkerClickListener((marker1, map) -> {
                        return false;
                    });
                    carMarkers.add(marker);
                    mMapView.getOverlays().add(marker);
                }
            }
            mMapView.invalidate();
        }
    }

    /**
     * Takes every place marker off the map and clears the list; with none present it does nothing.
     */
    private void removePlaceMarkers() {
        if (placeMarkers != null && placeMarkers.size() > 0) {
            for (int i = 0; i < placeMarkers.size(); i++) {
                placeMarkers.get(i).remove(mMapView);
            }
            placeMarkers.clear();
            mMapView.invalidate();
        }
    }

    /**
     * Picks the second tile source for the current map type; for type 3 it is taken by index from
     * TileSourceFactory's registry. Unlisted types keep their current tiles.
     */
    private void applySecondaryLayer() {
        int mapType = MapTypeUtils.getMapType();
        switch (mapType) {
            case 0: {
                mMapView.setTileSource(MapTileSources.FALLBACK_TILE_SOURCE);
                break;
            }
            case 2: {
                mMapView.setTileSource(MapTileSources.HYBRID_TILE_SOURCE);
                break;
            }
            case 3: {
                ITileSource tileSource = TileSourceFactory.getTileSources().get(4);
                mMapView.setTileSource(tileSource);
                break;
            }
            default:
        }
    }

    /**
     * Picks the first tile source for the current map type. Unlisted types keep their current
     * tiles.
     */
    private void applyPrimaryLayer() {
        int mapType = MapTypeUtils.getMapType();
        switch (mapType) {
            case 0: {
                mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
                break;
            }
            case 2: {
                mMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
                break;
            }
            case 3: {
                ITileSource tileSource = TileSourceFactory.getTileSources().get(0);
                mMapView.setTileSource(tileSource);
                break;
            }
            default:
        }
    }

    @Override
    public void onMapTypeSetting() {
        startActivity(new Intent(getContext(), MapTypeSettingActivity.class));
    }

    /**
     * Applies the cluster mode immediately, which requests a redraw. It then saves the choice on
     * the server and in local preferences, so restoreClusterStatus brings it back.
     */
    @Override
    public void onClusterChanged(boolean enabled) {
        setClusterEnabled(enabled);
        if (enabled) {
            layerWindow.setClusterStatus(true);
            saveClusterPreference(1);
            SharedPrefsHelper.putInt("cluster_status", 1);
        } else {
            layerWindow.setClusterStatus(false);
            saveClusterPreference(0);
            SharedPrefsHelper.putInt("cluster_status", 0);
        }
    }

    /**
     * The refresh delivers a new group list, and drawDeviceMarkers reads clusterEnabled to choose
     * the drawing path.
     */
    private void setClusterEnabled(boolean enabled) {
        clusterEnabled = enabled;
        DataEngine.getInstance().refresh();
    }

    /**
     * Takes the mode from PosApp's login setting and updates the layer window, without writing
     * local preferences.
     */
    private void applyClusterSetting() {
        if (PosApp.getInstance().clusterOn) {
            setClusterEnabled(true);
            layerWindow.setClusterStatus(true);
        } else {
            setClusterEnabled(false);
            layerWindow.setClusterStatus(false);
        }
    }

    private void setWrapperListener(UpAndDownWrapperView.UpAndDownListener listener) {
        vUpAndDownWrapper.setMListener(listener);
    }

    @Override
    public void onShowDeviceName(boolean show) {
        onShowDeviceNameChanged(show);
    }

    /**
     * Draws or removes the labels at once and saves the choice, which loadMapSettings reads on the
     * next resume.
     */
    @Override
    public void onShowDeviceNameChanged(boolean flag) {
        showDeviceName = flag;
        if (flag) {
            drawNameMarkers();
        } else {
            removeNameMarkers();
        }
        SharedPrefsHelper.putBoolean("show_device_name_setting", flag);
    }

    @Override
    public void onPlateNumberToggled(boolean show) {
        // Kept in memory and applied to the open sheet straight away; later sheet updates read
        // this field.
        showPlateNumber = show;

        Device device = selectedDevice;
        if (device != null) {
            if (show) {
                vUpAndDownWrapper.setCarPlateNum(device.carNO);
            } else {
                vUpAndDownWrapper.setCarPlateNum("");
            }
        }
    }

    /**
     * Shows or hides the place markers; showing them fetches the groups from the server again.
     */
    @Override
    public void onCarListToggled(boolean show) {
        if (show) {
            loadPointsOfInterest();
        } else {
            removePlaceMarkers();
        }
    }

    private void loadPointsOfInterest() {
        showLoading();
        // Places are requested for the current map type name. A non-empty result redraws them; an
        // empty or missing result shows a failure toast only while attached; a network failure
        // only hides the loading indicator.
        AddressResolver.getApiService().getPlaceGroupByObject(MapTypeUtils.getMapTypeName()).enqueue(new Callback<UResponse<List<PointInterestGroup>>>() {
            @Override
            public void onResponse(Call<UResponse<List<PointInterestGroup>>> call, Response<UResponse<List<PointInterestGroup>>> response) {
                hideLoading();
                if (response.body() != null && response.body().getData() != null && response.body().getData().size() > 0) {
                    drawPlaceMarkers(response.body().getData());
                } else {
                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.raw.request_failed), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<PointInterestGroup>>> call, Throwable t) {
                hideLoading();
            }
        });
    }

    private void saveClusterPreference(int status) {
        // Falls back to "-" when the user has no name. AddressResolver.getCurrentUser() must be non-null, since
        // its userId is read without a check.
        String userName = AddressResolver.getCurrentUser() != null && AddressResolver.getCurrentUser().userName != null && !TextUtils.isEmpty(AddressResolver.getCurrentUser().userName)
                ? AddressResolver.getCurrentUser().userName : "-";
        // The status goes to the server as "1" or "0" under a fixed preference id. A successful
        // save triggers another DataEngine refresh.
        String perfenceString = String.valueOf(status);
        CommonParams pParams = new CommonParams();
        pParams.setUserId(String.valueOf(AddressResolver.getCurrentUser().userId));
        pParams.userName = userName;
        pParams.perfenceId = String.valueOf(56L);
        pParams.perfenceString = perfenceString;
        AddressResolver.getApiService().savePreference(pParams).enqueue(new Callback<UResponse<Object>>() {
            @Override
            public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().isOk()) {
                        DataEngine.getInstance().refresh();
                    }
                }
            }
        });
    }

    @Override
    public void onSatelliteLayer() {
        // Stored as 1 so loadMapSettings, which checks for 2, restores the primary layer.
        applyPrimaryLayer();
        SharedPrefsHelper.putInt("map_layer_type", 1);
    }

    @Override
    public void onTileLayerSelected() {
        // Stored as 2, the one value loadMapSettings maps to the secondary layer.
        applySecondaryLayer();
        SharedPrefsHelper.putInt("map_layer_type", 2);
    }

    @Override
    public void onLayerClick() {
        MobclickAgent.onEvent(getActivity(), "monitor_layer");
        if (layerWindow != null) {
            // Prepares the window's content before showing it.
            layerWindow.setPet();
            layerWindow.show();
        }
    }

    /**
     * The window reports back to this fragment, and closing it restores the navigation and any
     * open device sheet.
     */
    private void setupLayerWindow() {
        layerWindow = new LayerWindow(getActivity());
        layerWindow.setListener(this);
        layerWindow.setOnDismissListener(() -> onLayerWindowDismiss());

    }

    private void setupGroupWindow() {
        groupListWindow = new GroupListWindow(getActivity());
        groupListWindow.setListener(this);
        groupListWindow.setOnDismissListener(() -> onGroupWindowDismiss());
        // Starts loading the group data as soon as the window exists, so it is usually ready
        // before first use.
        loadGroups();
    }

    private void loadGroups() {
        CommonParams params = new CommonParams();
        params.targetEntId = AddressResolver.getEntId();
        params.setSubFlag();
        params.setMapType();
        params.setOrderType();
        params.setStatusFlag(false);
        // Only a successful response with at least one group fills the window. Anything else shows
        // a toast while attached, and a network failure is ignored.
        AddressResolver.getApiService().queryGroups(params).enqueue(new Callback<UResponse<List<Group>>>() {
            @Override
            public void onResponse(Call<UResponse<List<Group>>> call,
                                   Response<UResponse<List<Group>>> response) {

                if (AppCommonUtils.isSuccessResponse(response) && CollectionUtils.isNotEmpty(response.body().getData())) {
                    if (groupListWindow != null) {
                        groupListWindow.setData(response.body().getData());
                    }
                } else if (isAdded()) {
                    ToastUtils.showShort(R.raw.map_no_location);
                }
            }

            @Override
            public void onFailure(Call<UResponse<List<Group>>> call, Throwable t) {
            }
        });
    }

    private void showSharePop() {
        // Gravity 80 is Gravity.BOTTOM, so the pop slides up from the bottom of the window.
        new ShareLocationPop(getActivity(), type -> onShareTypeSelected(type))
                .showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
    }

    private void onShareTypeSelected(int type) {
        // Type 1 opens the external-map chooser; any other type opens the share-link dialog with
        // its channel and duration choice.
        if (type == 1) {
            new SelectMapPop(getActivity(), mapType -> onMapSelected(mapType))
                    .showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
        } else {
            ShareDialogFragment fragment = new ShareDialogFragment();
            fragment.setListener((shareType, hours) -> onShareSelected(shareType, hours));
            fragment.showNow(getChildFragmentManager(), null);
        }
    }

    private void onMapSelected(int mapType) {
        openExternalMap(mapType);
    }

    private void onShareSelected(String shareType, int hours) {
        // Ignored when nothing is selected. The link request includes the device, language,
        // timezone offset in seconds and the chosen number of hours.
        Device device = selectedDevice;
        if (device != null) {
            requestShareLink(device.carId, device.machineName, EnvUtils.getLanguage(), DateUtils.timezoneOffsetSeconds(), hours, shareType);
        }
    }

    private void requestShareLink(String carId, String name, String lang, long timeZone, int hours, String shareType) {
        ShareType type = new ShareType();
        type.carId = carId;
        type.name = name;
        type.lang = lang;
        type.timeZone = String.valueOf(timeZone);
        type.hours = String.valueOf(hours);
        type.mapType = MapTypeUtils.getMapTypeName();
        // resultCode 1 means the body's data is the share URL. Any other code shows the server
        // message if one is present.
        AddressResolver.getApiService().addForTraceShare(type).enqueue(new Callback<UResponse<String>>() {
            @Override
            public void onFailure(Call<UResponse<String>> call, Throwable t) {
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                if (response != null && response.body() != null) {
                    if (response.body().resultCode == 1) {
                        shareLink(shareType, hours, response.body().data);
                    } else if (response.body().message != null) {
                        ToastUtils.showShort(response.body().message);
                    }
                }
            }
        });
    }

    /**
     * Dispatches on the channel string, and unknown channels do nothing. The description is
     * formatted with the chosen hours, and the selected device's name goes into each message.
     */
    private void shareLink(String shareType, int hours, String url) {
        String description = String.format(getString(R.raw.share_description), hours);
        if ("qq".equals(shareType)) {
            new QQShareHelper(getActivity()).shareWebpageToQQ(selectedDevice.machineName, url, description);
        } else if ("weixin".equals(shareType)) {
            new WeChatShareHelper(getActivity()).shareWebpage(url, selectedDevice.machineName, description, 0);
        } else if ("whatsapp".equals(shareType)) {
            try {
                Intent intent = new Intent("android.intent.action.SEND");
                // Sending to an explicit package means a missing app throws
                // ActivityNotFoundException, which is caught and shown as a toast.
                intent.setPackage("com.whatsapp");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", selectedDevice.machineName + " " + url);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.showShort(R.raw.map_load_failed);
                e.printStackTrace();
            }
        } else if ("copyLy2".equals(shareType)) {
            TextHelper.copyToClipboard(getContext(), url);
        } else if ("lineLy2".equals(shareType)) {
            try {
                // The message becomes part of the URI path, so it is URL-encoded as UTF-8 first.
                Uri uri = Uri.parse("line://msg/text/"
                        + URLEncoder.encode(getString(R.raw.share_line_title) + description + " " + url, "UTF-8"));
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
                ToastUtils.showShort(R.raw.map_load_failed);
                e.printStackTrace();
            }
        }
    }

    /**
     * Each option checks that its package is installed before building its URI from the raw lat
     * and lon (not the corrected pair); otherwise a toast is shown. Unknown choices do nothing,
     * and a selection without a status is ignored.
     */
    private void openExternalMap(int mapType) {
        if (selectedDevice.carStatus == null) {
            return;
        }
        Intent intent = new Intent();
        if (mapType == 1) {
            if (AddressResolver.isPackageInstalled(getContext(), "com.baidu.BaiduMap")) {
                intent.setData(Uri.parse(String.format("baidumap://map/geocoder?location=%s&src=andr.baidu.openAPIdemo",
                        selectedDevice.carStatus.lat + "," + selectedDevice.carStatus.lon)));
                startActivity(intent);
            } else {
                ToastUtils.showShort(R.raw.map_no_device);
            }
        } else if (mapType == 2) {
            if (AddressResolver.isPackageInstalled(getContext(), "com.google.android.apps.maps")) {
                Uri uri = Uri.parse(String.format("google.streetview:cbll=%s,%s", selectedDevice.carStatus.lat,
                        selectedDevice.carStatus.lon));
                Intent mapIntent = new Intent("android.intent.action.VIEW", uri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            } else {
                ToastUtils.showShort(R.raw.map_device_expired);
            }
        } else if (mapType == 3) {
            if (AddressResolver.isPackageInstalled(getContext(), "com.autonavi.minimap")) {
                Uri uri = Uri.parse(String.format("androidamap://viewReGeo?sourceApplication=ljdw&lat=%s&lon=%s&dev=1",
                        selectedDevice.carStatus.lat, selectedDevice.carStatus.lon));
                Intent mapIntent = new Intent("android.intent.action.VIEW", uri);
                mapIntent.setPackage("com.autonavi.minimap");
                mapIntent.addCategory("android.intent.category.DEFAULT");
                startActivity(mapIntent);
            } else {
                ToastUtils.showShort(R.raw.map_device_offline);
            }
        }
    }

    public void zoomIn() {
        mMapView.getController().zoomIn();
    }

    public void zoomOut() {
        mMapView.getController().zoomOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserReceiver(UserOperatorEvent event) {
        // 登录
        needsInitialCenter = true;
        if (layerWindow != null) {
            layerWindow.isShowPOI(true);
        }
        onCloseDevice();
    }

    /**
     * Only events tagged with this page's name switch the account. The id must parse as a long,
     * since it is stored in several singletons. The title reads name[all/under]; for example, name
     * "A" with counts 10 and 4 gives "A[10/4]  >". Auto-fit is re-enabled and centeredOnStart
     * cleared for every event, so the next group list is fitted again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealWithUserSelectEvent(UserSelectEvent event) {
        if (event == null) {
            return;
        }
        clearSelection();
        if (event.getPage().equals(pageName)) {
            ChildStruc childStruc = event.getChildStruc();
            if (!TextUtils.isEmpty(childStruc.name)) {
                clearSelection();
                CurrentAccountStore.getInstance().setAccountId(Long.parseLong(childStruc.id));
                SwitchCar.instance().currentAccountId = Long.parseLong(childStruc.id);
                PosApp.getInstance().currentUserId = childStruc.id;
                PosApp.getInstance().userName = childStruc.name;
                DealerUser.instance().superiorCustomer = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
                DealerUser.instance().userId = Long.parseLong(childStruc.id);
                //刷新账号名称
                String name = childStruc.name + "[" + childStruc.allDeviceCount + "/" + childStruc.deviceCount + "]";
                tvTitle.setText(name + "  >");
                DeviceTree.instance().setDeviceNumber(name);
                updateIncludeLayer(String.valueOf(childStruc.allDeviceCount));
                // Shows loading, refreshes the device data, resets the zoom and locates the user
                // with centring.
                showLoading();
                DataEngine.getInstance().refresh();
                mMapView.getController().setZoom(defaultZoom);
                locationPassiveTask();

            }
        }
        DataEngine.getInstance().setAutoFit(true);
        centeredOnStart = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDeviceOperatorEvent(DeviceOperatorEvent event) {
        // Device actions from the sheet, by type code. Types 7 and 9 allow an empty selection.
        // Types 3, 8, 10 and 19 read fields of selectedDevice directly, so they need a device to
        // be selected.
        switch (event.getType()) {
            case 1:
                TileTrackActivity.Companion.start(getContext(), selectedDevice);
                break;
            case 2:
                TileReplayActivity.Companion.start(getContext(), selectedDevice);
                break;
            case 3:
                MoreDeviceInfoActivity.Companion.start(getContext(), selectedDevice.carId);
                break;
            case 4:
                clearSelection();

                break;
            case 5:
                onOperationClick();
                break;
            case 6:
                onFenceClick();
                break;
            case 7:
                //导航
                if (selectedDevice == null || selectedDevice.carStatus == null) {
                    return;
                }
                NavigationMapListWindow pop = new NavigationMapListWindow(getActivity(), new com.baidu.mapapi.model.LatLng(selectedDevice.carStatus.lat, selectedDevice.carStatus.lon));
                pop.show();
                break;
            case 8:
                // 统计
                Bundle bundle = new Bundle();
                bundle.putString("machineName", selectedDevice.machineName);
                bundle.putString("carId", selectedDevice.carId);
                bundle.putInt("machineType", selectedDevice.machineType);
                bundle.putString("deviceImei", selectedDevice.imei);
                Router.build("StatisticPagerActivity").with(bundle).go(this);
                break;
            case 9:
                Intent intent11 = new Intent(getContext(), AlarmRecordActivity.class);
                if (selectedDevice != null) {
                    intent11.putExtra("carId", selectedDevice.carId);
                    intent11.putExtra("machineName", selectedDevice.machineName);
                }
                startActivity(intent11);
                break;
            case 10:
                MileageMaintenanceActivity.Companion.start(getContext(), selectedDevice.carId);
                break;
            case 11:
                showSharePop();
                break;
            case 12:
                DeviceActionHelper.ensureVideoMonitor(getActivity(), selectedDevice);
                break;
            case 13:
                DeviceActionHelper.ensureVideoPlayback(getActivity(), selectedDevice);
                break;
            case 14:
                DeviceActionHelper.openIntercom(getActivity(), selectedDevice);
                break;
            case 15:
                Intent intent = new Intent(getActivity(), DeviceFeaturesActivity.class);
                intent.putExtra("machine_tyoe_ascription", selectedDevice);
                // The result comes back to onActivityResult under code 1001 and reloads the
                // feature panel.
                startActivityForResult(intent, 1001);
                break;
            case 16:
                openVoiceMessage();
                break;
            case 17:
                DeviceActionHelper.openCapture(this, selectedDevice);
                break;
            case 18:
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof MainActivity) {
                    ((MainActivity) activity).openDeviceDetail(selectedDevice);
                }
                break;
            case 19:
                SubMainActivity.Companion.start(getContext(), selectedDevice.carId, selectedDevice, selectedDevice.machineName);
                break;
            default:
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveScrollEvent(ScrollEvent event) {
        // Re-measures the operation view after the sheet content scrolls.
        postMeasureOperationView();
    }

    @Override
    public void onOperationClick() {
        DeviceActionHelper.openCommandList(getActivity(), selectedDevice);
    }

    @Override
    public void onFenceClick() {
        Router.build("fenceManager").with("device", selectedDevice).go(getContext());
    }

    @Override
    public void onCloseDevice() {
        clearSelection();
    }

    /**
     * Only resets selection state when the sheet is visible. The feature panel is always hidden.
     * In personal mode the centre menu returns and the car-list guide is shown again only the
     * first time. The controls go back to their resting place unless the expire view is visible
     * and holding them. Exceptions are printed and ignored.
     */
    private void clearSelection() {
        try {
            if (vUpAndDownWrapper.getVisibility() == View.VISIBLE) {
                removeSelectedMarker();
                deviceSelected = false;
                isDeviceShown = false;
                showDeviceSheet(false);
                selectedDevice = null;
                vSingleDeviceOperation.setVisibility(View.VISIBLE);
            }
            mFeatureView.setVisibility(View.GONE);
            if (hasActiveFirstDevice()) {
                mCenterMenuView.setVisibility(View.VISIBLE);
                if (!pendingRefresh) {
                    viewGuideCarList.setVisibility(View.VISIBLE);
                    pendingRefresh = true;
                }
            }
            if (mExpireView.getVisibility() != View.VISIBLE) {
                translateMapControls(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLoginBar() {
        // Test users see the login bar, and the operation view gets a 10 dp top margin. Others get
        // INVISIBLE rather than GONE, so the bar keeps its layout space.
        if (AddressResolver.isTestUser()) {
            login_barRt.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams marginParams = (ConstraintLayout.LayoutParams) vSingleDeviceOperation.getLayoutParams();
            marginParams.topMargin = DimenUtils.dp2px(getContext(), 10);
            vSingleDeviceOperation.setLayoutParams(marginParams);
        } else {
            login_barRt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns early without a current user, without a user name, or in personal mode. The callback
     * checks the user and the activity again because either may change while the request is in
     * flight.
     */
    private void loadAccountInfo() {
        if (AddressResolver.getCurrentUser() == null) {
            return;
        }
        if (StringUtils.isEmpty(AddressResolver.getUserName())) {
            return;
        }
        if (AppCommonUtils.isPersonalMode()) {
            return;
        }
        AddressResolver.getApiService().getChildStruc(PosApp.getInstance().currentUserId).enqueue(new Callback<UResponse<ChildStruc>>() {
            @Override
            public void onResponse(Call<UResponse<ChildStruc>> call, Response<UResponse<ChildStruc>> response) {
                if (AddressResolver.getCurrentUser() == null) {
                    return;
                }
                if (StringUtils.isEmpty(AddressResolver.getUserName())) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (response.body() != null && response.body().data != null) {
                    ChildStruc data = response.body().data;
                    // Builds the title as name[all/under] and shares the counts with the fence,
                    // switch-car and statistics singletons. An empty response falls back to the
                    // plain user name.
                    tvTitle.setText(data.name + "[" + data.allDeviceCount + "/" + data.deviceCount + "]" + "  >");
                    FenceCarSelection.getInstance().title = AddressResolver.getUserName() + "[" + data.allDeviceCount + "/" + data.deviceCount + "]";
                    SwitchCar.instance().currentName = AddressResolver.getUserName();
                    SwitchCar.instance().allCount = data.allDeviceCount;
                    SwitchCar.instance().underCount = data.deviceCount;
                    ProfessionalAllStatics.instance().underCount = data.deviceCount;
                    updateIncludeLayer(SwitchCar.instance().allCount);
                } else {
                    tvTitle.setText(AddressResolver.getUserName());
                    SwitchCar.instance().currentName = AddressResolver.getUserName();
                    FenceCarSelection.getInstance().title = AddressResolver.getUserName();
                    ProfessionalAllStatics.instance().underCount = "";
                }
                // Records the title as displayed, with any counts and arrow, as the current user's
                // name.
                AddressResolver.getCurrentUser().currentName = tvTitle.getText().toString();
                if (AppCommonUtils.isPersonalMode()) tvTitle.setText(AddressResolver.getUserName());
            }

            @Override
            public void onFailure(Call<UResponse<ChildStruc>> call, Throwable t) {
                if (AddressResolver.getCurrentUser() == null) {
                    return;
                }
                String userName = AddressResolver.getUserName();
                if (userName == null) {
                    return;
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // On network failure the title becomes the plain user name, if one is still known.
                tvTitle.setText(userName);
            }
        });
    }

    /**
     * Opens a geo URI at the current map centre, not at the selected device, and shows a toast
     * when the app is not installed. It does nothing while the activity is missing or finishing.
     */
    private void openGoogleMaps() {

        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }

        if (AddressResolver.isPackageInstalled(getActivity(), "com.google.android.apps.maps")) {
            Uri navigationUri = Uri.parse("geo:" + mMapView.getMapCenter().getLatitude() + "," + mMapView.getMapCenter().getLongitude());
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            showToast(getString(R.raw.map_device_expired));
        }

    }

    /**
     * Opens the traffic view at the current map centre at level 10, and shows a toast when the app
     * is not installed.
     */
    private void openAmapTraffic() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }

        if (AddressResolver.isPackageInstalled(getActivity(), "com.autonavi.minimap")) {

            String AmapUri = "androidamap://showTraffic?sourceApplication=softname&poiid=BGVIS1&lat=" + mMapView.getMapCenter().getLatitude() + "&lon=" + mMapView.getMapCenter().getLongitude() + "&level=10&dev=0";
            Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse(AmapUri));
            mapIntent.setPackage("com.autonavi.minimap");
            startActivity(mapIntent);
        } else {
            showToast(getString(R.raw.map_device_offline));
        }

    }

    /**
     * Needs a selected device and a context. The device's online status goes to the voice-message
     * screen with its id and name.
     */
    public void openVoiceMessage() {
        if (getContext() == null || selectedDevice.carStatus == null) return;
        Intent intentMsg = new Intent(getContext(), VoiceMsgSecondaryActivity.class);
        intentMsg.putExtra("carId", selectedDevice.carId);
        intentMsg.putExtra("status", selectedDevice.carStatus.online);
        intentMsg.putExtra("car_name", selectedDevice.machineName);
        getContext().startActivity(intentMsg);
    }

}
