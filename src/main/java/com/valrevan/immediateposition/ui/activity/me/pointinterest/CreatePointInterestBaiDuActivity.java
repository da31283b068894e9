/*
 * Lets the user create a point of interest, or edit an existing one, by positioning a Baidu map,
 * and saves the map's centre as the place's coordinates. The intent's "edit_poi" flag picks the
 * mode: edit mode loads the passed place, and create mode starts an empty one in group "0". When
 * the map finishes loading, edit mode animates to the stored place, while create mode asks for
 * location permission and centres on the device's position. Save on the edit panel reaches
 * savePlace, which posts an add or update request and closes the screen on success. A Baidu
 * LocationClient runs between onResume and onPause only to feed the map's own-location marker.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import com.valrevan.immediateposition.core.util.env.LocationTracker;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.LogUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.data.event.RemarkEditEvent;
import com.valrevan.immediateposition.databinding.ActivityCreatePointInterestBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.PoiEditPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.PoiGroupChosePop;
import com.valrevan.immediateposition.ui.widget.pop.PoiNameEditDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件：CreatePointInterestBaiDuActivity
 * 描述：创建或编辑兴趣点(百度地图)
 */
@Route(value = "CreatePointInterestBaiDuActivity")
public class CreatePointInterestBaiDuActivity extends BaseVMActivity<ActivityCreatePointInterestBinding> implements PositionItselfView.PhoneLocateListener, ZoomView.ZoomListener, PoiEditPanelView.PanelClickListener {
    /**
     * Both coarse and fine location must be granted before any device-location request is made.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Read from the "edit_poi" extra in initPointPlaces; it selects the title, the load behaviour
     * in onMapLoaded and the request type in savePlace.
     */
    private boolean editMode = false;
    /**
     * In edit mode this is the parcelable from the intent and supplies the place id, sequence and
     * original coordinates; in create mode it is a blank place with icon type 1.
     */
    private PointPlaces pointPlace;
    private String placeGroupId;
    /**
     * Coordinates that get saved; set when a map gesture or animation finishes and when a device
     * fix arrives, and null until then, in which case savePlace refuses to save.
     */
    private LatLng mapCenter;
    /**
     * Assigned in onMapLoaded's edit branch; moveToPlace and moveMapTo use this field rather than
     * reading the map from the view.
     */
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    private MyLocationData myLocationData;
    /**
     * Sent as the sequence of a newly created place; edits send the place's own sequence instead.
     */
    private int sequence = 1;
    private int direction = 0;
    /**
     * Kept as one instance so the same listener that is registered in startLocation can be
     * unregistered in onPause and onDestroy.
     */
    private final BaiduLocationReceiver locationListener = new BaiduLocationReceiver();

