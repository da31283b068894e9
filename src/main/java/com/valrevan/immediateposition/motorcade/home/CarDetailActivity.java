/*
 * Shows the details of one fleet car, loaded from the server by the id this screen receives as an
 * intent extra. onCreate inflates the view binding, registers the click listeners and reads the
 * id. onResume then requests the car again on every resume, and a successful reply fills the views
 * and starts a reverse geocode of the car's position. Taps open the edit screen with the loaded
 * car, close the screen, or copy a non-empty text value to the clipboard.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.data.entity.motorcade.StatusCar;
import com.valrevan.immediateposition.databinding.ActivityDetailCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆详情
 */
public class CarDetailActivity extends MySwipBaseBackActivity implements View.OnClickListener {

    private ActivityDetailCarBinding binding;
    /**
     * Stays true until a request succeeds, so the loading dialog is shown on each resume until the
     * first success, and later refreshes run without it.
     */
    private boolean firstLoad = true;

    // 当前设备-车辆
    private String carId;
    /**
     * Null until the first successful load, which is why the edit click checks it before opening
     * the edit screen.
     */
    private DeviceCar car;

    private void init() {
        // Read once and reused for the detail request and the geocode call; a missing extra leaves
        // it null and it is sent as is.
        carId = getIntent().getStringExtra("carId");
    }

    private void initView() {
        binding.ivEdit.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.rlImei.setOnClickListener(this);
        binding.rlIcci.setOnClickListener(this);
        binding.rlCurrentLocation.setOnClickListener(this);
        binding.rlLatLng.setOnClickListener(this);
    }

