/*
 * Edits one fleet car's name, plate, fuel consumption, total mileage and logo type, then saves
 * them with a single updateFleetCar request. onCreate builds the views and the logo grid first.
 * init then fills the fields from the DeviceCar JSON in the "status" extra and records the loaded
 * name and plate. Tapping a logo updates carType, which both the activity and the adapter hold so
 * the highlight matches what will be sent. saveCar validates the input, converts the text fields
 * back through parseNumber and the AppCommonUtils unit helpers, and closes the screen only when
 * the reply counts as a success.
 */
package com.valrevan.immediateposition.motorcade.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.text.TextCompareUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.monitor.DeviceLogoEntity;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.data.entity.motorcade.DeviceCar;
import com.valrevan.immediateposition.databinding.ActivityEditCarBinding;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarInfoEditActivity extends MySwipBaseBackActivity implements View.OnClickListener, OnItemClickListener {
    private ActivityEditCarBinding binding;
    private DeviceCar car;
    private CarLogoAdapter logoAdapter;
    /**
     * Default logo type, the same as the adapter's default; it stays 3 when the extra cannot be
     * parsed into a car.
     */
    private int carType = 3;
    /**
     * The name and plate as loaded from the intent; validateInput compares the edited text against
     * these.
     */
    private String originalMachineName;
    private String originalCarNo;

    private void init() {
        String json = getIntent().getStringExtra("status");
        car = GsonUtils.fromJson(json, DeviceCar.class);
        // With no car, the fields stay blank and a later save sends no car id.
        if (car == null) return;
        carType = car.getCarType();
        // Needs logoAdapter, which initView creates, so onCreate must call initView before init.
        logoAdapter.setSelectedType(carType);
        originalMachineName = car.getMachineName();
        originalCarNo = car.getCarNO();
        binding.etDeviceName.setText(originalMachineName);
        // Stored fuel text is parsed leniently and formatted with formatSpeedValue; its unit label
        // is "L/100" followed by the text getSpeedUnit(false) returns.
        if (car.getFuelConsumption() != null) {
            Double fuelVal = parseNumber(car.getFuelConsumption());
            if (fuelVal != null) {
                binding.etOil.setText(AppCommonUtils.formatSpeedValue(fuelVal));
                binding.tvOilUnit.setText("L/100" + AppCommonUtils.getSpeedUnit(false));
            }
        }
        binding.etNumberPlate.setText(originalCarNo);
        if (car.getCarStatus() != null && car.getCarStatus().getTotalMileage() != null) {
            Double mileageVal = parseNumber(car.getCarStatus().getTotalMileage());
            if (mileageVal != null) {
                // formatMetersAsDistance returns text, so it is parsed back to a number before
                // display.
                Double converted = parseNumber(AppCommonUtils.formatMetersAsDistance(mileageVal));
                if (converted != null) {
                    // BigDecimal keeps large values out of scientific notation, so 1.2E7 shows as
                    // 12000000 and not "1.2E7".
                    binding.etMileage.setText(BigDecimal.valueOf(converted).toPlainString());
                }
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        binding.tvSave.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        // Five logos per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        logoAdapter = new CarLogoAdapter();
        logoAdapter.setOnItemClickListener(this);
        logoAdapter.setNewInstance(AppCommonUtils.getDeviceLogoList());
        binding.recyclerView.setAdapter(logoAdapter);
        // The label gets the same unit text that the fuel unit label uses.
        binding.tvMileageLabel.setText(getString(R.string.car_mileage_label, AppCommonUtils.getSpeedUnit(false)));
    }

    /**
     * Lenient number parser for user and server text. It returns null for input StringUtils.isEmpty
     * rejects, for blank text, or for text with no digits.
     */
    @Nullable
    private Double parseNumber(@Nullable String value) {
        if (StringUtils.isEmpty(value)) return null;
        String normalized = value.trim();
        if (normalized.isEmpty()) return null;
        try {
            // First attempt: anything Double.parseDouble accepts as is, e.g. "12.5" or "-3".
            return Double.parseDouble(normalized);
        } catch (Exception ignored) {
        }
        try {
            // Second attempt treats every comma as a decimal point, so "12,5" reads as 12.5 and
            // "1,234" reads as 1.234.
            return Double.parseDouble(normalized.replace(',', '.'));
        } catch (Exception ignored) {
        }
        // Last resort keeps digits, '.' and ',', plus a '-' only if nothing has been kept yet;
        // "12,5 km" keeps "12,5" and gives 12.5.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < normalized.length(); i++) {
            char c = normalized.charAt(i);
            if (Character.isDigit(c) || c == '.' || c == ',' || (c == '-' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        if (builder.length() == 0) return null;
        // Only the last separator becomes the decimal point and the others are dropped. Example:
        // "1,234.5 L" keeps "1,234.5", the last separator is at index 5, and the result is
        // "1234.5".
        int lastSep = Math.max(builder.lastIndexOf("."), builder.lastIndexOf(","));
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < builder.length(); i++) {
            char c = builder.charAt(i);
            if (Character.isDigit(c) || (c == '-' && result.length() == 0)) {
                result.append(c);
                continue;
            }
            if ((c == '.' || c == ',') && i == lastSep) {
                result.append('.');
            }
        }
        // Nothing kept, or only a lone "-", means there is no number.
        if (result.length() == 0 || "-".contentEquals(result)) return null;
        try {
            return Double.parseDouble(result.toString());
        } catch (Exception ignored) {
            return null;
        }
    }

    private void saveCar() {
        String name = binding.etDeviceName.getText().toString();
        // A failed check stops before any params are built or the loading view is shown.
        if (!validateInput()) return;
        CommonParams params = new CommonParams();
        if (car != null) params.setCarId(car.getCarId());
        params.setCarType(carType);
        params.setMachineName(name);
        params.setCarNO(binding.etNumberPlate.getText().toString());
        // An empty or unparseable fuel field leaves fuel consumption unset on the params.
        if (!StringUtils.isEmpty(binding.etOil.getText().toString())) {
            Double fuelVal = parseNumber(binding.etOil.getText().toString());
            if (fuelVal != null) {
                // The entered value passes through formatMileageValue and its text is parsed
                // again; if either step yields null, nothing is set.
                Double converted = parseNumber(AppCommonUtils.formatMileageValue(fuelVal));
                if (converted != null) {
                    params.setFuelConsumption(converted);
                }
            }
        }
        String mileageStr = binding.etMileage.getText().toString();
        if (!StringUtils.isEmpty(mileageStr)) {
            Double mileageVal = parseNumber(mileageStr);
            if (mileageVal != null) {
                // With metric units the entry is multiplied by 1000, so 12.5 becomes 12500.0.
                // Otherwise the product goes through formatMilesAsKm and its text is parsed back.
                if (PosApp.getInstance().useMetricUnits) {
                    params.setTotalMileage(mileageVal * 1000.0);
                } else {
                    Double converted = parseNumber(AppCommonUtils.formatMilesAsKm(mileageVal * 1000.0));
                    if (converted != null) {
                        params.setTotalMileage(converted);
                    }
                }
            }
        }
        showLoading();
        AddressResolver.getApiService().updateFleetCar(params).enqueue(new Callback<UResponse<DeviceCar>>() {
            @Override
            public void onFailure(Call<UResponse<DeviceCar>> call, Throwable t) {
                // On a network failure the screen stays open with the edits intact.
                hideLoading();
            }

            @Override
            public void onResponse(Call<UResponse<DeviceCar>> call, Response<UResponse<DeviceCar>> response) {
                hideLoading();
                // Only a success reply closes the screen; any other reply goes to showErrorToast.
                if (AppCommonUtils.isSuccessResponse(response)) {
                    ToastUtils.showShort(R.string.car_info_saved);
                    finish();
                    return;
                }
                AppCommonUtils.showErrorToast(response);
            }
        });
    }

    private boolean validateInput() {
        String name = binding.etDeviceName.getText().toString();
        String plate = binding.etNumberPlate.getText().toString();
        // The name is checked before the plate, so one tap shows at most one toast.
        if (TextCompareUtils.becameEmpty(name, originalMachineName)) {
            ToastUtils.showShort(R.string.car_name_unchanged);
            return false;
        }
        if (TextCompareUtils.becameEmpty(plate, originalCarNo)) {
            ToastUtils.showShort(R.string.car_plate_unchanged);
            return false;
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tvSave == id) {
            saveCar();
        } else if (R.id.ivBack == id) {
            finish();
        }
        // Tracking runs after the action, even after finish.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        binding = ActivityEditCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // A null item leaves the selection unchanged.
        DeviceLogoEntity item = logoAdapter.getItem(position);
        if (item == null) return;
        // Both copies of the type are updated, so the saved value and the highlight agree.
        carType = item.getCarType();
        logoAdapter.setSelectedType(carType);
    }

    /**
     * 车辆类型选择适配器
     */
    static class CarLogoAdapter extends BaseQuickAdapter<DeviceLogoEntity, BaseViewHolder> {

        /**
         * Mirrors the activity's carType; convert highlights the logo whose type equals it.
         */
        private int selectedCarType = 3;

        public CarLogoAdapter() {
            super(R.layout.item_car_info_edit);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DeviceLogoEntity item) {
            holder.setImageResource(R.id.iv_car_info_edit, item.getResId());
            // A row whose type matches gets the holder drawable; every other row is set back to
            // white, which matters because row views are reused.
            if (item.getCarType() == selectedCarType) {
                holder.setBackgroundResource(R.id.car_info_edit_background, R.drawable.ic_car_info_edit_holder);
            } else {
                holder.setBackgroundResource(R.id.car_info_edit_background, R.color.white);
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setSelectedType(int type) {
            this.selectedCarType = type;
            // Rebinds every row, since the previously selected row is not tracked.
            notifyDataSetChanged();
        }
    }
}
