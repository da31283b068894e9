/*
 * Lets the user draw a polygon geofence by tapping the map, then creates or updates it on the
 * server with in/out switches, optional oil-control and speed-limit settings, and binds it to
 * devices. Whether a fence and a device were passed in picks one of four modes. onMapReady sets
 * everything up in a fixed order, ending with the map click handler. Each tap goes through
 * addPoint, which appends to the shared points list and redraws every overlay. Submitting checks
 * for 3 to 10 points and a name, may ask to confirm oil control, then creates, updates, or creates
 * and binds. The static FenceCarSelection.selectedCarIds holds the device selection, and an
 * EventBus event refreshes its count.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.core.util.map.MapLocationHelper;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.StatisticsNavigator;
import com.valrevan.immediateposition.core.util.EventBusHelper;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.CollectionUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.data.constant.AppConstants;
import com.valrevan.immediateposition.data.engine.FenceCarSelection;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.FenceManager;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.data.event.ContactsChangedEvent;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.core.MapMarker;
import com.valrevan.immediateposition.map.core.MapMarkerFactory;
import com.valrevan.immediateposition.map.overlay.MapOverlay;
import com.valrevan.immediateposition.map.overlay.options.MarkerOptions2;
import com.valrevan.immediateposition.map.overlay.options.PolygonOptions;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.me.SelectDeviceActivity;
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

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** * 电子围栏-自由绘制 */
public class MapPolyFragment extends BaseFenceFragment implements View.OnClickListener, PositionItselfView.PositionItselfListener, PositionCarView.PositionCarListener, ZoomView.ZoomListener{

