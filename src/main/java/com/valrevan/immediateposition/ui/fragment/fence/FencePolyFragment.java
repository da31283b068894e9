/*
 * Fragment screen for drawing a polygon fence on an osmdroid map, where each confirmed single tap
 * adds a vertex, and for creating, updating, deleting or linking that fence to cars through the
 * Retrofit API service. onCreateView first reads the device, the saved fence and the personal flag
 * from the hosting FenceTypeManagerActivity and derives fenceMode from them. Only then does it
 * build the map, the polygon and the form, because each of those steps branches on that mode.
 * Tapped vertices are held in parallel stores: latLngs holds rounded values sent to the server,
 * geoPoints holds what is drawn, and pointMarkers holds the markers. Taps append to all of them
 * together. On submit the form is validated, the request may first go through the oil-power
 * confirmation, and it is sent to the new or old endpoint that AppCommonUtils.isNewApi picks. A
 * successful save may then link the cars in the shared static FenceCarSelection.selectedCarIds
 * before the activity closes.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.SimpleGestureListener;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.AddFence;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.fence.UpdateFence;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.data.monitor.google.MapTileSources;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polygon;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Registers itself in initListener as the listener of the locate-self, locate-car and zoom
 * widgets, so those widgets call back into the overridden locate and zoom methods below.
 */
public class FencePolyFragment extends BaseFenceFragment implements PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener {
    /**
     * 定位权限
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Map on which vertices are tapped; its overlays hold the polygon, the vertex markers, the
     * user-position marker and any car marker.
     */
    @BindView(R.id.map)
    MapView mMapView;

