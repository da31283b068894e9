/*
 * Shows on a map where one car was at a chosen moment. onCreate opens a single-time dialog via
 * init; once the map has loaded, requestCarInfo places a rotated car marker and zooms to it. Each
 * time chosen in the dialog is stored and sent by requestHistory, which fills the bottom panel
 * with time, speed, ACC state and address and moves the marker. The two requests are independent:
 * a history answer moves the map only if the marker already exists. Closing the dialog before any
 * time has been chosen finishes the activity.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapMarkerFactory;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.map.MapUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.motorcade.CarListRequest;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.data.entity.motorcade.HistoryPosition;
import com.valrevan.immediateposition.databinding.ActivityHistoryPositionCarBinding;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.map.overlay.MarkerOverlay;
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity;
import com.valrevan.immediateposition.motorcade.pop.ReportTimeDialog;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarHistoryPositionActivity extends BaseMapActivity implements View.OnClickListener, ReportTimeDialog.OnTimeSelectListener {
    /**
     * Inflated before super.onCreate, so it is already set if the base class asks for
     * getMapContainerView while it is being created.
     */
    private ActivityHistoryPositionCarBinding binding;
    private String requestTime, carId, title;
    private ReportTimeDialog dialog;
    /**
     * Null until the car-info response arrives; requestHistory checks it before moving the map.
     */
    MarkerOverlay carMarker;

    @Override
    protected int getMapContainerId() {
        return R.id.vMap;
    }

    @Override
    protected View getMapContainerView() {
        return binding.getRoot();
    }

    /**
     * A null car is ignored. Otherwise the marker is anchored at its center (0.5, 0.5), rotated by
     * the car's heading and added with level 135, then the camera moves to the car at zoom 17.
     */
    private void showCarMarker(Device car) {
        if (car == null) return;
        carMarker = addMarkerWithLevel(MapUtils.getLatLng(car.carStatus), MapMarkerFactory.getInstance().createCarMarker(this,car.carType,car.statusType), 0.5f, 0.5f, MapUtils.getRotation(car.carStatus.dir), 135);
        moveToDevice(car, 17f);
    }

    private void requestCarInfo() {
        AddressResolver.getApi().getFleetCarInfo(carId, MapTypeUtils.getMapType()).enqueue(new Callback<UResponse<DeviceCar>>() {
            @Override
            public void onResponse(Call<UResponse<DeviceCar>> call, Response<UResponse<DeviceCar>> response) {
                // Any missing layer leaves carMarker null, so later history answers update only
                // the text panel.
                if (response != null && response.body() != null && response.body().getData() != null) {
                    Device car = response.body().getData().coverToDevice();
                    showCarMarker(car);
                }
            }

            @Override
            public void onFailure(Call<UResponse<DeviceCar>> call, Throwable t) {

                // Failures are only logged; the map stays without a marker.
                LogUtils.e(t.getMessage());
            }
        });
    }

    private void requestHistory() {
        CarListRequest request = new CarListRequest();
        // The request carries just the selected time, the map type and the car id.
        request.setRequestTime(requestTime);
        request.setMapType(MapTypeUtils.getMapType());
        request.setCarId(carId);
        AddressResolver.getApi().historyPosition(request).enqueue(new Callback<UResponse<HistoryPosition>>() {
            @Override
            public void onResponse(Call<UResponse<HistoryPosition>> call, Response<UResponse<HistoryPosition>> response) {
                UResponse<HistoryPosition> body = response.body();
                // A null body or a non-ok result leaves the bottom panel as it was, hidden until
                // the first valid answer.
                if (body != null && body.isOk()) {
                    HistoryPosition data = body.data;
                    if (data != null) {
                        binding.llBottom.setVisibility(View.VISIBLE);
                        binding.tvDate.setText(DateUtils.formatUtcToLocal(data.positionTime));
                        binding.tvSpeed.setText(AppCommonUtils.formatSpeedWithUnit(data.speed, true));
                        // accStatus 0 selects the "off" icon and text; any other value selects
                        // "on".
                        AppCommonUtils.setLeftDrawable(binding.tvAccState, data.accStatus == 0 ? R.mipmap.ic_car_history_position_app_common_utils : R.mipmap.ic_car_history_position_app_common_utils_2);
                        binding.tvAccState.setText(data.accStatus == 0 ? R.string.acc_off : R.string.acc_on);
                        showAddress(data);
                        // If the marker does not exist yet, or the answer has no location, the
                        // text panel still updates but the map does not move.
                        if (carMarker != null && !data.isNotLocation()) {
                            // The map position uses the latc/lonc pair, while showAddress passes
                            // both coordinate pairs to the geocoder.
                            LatLng latLng = new LatLng(data.latc, data.lonc);
                            carMarker.setPosition(latLng);
                            centerOn(latLng);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UResponse<HistoryPosition>> call, Throwable t) {

                LogUtils.e(t.getMessage());
            }
        });
    }

    /**
     * Closing the time dialog before any time has been chosen leaves nothing to show, so the
     * screen closes.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        if (StringUtils.isEmpty(requestTime)) {
            finish();
        }
    }

    private void showAddress(HistoryPosition position) {
        // A record without a location gets placeholder text and no geocode call.
        if (position.isNotLocation()) {
            binding.tvAddress.setText(R.string.car_no_location);
            return;
        }
        // Passes both coordinate pairs, the car id and 112; the callback writes the result
        // straight into the address view.
        AddressResolver.reverseGeocode(position.lat, position.lon, position.latc, position.lonc, carId,
                112, new AddressResolver.AddressCallback() {
                    @Override
                    public void onFail() {
                        binding.tvAddress.setText(R.string.address_not_found);
                    }

                    @Override
                    public void onSuccess(String address) {
                        binding.tvAddress.setText(address);
                    }
                });
    }


    private void showFilterDialog() {
        // Created once and reused, so its listener, title and dismiss handler are attached only
        // once.
        if (dialog == null) {
            dialog = new ReportTimeDialog(this, getSupportFragmentManager());
            dialog.setOnTimeSelectListener(this);
            dialog.setDialogTitle(title);
            dialog.setOnDismissListener(this::onDialogDismiss);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void init() {
        carId = getIntent().getStringExtra("carId");
        title = getIntent().getStringExtra("title");
        showFilterDialog();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
        binding.ivFilter.setOnClickListener(this);
    }

    @Override
    public void onMapLoaded(MapController map) {
        super.onMapLoaded(map);
        // Car info is fetched only after the map has loaded, since showCarMarker adds the marker
        // to that map.
        requestCarInfo();
    }

    @Override
    public void onTimeSelected(String timeString) {
        // Every selection stores the new time and sends a fresh history request.
        this.requestTime = timeString;
        requestHistory();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        } else if (view.getId() == R.id.ivFilter) {
            showFilterDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The binding is inflated before super.onCreate so the map container view exists before
        // the base activity is created.
        binding = ActivityHistoryPositionCarBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(binding.getRoot());
        initView();
        init();
    }

}
