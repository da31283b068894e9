/*
 * Creates or edits a point of interest on an osmdroid map, and the saved coordinates are the map's
 * center at the moment of saving. setupEditPanel reads the "edit_poi" extra and fills the edit
 * panel with either an incoming PointPlaces or a blank one. initView then either centers the map
 * on that place or asks for the phone's position. Location permission goes through EasyPermissions
 * with request codes 122 and 125, and a "denied_location" preference stops locationNormalTask from
 * prompting again. A granted permission starts a location stream that redraws the phone marker,
 * and the panel's callbacks open the group, name and remark editors or save through
 * updatePointPlace or addPlace.
 */
package com.valrevan.immediateposition.ui.activity.me.pointinterest;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import com.valrevan.immediateposition.core.util.ui.PermissionDialogs;
import com.valrevan.immediateposition.data.db.SharedPrefsHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.pointinterest.PointPlaces;
import com.valrevan.immediateposition.data.event.RemarkEditEvent;
import com.valrevan.immediateposition.data.monitor.google.MapTileSources;
import com.valrevan.immediateposition.databinding.ActivityCreatePointInterestGoogleBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.widget.PoiEditPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.pop.PoiGroupChosePop;
import com.valrevan.immediateposition.ui.widget.pop.PoiNameEditDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.bing.BingMapTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Marker;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route({"CreatePointInterestGoogleActivity"})
public class CreatePointInterestGoogleActivity extends BaseVMActivity<ActivityCreatePointInterestGoogleBinding> implements PositionItselfView.PhoneLocateListener, ZoomView.ZoomListener, PoiEditPanelView.PanelClickListener {

    // Both request codes, 122 and 125, ask for this same pair of permissions, and both task
    // methods check it before doing any location work.
    private static final String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    // Created only when the map type is 3, and its metadata is loaded on a separate thread started
    // in setupTileSource.
    private BingMapTileSource bingMapTileSource;
    // Holds the phone-position markers now on the map overlay so the next fix can remove them
    // first; showLocationMarker keeps it at one entry at most.
    private List<Marker> markers = new LinkedList<>();
    // Set from the "edit_poi" extra in setupEditPanel, which is why initView calls that method
    // before updateTitle and before choosing between centering and locating.
    private boolean editMode = false;
    // Sent as the sequence only when creating a place; editing parses the existing place's own
    // sequence string instead.
    private int sequence = 1;
    // A blank object in create mode; in edit mode it comes from the "pointPlace" extra and is used
    // by onSave, centerOnPlace and the edit request.
    private PointPlaces pointPlace;
    // Starts as "0" in create mode, and onGroupSelect parses it with Integer.parseInt, so it must
    // hold a numeric string.
    private String placeGroupId;