    /**
     * First speed-limit set: initData always hands this checkbox, edit text and unit label to
     * setupSpeedLimit, and checking or unchecking the box enables or disables the speed-limit
     * input through setSpeedLimitEnabled.
     */
    @BindView(R.id.cb_alarm_notification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.edit_text_speed_limit)
    EditText editTextSpeedLimit;
    @BindView(R.id.tv_speed_unit)
    TextView tvSpeedUnit;//速度限制
    /**
     * Second speed-limit set, given to setupSpeedLimit only in modes 1, 2 and 3; its checkbox also
     * drives setSpeedLimitEnabled.
     */
    @BindView(R.id.edit_text_speed_limit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.cb_alarm_notification2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.tv_speed_unit2)
    TextView tvSpeedUnit2;
    /**
     * Name field of the standard panel, read by tv_submit; setFenceName writes the same text into
     * person_nameEt, so both panels start with the same name.
     */
    @BindView(R.id.name_et)
    EditText nameEt;
    /**
     * Enter and exit switches of the standard panel. updateFence always reads these two boxes,
     * also when the request starts from the personal panel.
     */
    @BindView(R.id.in_cb)
    CheckBox inCB;
    @BindView(R.id.out_cb)
    CheckBox outCB;
    /**
     * Standard form panel; hidden in mode 3 and for personal fences, where personal_car_fenceLv is
     * shown instead.
     */
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    /**
     * Delete button; showDeleteButton makes it visible in every mode, but a click does nothing
     * until fenceManager is set.
     */
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    /**
     * Fleet-fence switch: its state is sent as contactsSwitch, 1 when checked and 0 when not, and
     * while it is checked both association rows ignore clicks.
     */
    @BindView(R.id.fleet_fenceCB)
    CheckBox fleet_fenceCB;
    /**
     * Alarm flag sent with every create and update request; checking the fleet switch forces it
     * on.
     */
    @BindView(R.id.alarm_notificationCB)
    CheckBox alarm_notificationCB;
    /**
     * Row that applyFenceTypeUi shows only for fleet fences while fleet mode is on.
     */
    @BindView(R.id.supplierLv)
    LinearLayout supplierLv;
    /**
     * Label showing the linked-car count in square brackets, for example "[3]"; its background
     * reflects the fleet state.
     */
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.alarm_notificationLv)
    LinearLayout alarm_notificationLv;

    /**
     * Single polygon overlay, created in initData and reused for the whole screen; its points are
     * always set from geoPoints.
     */
    private Polygon polygon;
    private GestureDetector gestureDetector;
    private Device device;
    private FenceManager fenceManager;
    @BindView(R.id.position_itself_view)
    PositionItselfView positionItselfView;
    @BindView(R.id.position_car_view)
    PositionCarView positionCarView;
    @BindView(R.id.zoom_view)
    ZoomView zoomView;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.associationLy)
    LinearLayout associationLy;

    /**
     * Vertices rounded to six decimals; this list is checked against the 3 to 10 point range and
     * formatted for the server. drawPolygon replaces it with the parsed saved list, so later taps
     * append to that list.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Unrounded points that the polygon actually draws; each tap grows it together with latLngs.
     */
    private List<GeoPoint> geoPoints = new ArrayList<>();
    /**
     * Sent as the radius argument of every create and update request; nothing in this class
     * changes it.
     */
    private int fenceRadius = 200;
    // 1: 车辆新建 2: 车辆编辑 3: 新建 4: 编辑
    private int fenceMode;
    /**
     * Holds the user-position marker; showLocationMarker empties it before adding, so it contains
     * at most one marker.
     */
    private List<Marker> locationMarkers = new LinkedList<>();
    /**
     * One marker per tapped vertex, added in the single-tap handler.
     */
    private List<Marker> pointMarkers = new ArrayList<>();

    /**
     * Oil-power checkboxes of the standard panel; initView looks them up with findViewById instead
     * of binding them, so they are null until initView runs.
     */
    private CheckBox oilPowerCB;
    private CheckBox oilPowerInCB;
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
    @BindView(R.id.ll_personal_association)
    LinearLayout llPersonalAssociation;
    Unbinder unbinder;
    /**
     * Read from the hosting activity; it selects the personal panel and, on person_submitTv, the
     * personal create path.
     */
    private boolean isPersonalFence;
    /**
     * Oil-power choice sent with requests: 0 for none, 1 when the first oil-power box of either
     * panel is checked, 2 when the second one is. When editing it starts from the saved fence's
     * isSupportControlPoil.
     */
    private int oilPowerMode = 0;

    /**
     * Binds views and registers for events, then reads the arguments first, because initView,
     * initData, applyFenceTypeUi and the tap handler all depend on device, fenceManager and
     * fenceMode. initData creates the polygon that the tap handler later extends. initListener
     * runs last because it needs the oil-power boxes that initView looks up.
     */
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plolyfence_tool, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        loadFenceArguments();
        initView(view);
        initData();
        setupTapListener();
        applyFenceTypeUi();
        showDeleteButton();
        initListener();
        return view;
    }

    /**
     * Stops ContactsChangedEvent delivery once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pauses the map and, if the shared location holder was initialized, releases it; onResume
     * initializes it again through checkLocationPermission and locateUser.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release();
        }
    }

    /**
     * Runs on the main thread when a contacts change event arrives, and shows the current size of
     * the shared FenceCarSelection.selectedCarIds in the same bracket format.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
    }

    /**
     * Location tracking restarts only when the map view is bound.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            checkLocationPermission();
        }
    }

    /**
     * 检查是否有权限
     */
    private void checkLocationPermission() {
        // Tracking starts only if every listed permission is granted; this method never asks for
        // permission.
        if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
            locateUser();
        }
    }

    @SuppressLint("MissingPermission")
    private void locateUser() {
        // The shared holder is created lazily, because onPause may have released it.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        // 定位用户
        LocationTracker.LocationHolder.get().currentLocations()
                .locationStream()
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        l -> {
                            // Each location emission replaces the blue user marker;
                            // bindToLifecycle ties the subscription to the fragment lifecycle, and
                            // errors go to errorConsumer(false).
                            showLocationMarker(l);
                        },
                        errorConsumer(false)
                );
    }

    @OnClick({R.id.tv_submit, R.id.tv_reset, R.id.tv_delete, R.id.associationLy, R.id.fleet_fenceCB, R.id.person_submitTv, R.id.ll_personal_association})
    public void onViewClicked(View view) {
        // Clicks that ClickUtils reports as too fast are dropped, so a quick second tap on a
        // submit button does not start a second request.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fleet_fenceCB:
                if (getActivity() == null || getActivity().isFinishing()) return;
                // Checking the fleet switch forces the alarm flag on and shows its row. Unchecking
                // only hides the row, and INVISIBLE keeps its space. The alarm flag stays as it
                // was and is still sent.
                if (fleet_fenceCB.isChecked()) {//选中开启
                    alarm_notificationCB.setChecked(true);
                    alarm_notificationLv.setVisibility(View.VISIBLE);
                    tvContact.setBackgroundResource(R.color.bg_per_check);

                } else {//取消
                    alarm_notificationLv.setVisibility(View.INVISIBLE);
                    tvContact.setBackground(getActivity().getDrawable(R.drawable.layerlist_shape));
                }
                break;
            case R.id.associationLy:
                // Linking cars is blocked while the fleet switch is checked.
                if (fleet_fenceCB.isChecked())
                    return;
                // This row needs a saved fence, whose object is passed to the device picker as
                // geo_id.
                if (fenceManager != null) {
                    // Sets the global selecting flag and resets the statistics flags before the
                    // device picker opens.
                    AppConstants.selectingDevice = true;
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                    // Long.parseLong throws NumberFormatException if the current user id is not a
                    // plain number.
                    intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                    intent.putExtra("select_type", 2);
                    intent.putExtra("geo_id", fenceManager);
                    intent.putExtra("fence_type", "1");
                    startActivity(intent);

                } else {
                    showMessage(getString(R.string.save_before_association_device));
                }
                break;
            // Unlike associationLy, this row opens the picker even before the fence is saved, so
            // fenceManager may be null here; create_fence is sent as true.
            case R.id.ll_personal_association:
                if (fleet_fenceCB.isChecked())
                    return;
                Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent.putExtra("select_type", 2);
                intent.putExtra("geo_id", fenceManager);
                intent.putExtra("fence_type", "1");
                intent.putExtra("create_fence", true);
                startActivity(intent);
                break;
            case R.id.person_submitTv:
                // Both branches apply the same checks in the same order: at least 3 points, a
                // non-empty name, then at most 10 points. With 2 taps the first toast appears.
                // With 11 taps and a name, the last one does.
                if (isPersonalFence) {
                    if (latLngs.size() < 3) {
                        showToast(getString(R.string.map_least_three_points));
                        return;
                    }
                    String fenceName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fenceName)) {
                        showWarning(getString(R.string.fence_name_empty));
                        return;
                    }
                    if (latLngs.size() > 10) {
                        showToast(getString(R.string.map_most_ten_points));
                        return;
                    }
                    String points = TextHelper.formatCoordinates(latLngs);
                    // 1 when the fleet switch is checked, otherwise 0.
                    int contactsSwitch = fleet_fenceCB.isChecked() ? 1 : 0;
                    // Modes 2 and 4 edit a saved fence and update it, while modes 1 and 3 create
                    // one. The request goes through confirmOilPower as a callback only when an
                    // oil-power box is both visible and checked; otherwise it is sent at once.
                    switch (fenceMode) {

                        case 2:
                        case 4:
                            if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                                    || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                                confirmOilPower(() -> updateFenceOnOil(points, fenceName, contactsSwitch));
                            } else {
                                updateFence(points, fenceName, contactsSwitch, oilPowerMode);
                            }
                            break;
                        case 1:
                        case 3:
                            if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                                    || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                                confirmOilPower(() -> createPersonalFenceOnOil(points, fenceName, contactsSwitch));
                            } else {
                                // Uses the personal panel's enter and exit boxes; after a save,
                                // createPersonalFence links only the current device.
                                createPersonalFence(points, fenceName, contactsSwitch, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
                            }
                            break;
                    }
                } else {
                    // Non-personal request from the personal panel: the checks are the same, but
                    // creation goes through createFence, which links the whole selection.
                    if (latLngs.size() < 3) {
                        showToast(getString(R.string.map_least_three_points));
                        return;
                    }
                    String fenceName = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(fenceName)) {
                        showWarning(getString(R.string.fence_name_empty));
                        return;
                    }
                    if (latLngs.size() > 10) {
                        showToast(getString(R.string.map_most_ten_points));
                        return;
                    }
                    String points = TextHelper.formatCoordinates(latLngs);
                    int contactsSwitch = fleet_fenceCB.isChecked() ? 1 : 0;
                    switch (fenceMode) {

                        case 2:
                        case 4:
                            if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                                    || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                                confirmOilPower(() -> updateFenceOnPermit(points, fenceName, contactsSwitch));
                            } else {
                                updateFence(points, fenceName, contactsSwitch, oilPowerMode);
                            }
                            break;
                        case 1:
                        case 3:
                            if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked())
                                    || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                                confirmOilPower(() -> createFenceOnPermit(points, fenceName, contactsSwitch));
                            } else {
                                createFence(points, fenceName, contactsSwitch, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
                            }
                            break;
                    }
                }
                break;
            // Standard panel submit: the same point and name checks as above, reading nameEt and
            // the standard panel's oil-power and enter/exit boxes.
            case R.id.tv_submit:
                if (latLngs.size() < 3) {
                    showToast(getString(R.string.map_least_three_points));
                    return;
                }
                String fenceName = nameEt.getText().toString();
                if (TextUtils.isEmpty(fenceName)) {
                    showWarning(getString(R.string.fence_name_empty));
                    return;
                }
                if (latLngs.size() > 10) {
                    showToast(getString(R.string.map_most_ten_points));
                    return;
                }
                String points = TextHelper.formatCoordinates(latLngs);
                int contactsSwitch = fleet_fenceCB.isChecked() ? 1 : 0;
                switch (fenceMode) {

                    case 2:
                    case 4:
                        if ((oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked())
                                || (oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked())) {
                            confirmOilPower(() -> submitFence(points, fenceName, contactsSwitch));
                        } else {
                            updateFence(points, fenceName, contactsSwitch, oilPowerMode);
                        }
                        break;
                    case 1:
                    case 3:
                        if ((oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked())
                                || (oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked())) {
                            confirmOilPower(() -> createFenceOnOil(points, fenceName, contactsSwitch));
                        } else {
                            createFence(points, fenceName, contactsSwitch, inCB.isChecked(), outCB.isChecked(), oilPowerMode);
                        }
                        break;
                }
                break;
            case R.id.tv_reset:
                // Reset clears the drawn fence and restores the starting state of the current
                // mode. When creating, the name is emptied and both switches are turned off. When
                // editing, the saved points, name, switches and car count are restored.
                clearFenceOverlays();
                switch (fenceMode) {

                    case 1:
                        centerOnCar(device);
                        setInOutChecks(false, false);
                        setFenceName("");
                        break;
                    case 2:
                        // Nothing is redrawn when the saved fence has no points string; the
                        // cleared map stays empty.
                        if (!TextUtils.isEmpty(fenceManager.points)) {
                            List<LatLng> list = MapUtils.parsePoints(fenceManager.points);
                            drawPolygon(list);
                            centerOnCar(device);
                            setFenceName(fenceManager.name);
                            setInOutChecks(fenceManager.inSwitch, fenceManager.outSwitch);
                            addCarMarker(device);
                            setContactCount(fenceManager.carNum);
                        }
                        break;
                    case 3:
                        centerOnLastKnownLocation();
                        setInOutChecks(false, false);
                        setFenceName("");
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(fenceManager.points)) {
                            List<LatLng> list = MapUtils.parsePoints(fenceManager.points);
                            drawPolygon(list);
                            // Centers on the first saved vertex, or on the last known position
                            // when parsing gave no points.
                            if (list != null && list.size() > 0) {
                                centerOnPoint(list.get(0));
                            } else {
                                centerOnLastKnownLocation();
                            }
                            setFenceName(fenceManager.name);
                            setInOutChecks(fenceManager.inSwitch, fenceManager.outSwitch);
                            setContactCount(fenceManager.carNum);
                        }
                        break;
                }


                break;
            case R.id.tv_delete:
                // Deletion applies only to a saved fence; deleteFence receives the whole fence
                // object.
                if (fenceManager != null) {
                    deleteFence(fenceManager);
                }
                break;
        }
    }

    /**
     * Callbacks that confirmOilPower runs. Each reads oilPowerMode and the check boxes at the
     * moment the callback runs, not when submit was tapped.
     */
    private void createPersonalFenceOnOil(String points, String fenceName, int contactsSwitch) {
        createPersonalFence(points, fenceName, contactsSwitch, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
    }

    private void updateFenceOnOil(String points, String fenceName, int contactsSwitch) {
        updateFence(points, fenceName, contactsSwitch, oilPowerMode);
    }

    private void createFenceOnOil(String points, String fenceName, int contactsSwitch) {
        createFence(points, fenceName, contactsSwitch, inCB.isChecked(), outCB.isChecked(), oilPowerMode);
    }

    private void updateFenceOnPermit(String points, String fenceName, int contactsSwitch) {
        updateFence(points, fenceName, contactsSwitch, oilPowerMode);
    }

    private void createFenceOnPermit(String points, String fenceName, int contactsSwitch) {
        createFence(points, fenceName, contactsSwitch, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
    }

    private void submitFence(String points, String fenceName, int contactsSwitch) {
        updateFence(points, fenceName, contactsSwitch, oilPowerMode);
    }

    /**
     * 创建围栏，成功后关联已选车辆
     */
    private void createFence(String points, String fenceName, int contactsSwitch, boolean in, boolean out, int oilMode) {
        // The base class's speed-limit text is checked before anything is sent; an invalid value
        // shows a toast, and no request is made.
        if (!isValid(speedLimitText)) {
            ToastUtils.showShort(StringUtils.getString(R.raw.fence_speed_limit_invalid));
            return;
        }
        showLoading();
        // Built from the fixed radius, the current map type, the alarm flag, the oil mode and the
        // base class's speed-limit switch and value.
        AddFence fence = new AddFence(1, fenceRadius, points, fenceName, in, out, MapTypeUtils.getMapType(), contactsSwitch,
                alarm_notificationCB.isChecked(), null, null, oilMode, speedLimitSwitch, speedLimitValue);
        // isNewApi picks the endpoint, and both callbacks behave the same. On success the new
        // fence id is used to link the selected cars, or the activity closes when none are
        // selected. A non-success response shows the server's error and leaves the screen open.
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().addFenceNew(fence).enqueue(new Callback<UResponse<CreateFence>>() {
                @Override
                public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.raw.fence_linked));
                        if (CollectionUtils.isNotEmpty(FenceCarSelection.selectedCarIds)) {
                            associateSelectedCars(response.body().data.getCarFenceId());
                        } else {
                            finishActivity();
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        } else {
            AddressResolver.getApiService().addFence(fence).enqueue(new Callback<UResponse<CreateFence>>() {
                @Override
                public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.raw.fence_linked));
                        if (CollectionUtils.isNotEmpty(FenceCarSelection.selectedCarIds)) {
                            associateSelectedCars(response.body().data.getCarFenceId());
                        } else {
                            finishActivity();
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        }
    }

    /**
     * 创建个人围栏，成功后关联当前车辆
     */
    private void createPersonalFence(String points, String fenceName, int contactsSwitch, boolean in, boolean out, int oilMode) {
        // Same validation and request body as createFence. After a success that carries data, only
        // device.carId is linked, and only while the activity is alive and the shared selection is
        // not empty. When that condition fails, the screen stays open with no message. A
        // non-success response or empty data shows the generic failure toast instead of the server
        // error.
        if (!isValid(speedLimitText)) {
            ToastUtils.showShort(StringUtils.getString(R.raw.fence_speed_limit_invalid));
            return;
        }
        showLoading();
        AddFence fence = new AddFence(1, fenceRadius, points, fenceName, in, out, MapTypeUtils.getMapType(), contactsSwitch,
                alarm_notificationCB.isChecked(), null, null, oilMode, speedLimitSwitch, speedLimitValue);
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().addFenceNew(fence).enqueue(new Callback<UResponse<CreateFence>>() {
                @Override
                public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response) && response.body().data != null) {
                        if (getActivity() != null && !getActivity().isFinishing()
                                && CollectionUtils.isNotEmpty(FenceCarSelection.selectedCarIds)) {
                            // The new API links through boundFleetBatch, and the old API branch
                            // below uses boundBatch.
                            AddressResolver.getApiService()
                                    .boundFleetBatch("" + response.body().data.getCarFenceId(), device.carId)
                                    .enqueue(new Callback<UResponse<String>>() {
                                        @Override
                                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> associateResponse) {
                                            hideLoading();
                                            if (AppCommonUtils.isSuccessResponse(associateResponse)) {
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    showToast(getString(R.raw.fence_saved));
                                                    getActivity().finish();
                                                }
                                            } else {
                                                AppCommonUtils.showResponseError(associateResponse);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                            hideLoading();
                                            showToast(getString(R.raw.request_failed));
                                        }
                                    });
                        }
                    } else {
                        showToast(getString(R.raw.request_failed));
                    }
                }

                @Override
                public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        } else {
            AddressResolver.getApiService().addFence(fence).enqueue(new Callback<UResponse<CreateFence>>() {
                @Override
                public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response) && response.body().data != null) {
                        if (getActivity() != null && !getActivity().isFinishing()
                                && CollectionUtils.isNotEmpty(FenceCarSelection.selectedCarIds)) {
                            AddressResolver.getApiService()
                                    .boundBatch("" + response.body().data.getCarFenceId(), device.carId)
                                    .enqueue(new Callback<UResponse<String>>() {
                                        @Override
                                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> associateResponse) {
                                            hideLoading();
                                            if (AppCommonUtils.isSuccessResponse(associateResponse)) {
                                                if (getActivity() != null && !getActivity().isFinishing()) {
                                                    showToast(getString(R.raw.fence_saved));
                                                    getActivity().finish();
                                                }
                                            } else {
                                                AppCommonUtils.showResponseError(associateResponse);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                                            hideLoading();
                                            showToast(getString(R.raw.request_failed));
                                        }
                                    });
                        }
                    } else {
                        showToast(getString(R.raw.request_failed));
                    }
                }

                @Override
                public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        }
    }

    /**
     * Links a comma-separated list of car ids to the fence. Both branches send the fence id as a
     * string built with "" + fenceId and differ only in the endpoint.
     */
    private void associateCars(int fenceId, String carIds) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch("" + fenceId, carIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    // The activity is finished only on a successful association. A non-success
                    // response leaves the screen open and shows the error.
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.raw.fence_saved));
                        finishActivity();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch("" + fenceId, carIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.raw.fence_saved));
                        finishActivity();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        }
    }

    /**
     * For editing only: the request carries fenceManager.carFenceId, so fenceManager must be set,
     * as it is in modes 2 and 4. Enter and exit always come from the standard panel's boxes. On
     * success the activity closes if it is still alive; otherwise the server error is shown.
     */
    private void updateFence(String points, String fenceName, int contactsSwitch, int oilMode) {
        if (!isValid(speedLimitText)) {
            ToastUtils.showShort(StringUtils.getString(R.raw.fence_speed_limit_invalid));
            return;
        }
        showLoading();
        UpdateFence fence = new UpdateFence(fenceManager.carFenceId, 1, fenceRadius, points, fenceName, inCB.isChecked(),
                outCB.isChecked(), MapTypeUtils.getMapType(), contactsSwitch, alarm_notificationCB.isChecked(), null, null,
                oilMode, speedLimitSwitch, speedLimitValue);
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().updateFleetCarFence(fence).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showToast(getString(R.raw.fence_linked));
                            getActivity().finish();
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        } else {
            AddressResolver.getApiService().updateFence(fence).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            showToast(getString(R.raw.fence_linked));
                            getActivity().finish();
                        }
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        }
    }

    /**
     * 关联已选车辆（以逗号分隔）
     */
    private void associateSelectedCars(int fenceId) {
        // Appends each id followed by a comma, then drops the last character. For example, ids 12
        // and 34 give "12,34," and then "12,34". Callers reach this only with a non-empty
        // selection; an empty one would make substring(0, -1) throw.
        StringBuilder builder = new StringBuilder();
        for (String carId : FenceCarSelection.selectedCarIds) {
            builder.append(carId);
            builder.append(",");
        }
        String carIds = builder.toString();
        associateCars(fenceId, carIds.substring(0, carIds.length() - 1));
    }

    /**
     * Closes the host without failing when the fragment is already detached and getActivity()
     * returns null.
     */
    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Recenters on the car at zoom 16; it does nothing when no device was supplied, as in modes 3
     * and 4.
     */
    @Override
    public void onLocateCar() {
        if (device != null)
            centerOnCar(device);
    }

    @Override
    public void onZoomInClicked() {
        zoomIn3();
    }

    @Override
    public void onZoomOutClicked() {
        zoomOut3();
    }

    /**
     * Steps the map zoom in by one level through the controller; zoomOut3 does the reverse.
     */
    @Override
    public void zoomIn3() {
        mMapView.getController().zoomIn();
    }

    @Override
    public void zoomOut3() {
        mMapView.getController().zoomOut();
    }
    /**
     * Animates to the point and keeps the current zoom.
     */
    public void centerOnLatLng(LatLng latLng) {
        mMapView.getController().animateTo(new GeoPoint(latLng.latitude, latLng.longitude));
    }

    /**
     * Called once the base class knows which oil-power options apply; the null check skips the
     * work while the boxes are not looked up yet. Restoring the checks from the saved fence fires
     * the exclusion listeners, so oilPowerMode is then set explicitly. Visibility in both panels
     * follows showOilPower and showOilPowerIn.
     */
    @Override
    public void onOilControlSupportLoaded(String result) {
        super.onOilControlSupportLoaded(result);
        if (oilPowerCB != null && person_oilpowerCB != null) {
            if (fenceManager != null) {
                oilPowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
                oilPowerInCB.setChecked(fenceManager.isSupportControlPoil == 2);
                person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
                person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
                oilPowerMode = fenceManager.isSupportControlPoil;
            }
            oilPowerCB.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
            oilPowerInCB.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
            person_oilpowerCB.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
            person_oilpower_in_CB.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps a single user marker by removing the previous one from the overlays and the list
     * first. The array holds longitude and then latitude, so index 1 is passed as the latitude.
     * The icon is rotated by the location's direction.
     */
    private void showLocationMarker(Location location) throws Exception {
        if (location == null) return;
        mMapView.getOverlays().removeAll(locationMarkers);
        locationMarkers.clear();
        double markerPoint[] = {location.longitude, location.latitude};
        Marker marker = new Marker(mMapView);
        marker.setPosition(new GeoPoint(markerPoint[1], markerPoint[0]));
        marker.setIcon(getActivity().getResources().getDrawable(R.drawable.location_blue_point));
        marker.setRotation(location.direction);
        mMapView.getOverlays().add(marker);
        locationMarkers.add(marker);
    }

    /**
     * Callback from the locate-self widget.
     */
    @Override
    public void locateLastKnown() {
        moveToLastKnownLocation();
    }


    /**
     * Shows a toast only when both fine and coarse location are denied. getBestProvider(criteria,
     * false) may also return a disabled provider, so the last location can be null, and then the
     * map does not move. Otherwise the map animates there at the current zoom.
     */
    private void moveToLastKnownLocation() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(R.string.no_locate_per);
        } else {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE); //获取地理位置管理器
            Criteria criteria = new Criteria();
            @SuppressLint("MissingPermission") android.location.Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
            if (location != null)
                mMapView.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Writes the count as "[n]", so 0 gives "[0]". The background changes only in fleet mode, and
     * it is highlighted when useHighlight is set.
     */
    public void setContactCount(int count) {
        tvContact.setText("["+count+"]");
        if (AppConstants.fleetMode){
            if (AppConstants.useHighlight){
                tvContact.setBackgroundResource(R.color.bg_per_check);
            }else {
                tvContact.setBackground(getResources().getDrawable(R.drawable.layerlist_shape));
            }
        }
    }

    /**
     * Removes the polygon and the vertex markers from the map and empties geoPoints, the polygon's
     * own point list and latLngs, so the next tap starts a new outline. Car and user markers stay
     * on the map.
     */
    private void clearFenceOverlays() {
        mMapView.getOverlays().remove(polygon);
        for (int i = 0; i < pointMarkers.size(); i++) {
            mMapView.getOverlays().remove(pointMarkers.get(i));
        }
        geoPoints.clear();
        polygon.getPoints().clear();
        latLngs.clear();
    }

    /**
     * Sets only the standard panel's enter and exit boxes.
     */
    private void setInOutChecks(boolean in, boolean out) {
        inCB.setChecked(in);
        outCB.setChecked(out);
    }

    /**
     * Places the car icon at the latc/lonc of the car's status; the marker is not kept in any
     * field or list.
     */
    private void addCarMarker(Device device) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Marker marker = new Marker(mMapView);
        marker.setPosition(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
        marker.setIcon(CarIconUtils.getCarIcon(getActivity(), device.carType, device.carStatus));
        mMapView.getOverlays().add(marker);
    }

    /**
     * Jumps to the car at zoom 16 without animation; device and its carStatus must be non-null.
     */
    private void centerOnCar(Device device) {
        mMapView.getController().setZoom(16.0);
        mMapView.getController().setCenter(new GeoPoint(device.carStatus.latc, device.carStatus.lonc));
    }

    /**
     * Chooses tiles and zoom limits from MapTypeUtils.getMapType(). Type 0 gives zoom 2 to 22 on
     * the default source, type 2 gives 4 to 20 on the secondary source, and type 3 gives 4 to 19
     * on Bing. Any other value only sets the default source and keeps the limits from initView.
     */
    private void configureMapSource() {
        IMapController controller = mMapView.getController();
        if (MapTypeUtils.getMapType() == 0) {
            controller.setZoom(2.0);
            mMapView.setMaxZoomLevel(22d);
            mMapView.setMinZoomLevel(2d);
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 2) {
            controller.setZoom(4.0);
            mMapView.setMaxZoomLevel(20d);
            mMapView.setMinZoomLevel(4d);
            mMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 3) {
            if (getActivity() == null || getActivity().isFinishing()) return;
            controller.setZoom(4.0);
            mMapView.setMaxZoomLevel(19d);
            mMapView.setMinZoomLevel(4d);
            // The Bing key is read before the source is created. initMetaData runs on a separate
            // thread because it fetches metadata over the network, while the source is registered
            // and set on the map at once.
            BingMapTileSource.retrieveBingKey(getActivity());
            BingMapTileSource bingSource = new BingMapTileSource(null);
            // 在子线程中调用 initMetaData 方法
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bingSource.initMetaData();
                }
            }).start();
            TileSourceFactory.addTileSource(bingSource);
            mMapView.setTileSource(bingSource);
        } else {
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }

    /**
     * Fills both name fields, but only nameEt gets its cursor moved to the end; fenceName must not
     * be null because of the length call.
     */
    private void setFenceName(String fenceName) {
        nameEt.setText(fenceName);
        person_nameEt.setText(fenceName);
        nameEt.setSelection(fenceName.length());
    }

    /**
     * Restores a saved fence's speed limit into the base class's views. A switch value of "1"
     * checks the box, shows the input and unit and enables them. The limit is filled in only when
     * its formatted form passes isValid.
     */
    private void fillSpeedLimit() {
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
                speedLimitCB.setChecked(true);
                speedLimitInput.setVisibility(View.VISIBLE);
                speedLimitUnitView.setVisibility(View.VISIBLE);
                setSpeedLimitEnabled(true);
            }
            if (fenceManager.speedLimit != null && isValid(AppCommonUtils.formatSpeed(fenceManager.speedLimit)))
                speedLimitInput.setText(AppCommonUtils.formatSpeed(fenceManager.speedLimit));
        }
    }

    /**
     * Order: the standard speed-limit set, then the polygon style, then the per-mode setup, and
     * last the saved speed limit, so saved values are written after the defaults.
     */
    private void initData() {
        setupSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        polygon = new Polygon(mMapView);
        polygon.setOnClickListener(new Polygon.OnClickListener() {
            @Override
            public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
                return false;
            }
        });
        polygon.setFillColor(getResources().getColor(R.color.map_polygon_mask_color));
        polygon.setStrokeWidth(5);
        polygon.setStrokeColor(getResources().getColor(R.color.map_polygon_border_color));
        // Returning true marks a tap on the polygon as handled by the overlay.
        polygon.setOnClickListener(new Polygon.OnClickListener() {
            @Override
            public boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
                return true;
            }
        });

        // Mode 1 starts with a generated name made of the machine name plus the current date-time
        // without dashes, with both switches on. Mode 2 redraws the saved fence around the car.
        // Mode 3 switches to the personal panel with a date-time name and centers on the user if
        // permitted. Mode 4 redraws the saved fence and centers on its first vertex.
        switch (fenceMode) {
            case 1:
                positionCarView.setVisibility(View.VISIBLE);
                setContactCount(0);
                centerOnCar(device);
                addCarMarker(device);
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setInOutChecks(true, true);
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 2:
                positionCarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    List<LatLng> list = MapUtils.parsePoints(fenceManager.points);
                    drawPolygon(list);
                    centerOnCar(device);
                    setFenceName(fenceManager.name);
                    setInOutChecks(fenceManager.inSwitch, fenceManager.outSwitch);
                    addCarMarker(device);
                    setContactCount(fenceManager.carNum);
                }
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String fenceName = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(fenceName);
                if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                    centerOnLastKnownLocation();
                }
                setupSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    List<LatLng> list = MapUtils.parsePoints(fenceManager.points);
                    drawPolygon(list);
                    if (CollectionUtils.isNotEmpty(list)) {
                        centerOnPoint(list.get(0));
                    } else if (EasyPermissions.hasPermissions(getContext(), locationPermissions)) {
                        centerOnLastKnownLocation();
                    }
                    setFenceName(fenceManager.name);
                    setInOutChecks(fenceManager.inSwitch, fenceManager.outSwitch);
                    setContactCount(fenceManager.carNum);
                }
                break;
        }
        fillSpeedLimit();

    }

    /**
     * A null point is ignored; otherwise the map jumps there at zoom 16.
     */
    private void centerOnPoint(LatLng latLng) {
        if (latLng != null) {
            mMapView.getController().setZoom(16.0);
            mMapView.getController().setCenter(new GeoPoint(latLng.latitude, latLng.longitude));
        }

    }

    /**
     * Like moveToLastKnownLocation, but it jumps at zoom 16 and shows a toast when no last
     * location is known.
     */
    private void centerOnLastKnownLocation() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(R.string.no_locate_per);
        } else
        {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService
                    (Context.LOCATION_SERVICE); //获取地理位置管理器
            Criteria criteria = new Criteria();
            @SuppressLint("MissingPermission")
            android.location.Location location =
                    locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria,
                            false));
            if (location != null) {
                mMapView.getController().setZoom(16.0);
                mMapView.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
            } else {
                ToastUtils.showShort(R.string.no_get_locate);
            }
        }
    }

    /**
     * Needs oilPowerCB and oilPowerInCB from initView, which is why onCreateView calls it last.
     */
    private void initListener() {
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionItselfView.setOnClickListener(this::onItselfLocateClick);
        positionCarView.setOnClickListener(this::onCarLocateClick);
        oilPowerCB.setOnCheckedChangeListener(this::onOilPowerChecked);
        oilPowerInCB.setOnCheckedChangeListener(this::onOilPowerInChecked);
        person_oilpowerCB.setOnCheckedChangeListener(this::onPersonOilPowerChecked);
        person_oilpower_in_CB.setOnCheckedChangeListener(this::onPersonOilPowerInChecked);
        cbAlarmNotification.setOnCheckedChangeListener(this::onAlarmNotificationChecked);
        cbAlarmNotification2.setOnCheckedChangeListener(this::onAlarmNotification2Checked);
    }

    /**
     * 定位自己
     */
    private void onItselfLocateClick(View v) {
        // Starts the widget's own locating and refreshes its state.
        positionItselfView.startLocate();
        positionItselfView.refresh();
    }

    /**
     * 定位车辆
     */
    private void onCarLocateClick(View v) {
        positionCarView.locate();
    }

    /**
     * The two oil-power boxes act as a radio pair. Trace: the mode is 1 and the user checks
     * oilPowerInCB. Its listener sets 2 and unchecks oilPowerCB, whose listener sees oilPowerInCB
     * still checked and leaves 2. Unchecking the only checked box sets 0.
     */
    private void onOilPowerChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 1;
            oilPowerInCB.setChecked(false);
        } else {
            if (!oilPowerInCB.isChecked()) oilPowerMode = 0;
        }
    }

    private void onOilPowerInChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 2;
            oilPowerCB.setChecked(false);
        } else {
            if (!oilPowerCB.isChecked()) oilPowerMode = 0;
        }
    }

    /**
     * The same exclusive pair for the personal panel; both pairs write the one shared
     * oilPowerMode.
     */
    private void onPersonOilPowerChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 1;
            person_oilpower_in_CB.setChecked(false);
        } else {
            if (!person_oilpower_in_CB.isChecked()) oilPowerMode = 0;
        }
    }

    private void onPersonOilPowerInChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 2;
            person_oilpowerCB.setChecked(false);
        } else {
            if (!person_oilpowerCB.isChecked()) oilPowerMode = 0;
        }
    }

    /**
     * Both checkboxes enable or disable the base class's speed-limit input.
     */
    private void onAlarmNotificationChecked(CompoundButton compoundButton, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    private void onAlarmNotification2Checked(CompoundButton compoundButton, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    /**
     * Takes over the given list as latLngs and appends its points to geoPoints. geoPoints must
     * therefore be empty first: it starts empty for initData and is cleared before reset redraws.
     * Nothing is drawn for an empty or null list.
     */
    private void drawPolygon(List<LatLng> list) {
        latLngs = list;
        if (CollectionUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                geoPoints.add(new GeoPoint(list.get(i).latitude, list.get(i).longitude));
            }
            polygon.setPoints(geoPoints);
            mMapView.getOverlays().add(polygon);
            mMapView.invalidate();
        }
    }

    /**
     * Reads the device, the saved fence and the personal flag from the host, which must be a
     * FenceTypeManagerActivity or the cast throws. The mode follows from them: a saved fence and a
     * device give 2, a saved fence alone gives 4, a device alone gives 1, and neither gives 3.
     */
    private void loadFenceArguments() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            device = ((FenceTypeManagerActivity) getActivity()).getDevice();
            fenceManager = ((FenceTypeManagerActivity) getActivity()).getFenceManager();
            isPersonalFence = ((FenceTypeManagerActivity) getActivity()).isPersonalFence();
        }
        if (fenceManager != null) {
            if (device != null) {
                fenceMode = 2;
            } else {
                fenceMode = 4;
            }
        } else {
            if (device != null) {
                fenceMode = 1;
            } else {
                fenceMode = 3;
            }
        }

        // Personal fences use the personal panel, hide its link row and prefill the saved name
        // with the cursor at its end.
        if (isPersonalFence) {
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
        // Adds the current car to the shared static selection, so the count label and a later link
        // request include it.
        if (device != null) FenceCarSelection.selectedCarIds.add(device.carId);
    }

    /**
     * Loads the osmdroid Configuration from the default shared preferences before the map is set
     * up. Default zoom limits and tiles are set first, and configureMapSource may override them.
     * Scrolling is limited to the tile system's full latitude and longitude range.
     */
    private void initView(View view) {
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        oilPowerCB = view.findViewById(R.id.supportOilPowerCB);
        oilPowerInCB = view.findViewById(R.id.supportOilPowerDownCB);
        mMapView.setMaxZoomLevel(22d);
        mMapView.setMinZoomLevel(2d);
        mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(
                MapView.getTileSystem().getMaxLatitude(),//纬度
                MapView.getTileSystem().getMaxLongitude(),//经度
                MapView.getTileSystem().getMinLatitude(),//纬度
                MapView.getTileSystem().getMinLongitude()//经度
        ));
        configureMapSource();
        // Shows the selection size, which already includes any car added by loadFenceArguments.
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
        // Restores the saved fence's isSupportControlPoil: 1 checks the first oil-power box of
        // each panel, and 2 checks the second.
        if (fenceManager != null) {
            oilPowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            oilPowerInCB.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            oilPowerMode = fenceManager.isSupportControlPoil;
        }
        oilPowerCB.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
        oilPowerInCB.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(showOilPower ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(showOilPowerIn ? View.VISIBLE : View.GONE);


    }

    /**
     * 绘制围栏
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTapListener() {
        // Every touch on the map goes to gestureDetector, which is created right below; the
        // detector's result decides whether the map also handles the touch itself.
        mMapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        gestureDetector = new GestureDetector(getContext(), new SimpleGestureListener());

        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes without a second tap, so double
                // taps add no vertex. The tap pixel becomes a map coordinate. A vertex marker is
                // added, the rounded coordinate goes into latLngs and the exact one into
                // geoPoints, and the polygon is set to the grown point list.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return false;
                }
                Marker marker = new Marker(mMapView);
                marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker, MapView mapView) {
                        return false;
                    }
                });
                marker.setIcon(getActivity().getDrawable(R.drawable.ic_map_power_point));
                // Projects the tap's position within the map view to a map coordinate.
                IGeoPoint geoPoint = mMapView.getProjection().fromPixels((int) e.getX(),
                        (int) e.getY());
                marker.setPosition(new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude()));
                pointMarkers.add(marker);
                mMapView.getOverlays().add(marker);
                LatLng latLng = new LatLng();
                // Rounded to six decimals; for example, 31.2304164 becomes 31.230416, and this
                // rounded value is the one that is sent.
                latLng.latitude = TextHelper.roundSixDecimals(geoPoint.getLatitude());
                latLng.longitude = TextHelper.roundSixDecimals(geoPoint.getLongitude());
                latLngs.add(latLng);
                // Removing the polygon and adding it again puts it at the end of the overlay list
                // before the redraw.
                mMapView.getOverlays().remove(polygon);
                geoPoints.add(new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude()));
                polygon.setPoints(geoPoints);
                mMapView.getOverlays().add(polygon);
                mMapView.invalidate();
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
    }

    /**
     * The delete button is shown in every mode.
     */
    private void showDeleteButton() {
        tvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Only fleet mode shows the supplier row. A saved type-1 fence restores the fleet switch and
     * its saved push flag, a type-0 fence turns both off, and a new fence starts as a fleet fence
     * with the alarm on. Outside fleet mode both switches are off and the row is hidden.
     */
    private void applyFenceTypeUi() {
        if (AppConstants.fleetMode) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    supplierLv.setVisibility(View.GONE);
                    fleet_fenceCB.setChecked(false);
                    alarm_notificationCB.setChecked(false);
                    tvContact.setBackground(getResources().getDrawable(R.drawable.layerlist_shape));
                } else if (fenceManager.fenceType == 1) {
                    supplierLv.setVisibility(View.VISIBLE);
                    fleet_fenceCB.setChecked(true);
                    alarm_notificationCB.setChecked(fenceManager.pushSubFlag);
                    tvContact.setBackgroundResource(R.color.bg_per_check);
                }
            } else {
                supplierLv.setVisibility(View.VISIBLE);
                fleet_fenceCB.setChecked(true);
                alarm_notificationCB.setChecked(true);
            }

        } else {
            fleet_fenceCB.setChecked(false);
            alarm_notificationCB.setChecked(false);
            supplierLv.setVisibility(View.GONE);
        }
    }
}