    /**
     * These are the same two permissions requestLocationPermission asks for. initData only checks
     * them with EasyPermissions.hasPermissions before starting location updates in modes 3 and 4,
     * so no prompt is raised from there.
     */
    private static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
    };

    /**
     * This is the car-fence panel. Mode 3 and personal fences hide it and show
     * personal_car_fenceLv instead.
     */
    @BindView(R.id.poly_panel_layout)
    LinearLayout poly_panel_layout;
    @BindView(R.id.personal_car_fenceLv)
    LinearLayout personal_car_fenceLv;
    @BindView(R.id.person_inCB)
    CheckBox person_inCB;
    @BindView(R.id.person_outCB)
    CheckBox person_outCB;
    /**
     * person_oilpowerCB and person_oilpower_in_CB mirror oilPowerCB and oilPowerInCB on the
     * personal panel. The listeners attached in initListener make each pair mutually exclusive.
     */
    @BindView(R.id.person_oilpowerCB)
    CheckBox person_oilpowerCB;
    @BindView(R.id.person_oilpower_in_CB)
    CheckBox person_oilpower_in_CB;
    /**
     * Each alarm box only toggles its speed-limit inputs through setSpeedLimitEnabled.
     * initSpeedLimit pairs the first box with editTextSpeedLimit/tvSpeedUnit and the second with
     * editTextSpeedLimit2/tvSpeedUnit2.
     */
    @BindView(R.id.cbAlarmNotification)
    CheckBox cbAlarmNotification;
    @BindView(R.id.cbAlarmNotification2)
    CheckBox cbAlarmNotification2;
    @BindView(R.id.person_submitTv)
    TextView person_submitTv;
    @BindView(R.id.llPersonalAssociation)
    LinearLayout llPersonalAssociation;
    @BindView(R.id.person_nameEt)
    EditText person_nameEt;
    @BindView(R.id.positionItselfView)
    PositionItselfView positionItselfView;
    @BindView(R.id.positionCarView)
    PositionCarView positionCarView;
    @BindView(R.id.zoomView)
    ZoomView zoomView;
    @BindView(R.id.editTextSpeedLimit)
    EditText editTextSpeedLimit;
    @BindView(R.id.tvSpeedUnit)
    TextView tvSpeedUnit;
    @BindView(R.id.editTextSpeedLimit2)
    EditText editTextSpeedLimit2;
    @BindView(R.id.tvSpeedUnit2)
    TextView tvSpeedUnit2;
    /**
     * Shows the size of FenceCarSelection.selectedCarIds in brackets, for example "[3]". initView
     * sets it and onReceive refreshes it.
     */
    @BindView(R.id.tvContactNumber)
    TextView tvContactNumber;

    // 控油
    private CheckBox oilPowerCB;
    /**
     * Found by id in initView rather than bound by ButterKnife, so it stays null until onMapReady
     * has run.
     */
    private CheckBox oilPowerInCB;
    /**
     * Oil-control choice sent with a save. It is 0 for none, 1 after oilPowerCB or
     * person_oilpowerCB is checked, and 2 after oilPowerInCB or person_oilpower_in_CB is checked.
     * When editing it is seeded from fence.isSupportControlPoil.
     */
    private int oilPowerType = 0;
    private CheckBox fenceTypeCB;

    /**
     * Both come from the arguments set in newInstance and either may be null. Which of them is
     * present decides mode in initView.
     */
    private FenceManager fence;
    private Device device;

    private CheckBox inCB, outCB;
    private EditText nameEt;
    private TextView fenceCountTv;
    /**
     * Marker for the latest location fix. onLocationUpdate removes it before adding the next, so
     * at most one is on the map.
     */
    private MapOverlay carMarker;
    /**
     * Vertices in tap order. addPoint stops adding at ten, and submit requires at least three.
     * When editing, it is filled from fence.points.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Map centre captured when the last point was added. It is reset together with points in
     * onReset and on clear.
     */
    private LatLng lastCenter = null;
    private CheckBox pushSubCB;
    private LinearLayout pushSubLayout, fenceTypeLayout;
    /**
     * Holds the count last passed to setFenceCount.
     */
    private int carCount;

    // 1: 新建车辆围栏 2: 编辑车辆围栏 3: 新建围栏(无设备) 4: 编辑围栏(无设备)
    private int mode;

    private LinearLayout selectDeviceLayout;
    /**
     * Read from the host MapFenceActivity in readEditMode. When true, initView shows the personal
     * panel, and person_submitTv saves through savePersonalFence instead of createCarFence.
     */
    private boolean personalFence;
    /**
     * Set to true only in modes 2 and 4. saveCarFence then updates the existing fence instead of
     * creating a new one.
     */
    private boolean editMode;

    /**
     * Adds one vertex marker per point, then one polygon over the same list with the fence fill
     * and a 2-wide stroke, and fits the camera to all points. It does not clear the map, so
     * addPoint and clearPoints call mapController.clear first to avoid stacked overlays. It uses
     * markerView, so initMarkerView must have run before it.
     */
    private void drawPolygon() {
        if (mapController == null) return;

        for (LatLng latLng : points) {
            addPointMarker(latLng, markerView);
        }
        PolygonOptions operation = mapController.getOptionsFactory().newPolygonOptions();
        operation.fillColor(ContextCompat.getColor(getContext(), R.color.fence_fill_n));
        operation.points(points);
        operation.stroke(2, ContextCompat.getColor(getContext(), R.color.fence_stroke));
        mapController.addPolygon(operation);

        mapController.fitPoints(points);
    }

    /**
     * Anchoring at (0.5, 1) puts the icon's bottom centre on the device position. When
     * getDeviceLatLng returns null, no marker is added and nothing is reported.
     */
    private void showCarMarker(MapController map) {
        MarkerOptions2 options = map.getOptionsFactory().newMarkerOptions();
        options.icon(getCarIcon(device));
        options.anchor(0.5f, 1.f);
        LatLng latLng = getDeviceLatLng(device);
        if (latLng != null) {
            options.position(latLng);
            map.addMarker(options);
        }
    }

    /**
     * One shared icon reused for every vertex marker. initMarkerView replaces it when points are
     * cleared on a new fence.
     */
    private MapMarker markerView = null;

    /**
     * Inflates the marker layout without a parent and sets its image before MapMarkerFactory turns
     * the view into a MapMarker, so the image is part of the marker.
     */
    private void initMarkerView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_map_poly_fragment, null, false);
        ImageView iv = v.findViewById(R.id.iv);
        iv.setImageResource(R.drawable.ic_map_poly_iv);
        markerView = MapMarkerFactory.INSTANCE.fromView(v);
    }

    /**
     * Sets the car panel and the personal panel together, so whichever panel is visible shows the
     * same in/out state.
     */
    private void setSwitches(boolean inChecked, boolean outChecked) {
        inCB.setChecked(inChecked);
        outCB.setChecked(outChecked);
        person_inCB.setChecked(inChecked);
        person_outCB.setChecked(outChecked);
    }

    // 多车关联
    private void updateFenceDevices(int id, String deviceIds) {
        // AppCommonUtils.isNewApi() picks one of two binding endpoints. Both send the fence id and a
        // comma-separated id list as strings. A response that is not a success only hides the
        // loading state, and the screen stays open.
        if (AppCommonUtils.isNewApi()) {
            // id + "" sends the fence id as text, for example 42 becomes "42".
            AddressResolver.getApiService().boundFleetBatch(id + "", deviceIds).enqueue(new Callback<UResponse<String>>() {

                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.raw.fence_saved));
                        finishActivity();
                    }
                }

                @Override
                public void onFailure(Call<UResponse<String>> call, Throwable t) {
                    hideLoading();
                    showToast(getString(R.raw.request_failed));
                }
            });
        } else {
            AddressResolver.getApiService().boundBatch(id + "", deviceIds).enqueue(new Callback<UResponse<String>>() {
                @Override
                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                    hideLoading();
                    if (AppCommonUtils.isSuccessResponse(response)) {
                        showToast(getString(R.raw.fence_saved));
                        finishActivity();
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
     * Centres on the device at zoom 16. Nothing happens when the device has no position.
     */
    private void moveToDevice(Device device) {
        LatLng latLng = getDeviceLatLng(device);
        if (latLng != null) {
            mapController.moveTo(latLng, 16.0f);
        }
    }

    /**
     * Joins the shared selection with commas, then cuts the final comma. For example, {"7","9"}
     * gives "7,9," and then "7,9". createCarFence only calls this when the selection is not empty,
     * so there is always a trailing comma to cut.
     */
    private void submitDevices(int fenceId) {
        StringBuilder deviceIds = new StringBuilder();
        for (String id : FenceCarSelection.selectedCarIds) {
            deviceIds.append(id).append(",");
        }
        String s = deviceIds.toString();
        s = s.substring(0, s.length() - 1);
        updateFenceDevices(fenceId, s);
    }

    /**
     * Writes the name into both panels' fields, so either submit path reads the same text.
     */
    private void setFenceName(String name) {
        nameEt.setText(name);
        person_nameEt.setText(name);
    }

    // 创建车辆围栏
    private void createCarFence(String points, String name, Integer fenceType) {

        // Uses the personal-panel in/out switches plus fenceTypeCB and pushSubCB. On success it
        // binds the selected cars, or finishes directly when none are selected. Both are skipped
        // when the activity is already gone or finishing. onFail does nothing, so the user stays
        // on the screen.
        createFence(1, 200, points, name, person_inCB.isChecked(), person_outCB.isChecked(), fenceTypeCB.isChecked(),pushSubCB.isChecked(), null, null,fenceType,
                new FenceCallback() {
                    @Override
                    public void onSuccess(int code, int fenceId) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        if (FenceCarSelection.selectedCarIds.size() > 0) {
                            submitDevices(fenceId);
                        } else {
                            finishActivity();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Restores speed-limit state from the fence being edited. A speedLimitSwitch of "1" checks the
     * alarm box, shows the field and unit, and enables input. The limit text is filled only when
     * the formatted value passes isValidSpeed; otherwise the field keeps what it had. With no
     * fence nothing changes.
     */
    private void showSpeedLimit() {
        if (fence != null) {
            if (fence.speedLimitSwitch != null && fence.speedLimitSwitch.equals("1")) {
                alarmCheckBox.setChecked(true);
                speedLimitEditText.setVisibility(View.VISIBLE);
                speedUnitTextView.setVisibility(View.VISIBLE);

                setSpeedLimitEnabled(true);
            }
            if (fence.speedLimit != null && isValidSpeed(AppCommonUtils.formatSpeed(fence.speedLimit))) {
                speedLimitEditText.setText(AppCommonUtils.formatSpeed(fence.speedLimit));
            }
        }
    }

    /**
     * Without editMode, creates a new fence from the car-panel switches and goes back on success
     * instead of finishing the activity.
     */
    private void saveCarFence(String points, String name, Integer fenceType) {
        if (!editMode) {
            createFence(1, 200, points, name, inCB.isChecked(), outCB.isChecked(), fenceTypeCB.isChecked(), pushSubCB.isChecked(), null, null, fenceType,
                    new FenceCallback() {
                        @Override
                        public void onSuccess(int code, int fenceId) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                getActivity().onBackPressed();
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        } else {
            // Editing sends the current oilPowerType field and the fence's carFenceId, and ignores
            // the fenceType argument.
            updateEditedFence(points, name, inCB.isChecked(), outCB.isChecked(), oilPowerType);
        }
    }

    // Going back is skipped once the activity is gone or finishing.
    private void updateEditedFence(String points, String name, boolean in, boolean out, Integer fenceType) {
        // fence is non-null on every path that reaches here: editMode is only set in modes 2 and
        // 4, and savePersonalFence calls this only in mode 4, both of which require a fence.
        updateFence(fence.carFenceId, 1, 200, points, name, in, out, fenceTypeCB.isChecked(), pushSubCB.isChecked(), null, null, fenceType, new FenceCallback() {
            @Override
            public void onSuccess(int code, int fenceId) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                getActivity().onBackPressed();
            }

            @Override
            public void onFail() {

            }
        });
    }

    // 创建围栏并关联当前设备
    private void savePersonalFence(String points, String name, Integer fenceType) {
        // Mode 4 is an existing fence with no device, so it is updated in place rather than
        // created and bound.
        if (mode == 4) {
            updateEditedFence(points, name, person_inCB.isChecked(), person_outCB.isChecked(), fenceType);
            return;
        }
        createFence(1, 200, points, name, person_inCB.isChecked(), person_outCB.isChecked(),fenceTypeCB.isChecked(),pushSubCB.isChecked(), null, null,fenceType, new FenceCallback() {
            @Override
            public void onSuccess(int code, int fenceId) {
                // After creation, binds only the current device's carId. It uses the same two
                // endpoints as updateFenceDevices, chosen by isNewApi; success shows the saved
                // toast and closes the activity.
                showLoading();
                if (AppCommonUtils.isNewApi()) {
                    AddressResolver.getApiService().boundFleetBatch(fenceId + "", device.carId)
                            .enqueue(new Callback<UResponse<String>>() {
                        @Override
                        public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                            hideLoading();
                            if (AppCommonUtils.isSuccessResponse(response)) {
                                showToast(getString(R.raw.fence_saved));
                                finishActivity();
                            }
                        }

                        @Override
                        public void onFailure(Call<UResponse<String>> call, Throwable t) {
                            hideLoading();
                            showToast(getString(R.raw.request_failed));
                        }
                    });
                } else {
                    AddressResolver.getApiService().boundBatch(fenceId + "", device.carId)
                            .enqueue(new Callback<UResponse<String>>() {
                                @Override
                                public void onResponse(Call<UResponse<String>> call, Response<UResponse<String>> response) {
                                    hideLoading();
                                    if (AppCommonUtils.isSuccessResponse(response)) {
                                        showToast(getString(R.raw.fence_saved));
                                        finishActivity();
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

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is no longer attached.
     */
    private void finishActivity() {
        requireActivity().finish();
    }

    /**
     * The fence goes under the "geo_id" key, the same key onCreate reads back. Either argument may
     * be null, which selects the mode later.
     */
    public static MapPolyFragment newInstance(FenceManager fence, Device device) {
        MapPolyFragment fragment = new MapPolyFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("geo_id", fence);
        bundle.putParcelable("device", device);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressLint("CheckResult")
    private void locateSelf() {
        startLocationUpdates();
    }

    /**
     * Casts the host to MapFenceActivity, so any other host activity would throw
     * ClassCastException. It must run before initView, which reads personalFence. When the
     * activity is null or finishing, personalFence stays false.
     */
    private void readEditMode() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            personalFence = ((MapFenceActivity) getActivity()).isPersonalFence();
        }
    }


    @SuppressLint("CheckResult")
    private void startLocationUpdates() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Each fix is routed to onLocationUpdate, and isFirst marks the first one.
        MapLocationHelper.getInstance().requestLocation((location, isFirst) -> onLocationUpdate(location, isFirst), true);
    }


    private void showSubmitBar(View rootView) {
        rootView.findViewById(R.id.submitBar).setVisibility(View.VISIBLE);
    }

    /**
     * Handles three cases. With the feature off, both boxes are cleared and the push layout is
     * hidden. When editing, the boxes and count background follow fence.fenceType 0 or 1, and
     * pushSubFlag for type 1; any other fenceType leaves the views untouched. A new fence defaults
     * both boxes to checked.
     */
    private void refreshFenceType() {
        if (AppConstants.fenceTypeEnabled) {
            if (fence != null) {
                if (fence.fenceType == 0) {
                    pushSubLayout.setVisibility(View.GONE);
                    fenceTypeCB.setChecked(false);
                    pushSubCB.setChecked(false);
                    fenceCountTv.setBackground(getResources().getDrawable(R.drawable.ic_map_poly_fence_count_tv));
                } else if (fence.fenceType == 1) {
                    pushSubLayout.setVisibility(View.VISIBLE);
                    fenceTypeCB.setChecked(true);
                    if (fence.pushSubFlag) {
                        pushSubCB.setChecked(true);
                    } else {
                        pushSubCB.setChecked(false);
                    }
                    fenceCountTv.setBackgroundResource(R.color.fence_count_bg);
                }
            } else {
                pushSubLayout.setVisibility(View.VISIBLE);
                fenceTypeCB.setChecked(true);
                pushSubCB.setChecked(true);
            }
        } else {
            fenceTypeCB.setChecked(false);
            pushSubCB.setChecked(false);
            pushSubLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listener on oilPowerCB. Checking it sets type 1 and unchecks oilPowerInCB. That uncheck
     * fires the partner listener with false, which keeps type 1 because this box is still checked.
     * Unchecking resets the type to 0 only if the partner is also off.
     */
    private void onInCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilPowerType = 1;
            oilPowerInCB.setChecked(false);
        } else {
            if (!oilPowerInCB.isChecked()) {
                oilPowerType = 0;
            }
        }
    }

    /**
     * Listener on oilPowerInCB, the mirror of the one above with type 2. For example, checking it
     * while oilPowerCB is on moves the type from 1 to 2 and clears oilPowerCB.
     */
    private void onOutCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilPowerType = 2;
            oilPowerCB.setChecked(false);
        } else {
            if (!oilPowerCB.isChecked()) {
                oilPowerType = 0;
            }
        }
    }

    /**
     * Same pattern for person_oilpowerCB: checking it gives type 1 and clears
     * person_oilpower_in_CB.
     */
    private void onPersonInOilChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilPowerType = 1;
            person_oilpower_in_CB.setChecked(false);
        } else {
            if (!person_oilpower_in_CB.isChecked()) {
                oilPowerType = 0;
            }
        }
    }

    /**
     * Same pattern for person_oilpower_in_CB: checking it gives type 2 and clears
     * person_oilpowerCB.
     */
    private void onPersonOutOilChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oilPowerType = 2;
            person_oilpowerCB.setChecked(false);
        } else {
            if (!person_oilpowerCB.isChecked()) {
                oilPowerType = 0;
            }
        }
    }

    /**
     * Both alarm boxes only switch the speed-limit inputs through the base-class
     * setSpeedLimitEnabled.
     */
    private void onAlarmChecked(CompoundButton buttonView, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    private void onAlarm2Checked(CompoundButton buttonView, boolean isChecked) {
        setSpeedLimitEnabled(isChecked);
    }

    /**
     * Swaps the old location marker for a new one and rotates it to location.direction. Only the
     * first fix animates the camera; later fixes move only the marker.
     */
    private void onLocationUpdate(Location location, boolean isFirst) {
        if (carMarker != null) {
            carMarker.remove();
        }
        carMarker = addLocationMarker(new LatLng(location.latitude, location.longitude));
        // addLocationMarker can return null, in which case rotation is skipped.
        if (carMarker != null) {
            carMarker.setRotate(location.direction);
        }
        if (isFirst) {
            mapController.animateTo(new LatLng(location.latitude, location.longitude));
        }
    }

    /**
     * Fills the screen for the current mode. It needs mode from initView and markerView from
     * initMarkerView. clearPoints reruns it on an existing fence after emptying points, so the
     * saved outline is parsed back once without doubling. showSpeedLimit runs last, after every
     * mode.
     */
    private void initData() {

        // The first speed-limit set is always initialised. Modes 1 to 3 also initialise the second
        // set.
        initSpeedLimit(editTextSpeedLimit, tvSpeedUnit, cbAlarmNotification);

        switch (mode) {
            case 1:
                positionCarView.setVisibility(View.VISIBLE);
                setFenceCount(0);

                showCarMarker(mapController);
                moveToDevice(device);
                // The default name is the device's machineName followed by DateUtils.nowDateTime()
                // with every '-' removed.
                setFenceName(device.machineName + DateUtils.nowDateTime().replace("-", ""));
                setSwitches(true, true);

                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 2:
                positionCarView.setVisibility(View.VISIBLE);
                editMode = true;
                // The name, switches, car marker and count are restored only when fence.points is
                // not empty. An empty saved outline leaves the screen blank.
                if (!TextUtils.isEmpty(fence.points)) {
                    points.addAll(MapUtils.parsePoints(fence.points));
                    drawPolygon();
                    setFenceName(fence.name);
                    setSwitches(fence.inSwitch, fence.outSwitch);
                    showCarMarker(mapController);
                    setFenceCount(fence.carNum);
                }

                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 3:
                // A new fence without a device shows only the personal panel with no car button
                // and a time-based name. Location starts only if permission is already granted.
                poly_panel_layout.setVisibility(View.GONE);
                personal_car_fenceLv.setVisibility(View.VISIBLE);
                positionCarView.setVisibility(View.GONE);
                String fenceName = DateUtils.nowDateTime().replace("-", "");
                person_nameEt.setText(fenceName);
                if (EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
                    startLocationUpdates();
                }

                initSpeedLimit(editTextSpeedLimit2, tvSpeedUnit2, cbAlarmNotification2);
                break;
            case 4:
                positionCarView.setVisibility(View.GONE);
                editMode = true;
                if (!TextUtils.isEmpty(fence.points)) {
                    points.addAll(MapUtils.parsePoints(fence.points));
                    drawPolygon();
                    // In edit mode without a device, locating starts only when CollectionUtils.isNotEmpty(points) holds
                    // and location permission is granted.
                    if (CollectionUtils.isNotEmpty(points) && EasyPermissions.hasPermissions(getContext(), LOCATION_PERMISSIONS)) {
                        startLocationUpdates();
                    }
                    setFenceName(fence.name);
                    setSwitches(fence.inSwitch, fence.outSwitch);
                    setFenceCount(fence.carNum);
                }
                break;
        }
        showSpeedLimit();
    }

    private void initListener() {
        oilPowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> onInCheckedChanged(buttonView, isChecked));
        oilPowerInCB.setOnCheckedChangeListener((buttonView, isChecked) -> onOutCheckedChanged(buttonView, isChecked));
        person_oilpowerCB.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonInOilChecked(buttonView, isChecked));
        person_oilpower_in_CB.setOnCheckedChangeListener((buttonView, isChecked) -> onPersonOutOilChecked(buttonView, isChecked));
        cbAlarmNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarmChecked(buttonView, isChecked));
        cbAlarmNotification2.setOnCheckedChangeListener((buttonView, isChecked) -> onAlarm2Checked(buttonView, isChecked));
    }

    private void initView(View rootView) {
        inCB = rootView.findViewById(R.id.inCB);
        outCB = rootView.findViewById(R.id.outCB);
        oilPowerCB = rootView.findViewById(R.id.oilPowerCB);
        oilPowerInCB = rootView.findViewById(R.id.mapView);
        nameEt = rootView.findViewById(R.id.nameEt_2);
        fenceCountTv = rootView.findViewById(R.id.fence_count_tv);
        fenceTypeCB = rootView.findViewById(R.id.fenceTypeCB);
        pushSubCB = rootView.findViewById(R.id.pushSwitchBox);
        pushSubLayout = rootView.findViewById(R.id.push_sub_layout);
        fenceTypeLayout = rootView.findViewById(R.id.pushLayout);

        rootView.findViewById(R.id.clearPoints).setOnClickListener(this);
        rootView.findViewById(R.id.tvSubmit).setOnClickListener(this);
        rootView.findViewById(R.id.submitBar).setOnClickListener(this);
        rootView.findViewById(R.id.fenceTypeCB).setOnClickListener(this);

        rootView.findViewById(R.id.person_submitTv).setOnClickListener(this);

        selectDeviceLayout = rootView.findViewById(R.id.selectDeviceLayout);
        selectDeviceLayout.setOnClickListener(this);
        llPersonalAssociation.setOnClickListener(this);
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");

        if (fence != null) {
            // Mode table: fence and device give 2, fence only gives 4, device only gives 1, and
            // neither gives 3.
            mode = (device != null) ? 2 : 4;
        } else {
            mode = (device != null) ? 1 : 3;
        }
        if (personalFence) {
            poly_panel_layout.setVisibility(View.GONE);
            personal_car_fenceLv.setVisibility(View.VISIBLE);
            llPersonalAssociation.setVisibility(View.GONE);
            // 编辑时回填围栏名称
            if (fence != null && fence.name != null) {
                person_nameEt.setText(fence.name);
                // Places the cursor after the restored name.
                person_nameEt.setSelection(fence.name.length());
            }
        }

        positionCarView.setMListener(this);
        positionItselfView.setMListener(this);
        zoomView.setMListener(this);
        positionItselfView.setOnClickListener(view -> {
            positionItselfView.startAnimation();
            positionItselfView.locate();
        });
        positionCarView.setOnClickListener(view -> positionCarView.locate());

        // These boxes are set before initListener attaches their listeners, so the setChecked
        // calls run no handler and oilPowerType is copied directly.
        if (fence != null) {
            oilPowerCB.setChecked(fence.isSupportControlPoil == 1);
            person_oilpowerCB.setChecked(fence.isSupportControlPoil == 1);
            oilPowerInCB.setChecked(fence.isSupportControlPoil == 2);
            person_oilpower_in_CB.setChecked(fence.isSupportControlPoil == 2);
            oilPowerType = fence.isSupportControlPoil;
        }
        // oilPowerVisible and oilPowerInVisible come from the base class. Submit asks for oil
        // confirmation only when a checked box is also visible.
        oilPowerCB.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
        oilPowerInCB.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
        person_oilpowerCB.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
        person_oilpower_in_CB.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the drawing state and then closes the host activity, so a reset ends the screen
     * rather than leaving a blank map.
     */
    @Override
    protected void onReset() {
        super.onReset();
        points.clear();
        lastCenter = null;
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择关联设备
            case R.id.selectDeviceLayout:
                // Association is blocked while fenceTypeCB is checked. For an unsaved fence, a
                // warning asks the user to draw first instead.
                if (fenceTypeCB.isChecked()) return;
                if (fence != null) {
                    // Sets the global AppConstants.selectForFence and resets the statistics flags
                    // before opening SelectDeviceActivity. Long.parseLong throws
                    // NumberFormatException if userId is not numeric.
                    AppConstants.selectForFence = true;
                    StatisticsNavigator.resetStatisticsFlags();
                    Intent selectDeviceIntent = new Intent(getActivity(), SelectDeviceActivity.class);
                    selectDeviceIntent.putExtra("user_id", Long.parseLong(PosApp.getInstance().userId));
                    selectDeviceIntent.putExtra("select_type", 2);
                    selectDeviceIntent.putExtra("geo_id", fence);
                    selectDeviceIntent.putExtra("fence_type", "1");
                    startActivity(selectDeviceIntent);
                } else {
                    showWarningToast(getString(R.raw.fence_draw_first));
                }
                break;
            // 清除已绘制的点并重新绘制
            case R.id.clearPoints:
                // With a saved fence, initData parses fence.points again, so clearing brings back
                // the stored outline. Without one, the map is left empty apart from the car
                // marker, with a fresh markerView, a blank name and both switches off.
                if (fence != null) {
                    points.clear();
                    lastCenter = null;
                    mapController.clear();
                    initData();
                } else {
                    points.clear();
                    lastCenter = null;
                    mapController.clear();
                    showCarMarker(mapController);
                    initMarkerView();
                    setFenceName("");
                    setSwitches(false, false);
                }
                break;
            case R.id.submitBar:
                if (fence != null) {
                    commitFence(fence);
                }
                break;
            // 保存车辆围栏
            case R.id.tvSubmit: {
                // Accepts 3 to 10 points inclusive. For example, 2 points shows the minimum
                // message and nothing is saved.
                if (points.size() < 3) {
                    showToast(getString(R.raw.fence_points_min));
                    return;
                }
                if (points.size() > 10) {
                    showToast(getString(R.raw.fence_points_max));
                    return;
                }
                String name = nameEt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showErrorToast(getString(R.raw.fence_name_empty));
                    return;
                }
                String pointsStr = TextHelper.formatCoordinates(points);

                // Writes the car-panel in/out state onto the fence object before saving.
                if (fence != null) {
                    fence.inSwitch = inCB.isChecked();
                    fence.outSwitch = outCB.isChecked();
                }

                // && binds tighter than ||, so this reads "visible and checked" for either box.
                // Both branches end in saveCarFence with oilPowerType; the oil branch only adds
                // the confirmation step.
                if (oilPowerCB.getVisibility() == View.VISIBLE && oilPowerCB.isChecked() || oilPowerInCB.getVisibility() == View.VISIBLE && oilPowerInCB.isChecked()) {
                    confirmOilControl(() -> {
                        saveCarFenceOil(pointsStr, name);
                    });
                } else {
                    saveCarFence(pointsStr, name, oilPowerType);
                }
                break;
            }
            case R.id.fenceTypeCB:
                // A CheckBox toggles before its click listener runs, so this sees the new state.
                // Unchecking clears push, hides its layout with INVISIBLE so it keeps its space,
                // and restores the count drawable.
                if (!fenceTypeCB.isChecked()) {
                    pushSubCB.setChecked(false);
                    fenceTypeLayout.setVisibility(View.INVISIBLE);
                    fenceCountTv.setBackground(getResources().getDrawable(R.drawable.ic_map_poly_fence_count_tv));
                } else {
                    pushSubCB.setChecked(true);
                    fenceTypeLayout.setVisibility(View.VISIBLE);
                    fenceCountTv.setBackgroundResource(R.color.fence_count_bg);
                }
                break;
            // Opens device selection in create mode; fence may be null here. The chosen count
            // comes back through ContactsChangedEvent.
            case R.id.llPersonalAssociation: {
                if (fenceTypeCB.isChecked()) return;
                Intent selectDeviceIntent = new Intent(getActivity(), SelectDeviceActivity.class);
                selectDeviceIntent.putExtra("user_id", Long.parseLong(PosApp.getInstance().userId));
                selectDeviceIntent.putExtra("select_type", 2);
                selectDeviceIntent.putExtra("geo_id", fence);
                selectDeviceIntent.putExtra("fence_type", "1");
                selectDeviceIntent.putExtra("create_fence", true);
                startActivity(selectDeviceIntent);
                break;
            }
            case R.id.person_submitTv:
                // Personal fences go through savePersonalFence, which updates in mode 4. Otherwise
                // createCarFence creates the fence and binds the shared selection.
                if (personalFence) {
                    if (points.size() < 3) {
                        showToast(getString(R.raw.fence_points_min));
                        return;
                    }
                    if (points.size() > 10) {
                        showToast(getString(R.raw.fence_points_max));
                        return;
                    }
                    String name = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showErrorToast(getString(R.raw.fence_name_empty));
                        return;
                    }
                    String pointsStr = TextHelper.formatCoordinates(points);
                    if (fence != null) {
                        fence.inSwitch = inCB.isChecked();
                        fence.outSwitch = outCB.isChecked();
                    }

                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                        confirmOilControl(() -> {
                            savePersonalFenceOil(pointsStr, name);
                        });
                    } else {
                        savePersonalFence(pointsStr, name, oilPowerType);
                    }
                } else {
                    if (points.size() < 3) {
                        showToast(getString(R.raw.fence_points_min));
                        return;
                    }
                    if (points.size() > 10) {
                        showToast(getString(R.raw.fence_points_max));
                        return;
                    }
                    String name = person_nameEt.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showErrorToast(getString(R.raw.fence_name_empty));
                        return;
                    }
                    String pointsStr = TextHelper.formatCoordinates(points);
                    if ((person_oilpowerCB.getVisibility() == View.VISIBLE && person_oilpowerCB.isChecked()) || (person_oilpower_in_CB.getVisibility() == View.VISIBLE && person_oilpower_in_CB.isChecked())) {
                        confirmOilControl(() -> {
                            createCarFenceOil(pointsStr, name);
                        });
                    } else {
                        createCarFence(pointsStr, name, oilPowerType);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached only after confirmOilControl's callback, and passes the same oilPowerType as the
     * direct path.
     */
    private void saveCarFenceOil(String points, String name) {
        saveCarFence(points, name, oilPowerType);
    }

    private void savePersonalFenceOil(String points, String name) {
        savePersonalFence(points, name, oilPowerType);
    }

    private void createCarFenceOil(String points, String name) {
        createCarFence(points, name, oilPowerType);
    }

    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        fence = getArguments().getParcelable("geo_id");
        device = getArguments().getParcelable("device");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (inflater == null) return null;
        // Paired with the unregister in onDestroy. Without registering, onReceive would not get
        // ContactsChangedEvent.
        EventBusHelper.register(this);
        return inflater.inflate(R.layout.fragment_map_poly, container, false);
    }

    private void dismissDialog(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
        showPermissionDeniedDialog(deniedPermissions, (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Detaches the map listener before the fragment is destroyed.
        mapController.getListenerManager().setMapListener(null);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ContactsChangedEvent event) {
        tvContactNumber.setText("[" + FenceCarSelection.selectedCarIds.size() + "]");
    }

    private void addPoint(MapController map, LatLng latLng) {
        if (latLng == null) return;
        // A point beyond the tenth is rejected with a message and not added, so the list never
        // grows past ten. The map is cleared before the redraw so overlays do not stack.
        if (points.size() >= 10) {
            showToast(getString(R.raw.fence_points_max));
            return;
        }
        points.add(latLng);
        // The map is cleared below, so the car marker has to be redrawn. It is only redrawn when
        // there is a device.
        lastCenter = map.getMapCenter();
        map.clear();
        if (device != null) {
            showCarMarker(map);
        }
        drawPolygon();
    }

    /**
     * Clears overlays and both name fields, then recentres while keeping the current zoom level.
     * points is left as it is.
     */
    public void resetFence(LatLng center) {
        mapController.clear();
        setFenceName("");
        mapController.moveTo(center, mapController.getZoomLevel());
    }

    /**
     * The background follows AppConstants.fenceTypeChecked only while
     * AppConstants.fenceTypeEnabled is on; otherwise only the text changes.
     */
    public void setFenceCount(int count) {
        carCount = count;
        fenceCountTv.setText("[" + count + "]");
        if (AppConstants.fenceTypeEnabled) {
            if (AppConstants.fenceTypeChecked) {
                fenceCountTv.setBackgroundResource(R.color.fence_count_bg);
            } else {
                fenceCountTv.setBackground(getResources().getDrawable(R.drawable.ic_map_poly_fence_count_tv));
            }
        }
    }

    @Override
    public void onPositionCar() {
        // Keeps the current zoom level while moving to the device.
        mapController.moveTo(getDeviceLatLng(device), mapController.getZoomLevel());
    }

    @Override
    public void onZoomOut() {
        zoomOutMap();
    }

    @Override
    public void onZoomIn() {
        zoomInMap();
    }

    @Override
    public void onMapReady(MapController map, View rootView, @Nullable Bundle savedInstanceState) {
        super.onMapReady(map, rootView, savedInstanceState);
        // Views must be bound before initView uses llPersonalAssociation and the other bound
        // fields.
        unbinder = ButterKnife.bind(this, rootView);
        readEditMode();
        initView(rootView);
        initMarkerView();
        initData();
        refreshFenceType();
        initExtra();
        initListener();
        showSubmitBar(rootView);
        // The tap handler is attached last, so taps are only accepted once views, mode and
        // markerView all exist.
        map.getListenerManager().setOnMapClickListener(latLng -> addPoint(map, latLng));
    }

    private void initExtra() {
    }

    @Override
    protected void zoomInMap() {
        mapController.zoomIn();
    }

    @Override
    protected void zoomOutMap() {
        mapController.zoomOut();
    }

    Unbinder unbinder;

    @Override
    public void onFenceUpdated(String pointsStr) {
        super.onFenceUpdated(pointsStr);
        // Before onMapReady these views are still null, so the sync is skipped. After it, the
        // listeners are attached and setChecked fires them, but the last assignment sets
        // oilPowerType back to the fence value.
        if (oilPowerCB != null && person_oilpowerCB != null) {
            if (fence != null) {
                oilPowerCB.setChecked(fence.isSupportControlPoil == 1);
                oilPowerInCB.setChecked(fence.isSupportControlPoil == 2);
                person_oilpowerCB.setChecked(fence.isSupportControlPoil == 1);
                person_oilpower_in_CB.setChecked(fence.isSupportControlPoil == 2);
                oilPowerType = fence.isSupportControlPoil;
            }
            oilPowerCB.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
            oilPowerInCB.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
            person_oilpowerCB.setVisibility(oilPowerVisible ? View.VISIBLE : View.GONE);
            person_oilpower_in_CB.setVisibility(oilPowerInVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void requestLocationPermission() {
        // On grant, location updates start through locateSelf. On denial, a dialog whose button
        // only dismisses it is shown.
        checkPermissions(() -> locateSelf(), (deniedPermissions, alwaysDeniedPermissions) -> dismissDialog(deniedPermissions, alwaysDeniedPermissions), "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
    }
}