    @Override
    protected void initView() {
        EventBusHelper.register(this);
        setupEditPanel();
        updateTitle();
        if (editMode) {
            // Centering is queued on the map view's message queue instead of running inside
            // initView.
            postCenterOnPlace();
        } else {
            locationPassiveTask();
        }
        // The "openDetailPlace" extra overrides the title set by updateTitle: a missing extra
        // defaults to 1 and gives the new title, 2 gives the edit title, and any other value keeps
        // updateTitle's choice.
        int flag = getIntent().getIntExtra("openDetailPlace", 1);
        if (flag == 1) {
            binding.titleView.setTitle(getString(R.string.new_em));
        } else if (flag == 2) {
            binding.titleView.setTitle(getString(R.string.edit));
        }
        binding.vZoom.setMListener(this);
        binding.vPositionItself.setMListener(this);
        // A tap only changes the widget's own locating state; the actual location request arrives
        // through the onLocatePhone callback.
        binding.vPositionItself.setOnClickListener(v -> {
            binding.vPositionItself.toggleLocating();
            binding.vPositionItself.stopLocating();
        });
        // The osmdroid configuration is loaded from the default shared preferences before any tile
        // source is set.
        Configuration.getInstance().load(this, PreferenceManager.getDefaultSharedPreferences(this));
        binding.mapview.setBuiltInZoomControls(false);
        binding.mapview.setMultiTouchControls(true);
        // The scroll limit uses the tile system's own latitude and longitude extremes, so panning
        // stays inside the projection's range.
        binding.mapview.setScrollableAreaLimitDouble(new BoundingBox(binding.mapview.getTileSystem().getMaxLatitude(), binding.mapview.getTileSystem().getMaxLongitude(), binding.mapview.getTileSystem().getMinLatitude(), binding.mapview.getTileSystem().getMinLongitude()));
        setupTileSource();
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the EventBusHelper registration at the start of initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The shared tracker is released only if it was set up; onResume calls locationNormalTask,
        // which initializes it again when permission is held.
        if (!LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and rerun the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen becomes visible, so updates restart after onPause, or the
        // user is prompted unless the denied flag is set.
        locationNormalTask();
    }

    public void zoomIn() {
        binding.mapview.getController().zoomIn();
    }

    public void zoomOut() {
        binding.mapview.getController().zoomOut();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRemarkEditEvent(RemarkEditEvent event) {
        if (event != null) {
            String remark = event.getRemark();
            binding.poiEditView.setRemarks(remark);
        }
    }

    @Override
    public void onLocatePhone() {
        locationPassiveTask();
    }

    @Override
    public void onZoomIn() {
        zoomIn();
    }

    @Override
    public void onZoomOut() {
        zoomOut();
    }

    @Override
    public void onSave(@NotNull PointPlaces placeResponse, @NotNull String placeGroupId) {
        // Name, remark and icon type are read from pointPlace, while the group id comes from the
        // panel's argument; an empty name stops the save with a tip.
        if (TextUtils.isEmpty(pointPlace.name)) {
            showFailTip(getString(R.string.input_location_name));
            return;
        }
        savePointInterest(pointPlace.name, pointPlace.remark, placeGroupId, pointPlace.iconType);
    }

    @Override
    public void onGroupSelect(@NotNull String placeGroupId) {
        // The pop-up is seeded with the activity's placeGroupId field parsed as an int rather than
        // with the argument, and its choice goes to onGroupChosen.
        PoiGroupChosePop mPoiGroupChosePop = new PoiGroupChosePop(this, getString(R.string.move_group), Integer.parseInt(this.placeGroupId));
        mPoiGroupChosePop.setChoseListener(this::onGroupChosen);
        mPoiGroupChosePop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onNameEdit(@NotNull String poiName) {
        PoiNameEditDialog dialog = new PoiNameEditDialog();
        dialog.setListener(this::onNameEntered);
        // showNow attaches the dialog at once, so setDefaultValue can fill in the current name
        // straight after it.
        dialog.showNow(getSupportFragmentManager(), null);
        dialog.setDefaultValue(poiName);
    }

    @Override
    public void onRemarkEdit(@NotNull String poiRemark) {
        Intent intent = new Intent(this, PointInterestRemarkActivity.class);
        intent.putExtra("remark", poiRemark);
        // No result is awaited here; the edited remark comes back as a RemarkEditEvent.
        startActivity(intent);
    }

    @Override
    public void onReset(@NotNull PointPlaces poiInfo) {
        // A place at exactly latitude 0 and longitude 0 counts as having no position, so the map
        // goes to a fresh phone fix instead of animating.
        if (poiInfo.lat == 0.0 && poiInfo.lon == 0.0) {
            requestCurrentLocation();
        } else {
            animateMapTo(new GeoPoint(poiInfo.lat, poiInfo.lon));
        }
    }

    // Both branches send the map center as strings built by concatenation, for example 31.2304
    // becomes "31.2304". A successful reply shows a toast and leaves the screen, a server error is
    // shown while the user stays, and a network failure shows a timeout tip and also leaves.
    private void savePointInterest(String locationName, String remark, String placeGroupId, int iconType) {
        // Group "0" is sent as an empty group id
        if (placeGroupId.equals("0")) {
            placeGroupId = "";
        }
        if (editMode) {
            // Editing identifies the record by placeId and parses pointPlace.sequence, which must
            // be a numeric string or parseInt throws.
            CommonParams commonParams = new CommonParams();
            commonParams.placeId = pointPlace.placeId;
            commonParams.placeGroupId = placeGroupId;
            commonParams.name = locationName;
            commonParams.sequence = Integer.parseInt(pointPlace.sequence);
            if (!AppCommonUtils.isSameCoordinate(binding.mapview.getMapCenter().getLatitude(), binding.mapview.getMapCenter().getLongitude(), pointPlace.lat, pointPlace.lon)) {
                commonParams.lat = binding.mapview.getMapCenter().getLatitude() + "";
                commonParams.lon = binding.mapview.getMapCenter().getLongitude() + "";
            }
            commonParams.lat = binding.mapview.getMapCenter().getLatitude() + "";
            commonParams.lon = binding.mapview.getMapCenter().getLongitude() + "";
            commonParams.mapType = MapTypeUtils.getMapTypeCode();
            commonParams.remark = remark;
            commonParams.iconType = iconType;
            AddressResolver.getApiService().updatePointPlace(commonParams).enqueue(new Callback<UResponse<Object>>() {
                @Override
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.success));
                        onBackPressed();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                    showFailTip(getResources().getString(R.string.request_time_out));
                    onBackPressed();
                }
            });
        } else {
            // Creating sends no placeId, and it uses the sequence field, which is 1.
            CommonParams commonParams = new CommonParams();
            commonParams.name = locationName;
            commonParams.placeGroupId = placeGroupId;
            commonParams.sequence = sequence;
            commonParams.lat = binding.mapview.getMapCenter().getLatitude() + "";
            commonParams.lon = binding.mapview.getMapCenter().getLongitude() + "";
            commonParams.mapType = MapTypeUtils.getMapType();
            commonParams.remark = remark;
            commonParams.iconType = iconType;
            AddressResolver.getApiService().addPlace(commonParams).enqueue(new Callback<UResponse<Object>>() {
                @Override
                public void onResponse(Call<UResponse<Object>> call, Response<UResponse<Object>> response) {
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.string.success));
                        onBackPressed();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<Object>> call, Throwable t) {
                    showFailTip(getResources().getString(R.string.request_time_out));
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A denial under either request code sets the flag, which later stops locationNormalTask
        // from showing its rationale pop-up.
        SharedPrefsHelper.putBoolean("denied_location", true);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Code 122 comes from the normal path and only starts updates; code 125 comes from the
        // rationale retry and also centers the map on a single fix.
        if (requestCode == 122) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            startLocationUpdates();
        } else if (requestCode == 125) {
            SharedPrefsHelper.putBoolean("denied_location", false);
            requestCurrentLocation();
            startLocationUpdates();
        }
    }

    private void postCenterOnPlace() {
        // Deferred through the map view so that centerOnPlace runs later on the UI thread.
        binding.mapview.post(this::centerOnPlace);
    }

    private void setupEditPanel() {
        Intent intent = getIntent();
        // Without the extra the screen is in create mode and gets a blank place in group "0".
        editMode = intent.getBooleanExtra("edit_poi", false);
        if (editMode) {
            placeGroupId = intent.getStringExtra("placeGroupId");
            pointPlace = intent.getParcelableExtra("pointPlace");
            // A missing or nameless place in edit mode leaves the panel unfilled, though the click
            // listener below is still set.
            if (pointPlace != null && !TextUtils.isEmpty(pointPlace.name)) {
                if (pointPlace.iconType == 0) {
                    // An icon type of 0 is replaced with 2, the same default a new place gets.
                    pointPlace.iconType = 2;
                }
                binding.poiEditView.setPointPlaces(pointPlace);
                binding.poiEditView.setPoiName(pointPlace.name);
                binding.poiEditView.setPoiGroup(placeGroupId);
                binding.poiEditView.setOriginalGroupId(placeGroupId);
            }
        } else {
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

    @SuppressLint("CheckResult")
    private void requestCurrentLocation() {
        // This check uses AppCommonUtils.getLocationPermissions, not this class's permission
        // array.
        if (EasyPermissions.hasPermissions(this, AppCommonUtils.getLocationPermissions())) {
            if (LocationTracker.LocationHolder.isNotInitialized()) {
                LocationTracker.LocationHolder.init(this);
            }
            // take(1) ends the subscription after the first valid fix, which moveToLocation uses
            // to center the map; bindToLifecycle ties it to this screen.
            LocationTracker.LocationHolder.get()
                    .validLocations()
                    .take(1)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::moveToLocation, createErrorConsumer(false));
        } else {
            ToastUtils.showShort(R.string.plz_grant_loc_permission);
        }
    }

    private void updateTitle() {
        if (editMode) {
            binding.titleView.setTitle(getString(R.string.edit));
        } else {
            binding.titleView.setTitle(getString(R.string.new_em));
        }
    }

    private void onGroupChosen(String newGroupId) {
        // "-1" from the pop-up means no group was picked, so the panel keeps its current group.
        if (!newGroupId.equals("-1")) {
            binding.poiEditView.setPoiGroup(newGroupId);
        }
    }

    private void onNameEntered(String newName) {
        binding.poiEditView.setPoiName(newName);
    }

    private void centerOnPlace() {
        // Zoom is set before the center, both at level 16, the same as moveToLocation.
        binding.mapview.getController().setZoom(16.0);
        binding.mapview.getController().setCenter(new GeoPoint(pointPlace.lat, pointPlace.lon));
    }

    private void moveToLocation(Location location) throws Exception {
        // A null fix leaves the map where it is.
        if (location != null) {
            binding.mapview.getController().setZoom(16.0);
            binding.mapview.getController().setCenter(new GeoPoint(location.latitude, location.longitude));
        }
    }

    private void requestLocationPermission(String value) {
        // The value from the pop-up is ignored; code 122 links the grant back to
        // locationNormalTask through @AfterPermissionGranted.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(locationPermissions)), 122, locationPermissions);
    }

    private void retryLocationPermission(String value) {
        // Code 125 makes EasyPermissions rerun locationPassiveTask once the user grants access.
        EasyPermissions.requestPermissions(this, PermissionDialogs.getPermissionTip(this, Arrays.asList(locationPermissions)), 125, locationPermissions);
    }

    private void showLocationRationale() {
        // The confirm action of the pop-up runs the 125 permission request.
        AppCommonUtils.showQueryInfoPop(this, getString(R.string.rationale_location), (value) -> this.retryLocationPermission(value));
    }

    @SuppressLint("CheckResult")
    private void startLocationUpdates() {
        // The tracker is created on demand because onPause may have released it.
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(this);
        }
        // Unlike requestCurrentLocation this stream is not limited, so every fix redraws the
        // marker until the lifecycle ends it; each call adds another subscription.
        LocationTracker.LocationHolder.get()
                .currentLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLocationMarker, createErrorConsumer(false));
    }