    @Override
    protected void init() {

    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so receiveRemarkEditEvent can get the
        // edited remark.
        EventBusHelper.register(this);
        initPointPlaces();
        initTitle();
        initMap();
        binding.vZoom.setMListener(this);
        binding.vPositionItself.setMListener(this);
        binding.vPositionItself.setOnClickListener(this::onPositionItselfClicked);
        // Loading the map triggers onMapLoaded, which does the first positioning.
        binding.bmapView.getMap().setOnMapLoadedCallback(this::onMapLoaded);
        binding.bmapView.getMap().setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // The centre after each finished pan, zoom or animation becomes the coordinate to
                // save.
                mapCenter = mapStatus.target;
            }
        });
        // This extra runs after initTitle and overrides its title: 1, the default, shows the
        // create title, 2 shows the edit title, and any other value keeps initTitle's choice.
        final int intExtra = getIntent().getIntExtra("openDetailPlace", 1);
        if (intExtra == 1) {
            binding.titleView.setTitle(R.string.create_poi);
        } else if (intExtra == 2) {
            binding.titleView.setTitle(R.string.edit_poi);
        }
    }

    private void onMapLoaded() {
        // Places the built-in zoom controls 20 px from the left and 300 px above the map's bottom
        // edge.
        binding.bmapView.setZoomControlsPosition(new Point(20, binding.bmapView.getHeight() - 300));
        if (!editMode) {
            locationNormalTask();
        } else {
            // Only this branch stores the map in baiduMap.
            baiduMap = binding.bmapView.getMap();
            binding.bmapView.showZoomControls(false);
            moveToPlace();
        }
    }

    private void savePlace(final String name, final String instruction, String placeGroupId, final int iconType) {
        // Group id "0" stands for no group and is sent to the server as an empty string.
        if (placeGroupId.equals("0")) {
            placeGroupId = "";
        }
        if (mapCenter != null) {
            if (!editMode) {
                CommonParams mapMarker = new CommonParams();
                mapMarker.name = name;
                mapMarker.placeGroupId = placeGroupId;
                mapMarker.sequence = sequence;
                // Coordinates are sent as strings built from the doubles, for example 39.915
                // becomes "39.915".
                mapMarker.lat = "" + mapCenter.latitude;
                mapMarker.lon = "" + mapCenter.longitude;
                mapMarker.mapType = MapTypeUtils.getMapTypeCode();
                mapMarker.remark = instruction;
                mapMarker.iconType = iconType;
                // The request runs asynchronously on Retrofit's queue; on success a tip is shown
                // and the screen closes, otherwise the server's error is shown and the screen
                // stays open.
                AddressResolver.getApiService().addPlace(mapMarker).enqueue(new Callback<UResponse<Object>>() {
                    @Override
                    public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showSuccessTip(getString(R.string.poi_add_success));
                            onBackPressed();
                        } else AppCommonUtils.showResponseError(response);
                    }

                    @Override
                    public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                        showFailTip(getResources().getString(R.string.add_failed));
                        // A network failure while adding also closes the screen, after the failure
                        // tip.
                        onBackPressed();
                    }
                });
            } else {
                CommonParams placeUpdate = new CommonParams();
                placeUpdate.placeId = pointPlace.placeId;
                placeUpdate.placeGroupId = placeGroupId;
                placeUpdate.name = name;
                // The stored sequence is text, so it is parsed to an int.
                placeUpdate.sequence = Integer.parseInt(pointPlace.sequence);
                // Coordinates are only sent when the map centre differs from the stored place, so
                // an unmoved place leaves lat and lon unset in the request.
                if (!AppCommonUtils.isSameCoordinate(mapCenter.latitude, mapCenter.longitude, pointPlace.lat, pointPlace.lon)) {
                    placeUpdate.lat = "" + mapCenter.latitude;
                    placeUpdate.lon = "" + mapCenter.longitude;
                }
                placeUpdate.mapType = MapTypeUtils.getMapTypeCode();
                placeUpdate.remark = instruction;
                placeUpdate.iconType = iconType;
                AddressResolver.getApiService().updatePointPlace(placeUpdate).enqueue(new Callback<UResponse<Object>>() {
                    @Override
                    public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            showSuccessTip(getString(R.string.edit_succeed));
                            onBackPressed();
                        } else AppCommonUtils.showResponseError(response);
                    }

                    @Override
                    public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                        // A network failure while editing keeps the screen open so the user can
                        // retry.
                        showFailTip(getResources().getString(R.string.edit_failure));
                    }
                });
            }
        } else {
            showFailTip(getResources().getString(R.string.hint_location_first));
        }
    }

    private void initPointPlaces() {
        Intent intent = getIntent();
        editMode = intent.getBooleanExtra("edit_poi", false);
        if (editMode) {
            placeGroupId = intent.getStringExtra("placeGroupId");
            pointPlace = intent.getParcelableExtra("pointPlace");
            // The edit panel is only filled when a place with a non-empty name was passed.
            if (pointPlace != null && !TextUtils.isEmpty(pointPlace.name)) {
                // Icon type 0 is replaced with 1, the same default a new place gets.
                if (pointPlace.iconType == 0) {
                    pointPlace.iconType = 1;
                }
                binding.poiEditView.setPointPlaces(pointPlace);
                binding.poiEditView.setPoiName(pointPlace.name);
                binding.poiEditView.setPoiGroup(placeGroupId);
                binding.poiEditView.setOriginalGroupId(placeGroupId);
            }
        } else {
            placeGroupId = "0";
            pointPlace = new PointPlaces();
            pointPlace.iconType = 1;
            pointPlace.name = "";
            pointPlace.remark = "";
            binding.poiEditView.setPointPlaces(pointPlace);
            binding.poiEditView.setPoiName(pointPlace.name);
            binding.poiEditView.setPoiGroup(placeGroupId);
            binding.poiEditView.setOriginalGroupId(placeGroupId);
        }
        // The panel's save, reset, name, group and remark actions all call back into this
        // activity.
        binding.poiEditView.setMPanelClickListener(this);
    }

    /**
     * Creates a fresh client each time it is called from onResume, since onPause discards the
     * previous one.
     */
    private void startLocation() {
        try {
            locationClient = new LocationClient(this);
        } catch (Exception e) {
            // A construction error is only logged.
            LogUtils.e(e.getMessage());
        }
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        // "bd09ll" asks for latitude and longitude in Baidu's own coordinate system, matching the
        // map.
        locationClientOption.setCoorType("bd09ll");
        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }

    private void initMap() {
        binding.bmapView.getMap().setMyLocationEnabled(true);
        binding.bmapView.showZoomControls(false);
        // NORMAL mode draws the location marker without moving the map; the true flag shows the
        // direction arrow.
        binding.bmapView.getMap().setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
    }

    @SuppressLint("CheckResult")
    private void requestCurrentLocation() {
        // LocationTracker.LocationHolder is released in every onPause, so it is initialised again on demand here.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(this);
        }
        // take(1) uses only the first valid fix and then completes; results are moved to the main
        // thread because moveToLocation changes the map view.
        LocationTracker.LocationHolder.get().validLocations()
                .take(1)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::moveToLocation, createErrorConsumer(false));
    }

    private void moveToPlace() {
        LatLng ll = new LatLng(pointPlace.lat, pointPlace.lon);
        // Zoom level 14 is used for both the stored place and the device location.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(14.0f).build());
        baiduMap.animateMapStatus(msu);
    }

    private void initTitle() {
        if (editMode) {
            binding.titleView.setTitle(R.string.edit_poi);
        } else {
            binding.titleView.setTitle(R.string.create_poi);
        }
    }

    private void updatePoiGroup(String groupId) {
        // "-1" from the group chooser leaves the current group unchanged.
        if (!groupId.equals("-1")) {
            binding.poiEditView.setPoiGroup(groupId);
        }
    }

    private void updatePoiName(String name) {
        binding.poiEditView.setPoiName(name);
    }

    private void moveToLocation(Location location) throws Exception {
        if (location != null) {
            LatLng ll = new LatLng(location.latitude, location.longitude);
            // mapCenter is set directly so saving works even before the map reports that it
            // finished moving.
            mapCenter = ll;
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).zoom(14.0f).build());
            // Unlike moveToPlace, this jumps to the position without animation.
            binding.bmapView.getMap().setMapStatus(msu);
        }
    }

    @Override
    public void onLocatePhone() {
        // A tap on the locate-phone view always prompts for permission if it is missing, ignoring
        // an earlier denial.
        locationPassiveTask();
    }

    @Override
    public void onZoomIn() {
        binding.bmapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Override
    public void onZoomOut() {
        binding.bmapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Override
    public void onSave(@NotNull PointPlaces pointPlaces, @NotNull String groupId) {
        // A place without a name is rejected before any request is built.
        if (TextUtils.isEmpty(pointPlaces.name)) {
            showFailTip(getString(R.string.name_hint));
            return;
        }
        savePlace(pointPlaces.name, pointPlaces.remark, groupId, pointPlaces.iconType);
        ClickTracker.instance.trackPoiSave(pointPlaces);
    }

    @Override
    public void onReset(@NotNull PointPlaces pointPlaces) {
        // A place at exactly 0,0 is treated as having no stored position, so the device location
        // is fetched instead.
        if (pointPlaces.lon == 0.0d && pointPlaces.lat == 0.0d) {
            locationPassiveTask();
        } else {
            // This only moves the map once baiduMap has been assigned in onMapLoaded.
            moveMapTo(new LatLng(pointPlaces.lat, pointPlaces.lon));
        }
    }

    @Override
    public void onRemarkEdit(@NotNull String remarks) {
        // No result is requested; the edited remark comes back through receiveRemarkEditEvent.
        Intent i = new Intent(this, PointInterestRemarkActivity.class);
        i.putExtra("remark", remarks);
        startActivity(i);
    }

    @Override
    public void onGroupSelect(@NotNull String origin) {
        // The current group id must be numeric because the popup takes it as an int.
        PoiGroupChosePop groupChooseDialog = new PoiGroupChosePop(this, getString(R.string.place_group), Integer.parseInt(origin));
        groupChooseDialog.setChoseListener(this::updatePoiGroup);
        groupChooseDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onNameEdit(@NotNull String originName) {
        PoiNameEditDialog poiName = new PoiNameEditDialog();
        poiName.setListener(this::updatePoiName);
        // showNow attaches the dialog synchronously, so it already exists when the default name is
        // set.
        poiName.showNow(getSupportFragmentManager(), null);
        poiName.setDefaultValue(originName);
    }

    private class BaiduLocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Each fix from the Baidu client only updates the own-location marker, with its
            // accuracy circle from the fix radius and the direction field; mapCenter is not
            // changed.
            myLocationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius()) //定位精度
                    .direction(direction)
                    .latitude(bdLocation.getLatitude())    //纬度
                    .longitude(bdLocation.getLongitude())  //经度
                    .build();
            binding.bmapView.getMap().setMyLocationData(myLocationData);
        }
    }

    @SensorsDataInstrumented
    private void onPositionItselfClicked(View view) {
        // Toggling and then stopping leaves the view in its stopped state; the click is then
        // reported to Sensors analytics.
        binding.vPositionItself.toggleLocating();
        binding.vPositionItself.stopLocating();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 移动百度地图到指定经纬度 LatLng
     *
     * @param latLng 经纬度
     */
    private void moveMapTo(LatLng latLng) {
        // Calls made before baiduMap is assigned are ignored.
        if (baiduMap != null) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
        }
    }

    /**
     * EasyPermissions calls this again when request 122 is fully granted.
     */
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            requestCurrentLocation();
            // Having the permission clears any earlier denial flag.
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else if (!SharedPrefsHelper.getBoolean("denied_location")) {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.location_permission_need), this::requestLocationPermission);
        }
    }

    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        // Same as locationNormalTask but user-triggered, so it prompts even after an earlier
        // denial.
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            requestCurrentLocation();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            AppCommonUtils.showQueryInfoPop(this, getString(R.string.location_permission_need), this::requestLocationPermissionPassive);
        }
    }

    /**
     * The String parameter only lets this method be passed as the query pop's callback.
     */
    private void requestLocationPermission(String s) {
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(locationPermissions)),
                122, locationPermissions);
    }

    private void requestLocationPermissionPassive(String s) {
        // Uses request code 122 like the normal request, so its result reaches the 122 handlers.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(locationPermissions)),
                122, locationPermissions);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.bmapView.onPause();
        // The client is stopped, unregistered and dropped so onResume can start a new one.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        // Releasing the tracker here is why requestCurrentLocation checks whether it needs
        // initialising again.
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.bmapView.onResume();
        startLocation();
    }

    @Override
    protected void onDestroy() {
        //停止定位
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
        // The own-location layer is turned off before the map view is destroyed.
        binding.bmapView.getMap().setMyLocationEnabled(false);
        binding.bmapView.onDestroy();
        // Pairs with the EventBusHelper registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Codes 122 and 125 are handled the same way: clear the denial flag and fetch the current
        // location.
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            requestCurrentLocation();
        } else if (requestCode == 125) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            requestCurrentLocation();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial sets the flag that stops locationNormalTask from prompting on its own.
        SharedPrefsHelper.putBoolean("denied_location", true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions is what triggers onPermissionsGranted,
        // onPermissionsDenied and the @AfterPermissionGranted methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Delivered on the main thread because it updates the edit panel's view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRemarkEditEvent(RemarkEditEvent remarkEditEvent) {
        if (remarkEditEvent != null) {
            String remarks = remarkEditEvent.getRemark();
            binding.poiEditView.setRemarks(remarks);
        }
    }
}
