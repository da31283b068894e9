/*
 * Shows one vehicle on a map screen with a replay panel at the bottom. onCreate inflates the
 * binding before the base class runs, because the base class asks for the map container view. init
 * then reads carId from the intent, creates an empty Device, starts location updates when allowed,
 * and requests the car's status. A successful reply copies the status into that Device, hands it
 * to the bottom replay view and moves the camera to the car. The zoom buttons and the map setting
 * view report back here through onClick and the callback methods.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.chenenyu.router.Router;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.FunctionCache;
import com.valrevan.immediateposition.core.util.map.MapLocationHelper;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.CarAndStatus;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.map.Location;
import com.valrevan.immediateposition.databinding.ActivityReplayCarBinding;
import com.valrevan.immediateposition.map.callback.MapCallback;
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity;
import com.valrevan.immediateposition.motorcade.view.CarReplayBottomView;
import com.valrevan.immediateposition.motorcade.view.CarReplaySettingView;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pub.devrel.easypermissions.EasyPermissions;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarReplayActivity extends BaseMapActivity implements CarReplayBottomView.CarReplayBottomViewListener, View.OnClickListener, CarReplaySettingView.CarReplaySettingListener, MapCallback {
    /**
     * Created in onCreate before super.onCreate, so getMapContainerView and getMapContainerId can
     * be answered as soon as the base class needs them.
     */
    ActivityReplayCarBinding binding;
    /**
     * Starts empty in init and is filled in place by loadCarStatus; that same instance is then
     * given to the replay view.
     */
    private Device device;
    /**
     * Read from the "carId" intent extra. It is used both for the status request and as the extra
     * passed to the trip record screen.
     */
    private String carId;

    @Override
    protected View getMapContainerView() {
        return binding.getRoot();
    }

    @Override
    protected int getMapContainerId() {
        return R.id.map_container;
    }

    @Override
    public void onDetailOpened() {

    }

    @Override
    public void onLocationChanged(Location item, boolean fromSearch) {
        mapController.moveCamera(new LatLng(item.latitude, item.longitude), 17f);
    }

    @Override
    public int getMapType() {
        return toggleMapType();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // the binding has to exist before the base class asks for the map container view
        binding = ActivityReplayCarBinding.inflate(LayoutInflater.from(this));
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(binding.getRoot());
        // Listeners are attached before init starts the network request, so the replay view has
        // its listener before it receives a device.
        initView();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadCarStatus() {
        // The request is sent with the car id and the current map type code, and the reply is
        // handled on the Retrofit callback.
        AddressResolver.getApiService().getCarAndStatus(carId, MapTypeUtils.getMapTypeCode()).enqueue(new Callback<UResponse<CarAndStatus>>() {
            @Override
            public void onResponse(Call<UResponse<CarAndStatus>> call, Response<UResponse<CarAndStatus>> response) {
                UResponse<CarAndStatus> uResponse = response.body();
                // Only a non-null, ok body updates anything. A null body, a non-ok reply or a
                // failure leaves the device empty and the view unchanged.
                if (uResponse != null && uResponse.isOk()) {
                    CarAndStatus carAndStatus = uResponse.getData();
                    device.activeTime = carAndStatus.activeTime;
                    device.carId = carAndStatus.carId;
                    device.carNO = carAndStatus.carNO;
                    device.carStatus = carAndStatus.carStatus;
                    // carType, machineType and serviceState arrive as strings and are parsed to
                    // int here, and entId is parsed to long for userId, so these fields must hold
                    // numeric text.
                    device.carType = Integer.parseInt(carAndStatus.getCarType());
                    device.machineName = carAndStatus.machineName;
                    device.machineType = Integer.parseInt(carAndStatus.machineType);
                    device.serviceState = Integer.parseInt(carAndStatus.serviceState);
                    device.serviceTime = carAndStatus.serviceTime;
                    device.userId = Long.parseLong(carAndStatus.entId);
                    device.imei = carAndStatus.imei;
                    // The device is handed over only after every field has been copied, so the
                    // replay view sees complete data; it also gets the fragment manager for its
                    // own UI.
                    binding.bottom.replayView.setDevice(device, getSupportFragmentManager());
                    moveToDevice(device, 17f);
                }
            }

            @Override
            public void onFailure(Call<UResponse<CarAndStatus>> call, Throwable t) {

            }
        });
    }

    private void init() {
        // This is null when the extra is absent, and the status request still goes out with it.
        carId = getIntent().getStringExtra("carId");
        binding.bottom.replayView.setListener(this);
        device = new Device();
        // Location updates start only when the location permissions are already granted and Play
        // services reports SUCCESS. No permission is requested here.
        enableLocation();
        loadCarStatus();
    }

    private void initView() {
        // Only when FunctionCache reports the menu item "2030" does the title get right-hand text
        // that routes to TripRecordActivity with the carId.
        if (FunctionCache.hasMenuItem("2030")) {
            binding.titleView.setRightText(R.string.trip_record);
            binding.titleView.setMOnRightClickListener(() -> {
                Bundle bundle = new Bundle();
                bundle.putString("carId", carId);
                Router.build("TripRecordActivity").with(bundle).go(this);
            });
        }
        binding.mapOperator.flMapPlus.setOnClickListener(this);
        binding.mapOperator.flMapMinus.setOnClickListener(this);
        binding.mapSetting.settingView.setMapListener(this);
        binding.mapSetting.flMapDownload.setVisibility(View.GONE);
    }

    private void enableLocation() {
        if (EasyPermissions.hasPermissions(this, AppCommonUtils.getLocationPermissions())) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(PosApp.getInstance()) == ConnectionResult.SUCCESS) {
                MapLocationHelper.getInstance().startLocation(this, true);
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each button is handled by its view id, and the analytics tracking call at the end runs
        // for every click.
        if (R.id.flMapPlus == vId) {
            mapController.zoomIn();
        } else if (R.id.flMapMinus == vId) {
            mapController.zoomOut();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