    // Runs from onResume, and again through the annotation after a code 122 grant.
    @AfterPermissionGranted(122)
    private void locationNormalTask() {
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            startLocationUpdates();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            // Once the user has denied, later resumes stay silent until permission is granted
            // elsewhere.
            if (!SharedPrefsHelper.getBoolean("denied_location")) {
                AppCommonUtils.showQueryInfoPop(this, getString(R.string.rationale_location), (value) -> this.requestLocationPermission(value));
            }
        }
    }

    private void initBingMetaData() {
        // Runs on the thread started in setupTileSource, not on the UI thread.
        bingMapTileSource.initMetaData();
    }

    // Unlike locationNormalTask it ignores the denied flag, so an explicit locate request always
    // shows the rationale when permission is missing.
    @AfterPermissionGranted(125)
    private void locationPassiveTask() {
        if (EasyPermissions.hasPermissions(this, locationPermissions)) {
            requestCurrentLocation();
            startLocationUpdates();
            SharedPrefsHelper.putBoolean("denied_location", false);
        } else {
            // Posted to the locate widget so the pop-up appears after the current UI work
            // finishes.
            binding.vPositionItself.post(this::showLocationRationale);
        }
    }

    private void showLocationMarker(Location location) throws Exception {
        if (location == null) return;
        // Removing the previous markers first keeps only one phone marker on the map.
        binding.mapview.getOverlays().removeAll(markers);
        markers.clear();
        // The pair is stored in longitude, latitude order and swapped back when built, for example
        // {121.47, 31.23} becomes GeoPoint(31.23, 121.47).
        double[] coord = {location.longitude, location.latitude};
        Marker marker = new Marker(binding.mapview);
        marker.setPosition(new GeoPoint(coord[1], coord[0]));
        marker.setIcon(getResources().getDrawable(R.drawable.png_baoshi));
        // The marker is turned by the fix's direction value.
        marker.setRotation(location.direction);
        binding.mapview.getOverlays().add(marker);
        markers.add(marker);
    }

    private void animateMapTo(GeoPoint geoPoint) {
        // Guards against a missing map view before animating.
        if (binding.mapview != null) {
            binding.mapview.getController().animateTo(geoPoint);
        }
    }

    private void setupTileSource() {
        IMapController mapController = binding.mapview.getController();
        // Type 0 uses zoom 2 to 22, type 2 uses zoom 4 to 20, and type 3 uses Bing at zoom 4 to
        // 19; any other type only sets the default source and keeps osmdroid's zoom limits.
        if (MapTypeUtils.getMapType() == 0) {
            mapController.setZoom(2.0);
            binding.mapview.setMaxZoomLevel(22.0);
            binding.mapview.setMinZoomLevel(2.0);
            binding.mapview.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 2) {
            mapController.setZoom(4.0);
            binding.mapview.setMaxZoomLevel(20.0);
            binding.mapview.setMinZoomLevel(4.0);
            binding.mapview.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 3) {
            mapController.setZoom(4.0);
            binding.mapview.setMaxZoomLevel(19.0);
            binding.mapview.setMinZoomLevel(4.0);
            // The key is read before the tile source is built, and the source is registered with
            // TileSourceFactory while its metadata loads in the background.
            BingMapTileSource.retrieveBingKey(this);
            bingMapTileSource = new BingMapTileSource(null);
            new Thread(this::initBingMetaData).start();
            TileSourceFactory.addTileSource(bingMapTileSource);
        } else {
            binding.mapview.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }
}
