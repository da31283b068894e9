/*
 * Shows one status record passed in as JSON and places the car on a map. The record supplies the
 * type icon and name, time span, duration, optional mileage and fuel, and start and end addresses.
 * init parses the record, fills the views through bindStatusData and requests the car's live
 * device info. onMapLoaded requests that info again so the marker and camera move land on a ready
 * map. Addresses missing from the record are looked up asynchronously and cached back into the
 * record's location objects.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.map.MapTypeUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.map.LatLng;
import com.valrevan.immediateposition.data.entity.motorcade.CarStatusData;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.databinding.ActivityStatusDetailCarBinding;
import com.valrevan.immediateposition.map.core.MapController;
import com.valrevan.immediateposition.motorcade.monitor.BaseMapActivity;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarStatusDetailActivity extends BaseMapActivity implements View.OnClickListener {
    private ActivityStatusDetailCarBinding binding;
    /**
     * Parsed from the json extra. It stays null when the extra is empty, in which case
     * bindStatusData draws nothing.
     */
    private CarStatusData statusData;

    /**
     * Ignores a null device; otherwise it draws a directional marker for the device and moves the
     * map to it, passing 999.0f and 17.0f as given.
     */
    private void showDevice(Device device) {
        if (device == null) return;
        createDirectionalCarMarker(device, 999.0f);
        moveToDevice(device, 17.0f);
    }

    /**
     * Looks up the car by statusData.carId with the current map type code. A reply lacking a body
     * or data leaves the map unchanged, and failures are only logged.
     */
    private void loadDeviceInfo() {
        AddressResolver
                .getApiService()
                .getFleetCarInfo(statusData.carId, MapTypeUtils.getMapTypeCode())
                .enqueue(new Callback<UResponse<DeviceCar>>() {
                    @Override
                    public void onResponse(Call<UResponse<DeviceCar>> call, Response<UResponse<DeviceCar>> response) {
                        if (response == null || response.body() == null || response.body().getData() == null) {
                            return;
                        }
                        // The fleet car reply is converted to a Device before being drawn.
                        Device device = response.body().getData().coverToDevice();
                        showDevice(device);
                    }

                    @Override
                    public void onFailure(Call<UResponse<DeviceCar>> call, Throwable t) {
                        LogUtils.e(t.getMessage());
                    }
                });
    }

    /**
     * A null location shows the not-found text at once. Otherwise the reverse-geocode callback
     * writes the result to the view and stores it in location.address. The not-found text is
     * stored on failure too, so the stored value is reused rather than looked up again.
     */
    private void resolveAddress(TextView tv, CarStatusData.LatLng location) {
        if (location == null) {
            tv.setText(StringUtils.getString(R.string.address_not_found));
            return;
        }
        AddressResolver.reverseGeocode(location.lat, location.lon, location.latc, location.lonc, "", 106, new AddressResolver.AddressCallback() {
            @Override
            public void onSuccess(String address) {
                tv.setText(address);
                location.address = address;
            }

            @Override
            public void onFail() {
                tv.setText(StringUtils.getString(R.string.address_not_found));
                location.address = StringUtils.getString(R.string.address_not_found);
            }
        });
    }

    private void bindStatusData() {
        if (statusData == null) return;
        // statusData.type indexes the six-entry arrays of CarStatusStatisticsActivity, so it has
        // to be between 0 and 5.
        binding.ivLogo.setImageResource(CarStatusStatisticsActivity.typeIcons[statusData.type]);
        binding.tvName.setText(CarStatusStatisticsActivity.typeNames[statusData.type]);
        binding.tvDate.setText(DateUtils.utcToLocalPattern(statusData.startTime, "yyyy-MM-dd HH:mm") + StringUtils.getString(R.string.duration_separator) + DateUtils.utcToLocalPattern(statusData.endTime, "yyyy-MM-dd HH:mm"));
        if (statusData.duration != null) {
            // Duration is in seconds and is multiplied by 1000 for formatTimeSpan, e.g. 90 becomes
            // 90000.
            binding.tvTime.setText(DateUtils.formatTimeSpan(statusData.duration * 1000));
        }
        int status = statusData.type;
        // Mileage and fuel are shown only for types 0, 2 and 4 (acc_on, monitor_state_speeding and
        // car_status_stopped in typeNames); other types hide both views.
        if (status == 0 || 2 == status || 4 == status) {
            binding.tvMileage.setVisibility(View.VISIBLE);
            binding.tvOil.setVisibility(View.VISIBLE);
            if (statusData.mileage != null) {
                // mileage is a numeric string; a non-numeric value makes Double.parseDouble throw.
                binding.tvMileage.setText(AppCommonUtils.formatMetersWithUnit(Double.parseDouble(statusData.mileage), false));
            }
            binding.tvOil.setText(statusData.oil + "L");
        } else {
            binding.tvMileage.setVisibility(View.GONE);
            binding.tvOil.setVisibility(View.GONE);
        }

        CarStatusData.LocationVO location = statusData.fleetCarLocationVO;
        if (location != null) {
            CarStatusData.LatLng startLoc = location.startLocation;
            if (startLoc != null) {
                String startAddress = startLoc.address;
                // An address already in the record is shown as it is; only an empty one triggers a
                // lookup.
                if (StringUtils.isEmpty(startAddress)) {
                    resolveAddress(binding.tvAddress1, location.startLocation);
                } else {
                    binding.tvAddress1.setText(startAddress);
                }
                binding.tvAddress1.setVisibility(View.VISIBLE);
            } else {
                binding.tvAddress1.setVisibility(View.GONE);
            }

            // 终点
            CarStatusData.LatLng endLoc = location.endLocation;
            if (endLoc != null) {
                String endAddress = endLoc.address;
                if (StringUtils.isEmpty(endAddress)) {
                    resolveAddress(binding.tvAddress2, location.endLocation);
                } else {

                    binding.tvAddress2.setText(endAddress);
                }
                binding.tvAddress2.setVisibility(View.VISIBLE);
            } else {
                binding.tvAddress2.setVisibility(View.GONE);
            }

            // The map centres on the end point when there is one, otherwise on the start point,
            // using the latc and lonc coordinates.
            if (endLoc != null) {
                centerOn(new LatLng(endLoc.latc, endLoc.lonc));
            } else if (startLoc != null) {
                centerOn(new LatLng(startLoc.latc, startLoc.lonc));
            }
        }
    }

    private void init() {
        String json = getIntent().getStringExtra("json");
        if (!StringUtils.isEmpty(json)) {
            statusData = GsonUtils.fromJson(json, CarStatusData.class);
        }
        String title = getIntent().getStringExtra("title");
        binding.tvTitle.setText(title);
        bindStatusData();
        loadDeviceInfo();
    }

    private void initView() {
        binding.ivBack.setOnClickListener(this);
    }

    /**
     * getMapContainerId and getMapContainerView tell the base map activity where to place the map
     * inside this screen's binding root.
     */
    @Override
    protected int getMapContainerId() {
        return R.id.map_container;
    }

    @Override
    protected View getMapContainerView() {
        return binding.getRoot();
    }

    /**
     * Fetches the device info again now that the map is ready, so the marker and camera move from
     * showDevice apply to a loaded map.
     */
    @Override
    public void onMapLoaded(MapController controller) {
        super.onMapLoaded(controller);
        loadDeviceInfo();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (R.id.ivBack == v.getId()) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated before super.onCreate so that getMapContainerView, which returns the binding
        // root, has a non-null binding from the start.
        binding = ActivityStatusDetailCarBinding.inflate(getLayoutInflater());
        super.onCreate(savedInstanceState);
        setupStatusBar();
        setContentView(binding.getRoot());
        initView();
        init();

    }
}
