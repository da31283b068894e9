/*
 * Lets the user create a new point of interest, or edit an existing one, by moving the map so that
 * its centre marks the place. The "edit_poi" intent extra chooses the mode, and initPoiEditView
 * fills the edit panel either from a passed PointPlaces or from a blank one. Both the map's
 * centre-change listener and device location updates write currentLatLng, which savePoi sends to
 * the add or the update endpoint. Saving does nothing until one of them has set that value.
 * Location permission goes through EasyPermissions with request codes 122 and 125, and a remark
 * edited on another screen returns through EventBus.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.map.MapLocationHelper;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.data.event.RemarkEditEvent;
import com.valrevan.immediateposition.databinding.ActivityCreateMapPoiBinding;
import com.valrevan.immediateposition.map.callback.MapCallback;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapIcon;
import com.valrevan.immediateposition.map.core.MapViews;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.PoiEditPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.PoiGroupChosePop;
import com.valrevan.immediateposition.ui.widget.pop.PoiNameEditDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route("CreateMapPoiActivity")
public class CreateMapPoiActivity extends BaseVMActivity<ActivityCreateMapPoiBinding> implements PositionItselfView.PhoneLocateListener, ZoomView.ZoomListener, PoiEditPanelView.PanelClickListener, MapCallback {

    /**
     * Coarse and fine location are checked and requested together; hasPermissions is true only
     * when both are granted.
     */
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Created in initMap during onCreate; every map call below relies on it being set.
     */
    private MapController mapView;

    /**
     * Null until the map centre moves or a location fix arrives; savePoi returns without saving
     * while it is null.
     */
    private LatLng currentLatLng;
    /**
     * Created on the first location fix, then only moved and rotated.
     */
    private MarkerOverlay locationMarker;

    /**
     * In edit mode this is the parcel from the intent; in create mode it is a blank place with
     * icon type 2.
     */
    private PointPlaces pointPlace;
    /**
     * Never changed here, so every added place is sent with sequence 1.
     */
    private int nextSequence = 1;
    /**
     * Group id as text; "0" means no group and is sent as an empty string by savePoi.
     */
    private String placeGroupId;

    /**
     * Chooses the endpoint in savePoi and whether onMapReady locates the device or jumps to the
     * stored place.
     */
    private boolean isEditMode = false;
    private float defaultZoom = 14.5f;//默认的缩放级别

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // Must run before updateTitle, because it sets the isEditMode flag that updateTitle reads.
        initPoiEditView();
        updateTitle();
        // The "openDetailPlace" extra, default 1, overrides the title chosen by updateTitle: 1
        // gives the create title, 2 the edit title, and any other value keeps the mode-based
        // title.
        int openDetailPlace = getIntent().getIntExtra("openDetailPlace", 1);
        if (openDetailPlace == 1)
            binding.titleView.setTitle(getString(R.string.create_poi));
        else if (openDetailPlace == 2)
            binding.titleView.setTitle(getString(R.string.edit_poi));
        binding.vZoom.setMListener(this);
        binding.vPositionItself.setMListener(this);
        binding.vPositionItself.setOnClickListener(v -> {
            binding.vPositionItself.toggleLocating();
            binding.vPositionItself.stopLocating();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so receiveRemarkEditEvent gets remarks for as long
        // as this screen exists.
        EventBusHelper.register(this);
        initMap(savedInstanceState);
    }


    private void initMap(Bundle savedInstanceState) {
        mapView = MapViews.Companion.createMapController(getSupportFragmentManager(), getWindow().getDecorView(), R.id.container_map_view);
        mapView.saveState(savedInstanceState);
        // After the map loads, onMapReady applies the zoom and then either locates the device or
        // moves to the edited place.
        mapView.getListenerManager().setOnMapLoadedListener(() -> {
            this.onMapReady();
        });
        // Each centre change is recorded as the place to save, so panning the map is how the user
        // picks the spot.
        mapView.getListenerManager().setOnMapCenterChangeListener(latLng -> {
            this.onLatLngPicked(latLng);
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initPoiEditView() {
        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("edit_poi", false);
        if (isEditMode) {
            // 编辑POI
            placeGroupId = intent.getStringExtra("placeGroupId");
            pointPlace = intent.getParcelableExtra("pointPlace");
            // The panel is filled only when the parcel has a non-empty name; otherwise the panel
            // keeps its defaults.
            if (pointPlace != null && !TextUtils.isEmpty(pointPlace.name)) {
                // Icon type 0 is replaced by 2, the same type new places start with.
                if (pointPlace.iconType == 0) {
                    pointPlace.iconType = 2;
                }
                binding.poiEditView.setPointPlaces(pointPlace);
                binding.poiEditView.setPoiName(pointPlace.name);
                binding.poiEditView.setPoiGroup(placeGroupId);
                binding.poiEditView.setOriginalGroupId(placeGroupId);
            }
        } else {
            // 新建POI
            placeGroupId = "0";
            pointPlace = new PointPlaces();
            pointPlace.iconType = 2;
            pointPlace.name = "";
            pointPlace.remark = "";
            binding.poiEditView.setPointPlaces(pointPlace);
            binding.poiEditView.setPoiName(pointPlace.name);
            binding.poiEditView.setPoiGroup(placeGroupId);
            binding.poiEditView.setOriginalGroupId(placeGroupId);
        }
        binding.poiEditView.setMPanelClickListener(this);
    }

    @Override
    public void onSave(@NotNull PointPlaces poi, @NotNull String groupId) {
        // The name check and the saved values use the activity's pointPlace, not poi. Only the group
        // comes from groupId.
        if (TextUtils.isEmpty(pointPlace.name)) {
            showSuccessTip(getString(R.string.empty_warn));
            return;
        }
        savePoi(pointPlace.name, pointPlace.remark, groupId, pointPlace.iconType);
    }

    @Override
    public void onReset(@NotNull PointPlaces poi) {
        // Exactly 0,0 is treated as having no stored position, so the device is located instead;
        // any other value re-centres the map on the stored point at defaultZoom.
        if (poi.lat == 0 && poi.lon == 0) {
            startLocating();
        } else {
            LatLng latLng = new LatLng(poi.lat, poi.lon);
            mapView.moveCamera(latLng, defaultZoom);
        }
    }

    @Override
    public void onNameEdit(@NotNull String name) {
        PoiNameEditDialog dialog = new PoiNameEditDialog();
        // The entered name is passed only to the panel, through onNameEntered.
        dialog.setListener(enteredName -> onNameEntered(enteredName));
        dialog.showNow(getSupportFragmentManager(), null);
        // showNow commits the dialog at once, so its view exists when the default value is set
        // right after.
        dialog.setDefaultValue(name);
    }

    @Override
    public void onGroupSelect(@NotNull String placeGroupId) {
        // The pre-selected group comes from the field set in initPoiEditView, not from the
        // argument.
        PoiGroupChosePop poiGroupChosePop = new PoiGroupChosePop(this, getString(R.string.group_list), Integer.parseInt(CreateMapPoiActivity.this.placeGroupId));
        poiGroupChosePop.setChoseListener(this::onGroupChosen);
        poiGroupChosePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onRemarkEdit(@NotNull String remark) {
        Intent intent = new Intent(this, PointInterestRemarkActivity.class);
        // The edited remark comes back as a RemarkEditEvent on EventBus, not as an activity
        // result.
        intent.putExtra("remark", remark);
        startActivity(intent);
    }

    private void savePoi(String name, String remark, String group, int iconType) {
        // For example, a place left ungrouped ("0") posts placeGroupId as "".
        if (group.equals("0")) group = "";
        String placeGroupId = group;
        // With no picked or located coordinate, the method returns silently and shows no message.
        if (currentLatLng == null) return;
        if (isEditMode) {
            CommonParams params = new CommonParams();
            params.placeId = pointPlace.placeId;
            params.placeGroupId = placeGroupId;
            params.name = name;
            // The stored sequence is text and is parsed here; a non-numeric value throws
            // NumberFormatException.
            params.sequence = Integer.parseInt(pointPlace.sequence);
            // Coordinates are sent only when isSameCoordinate finds them different from the stored
            // ones; otherwise lat and lon stay unset.
            if (!AppCommonUtils.isSameCoordinate(currentLatLng.latitude, currentLatLng.longitude, pointPlace.lat, pointPlace.lon)) {
                params.lat = currentLatLng.latitude + "";
                params.lon = currentLatLng.longitude + "";
            }
            params.mapType = MapTypeUtils.getMapTypeCode();
            params.remark = remark;
            params.iconType = iconType;
            AddressResolver.getApiService().updatePointPlace(params).enqueue(new Callback<UResponse<Object>>() {
                @Override
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    // The callback can arrive after the screen has closed, and in that case it
                    // does nothing, so no tip or navigation touches a finished activity.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showWarningTip(getString(R.string.edit_succeed));
                        // A successful update leaves the screen; an error response keeps the user
                        // here with the error shown.
                        CreateMapPoiActivity.this.onBackPressed();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    // A network failure also leaves the screen, after showing the timeout tip.
                    showFailTip(getResources().getString(R.string.request_time_out));
                    CreateMapPoiActivity.this.onBackPressed();
                }
            });
        } else {
            CommonParams params = new CommonParams();
            params.name = name;
            params.placeGroupId = placeGroupId;
            params.sequence = nextSequence;
            // A new place always sends its coordinates, turned into text by string concatenation.
            params.lat = currentLatLng.latitude + "";
            params.lon = currentLatLng.longitude + "";
            params.mapType = MapTypeUtils.getMapType();
            params.remark = remark;
            params.iconType = iconType;
            AddressResolver.getApiService().addPlace(params).enqueue(new Callback<UResponse<Object>>() {
                @Override
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showWarningTip(getString(R.string.edit_succeed));
                        CreateMapPoiActivity.this.onBackPressed();
                    } else {
                        AppCommonUtils.showErrorToast(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    showSuccessTip(getResources().getString(R.string.device_load_failed));
                    CreateMapPoiActivity.this.onBackPressed();
                }
            });
        }
    }

    private void updateTitle() {
        if (isEditMode) {
            binding.titleView.setTitle(R.string.edit_poi);
        } else {
            binding.titleView.setTitle(R.string.create_poi);
        }
    }

    /**
     * 选择合集
     *
     * @param group 合集id
     */
    private void onGroupChosen(String group) {
        // "-1" from the pop is ignored and the panel's group stays unchanged; any other id
        // replaces it.
        if (!group.equals("-1"))
            this.binding.poiEditView.setPoiGroup(group);
    }

    /**
     * 输入地点名称后
     *
     * @param name 地点名称
     */
    private void onNameEntered(String name) {
        this.binding.poiEditView.setPoiName(name);
    }

    /**
     * 地图加载完成后
     */
    private void onMapReady() {
        // Zoom is applied first so both branches start at defaultZoom; a new place goes through
        // the permission check to locate the device.
        mapView.zoomTo(defaultZoom);
        if (!isEditMode) {
            locationPassiveTask();
        } else {
            moveToPoi();
        }
    }

    private void moveToPoi() {
        mapView.moveCamera(new LatLng(pointPlace.lat, pointPlace.lon), defaultZoom);
    }

    /**
     * 选择地图中心点的经纬度
     *
     * @param latLng 经纬度
     */
    private void onLatLngPicked(LatLng latLng) {
        this.currentLatLng = latLng;
    }

    private void startLocating() {
        MapLocationHelper.getInstance().startLocation(this, true);
    }

    private void startLocatingSilently() {
        MapLocationHelper.getInstance().startLocation(this, false);
    }

    @Override
    public void onLocatePhone() {
        // The locate button takes the same permission path as a new place on map load, including
        // the rationale pop when permission is missing.
        locationPassiveTask();
    }

    @Override
    public void onZoomIn() {
        zoomIn();
    }

    public void zoomIn() {
        mapView.zoomIn();
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    public void zoomOut() {
        mapView.zoomOut();
    }

    /**
     * EasyPermissions runs this method again once request 122 is fully granted. Without
     * permission, it prompts only if the user has not denied before; after a denial it stays quiet
     * until a grant clears the flag.
     */
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
            startLocatingSilently();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            if (!SharedPrefsHelper.getBoolean("denied_location")) {
                // post defers the pop to the view's message queue instead of showing it in the
                // middle of the current call.
                binding.vPositionItself.post(this::showLocationRationale);
            }
        }
    }

    /**
     * Unlike locationNormalTask, this ignores the denied_location flag and asks every time;
     * request 125 runs it again after a grant.
     */
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        if (EasyPermissions.hasPermissions(this, LOCATION_PERMISSIONS)) {
            startLocating();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            binding.vPositionItself.post(this::showLocationRationaleAgain);
        }
    }

    private void showLocationRationale() {
        AppCommonUtils.showQueryInfoPop(this, getString(R.string.position_privacy_power_permission), answer -> requestLocationPermission(answer));
    }

    private void requestLocationPermission(String answer) {
        String[] perms = LOCATION_PERMISSIONS;
        // Request code 122 routes the result to locationNormalTask and to the 122 branch of
        // onPermissionsGranted.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(perms)), 122, perms);
    }

    private void showLocationRationaleAgain() {
        AppCommonUtils.showQueryInfoPop(this, getString(R.string.position_privacy_power_permission), answer -> requestLocationPermissionAgain(answer));
    }

    private void requestLocationPermissionAgain(String answer) {
        String[] perms = LOCATION_PERMISSIONS;
        // Request code 125 ties this request to locationPassiveTask and to the 125 branch of
        // onPermissionsGranted.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(perms)), 125, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Both codes clear the denied flag; 122 starts locating through startLocatingSilently and
        // 125 through startLocating.
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startLocatingSilently();
        } else if (requestCode == 125) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startLocating();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial, under either code, sets the flag that stops locationNormalTask from
        // prompting again.
        SharedPrefsHelper.putBoolean("denied_location", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 接收修改备注的事件
     * 从备注编辑页回来后会通过事件传回备注
     * 然后更新备注
     *
     * @param remarkEditEvent 备注编辑的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRemarkEditEvent(RemarkEditEvent remarkEditEvent) {
        // A null event is ignored; otherwise the remark is handed to the panel.
        if (remarkEditEvent != null) {
            String remarks = remarkEditEvent.getRemark();

            binding.poiEditView.setRemarks(remarks);
        }
    }

    @Override
    public void onLocationChanged(Location location, boolean isFirst) {
        // Each fix overwrites currentLatLng, so a location that arrives after the user has panned
        // replaces the picked centre as the place to save.
        this.currentLatLng = new LatLng(location.latitude, location.longitude);
        // The marker is created once, on the first fix, and reused for every later fix.
        if (locationMarker == null) {
            locationMarker = addLocationMarker(currentLatLng, MapMarkerFactory.getInstance().createDefaultMarker());
        }
        locationMarker.setPosition(currentLatLng);
        locationMarker.setRotation(location.direction);
        // Only the first fix moves the camera, so later updates do not pull the map away while the
        // user pans.
        if (isFirst) {
            mapView.moveCamera(new LatLng(location.latitude, location.longitude), defaultZoom);
        }
    }

    private MarkerOverlay addLocationMarker(LatLng point, MapIcon icon) {
        MarkerOptions2 o = mapView.getOptionsFactory().createMarkerOptions();
        o.setIcon(icon);
        o.setPosition(point);
        // The anchor is set at the centre, so the middle of the icon sits on the coordinate.
        o.setAnchor(0.5f, 0.5f);
        o.setAlpha(9f);
        return mapView.addMarker(o);
    }
}
