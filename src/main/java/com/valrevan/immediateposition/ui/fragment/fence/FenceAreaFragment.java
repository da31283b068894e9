/*
 * Lets the user draw or pick polygon fence areas on an osmdroid map and create or update them on
 * the server, either for a given device, without one, or in personal mode. onCreateView reads the
 * device, the existing fence and the personal flag from the host activity, derives fenceMode,
 * prepares the map and checkboxes, and loads any stored polygons. Areas chosen elsewhere arrive
 * through FenceEvent and are fetched into pointLists and allPoints, which drive redrawing and
 * framing. Confirm clicks join the polygons into one string and send a create or update request
 * through the new or old API. A successful create then binds cars from the shared
 * FenceCarSelection set before the activity closes.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.CarIconUtils;
import com.valrevan.immediateposition.core.util.env.LocationTracker;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.fence.AddFence;
import com.valrevan.immediateposition.data.entity.fence.CreateFence;
import com.valrevan.immediateposition.data.entity.fence.UpdateFence;
import com.valrevan.immediateposition.data.entity.map.AreaLatLngBean;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.data.event.FenceEvent;
import com.valrevan.immediateposition.data.monitor.google.MapTileSources;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.AreaListActivity;
import com.valrevan.immediateposition.ui.activity.me.fence.FenceTypeManagerActivity;
import com.valrevan.immediateposition.ui.fragment.fence.base.BaseFenceFragment;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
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

/**
 * Also serves as the listener for the zoom, locate-car and locate-self widgets; their callbacks at
 * the end of the class forward to the map controller or to the location helpers.
 */
public class FenceAreaFragment extends BaseFenceFragment implements ZoomView.ZoomListener, PositionCarView.PositionCarListener, PositionItselfView.PositionItselfListener {
    /**
     * EasyPermissions.hasPermissions needs every entry granted, so the checks that use this array
     * need both permissions, while centerOnLastLocation and locateMe accept either one.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    @BindView(R.id.alarm_notification_cb)
    CheckBox alarm_notificationCB;
    @BindView(R.id.alarm_notification_lv)
    LinearLayout alarm_notificationLv;
    @BindView(R.id.cb_alarm_notification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.cb_alarm_notification_2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.cl_area)
    LinearLayout cl_area;
    @BindView(R.id.cl_person_area)
    LinearLayout cl_person_area;
    @BindView(R.id.edit_speed_limit)
    EditText editTextSpeedLimit;
    @BindView(R.id.edit_speed_limit_2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.fleet_fence_cb)
    CheckBox fleet_fenceCB;
    @BindView(R.id.inCB)
    CheckBox inCB;
    @BindView(R.id.ll_person_association)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.mMapView)
    MapView mMapView;
    @BindView(R.id.name)
    EditText nameEt;
    @BindView(R.id.outCB)
    CheckBox outCB;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_name)
    EditText person_nameEt;
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;
    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    @BindView(R.id.personal_car_fence)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    Unbinder unbinder;
    @BindView(R.id.supplier_lv)
    LinearLayout supplierLv;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    @BindView(R.id.tv_contact_number)
    TextView tvContactNumber;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_operator_tip)
    TextView tvOperatorTip;
    @BindView(R.id.tv_speed_unit)
    TextView tvSpeedUnit;
    @BindView(R.id.tv_speed_unit_2)
    TextView tvSpeedUnit2;
    @BindView(R.id.tv_current_area_content)
    TextView tv_current_area_content;
    @BindView(R.id.tv_person_current_area_content)
    TextView tv_person_current_area_content;
    /**
     * Taken from the host activity in initFenceState; null selects fence modes 3 and 4, and mode 1
     * code (centerOnCar, machineName) dereferences it without a check.
     */
    private Device device;
    /**
     * Looked up with findViewById in initView rather than bound by ButterKnife, so they stay null
     * until initView runs; onControlSupportChanged guards against that.
     */
    private CheckBox oilPowerCB, oilPowerInCB;
    // 1: new fence for a device, 2: edit fence of a device, 3: new fence without device, 4: edit fence without device
    private int fenceMode;
    /**
     * Sent unchanged in every AddFence and UpdateFence; nothing in this class modifies it.
     */
    private int bufferWidth = 200;
    /**
     * Read once from the host activity; switches the visible panel and makes confirm read the
     * person_* name and in/out checkboxes.
     */
    private boolean personalMode;
    /**
     * Holds the self-location marker; addLocationMarker removes the old ones from the map before
     * adding a new one, so at most one is tracked at a time.
     */
    private List<Marker> markers = new LinkedList<>();
    /**
     * One list per polygon, in drawing order; the confirm handlers join the lists with "_" and
     * loadFencePoints splits on "_", so the two formats must stay in step.
     */
    private List<List<LatLng>> pointLists = new ArrayList<>();
    /**
     * Empty until a FenceEvent supplies an area, and sent with every create or update request; the
     * clean button resets them only while creating.
     */
    private String areaId = "", areaName = "";
    private FenceManager fenceManager;
    /**
     * All points of every polygon in one list; redrawPolygons and loadFencePoints compute the map
     * centre and zoom from it, so it must be cleared whenever pointLists is.
     */
    private List<LatLng> allPoints = new ArrayList<>();
    /**
     * True when there is no stored fence; it gates the area picker, the editable-style area label
     * and the clearing of polygons on clean.
     */
    private boolean isCreating = false;

    // 0: no oil/power control, 1: oilPowerCB checked, 2: oilPowerInCB checked
    private int oilPowerMode = 0;
    @BindView(R.id.zoom_view)
    ZoomView zoomView;


    /**
     * Reads oilPowerMode when invoked, not when the lambda is built, so after the confirmation
     * dialog the request carries the mode current at that moment.
     */
    private void updateFence(String points, String name, int isPub) {
        confirmUpdate(points, name, isPub, oilPowerMode);
    }