    /**
     * 获取车辆详情
     */
    private void loadCarDetail() {
        if (firstLoad) {
            showLoadingDialog();
        }
        AddressResolver.getApiService().getFleetCarInfo(carId, MapTypeUtils.getMapType()).enqueue(new Callback<UResponse<DeviceCar>>() {
            @Override
            public void onResponse(Call<UResponse<DeviceCar>> call, Response<UResponse<DeviceCar>> response) {
                // Dismissed in both the success and the failure callback, so the dialog does not
                // stay open after any outcome.
                dismissLoadingDialog();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    // Cleared only on a successful response, so a failed first attempt shows the
                    // dialog again on the next resume.
                    firstLoad = false;
                    showCarInfo(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<UResponse<DeviceCar>> call, Throwable t) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取当前位置（经纬度转换为地址）
     */
    private void loadLocation(StatusCar statusCar) {
        // A car without a position gets the placeholder text and no geocode request.
        if (statusCar.isNoLocation()) {
            binding.tvCurrentLocation.setText(R.string.car_no_location);
        } else {
            // Both coordinate pairs from the status and the car id are passed along with the
            // resolver's other arguments, and the result arrives in one of the two callbacks
            // below.
            AddressResolver.reverseGeocode(statusCar.getLat(), statusCar.getLon(), statusCar.getLatc(), statusCar.getLonc(), carId, 115, new AddressResolver.AddressCallback() {
                @Override
                public void onSuccess(String address) {
                    binding.tvCurrentLocation.setText(address);
                }

                @Override
                public void onFail() {
                    binding.tvCurrentLocation.setText(getResources().getString(R.string.address_not_found));
                }
            });

        }
    }

    private void showCarInfo(DeviceCar carInfo) {
        // Stored first, because the lines below and the edit click read the car from this field.
        this.car = carInfo;

        binding.tvDeviceName.setText(carInfo.getMachineName());
        binding.tvDeviceModel.setText(car.getMachineTypeName());
        binding.tvImei.setText(car.getImei());
        binding.tvIcci.setText(car.getIccid());
        binding.tvLicensePlateNumber.setText(car.getCarNO());
        // When there is no fuel value the fuel views are not written, so they keep their current
        // text.
        if (car.getFuelConsumption() != null) {
            BigDecimal fuelConsumption = new BigDecimal(car.getFuelConsumption());
            binding.tvFuel.setText(AppCommonUtils.formatSpeedValue(fuelConsumption.doubleValue()));
            binding.tvFuelUnit.setText("L/100" + AppCommonUtils.getSpeedUnit(false));
        }
        binding.tvActivationTime.setText(car.getActiveTime());

        // All status-based views, and the address lookup, are updated only when the car has a
        // status object.
        if (car.getCarStatus() != null) {
            // 类型（转码获取显示）
            for (DeviceLogoEntity logoEntity : AppCommonUtils.getDeviceLogoList()) {
                // The loop does not stop at a match, so if several entries share the car type, the
                // last one sets the icon.
                if (logoEntity.getCarType() == car.getCarType()) {
                    binding.ivIcon.setImageResource(logoEntity.getResId());
                }
            }
            // 状态文本
            String statusString = "";
            int intStatus = car.getCarStatus().getStatus();
            // Maps 0, 1 and 2 to their labels; any other code leaves the status text empty.
            if (intStatus == 0) {
                statusString = getString(R.string.offline);
            } else if (intStatus == 1) {
                statusString = getString(R.string.car_status_online);
            } else if (intStatus == 2) {
                statusString = getString(R.string.car_status_offline);
            }
            binding.tvDeviceStatus.setText(statusString);

            // 速度
            binding.tvNowSpeed.setText(AppCommonUtils.formatIntSpeedWithUnit(car.getCarStatus().getSpeed(), true));

            if (car.getCarStatus() != null && car.getCarStatus().getTotalMileage() != null) {
                // The stored value is divided by 1000, so "12345" becomes 12.345. A non-numeric
                // string makes parseDouble throw NumberFormatException.
                double mileage = Double.parseDouble(car.getCarStatus().getTotalMileage()) / 1000;

                // toPlainString avoids exponent form: 12345678.9 prints as "12345678.9", while
                // Double.toString gives "1.23456789E7".
                BigDecimal bigDecimal = BigDecimal.valueOf(mileage);
                binding.tvTotalMillege.setText(AppCommonUtils.formatMileageWithUnit(bigDecimal.toPlainString(), false));
            }

            binding.tvSignTime.setText(DateUtils.formatLocalDateTime(car.getCarStatus().getHeartTime()));

            binding.tvLocationTime.setText(DateUtils.formatLocalDateTime(car.getCarStatus().getPointTime()));

            // Latitude comes first, then longitude, joined by a comma, and this is the exact text
            // the coordinate row copies.
            binding.tvLngLat.setText(car.getCarStatus().getLatc() + "," + car.getCarStatus().getLonc());

            loadLocation(car.getCarStatus());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();

        if (R.id.iv_edit == viewId && car != null) {
            // 编辑车辆信息
            Intent intent = new Intent(this, CarInfoEditActivity.class);
            // The whole loaded car is passed to the edit screen as JSON under the "status" key.
            intent.putExtra("status", GsonUtils.toJson(car));
            startActivity(intent);
        } else if (R.id.ivBack == viewId) {
            finish();
        } else if (R.id.rl_imei == viewId) {
            // imei
            if (!TextUtils.isEmpty(binding.tvImei.getText().toString())) {
                TextHelper.copyToClipboard(this, binding.tvImei.getText().toString());
            }
        } else if (R.id.rl_icci == viewId) {
            // 卡号
            if (!TextUtils.isEmpty(binding.tvIcci.getText().toString())) {
                TextHelper.copyToClipboard(this, binding.tvIcci.getText().toString());
            }
        } else if (R.id.rl_current_location == viewId) {
            // 当前位置
            if (!TextUtils.isEmpty(binding.tvCurrentLocation.getText().toString())) {
                TextHelper.copyToClipboard(this, binding.tvCurrentLocation.getText().toString());
            }
        } else if (R.id.rl_lat_lng == viewId) {
            // 经纬度
            if (!TextUtils.isEmpty(binding.tvLngLat.getText().toString())) {
                TextHelper.copyToClipboard(this, binding.tvLngLat.getText().toString());
            }
        }
        // Runs after every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar();

        // The binding must exist before initView, because the listeners are set on its views.
        binding = ActivityDetailCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that returning from the edit screen shows the updated
        // values.
        loadCarDetail();
    }
}