    /**
     * Declared to throw so it can be used directly as the Rx consumer in startLocationUpdates; a
     * null location changes nothing. Index 0 of the array holds longitude and index 1 latitude, so
     * GeoPoint receives them as (lat, lon).
     */
    private void addLocationMarker(Location loc) throws Exception {
        if (loc != null) {
            mMapView.getOverlays().removeAll(markers);
            markers.clear();
            double[] bd09 = new double[]{loc.longitude, loc.latitude};
            Marker marker = new Marker(mMapView);
            marker.setPosition(new GeoPoint(bd09[1], bd09[0]));
            marker.setIcon(getActivity().getResources().getDrawable(R.drawable.loaction_icon));
            marker.setRotation(loc.direction);
            mMapView.getOverlays().add(marker);
            markers.add(marker);
        }
    }

    /**
     * Animates to the last known fix without changing zoom, unlike centerOnLastLocation.
     * getBestProvider is asked with enabledOnly false, so it may name a provider with no fix; a
     * null location then simply leaves the map where it is.
     */
    private void locateMe() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(R.string.location_permission);
            return;
        }
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        String provider = locationManager.getBestProvider(new Criteria(), false);
        android.location.Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            mMapView.getController().animateTo(new GeoPoint(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Clearing all overlays also removes car and location markers, which is why the car marker is
     * added again at the end. Centre and zoom come from allPoints after all polygons are drawn;
     * with no polygons the overlays are left alone and only the car marker is added.
     */
    private void redrawPolygons() {
        if (pointLists.size() > 0) {
            if (mMapView == null) {
                return;
            }
            mMapView.getOverlays().clear();
            for (List<LatLng> list : pointLists) {
                Polygon polygon = new Polygon(mMapView);
                polygon.setFillColor(getResources().getColor(R.color.polygon_area_color));
                polygon.setStrokeWidth(5f);
                polygon.setStrokeColor(getResources().getColor(R.color.polygon_border_color));
                List<GeoPoint> points = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    points.add(new GeoPoint(list.get(i).latitude, list.get(i).longitude));
                }
                polygon.setPoints(points);
                mMapView.getOverlays().add(polygon);
                mMapView.invalidate();    //重绘地图
            }
            // MapUtils.getCenter and getZoomLevel frame every polygon at once, so a multi-polygon
            // area is shown whole rather than centred on its last ring.
            LatLng bCenter = MapUtils.getCenter(allPoints);
            mMapView.getController().setCenter(new GeoPoint(bCenter.latitude, bCenter.longitude));
            mMapView.getController().setZoom(MapUtils.getZoomLevel(allPoints, bCenter));
        }

        if (device != null) {
            addCarMarker(device);
        }
    }

    /**
     * Only the non-personal pair; loadFencePoints sets the person_* pair separately.
     */
    private void setInOutChecked(boolean inChecked, boolean outChecked) {
        inCB.setChecked(inChecked);
        outCB.setChecked(outChecked);
    }

    /**
     * Needs d.carStatus to be non-null because latc/lonc are read directly. Each call appends a
     * new marker without removing an earlier car marker; only a full overlay clear removes them.
     */
    private void addCarMarker(Device d) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Marker marker = new Marker(mMapView);
        marker.setPosition(new GeoPoint(d.carStatus.latc, d.carStatus.lonc));
        marker.setIcon(CarIconUtils.getCarIcon(getActivity(), d.carType, d.carStatus));
        mMapView.getOverlays().add(marker);
    }

    /**
     * Both an entry and an exit switch being off stops the request with a prompt; an invalid speed
     * input (fields inherited from the base fragment) stops it with a toast. On success the new
     * fence id is passed to bindSelectedCars when cars are selected, otherwise the activity
     * closes.
     */
    private void requestCreateFence(String points, String name, int isPub, boolean inSwitch, boolean outSwitch, int isSupportControlPoil) {
        if (!inSwitch && !outSwitch) {
            showMessage(getString(R.string.please_choose_in_out));
        } else {
            if (!isValidSpeed(speedInput)) {
                ToastUtils.showShort(StringUtils.getString(R.string.tip_input_network_error));
                hideLoading();
                return;
            }
            showLoading();
            // The same payload goes to both endpoints; the alarm flag comes from
            // alarm_notificationCB and the oil/power value from the caller, which passes
            // oilPowerMode (0, 1 or 2).
            AddFence addFence = new AddFence(2, bufferWidth, points, name, inSwitch, outSwitch, MapTypeUtils.getMapTypeCode(), isPub, alarm_notificationCB.isChecked(), areaId, areaName, isSupportControlPoil, speedSwitch, speedValue);
            // isNewApi picks the endpoint pair; the two branches differ only in addFenceNew versus
            // addFence.
            if (AppCommonUtils.isNewApi()) {
                AddressResolver.getApiService().addFenceNew(addFence).enqueue(new Callback<UResponse<CreateFence>>() {
                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            // The response may arrive after the user has left the screen, so a
                            // finished activity ends the callback before any UI call or follow-up
                            // binding.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showMessage(getString(R.string.set_success));
                            // 判断是否绑定设备
                            if (FenceCarSelection.selectedCarIds.size() > 0) {
                                bindSelectedCars(response.body().data.getCarFenceId());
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
                        showMessage(getString(R.string.network_error));
                    }
                });
            } else {
                AddressResolver.getApiService().addFence(addFence).enqueue(new Callback<UResponse<CreateFence>>() {
                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showMessage(getString(R.string.set_success));
                            // 判断是否绑定设备
                            if (FenceCarSelection.selectedCarIds.size() > 0) {
                                bindSelectedCars(response.body().data.getCarFenceId());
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
                        showMessage(getString(R.string.network_error));
                    }
                });
            }

        }
    }

    private void centerOnCar(Device d) {
        mMapView.getController().setZoom(16.0);
        mMapView.getController().setCenter(new GeoPoint(d.carStatus.latc, d.carStatus.lonc));
    }

    /**
     * Map type 0 uses the default source with zoom 2 to 22, type 2 the secondary source with 4 to
     * 20, type 3 Bing with 4 to 19, and any other value only switches to the default source,
     * keeping the limits set in initView.
     */
    private void applyMapSource() {
        IMapController mapController = mMapView.getController();
        if (MapTypeUtils.getMapType() == 0) {
            mapController.setZoom(2.0);
            mMapView.setMaxZoomLevel(22.0);
            mMapView.setMinZoomLevel(2.0);
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 2) {
            mapController.setZoom(4.0);
            mMapView.setMaxZoomLevel(20.0);
            mMapView.setMinZoomLevel(4.0);
            mMapView.setTileSource(MapTileSources.SECONDARY_TILE_SOURCE);
        } else if (MapTypeUtils.getMapType() == 3) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mapController.setZoom(4.0);
                mMapView.setMaxZoomLevel(19.0);
                mMapView.setMinZoomLevel(4.0);
                // The Bing key must be read from the app's manifest metadata before the tile
                // source is constructed, so this call comes first.
                BingMapTileSource.retrieveBingKey(getActivity());
                BingMapTileSource bing = new BingMapTileSource(null);
                // initMetaData performs a network request, so it runs on a separate thread; the
                // source is registered and set straight away and tiles can load once the metadata
                // arrives.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //initializing the metadata for the tiles
                        bing.initMetaData();
                    }
                }).start();
                TileSourceFactory.addTileSource(bing);
                mMapView.setTileSource(bing);
            }
        } else {
            mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        }
    }

    /**
     * After creation only device.carId is bound; without a device the activity just closes.
     */
    private void confirmCreateSimple(String points, String name, int isPub, boolean inSwitch, boolean outSwitch, int oilState) {
        // Callers pass the person_* switches, so this path is used for the personal panel; on
        // success bindCarToFence binds only the current device.
        if (!inSwitch && !outSwitch) {
            showMessage(getString(R.string.please_choose_in_out));
        } else {
            if (!isValidSpeed(speedInput)) {
                ToastUtils.showShort(StringUtils.getString(R.string.tip_input_network_error));
                return;
            }
            showLoading();
            AddFence addFence;
            addFence = new AddFence(2, bufferWidth, points, name, inSwitch, outSwitch, MapTypeUtils.getMapTypeCode(), isPub, alarm_notificationCB.isChecked(), areaId, areaName, oilState, speedSwitch, speedValue);
            if (AppCommonUtils.isNewApi()) {
                AddressResolver.getApiService().addFenceNew(addFence).enqueue(new Callback<UResponse<CreateFence>>() {
                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showMessage(getString(R.string.set_success));
                            bindCarToFence(response.body().data.getCarFenceId());
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                        hideLoading();
                        showMessage(getString(R.string.network_error));
                    }
                });
            } else {
                AddressResolver.getApiService().addFence(addFence).enqueue(new Callback<UResponse<CreateFence>>() {
                    @Override
                    public void onResponse(Call<UResponse<CreateFence>> call, Response<UResponse<CreateFence>> response) {
                        hideLoading();
                        if (AppCommonUtils.isSuccessResponse(response)) {
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            showMessage(getString(R.string.set_success));
                            bindCarToFence(response.body().data.getCarFenceId());
                        } else {
                            AppCommonUtils.showResponseError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UResponse<CreateFence>> call, Throwable t) {
                        hideLoading();
                        showMessage(getString(R.string.network_error));
                    }
                });
            }

        }
    }

    /**
     * Writes both name editors so either panel shows the same text; name must be non-null because
     * its length sets the cursor position, which is moved only in nameEt.
     */
    private void setFenceName(String name) {
        nameEt.setText(name);
        person_nameEt.setText(name);
        nameEt.setSelection(name.length());
    }

    /**
     * Only the string "1" turns the speed limit on; any other switch value leaves the controls as
     * updateSpeedInputs set them. The stored limit is written only if its formatted form passes
     * isValidSpeed, so an invalid stored value leaves the field unchanged.
     */
    private void applySpeedLimit() {
        if (fenceManager != null) {
            if (fenceManager.speedLimitSwitch != null && fenceManager.speedLimitSwitch.equals("1")) {
                speedLimitCheckBox.setChecked(true);
                speedLimitEdit.setVisibility(View.VISIBLE);
                speedUnitText.setVisibility(View.VISIBLE);
                updateSpeedVisibility(true);
            }
            if (fenceManager.speedLimit != null) {
                if (isValidSpeed(AppCommonUtils.formatSpeed(fenceManager.speedLimit))) {
                    speedLimitEdit.setText(AppCommonUtils.formatSpeed(fenceManager.speedLimit));
                }
            }
        }
    }

    /**
     * carIds is the comma-joined list built by bindSelectedCars; the fence id is sent as a string.
     * On success the activity closes, so this is the last step of the create flow.
     */
    private void bindCarsToFence(int carFenceId, String carIds) {
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(carFenceId + "", carIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showMessage(getString(R.string.success));
                        finishActivity();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showMessage(getString(R.string.network_error));
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(carFenceId + "", carIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showMessage(getString(R.string.success));
                        finishActivity();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showMessage(getString(R.string.network_error));
                }
            });
        }

    }

    /**
     * The shared tracker is created on first use and released again in onPause; onResume calls
     * back in here through startLocationIfPermitted. bindToLifecycle ends the stream with the
     * fragment, and every fix replaces the self marker on the main thread.
     */
    private void startLocationUpdates() {
        if (LocationTracker.LocationHolder.isNotInitialized()) {
            LocationTracker.LocationHolder.init(getContext());
        }
        LocationTracker.LocationHolder.get().validLocations()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(location -> addLocationMarker(location), errorHandler(false));
    }

    /**
     * Binds just the current device to the fence and closes the activity on success. Without a
     * device nothing is bound and the activity closes.
     */
    private void bindCarToFence(int fenceId) {
        // With no device there is nothing to bind, so the activity closes at once and any loading
        // indicator is left for that close to remove.
        if (device == null) {
            finishActivity();
            return;
        }
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().boundFleetBatch(fenceId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showMessage(getString(R.string.success));
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showMessage(getString(R.string.network_error));
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(fenceId + "", device.carId).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showMessage(getString(R.string.success));
                        getActivity().finish();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showMessage(getString(R.string.network_error));
                }
            });
        }

    }

    /**
     * fenceManager must be non-null, because its carFenceId identifies the fence being updated. At
     * least one of inCB or outCB (the person pair in personal mode) must be checked, and the speed
     * input must pass isValidSpeed before anything is sent.
     */
    private void confirmUpdate(String points, String name, int isPub, int supportOil) {
        // In personal mode the person_* pair is read, otherwise inCB/outCB, so the panel the user
        // sees decides the switches that are sent.
        boolean inSwitch = personalMode ? person_inCB.isChecked() : inCB.isChecked();
        boolean outSwitch = personalMode ? person_outCB.isChecked() : outCB.isChecked();
        if (!inSwitch && !outSwitch) {
            showMessage(getString(R.string.please_choose_in_out));
            return;
        }
        if (!isValidSpeed(speedInput)) {
            ToastUtils.showShort(StringUtils.getString(R.string.tip_input_network_error));
            return;
        }
        showLoading();

        // Same field order as AddFence with the stored fence id first, so the update overwrites
        // polygons, name, switches, area and oil/power state together.
        UpdateFence updateFence = new UpdateFence(fenceManager.carFenceId,
                2, bufferWidth, points, name, inSwitch, outSwitch,
                MapTypeUtils.getMapTypeCode(), isPub, alarm_notificationCB.isChecked(), areaId, areaName, supportOil, speedSwitch, speedValue
        );
        if (AppCommonUtils.isNewApi()) {
            AddressResolver.getApiService().updateFleetCarFence(updateFence).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showMessage(getString(R.string.set_success));
                        getActivity().finish();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showMessage(getString(R.string.network_error));
                }
            });
        } else {
            AddressResolver.getApiService().updateFence(updateFence).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        showMessage(getString(R.string.set_success));
                        getActivity().finish();
                    } else {
                        AppCommonUtils.showResponseError(response);
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showMessage(getString(R.string.network_error));
                }
            });
        }
    }

    private void loadFencePoints() {
        // start from the stored fence only, so reloading does not duplicate points
        pointLists.clear();
        allPoints.clear();
        // Stored points hold one polygon per "_"-separated segment, each parsed by
        // MapUtils.parsePoints; for example "A_B" gives two lists in pointLists and all their
        // points in allPoints. Callers check points is non-empty first.
        String[] pointArrayWithFenceSplit = fenceManager.points.split("_");
        for (String aPointArrayWithFenceSplit : pointArrayWithFenceSplit) {
            pointLists.add(MapUtils.parsePoints(aPointArrayWithFenceSplit));
            allPoints.addAll(MapUtils.parsePoints(aPointArrayWithFenceSplit));
        }
        redrawPolygons();

        // Recentres on the polygons after redrawPolygons, keeping the zoom it chose; the else
        // branch falls back to the device's last known location when both permissions are held.
        if (pointLists != null && pointLists.size() > 0) {
            LatLng bCenter = MapUtils.getCenter(allPoints);
            mMapView.getController().setCenter(new GeoPoint(bCenter.latitude, bCenter.longitude));
        } else {
            if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS))
                centerOnLastLocation();
        }

        setFenceName(fenceManager.name);
        setInOutChecked(fenceManager.inSwitch, fenceManager.outSwitch);
        person_inCB.setChecked(fenceManager.inSwitch);
        person_outCB.setChecked(fenceManager.outSwitch);
        // carNum of the stored fence fills the bound-car counter shown next to the contact button.
        setContactCount(fenceManager.carNum);
    }

    /**
     * Joins the selected ids with commas and drops the trailing one, e.g. ids 7 and 9 give "7,9,"
     * then "7,9". Both callers run it only when the set is non-empty, which the substring needs.
     */
    private void bindSelectedCars(int fenceId) {
        StringBuilder ids = new StringBuilder();
        for (String id : FenceCarSelection.selectedCarIds) {
            ids.append(id).append(",");
        }
        String idsStr = ids.toString();
        idsStr = idsStr.substring(0, idsStr.length() - 1);
        bindCarsToFence(fenceId, idsStr);
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is no longer attached, unlike
     * the getActivity checks elsewhere.
     */
    private void finishActivity() {
        requireActivity().finish();
    }

    /**
     * Replaces the polygons with those of the chosen area. Only the first feature is read; its
     * coordinates are nested polygon, ring, point, and only ring 0 of each polygon is used, with
     * index 0 of a point as longitude and index 1 as latitude, so [113.1, 22.5] becomes lat 22.5,
     * lon 113.1.
     */
    private void loadAreaPoints(String id) {
        AddressResolver.getApiService().getAreaLatLng(id).enqueue(new Callback<AreaLatLngBean>() {
            @Override
            public void onResponse(Call<AreaLatLngBean> call, Response<AreaLatLngBean> response) {
                AreaLatLngBean areaLatLngBean = response.body();
                // A null body leaves the previous polygons on the map; failures are also ignored,
                // so the area label and name may change without the shape changing.
                if (areaLatLngBean != null) {
                    pointLists.clear();
                    allPoints.clear();
                    AreaLatLngBean.FeaturesBean featuresBean = areaLatLngBean.getFeatures().get(0);
                    if (mMapView == null) {
                        return;
                    }
                    for (List<List<List<Double>>> geos : featuresBean.getGeometry().getCoordinates()) {
                        List<LatLng> points = new ArrayList<>();
                        for (List<Double> pointDouble : geos.get(0)) {
                            LatLng latLng = new LatLng();
                            latLng.longitude = pointDouble.get(0);
                            latLng.latitude = pointDouble.get(1);
                            points.add(latLng);
                            allPoints.add(latLng);
                        }
                        pointLists.add(points);
                        // Runs once per polygon, so the map is redrawn and reframed as each ring
                        // is added and ends framed on all of them.
                        redrawPolygons();
                    }
                }
            }

            @Override
            public void onFailure(Call<AreaLatLngBean> call, Throwable t) {
            }
        });
    }

    /**
     * The host must be a FenceTypeManagerActivity, since it is cast without a check. A stored
     * fence plus a device gives mode 2, a stored fence alone mode 4, a device alone mode 1, and
     * neither mode 3; the mode must be set before initData and the confirm handlers read it.
     */
    private void initFenceState() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            device = ((FenceTypeManagerActivity) getActivity()).getDevice();
            fenceManager = ((FenceTypeManagerActivity) getActivity()).getFenceManager();
            // 判断是否为用户关联
            personalMode = ((FenceTypeManagerActivity) getActivity()).isPersonalFence();
        }
        if (fenceManager != null) {
            fenceMode = device != null?2:4;
            tv_current_area_content.setText(fenceManager.areaName);
            tv_person_current_area_content.setText(fenceManager.areaName);
            isCreating = false;
        } else {
            fenceMode = device != null?1:3;
            isCreating = true;
        }

        if (personalMode) {
            // 用户关联设置单独电子栏栅栏设置
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            if (fenceManager != null && fenceManager.name != null) {
                person_nameEt.setText(fenceManager.name);
                person_nameEt.setSelection(fenceManager.name.length());
            }

        }

        cl_area.setVisibility(View.VISIBLE);
        cl_person_area.setVisibility(View.VISIBLE);
        if (device != null) {
            // Adding the device here makes it count in tvContactNumber and makes
            // requestCreateFence bind it after a create.
            FenceCarSelection.selectedCarIds.add(device.carId);
        }
    }

    /**
     * Either location permission is enough here; with one granted it zooms to 16 on the last fix
     * or shows a failure toast when there is no fix.
     */
    private void centerOnLastLocation() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            String provider = locationManager.getBestProvider(new Criteria(), false);
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                mMapView.getController().setZoom(16.0);
                mMapView.getController().setCenter(new GeoPoint(location.getLatitude(), location.getLongitude()));
            } else {
                ToastUtils.showShort(R.string.location_failed);
            }
        } else {
            ToastUtils.showShort(R.string.location_permission);
        }
    }

    /**
     * Both permissions in PERMISSIONS are needed before location updates start; otherwise the self
     * marker is never shown.
     */
    private void startLocationIfPermitted() {
        if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS))
            startLocationUpdates();
    }

    private void showDeleteButton() {
        tvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Outside supplier mode both fleet and alarm boxes are cleared and the supplier panel hidden.
     * In supplier mode a stored fence of type 0 hides the panel and clears both, type 1 shows it
     * with the alarm box following pushSubFlag, and a new fence starts with both checked.
     */
    private void updateFleetViews() {
        if (AppConstants.supplierMode) {
            if (fenceManager != null) {
                if (fenceManager.fenceType == 0) {
                    supplierLv.setVisibility(View.GONE);
                    fleet_fenceCB.setChecked(false);
                    alarm_notificationCB.setChecked(false);
                    tvContact.setBackground(getResources().getDrawable(R.drawable.bg_corner7_disable_btn));
                } else if (fenceManager.fenceType == 1) {
                    supplierLv.setVisibility(View.VISIBLE);
                    fleet_fenceCB.setChecked(true);
                    if (fenceManager.pushSubFlag) {
                        alarm_notificationCB.setChecked(true);
                    } else {
                        alarm_notificationCB.setChecked(false);
                    }
                    tvContact.setBackgroundResource(R.color.bg_corner7);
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

    /**
     * refreshState runs before locate so the widget's own state is current when it reports back
     * through onLocateSelf.
     */
    private void onPositionItselfClick(View view) {
        positionItselfView.refreshState();
        positionItselfView.locate();
    }

    private void onPositionCarClick(View view) {
        positionCarView.locate();
    }

    /**
     * Keeps the pair mutually exclusive. Checking this box sets mode 1 before clearing the other,
     * so when the other's listener sees it unchecked and this box checked it leaves the mode at 1.
     * Unchecking resets to 0 only if the other box is also off.
     */
    private void onOilPowerChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 1;
            oilPowerInCB.setChecked(false);
        } else {
            if (!oilPowerInCB.isChecked()) {
                oilPowerMode = 0;
            }
        }
    }

    /**
     * Mirror of onOilPowerChanged with mode 2; setting the mode before unchecking oilPowerCB keeps
     * its listener from resetting it to 0.
     */
    private void onOilPowerInChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 2;
            oilPowerCB.setChecked(false);
        } else {
            if (!oilPowerCB.isChecked()) {
                oilPowerMode = 0;
            }
        }
    }

    /**
     * Depends on fenceMode from initFenceState: mode 1 needs device, modes 2 and 4 need
     * fenceManager. A new device fence gets the machine name plus the current date-time with
     * dashes removed. applySpeedLimit runs last so stored speed settings override the defaults
     * from updateSpeedInputs.
     */
    private void initData() {
        updateSpeedInputs(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);
        switch (fenceMode) {
            case 1:
                positionCarView.setVisibility(View.VISIBLE);
                setContactCount(0);
                centerOnCar(device);
                addCarMarker(device);
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setInOutChecked(true, true);
                updateSpeedInputs(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 2:
                positionCarView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    loadFencePoints();
                }
                updateSpeedInputs(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                // A fence without a device gets only the timestamp as its default name, written to
                // the personal editor because mode 3 shows that panel.
                String name = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(name);
                if (EasyPermissions.hasPermissions(getContext(), PERMISSIONS))
                    centerOnLastLocation();
                updateSpeedInputs(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                positionCarView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(fenceManager.points)) {
                    loadFencePoints();
                }
                break;
        }
        applySpeedLimit();
    }

    /**
     * Must run after initView, which looks up oilPowerCB and oilPowerInCB. Because the checkboxes
     * were already set from the stored fence, those initial changes do not reach the handlers;
     * initView sets oilPowerMode directly instead.
     */
    private void initListener() {
        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);

        positionItselfView.setOnClickListener(this::onPositionItselfClick);
        positionCarView.setOnClickListener(this::onPositionCarClick);
        oilPowerCB.setOnCheckedChangeListener((compoundButton, isChecked) -> onOilPowerChanged(compoundButton, isChecked));
        oilPowerInCB.setOnCheckedChangeListener((compoundButton, isChecked) -> onOilPowerInChanged(compoundButton, isChecked));
        person_oilpowerCB.setOnCheckedChangeListener((compoundButton, isChecked) -> onPersonOilPowerChanged(compoundButton, isChecked));
        person_oilpower_in_CB.setOnCheckedChangeListener((compoundButton, isChecked) -> onPersonOilPowerInChanged(compoundButton, isChecked));
        cbAlarmNotification.setOnCheckedChangeListener((compoundButton, isChecked) -> onAlarmCheckedChanged(compoundButton, isChecked));
        cbAlarmNotification2.setOnCheckedChangeListener((compoundButton, isChecked) -> onAlarmCheckedChanged2(compoundButton, isChecked));
    }

    private void initView(View view) {
        // osmdroid needs its configuration loaded from preferences before the map fetches tiles,
        // so this precedes the map setup.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        mMapView.getController();
        oilPowerCB = view.findViewById(R.id.oilPowerCB);
        oilPowerInCB = view.findViewById(R.id.oilPowerInCB);
        mMapView.setMaxZoomLevel(22.0);
        mMapView.setMinZoomLevel(2.0);
        mMapView.setTileSource(MapTileSources.DEFAULT_TILE_SOURCE);
        mMapView.setBuiltInZoomControls(false);
        mMapView.setMultiTouchControls(true);

        //设置区域显示
        mMapView.setScrollableAreaLimitDouble(new BoundingBox(
                MapView.getTileSystem().getMaxLatitude(),
                MapView.getTileSystem().getMaxLongitude(),
                MapView.getTileSystem().getMinLatitude(),
                MapView.getTileSystem().getMinLongitude()));
        // Applied after the defaults above, so the chosen map type's zoom range and tile source
        // take effect.
        applyMapSource();
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
        tvOperatorTip.setVisibility(View.GONE);

        /*
            记录国际油电,国内油电
         */
        if (fenceManager != null) {
            // A stored value of 1 checks the first box of each pair and 2 the second; 0 leaves
            // both unchecked, matching oilPowerMode's encoding.
            oilPowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
            oilPowerInCB.setChecked(fenceManager.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
            oilPowerMode = fenceManager.isSupportControlPoil;
        }
        // oilPowerSupported and oilPowerInSupported come from the base fragment and decide which
        // options are offered; a hidden but checked box does not trigger the confirmation dialog.
        oilPowerCB.setVisibility(oilPowerSupported ? View.VISIBLE : View.GONE);
        oilPowerInCB.setVisibility(oilPowerInSupported ? View.VISIBLE : View.GONE);

        person_oilpowerCB.setVisibility(oilPowerSupported ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerInSupported ? View.VISIBLE : View.GONE);

    }

    /**
     * Same exclusivity rule as onOilPowerChanged for the personal pair; both pairs write the
     * single oilPowerMode field.
     */
    private void onPersonOilPowerChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 1;
            person_oilpower_in_CB.setChecked(false);
        } else {
            if (!person_oilpower_in_CB.isChecked()) {
                oilPowerMode = 0;
            }
        }
    }

    private void onPersonOilPowerInChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            oilPowerMode = 2;
            person_oilpowerCB.setChecked(false);
        } else {
            if (!person_oilpowerCB.isChecked()) {
                oilPowerMode = 0;
            }
        }
    }

    /**
     * Both alarm boxes show or hide the speed-limit controls through the inherited
     * updateSpeedVisibility.
     */
    private void onAlarmCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        updateSpeedVisibility(isChecked);
    }

    private void onAlarmCheckedChanged2(CompoundButton compoundButton, boolean isChecked) {
        updateSpeedVisibility(isChecked);
    }

    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Setup order matters: EventBus registration first, then binding, then fence state
        // (device, fenceManager, mode), then views, data, fleet views and listeners, each
        // depending on the state the earlier steps set.
        View view = inflater.inflate(R.layout.fragment_fence_area, container, false);
        EventBusHelper.register(this);

        unbinder = ButterKnife.bind(this, view);
        initFenceState();
        initView(view);
        initData();
        updateFleetViews();
        // The delete button is always shown; its click does nothing without a stored fence.
        showDeleteButton();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the EventBusHelper registration in onCreateView so events stop reaching this
        // fragment once its views are unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Releases the shared location tracker so no fixes arrive while paused; onResume starts it
     * again when permitted.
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
     * Event types 2 and 3 both supply an area; any other type keeps the previous area but still
     * refreshes the labels. A non-empty area id overwrites both name editors and loads the area's
     * polygons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FenceEvent event) {
        if (event.getType() == 2) {
            areaId = event.getAreaId();
            areaName = event.getAreaName();
        } else if (event.getType() == 3) {
            areaId = event.getAreaId();
            areaName = event.getAreaName();
        }
        if (!TextUtils.isEmpty(areaId)) {
            person_nameEt.setText(areaName);
            nameEt.setText(areaName);
            loadAreaPoints(areaId);
        }

        if (isCreating) {
            // While creating, the label gets a two-character suffix that the span colours to mark
            // it as tappable; the span covers the last two characters, e.g. a one-character name
            // gives length 5 and span 3 to 5.
            SpannableString areaSpan = new SpannableString(areaName + "  修改");
            areaSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#3884FE")), areaSpan.length() - 2, areaSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_area_content.setText(areaSpan);
            tv_person_current_area_content.setText(areaSpan);
        } else {
            tv_current_area_content.setText(areaName);
            tv_person_current_area_content.setText(areaName);
        }

    }

    /**
     * Location updates restart here only when the map view is bound, matching the release in
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
            startLocationIfPermitted();
        }
    }

    /**
     * Deferred action for showOilPowerConfirm; the switches and oilPowerMode are read when the
     * dialog confirms, not when it opens.
     */
    private void confirmCreatePersonFence(String points, String name, int isPub) {
        confirmCreateSimple(points, name, isPub, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
    }

    private void confirmUpdateFence(String points, String name, int isPub) {
        confirmUpdate(points, name, isPub, oilPowerMode);
    }

    private void confirmCreateFence(String points, String name, int isPub) {
        requestCreateFence(points, name, isPub, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
    }

    private void confirmUpdateFenceSimple(String points, String name, int isPub) {
        confirmUpdate(points, name, isPub, oilPowerMode);
    }

    /**
     * Deferred create that reads inCB/outCB, used by the tv_operator path.
     */
    private void confirmCreateDefault(String points, String name, int isPub) {
        requestCreateFence(points, name, isPub, inCB.isChecked(), outCB.isChecked(), oilPowerMode);
    }

    @OnClick({R.id.tv_delete, R.id.clean, R.id.btn_ok, R.id.select, R.id.fleet_fence_cb, R.id.tv_operator, R.id.tv_current_area_content, R.id.tv_person_current_area_content, R.id.ll_person_association})
    public void onViewClicked(View view) {
        // isFastClick drops repeated taps so one press cannot send duplicate requests.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.fleet_fence_cb:
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Turning the fleet option on forces the alarm notification on and enables the
                // contact button; turning it off hides the alarm row but leaves its checkbox as it
                // was.
                if (fleet_fenceCB.isChecked()) {
                    alarm_notificationCB.setChecked(true);
                    alarm_notificationLv.setVisibility(View.VISIBLE);
                    tvContact.setBackgroundResource(R.color.bg_corner7);
                } else {
                    alarm_notificationLv.setVisibility(View.INVISIBLE);
                    tvContact.setBackground(getActivity().getDrawable(R.drawable.bg_corner7_disable_btn));
                }
                break;
            case R.id.btn_ok:
                // In personal mode personalCarSetting handles validation and sending; the other
                // branch uses the person_* name and switches without checking the name is filled.
                if (personalMode) {
                    // 个人栅栏设置
                    personalCarSetting();
                } else {
                    String name = person_nameEt.getText().toString();
                    if (pointLists.size() > 0) {
                        // Polygons are joined with "_", e.g. two polygons give "p1_p2", where each
                        // part is TextHelper.formatCoordinates of one list; loadFencePoints
                        // reverses this by splitting on "_".
                        StringBuilder pointsBuilder = new StringBuilder();
                        for (int i = 0; i < pointLists.size(); i++) {
                            if (i != 0) {
                                pointsBuilder.append("_");
                            }
                            pointsBuilder.append(TextHelper.formatCoordinates(pointLists.get(i)));
                        }
                        String points = pointsBuilder.toString();
                        // isPub is 1 when the fleet option is checked and 0 otherwise.
                        int isPub = fleet_fenceCB.isChecked() ? 1 : 0;
                        switch (fenceMode) {
                            case 2:
                            case 4:
                                // The confirmation dialog is shown only when a visible box of the
                                // non-personal pair is checked; otherwise the request is sent
                                // directly with the current oilPowerMode.
                                if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                                    showOilPowerConfirm(() -> confirmUpdateFenceSimple(points, name, isPub));
                                } else {
                                    confirmUpdate(points, name, isPub, oilPowerMode);
                                }
                                break;
                            case 1:
                            case 3:
                                if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                                    showOilPowerConfirm(() -> confirmCreateFence(points, name, isPub));
                                } else {
                                    requestCreateFence(points, name, isPub, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
                                }
                                break;
                        }
                    } else {
                        ToastUtils.showShort(R.string.please_supplement_fence_area);
                    }
                }
                break;
            // The non-personal confirm: requires a name in nameEt and at least one polygon, and
            // reads inCB/outCB for creates.
            case R.id.tv_operator: {
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showWarning(getString(R.string.please_input_fence_name));
                } else if (pointLists.size() > 0) {
                    StringBuilder pointsBuilder = new StringBuilder();
                    for (int i = 0; i < pointLists.size(); i++) {
                        if (i != 0) {
                            pointsBuilder.append("_");
                        }
                        pointsBuilder.append(TextHelper.formatCoordinates(pointLists.get(i)));
                    }
                    String points = pointsBuilder.toString();
                    int isPub = fleet_fenceCB.isChecked() ? 1 : 0;
                    switch (fenceMode) {
                        case 2:
                        case 4:
                            if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                                showOilPowerConfirm(() -> updateFence(points, name, isPub));
                            } else {
                                confirmUpdate(points, name, isPub, oilPowerMode);
                            }
                            break;
                        case 1:
                        case 3:
                            if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                                showOilPowerConfirm(() -> confirmCreateDefault(points, name, isPub));
                            } else {
                                requestCreateFence(points, name, isPub, inCB.isChecked(), outCB.isChecked(), oilPowerMode);
                            }
                            break;
                    }
                } else {
                    ToastUtils.showShort(R.string.please_supplement_fence_area);
                }
                break;
            }
            case R.id.tv_delete:
                if (fenceManager != null) {
                    // deleteFence comes from the base fragment; with no stored fence the tap is
                    // ignored.
                    deleteFence(fenceManager);
                }
                break;
            case R.id.clean:
                // Removing all overlays drops the car and self markers too. Only while creating
                // are the polygons and area forgotten; an existing fence keeps them and is
                // reloaded from fenceManager in modes 2 and 4.
                mMapView.getOverlays().clear();
                if (isCreating) {
                    pointLists.clear();
                    allPoints.clear();
                    areaId = "";
                    areaName = "";
                }
                switch (fenceMode) {
                    // New fences reset the view: device mode recentres on the car, mode 3 on the
                    // last location, and both clear the name and the entry/exit boxes.
                    case 1:
                        centerOnCar(device);
                        setInOutChecked(false, false);
                        setFenceName("");
                        break;
                    case 2:
                        positionCarView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(fenceManager.points)) {
                            loadFencePoints();
                        }
                        break;
                    case 3:
                        centerOnLastLocation();
                        setInOutChecked(false, false);
                        setFenceName("");
                        break;
                    case 4:
                        positionCarView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(fenceManager.points)) {
                            loadFencePoints();
                        }
                        break;
                }
                break;
            case R.id.select:
                // Car selection is blocked while the fleet option is checked and needs a stored
                // fence, which is passed as the geo_id extra.
                if (fleet_fenceCB.isChecked()) {
                    return;
                }
                if (fenceManager == null) {
                    showTip(getString(R.string.please_set_fence_area4));
                    return;
                }
                // The global flag and statistics reset are set before starting the selection
                // screen, which reads shared state rather than only the intent extras.
                AppConstants.selectingFenceCars = true;
                StatisticsNavigator.resetStatisticsFlags();
                Intent intent = new Intent(getActivity(), SelectDeviceActivity.class);
                // currentUserId must parse as a long; a non-numeric value throws
                // NumberFormatException here.
                intent.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent.putExtra("select_type", 2);
                intent.putExtra("geo_id", fenceManager);
                intent.putExtra("fence_type", "2");
                startActivity(intent);
                break;
            case R.id.tv_current_area_content:
            case R.id.tv_person_current_area_content:
                // The area picker opens only while creating; a stored fence keeps its area.
                if (!isCreating) {
                    return;
                }
                Intent areaIntent = new Intent(getActivity(), AreaListActivity.class);
                areaIntent.putExtra("type", 3);
                startActivity(areaIntent);
                break;
            case R.id.ll_person_association:
                // Like the select case but marks the request as a new-fence association and does
                // not require a stored fence, so geo_id may be null.
                if (fleet_fenceCB.isChecked()) {
                    return;
                }
                // 个人关联设置
                Intent intent1 = new Intent(getActivity(), SelectDeviceActivity.class);
                intent1.putExtra("user_id", Long.parseLong(PosApp.getInstance().currentUserId));
                intent1.putExtra("select_type", 2);
                intent1.putExtra("geo_id", fenceManager);
                intent1.putExtra("fence_type", "2");
                intent1.putExtra("create_fence", true);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Personal-mode confirm: needs a name in person_nameEt and at least one polygon, then updates
     * in modes 2 and 4 or creates through confirmCreateSimple in modes 1 and 3, so only the
     * current device is bound after a create.
     */
    private void personalCarSetting() {
        // 个人栅栏设置
        String name = person_nameEt.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showWarning(getString(R.string.please_input_fence_name));
        } else if (pointLists.size() > 0) {
            StringBuilder pointsBuilder = new StringBuilder();
            for (int i = 0; i < pointLists.size(); i++) {
                if (i != 0) {
                    pointsBuilder.append("_");
                }
                pointsBuilder.append(TextHelper.formatCoordinates(pointLists.get(i)));
            }
            String points = pointsBuilder.toString();
            int isPub = fleet_fenceCB.isChecked() ? 1 : 0;

            switch (fenceMode) {
                case 2:
                case 4:
                    // The dialog check reads the non-personal oil boxes even here; both pairs are
                    // kept in sync from the stored fence and share oilPowerMode.
                    if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                        showOilPowerConfirm(() -> confirmUpdateFence(points, name, isPub));
                    } else {
                        confirmUpdate(points, name, isPub, oilPowerMode);
                    }
                    break;
                case 1:
                case 3:
                    if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                        showOilPowerConfirm(() -> confirmCreatePersonFence(points, name, isPub));
                    } else {
                        confirmCreateSimple(points, name, isPub, person_inCB.isChecked(), person_outCB.isChecked(), oilPowerMode);
                    }
                    break;
            }
        } else {
            ToastUtils.showShort(R.string.please_supplement_fence_area);
        }
    }

    /**
     * The base class updates the support flags first; the checkbox states and visibility are then
     * reapplied from the stored fence. The null check covers calls that arrive before initView has
     * looked up the boxes.
     */
    @Override
    public void onControlSupportChanged(String errorMessage) {
        super.onControlSupportChanged(errorMessage);
        if (oilPowerCB != null && person_oilpowerCB != null) {
            if (fenceManager != null) {
                oilPowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
                oilPowerInCB.setChecked(fenceManager.isSupportControlPoil == 2);
                person_oilpowerCB.setChecked(fenceManager.isSupportControlPoil == 1);
                person_oilpower_in_CB.setChecked(fenceManager.isSupportControlPoil == 2);
                oilPowerMode = fenceManager.isSupportControlPoil;
            }
            oilPowerCB.setVisibility(oilPowerSupported ? View.VISIBLE : View.GONE);
            oilPowerInCB.setVisibility(oilPowerInSupported ? View.VISIBLE : View.GONE);

            person_oilpowerCB.setVisibility(oilPowerSupported ? View.VISIBLE : View.GONE);
            person_oilpower_in_CB.setVisibility(oilPowerInSupported ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onLocateSelf() {
        locateMe();
    }

    /**
     * Animates without changing zoom.
     */
    public void animateToLatLng(LatLng latLng) {
        mMapView.getController().animateTo(new GeoPoint(latLng.latitude, latLng.longitude));
    }

    /**
     * Sets the bound-car counter; in supplier mode the contact button is enabled or greyed
     * according to AppConstants.contactEnabled.
     */
    public void setContactCount(int a) {
        tvContactNumber.setText("[" + a + "]");
        if (AppConstants.supplierMode) {
            if (AppConstants.contactEnabled) {
                tvContact.setBackgroundResource(R.color.bg_corner7);
            } else {
                tvContact.setBackground(getResources().getDrawable(R.drawable.bg_corner7_disable_btn));
            }
        }
    }

    @Override
    public void onZoomOutClick() {
        zoomOut();
    }

    /**
     * Selection changes made on another screen update the shared set, so the counter is recomputed
     * from its size.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
    }

    /**
     * With no device the locate-car request is ignored, since centerOnCar reads the device's
     * position.
     */
    @Override
    public void onLocateCar() {
        if (device != null) {
            centerOnCar(device);
        }
    }

    @Override
    public void onZoomInClick() {
        zoomIn();
    }

    /**
     * zoomIn and zoomOut step the map by one level through the controller.
     */
    @Override
    public void zoomIn() {
        mMapView.getController().zoomIn();
    }

    @Override
    public void zoomOut() {
        mMapView.getController().zoomOut();
    }
}
