/*
 * Shows a vehicle's diagnostic readings as label/value rows in one or two lists, filled from a
 * single car-diagnosis request. The device passed in the launching intent decides which rows
 * exist: fuel-type devices get a fuel list, other devices get an electric list, and devices that
 * support engine data also get a second engine list. onCreate sends the request in initData and
 * then builds the row lists and adapters in initView. The response callback reads the list fields
 * when it runs, writes each row's value by matching the row's numeric type code against the
 * response fields, and then refreshes the adapters. Header views show the reading time, VIN and
 * total mileage, and tapping the VIN area copies the VIN to the clipboard.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baseframe.utils.StatusBarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.EnvUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.text.TextHelper;
import com.valrevan.immediateposition.data.constant.DeviceTypes;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.monitor.VehicleConditionData;
import com.valrevan.immediateposition.data.entity.monitor.VehicleConditionItem;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆状况
 */
@Route("VehicleCondition")
public class VehicleConditionActivity extends MySwipBaseBackActivity implements View.OnClickListener {
    /**
     * Read from the "device" intent extra. Its carId keys the diagnosis request, and its
     * machineType selects the row sets. When the extra is absent the field stays null and the
     * activity finishes.
     */
    private Device device;
    RecyclerView primaryRecyclerView;
    RecyclerView secondaryRecyclerView;
    TextView pointTimeView;
    TextView vinView;
    TextView totalMileageView;
    LinearLayout vinCopyLayout;
    /**
     * Each adapter is either the compact or the regular one, matching the layout chosen in
     * onCreate. secondaryAdapter is created only when supportsEngineData() is true, so every use
     * of it is guarded by that check.
     */
    private BaseQuickAdapter primaryAdapter;
    private BaseQuickAdapter secondaryAdapter;
    /**
     * Empty placeholders. initView replaces primaryItems, and secondaryItems for engine-capable
     * devices, with the row lists the adapters render. The response callback then changes those
     * rows in place.
     */
    private List<VehicleConditionItem> primaryItems = new ArrayList<>();
    private List<VehicleConditionItem> secondaryItems = new ArrayList<>();

    /**
     * 初始化数据
     */
    private void initData() {
        // Without a device there is nothing to query, so the activity finishes. onCreate still
        // goes on to initView, which sees no device and builds the electric rows with no engine
        // list.
        device = getIntent().getParcelableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        // onResponse and onFailure both dismiss this dialog, so it closes on every outcome of the
        // request.
        showLoadingDialog();
        AddressResolver.getApiService().getCarDiagnosis(device.carId).enqueue(new Callback<UResponse<VehicleConditionData>>() {
            @Override
            public void onResponse(Call<UResponse<VehicleConditionData>> call, Response<UResponse<VehicleConditionData>> response) {
                dismissLoadingDialog();
                // A missing body or any resultCode other than 1 leaves every row value as it was
                // and only redraws the lists. Rows without a value then show the adapters' '-'
                // placeholder.
                if (response.body() == null || response.body().resultCode != 1) {
                    primaryAdapter.notifyDataSetChanged();
                    if (supportsEngineData()) {
                        secondaryAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // A null data object skips both the header and the row filling, but control still
                // falls through to the refresh at the end.
                VehicleConditionData vehicleConditionData = response.body().data;
                if (vehicleConditionData != null) {
                    bindHeaderInfo(vehicleConditionData);
                    // Each row is matched by its type code, and a code with no case here keeps its
                    // current value. Codes 20, 21, 26 and 27 also appear in the engine list and
                    // read the same response fields there. Oil (22) is handled differently in the
                    // two lists.
                    for (VehicleConditionItem item : primaryItems) {
                        switch (item.type) {
                            case 4: // 续航里程
                                item.value = AppCommonUtils.formatMileageWithUnit(vehicleConditionData.enduranceMileage, false);
                                break;
                            case 5: // 车辆电量
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.vehiclePowerPercent, "%");
                                break;
                            case 6: // 当前档位
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.gear, null);
                                break;
                            case 7: // 充放电状态
                                item.value = TextHelper.getStatusText(VehicleConditionActivity.this, vehicleConditionData.chargingStatus);
                                break;
                            case 8: // 车辆电压
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.vehicleVoltage, "V");
                                break;
                            case 9: // 充放电电流
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.chargingAndDischargingCurrent, "A");
                                break;
                            case 10: // 电机转速
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.rotationalSpeed, "Rpm");
                                break;
                            case 11: // 电机温度
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.motorTemperature, "°C");
                                break;
                            case 12: // 脚刹
                                item.value = TextHelper.getBooleanText(VehicleConditionActivity.this, vehicleConditionData.footBrake);
                                break;
                            case 20: // 发动机转速
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.engineSpeed, " Rpm");
                                break;
                            case 21: // 进气歧管绝对压力
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.absolutePressureOfIntakeManifold, " kPa");
                                break;
                            case 22: // 机油
                                // Both oil fields are checked in turn. When both are present, the
                                // percentage overwrites the litre label and value. When neither is
                                // present, the row keeps the plain label from createFuelItems and
                                // its previous value.
                                if (vehicleConditionData.oil != null) {
                                    item.key = getResources().getString(R.string.key_oil) + "(L)";
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.oil, " L");
                                }
                                if (vehicleConditionData.oilPercent != null) {
                                    item.key = getResources().getString(R.string.key_oil) + "(%)";
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.oilPercent, " %");
                                }
                                break;
                            case 26: // 进气温度
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.intakeTemperature, " °C");
                                break;
                            case 27: // 发动机水温
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.coolantTemperature, " °C");
                                break;
                            case 33: // 车速
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.speed, "Km/h");
                                break;
                            case 34: // 燃油压力
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.fuelPressure, "kPa");
                                break;
                            case 35: // 绝对节气门开度
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.absoluteThrottlePosition, "%");
                                break;
                            case 36: // 燃油瞬时油耗
                                // The raw rate is halved before formatting. For example, a
                                // fuelUsageRate of "12" becomes 6.0, which goes to
                                // formatTwoDecimals and gets "L/h" appended. An empty string, or
                                // one that fails to parse, shows "0L/h" rather than the '-'
                                // placeholder.
                                try {
                                    if (StringUtils.isNotEmpty(vehicleConditionData.fuelUsageRate)) {
                                        item.value = AppCommonUtils.formatTwoDecimals(Double.parseDouble(vehicleConditionData.fuelUsageRate) * 0.5) + "L/h";
                                    } else {
                                        item.value = "0L/h";
                                    }
                                } catch (Exception e) {
                                    item.value = "0L/h";
                                }
                                break;
                            case 37: // 空气流量
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.airFlow, "g/s");
                                break;
                            case 38: // 实时发动机负载
                                item.value = TextHelper.joinNonEmpty(vehicleConditionData.realtimeEngineLoad, "%");
                                break;
                        }
                    }
                    // Only engine-capable devices have a secondary list. For other devices
                    // secondaryItems is still the empty placeholder, and this guard keeps the
                    // block tied to the same condition that initView uses.
                    if (supportsEngineData()) {
                        for (VehicleConditionItem item : secondaryItems) {
                            switch (item.type) {
                                case 20: // 发动机转速
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.engineSpeed, " Rpm");
                                    break;
                                case 21: // 进气歧管绝对压力
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.absolutePressureOfIntakeManifold, " kPa");
                                    break;
                                case 22: // 机油
                                    // Unlike the fuel list's oil row, this row only ever shows
                                    // oilPercent and keeps the label it was created with.
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.oilPercent, " %");
                                    break;
                                case 23: // 第一缸点火提前角
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.firingTimingAdvanceAngleOfTheFirstCylinder, " %");
                                    break;
                                case 24: // 环境温度
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.ambientTemperature, " °C");
                                    break;
                                case 25: // 大气压力
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.atmosphericPressure, " kPa");
                                    break;
                                case 26: // 进气温度
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.intakeTemperature, " °C");
                                    break;
                                case 27: // 发动机水温
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.coolantTemperature, " °C");
                                    break;
                                case 28: // 长期燃油修正
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.longTermFuelCorrection, " %");
                                    break;
                                case 29: // 引擎负荷计算值
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.engineLoadCalculationValue, " %");
                                    break;
                                case 30: // 油门开度
                                    // Non-empty throttle text is reformatted to two decimals
                                    // before the unit is added, while empty text goes straight to
                                    // joinNonEmpty. If parsing throws, the stack trace is printed
                                    // and the row keeps its previous value.
                                    try {
                                        String throttle = vehicleConditionData.absoluteThrottlePosition;
                                        if (StringUtils.isNotEmpty(throttle)) {
                                            throttle = AppCommonUtils.formatTwoDecimals(Double.parseDouble(vehicleConditionData.absoluteThrottlePosition));
                                        }
                                        item.value = TextHelper.joinNonEmpty(throttle, " %");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 31: // DTC 故障码数量
                                    item.value = TextHelper.joinNonEmpty(vehicleConditionData.faultCodeCount, null);
                                    break;
                                case 32: // 故障灯状态
                                    // Only the exact string "1" maps to the on text. Any other
                                    // non-empty status maps to off, and an empty status shows '-'.
                                    if (StringUtils.isNotEmpty(vehicleConditionData.faultCodeStatus)) item.value = "1".equals(vehicleConditionData.faultCodeStatus) ? getString(R.string.on) : getString(R.string.off);
                                    else item.value = "-";
                                    break;
                            }
                        }
                    }
                }
                // The rows were changed in place by the loops above, so both lists are redrawn
                // once, after all values are set.
                primaryAdapter.notifyDataSetChanged();
                if (supportsEngineData()) {
                    secondaryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<UResponse<VehicleConditionData>> call, Throwable t) {
                // A failed call only closes the dialog. The rows stay unfilled and the header
                // views keep whatever the layout gave them.
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化View
     */
    private void initView() {
        primaryRecyclerView = findViewById(R.id.recycler_view_primary);
        secondaryRecyclerView = findViewById(R.id.recycler_view_secondary);
        pointTimeView = findViewById(R.id.title_point_time);
        vinView = findViewById(R.id.title_vin);
        totalMileageView = findViewById(R.id.title_total_mileage);
        vinCopyLayout = findViewById(R.id.ll_copy_vin);
        primaryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        secondaryRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Nested scrolling is turned off on both lists, so neither one dispatches nested scroll
        // events to a parent.
        primaryRecyclerView.setNestedScrollingEnabled(false);
        secondaryRecyclerView.setNestedScrollingEnabled(false);
        // The row set depends on machineType. Fuel devices get createFuelItems, and anything else,
        // including a missing device, gets createElectricItems.
        primaryItems = isFuelVehicle() ? createFuelItems() : createElectricItems();
        // The adapter choice uses the same isCompactMode check as the layout in onCreate, so the
        // row style matches the page style.
        primaryAdapter = EnvUtils.isCompactMode() ? new VehicleConditionCompactAdapter(primaryItems) : new VehicleConditionAdapter(primaryItems);
        primaryRecyclerView.setAdapter(primaryAdapter);
        // For devices without engine data, secondaryAdapter stays null and the secondary view gets
        // no adapter.
        if (supportsEngineData()) {
            secondaryItems = createEngineItems();
            secondaryAdapter = EnvUtils.isCompactMode() ? new VehicleConditionCompactAdapter(secondaryItems) : new VehicleConditionAdapter(secondaryItems);
            secondaryRecyclerView.setAdapter(secondaryAdapter);
        }
        vinCopyLayout.setOnClickListener(this);
    }

    /**
     * Builds the engine list of thirteen rows with codes 20 to 32, each handled by the secondary
     * switch in initData. Labels come from string resources, and values are set only when a
     * successful response arrives.
     */
    private List<VehicleConditionItem> createEngineItems() {
        List<VehicleConditionItem> items = new ArrayList<>();
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_engineSpeed), 20)); // 发动机转速
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_absolutePressureOfIntakeManifold), 21)); // 进气歧管绝对压力
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_oil), 22)); // 机油
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_firingTimingAdvanceAngleOfTheFirstCylinder), 23)); // 第一缸点火提前角
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_ambientTemperature), 24)); // 环境温度
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_atmosphericPressure), 25)); // 大气压力
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_intakeTemperature), 26)); // 进气温度
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_coolantTemperature), 27)); // 发动机水温
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_longTermFuelCorrection), 28)); // 长期燃油修正
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_engineLoadCalculationValue), 29)); // 引擎负荷计算值
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_absoluteThrottlePosition), 30)); // 绝对节气门位置
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_faultCodeCount), 31)); // DTC 故障码数量
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_faultCodeStatus), 32)); // 故障灯状态
        return items;
    }

    /**
     * Builds the fuel list of twelve rows. They display in the order added here, so intake
     * temperature (26) comes last even though its code is lower than the codes before it.
     */
    private List<VehicleConditionItem> createFuelItems() {
        List<VehicleConditionItem> items = new ArrayList<>();
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_mileage), 4)); // 续航里程
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_engineSpeed), 20)); // 发动机转速
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_absolutePressureOfIntakeManifold), 21)); // 进气歧管绝对压力
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_oil), 22)); // 机油
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_coolantTemperature), 27)); // 发动机水温
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_speed), 33)); // 车速
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_fuelPressure), 34)); // 燃油压力
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_throttleOpening), 35)); // 绝对节气门开度
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_fuelUsageRate), 36)); // 燃油瞬时油耗
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_airFlow), 37)); // 空气流量
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_realtimeEngineLoad), 38)); // 实时发动机负载
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_intakeTemperature), 26)); // 进气温度
        return items;
    }

    /**
     * Builds the electric list of nine rows with codes 4 to 12, read by the primary switch when
     * the device is not a fuel type.
     */
    private List<VehicleConditionItem> createElectricItems() {
        List<VehicleConditionItem> items = new ArrayList<>();
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_mileage), 4)); // 续航里程
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_vehiclePowerPercent), 5)); // 车辆电量
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_gear), 6)); // 当前档位
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_chargingStatus), 7)); // 充放电状态
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_vehicleVoltage), 8)); // 车辆电压
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_chargingAndDischargingCurrent), 9)); // 充放电电流
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_rotationalSpeed), 10)); // 电机转速
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_motorTemperature), 11)); // 电机温度
        items.add(new VehicleConditionItem(getResources().getString(R.string.key_footBrake), 12)); // 脚刹
        return items;
    }

    /**
     * Returns false when there is no device, so a missing device never gets an engine list or
     * secondary adapter.
     */
    private boolean supportsEngineData() {
        return device != null && DeviceTypes.supportsEngineData(device.machineType);
    }

    /**
     * Also returns false when there is no device, which sends a missing device to the electric
     * rows.
     */
    private boolean isFuelVehicle() {
        return device != null && DeviceTypes.isFuelVehicle(device.machineType);
    }

    /**
     * Each header field falls back to '-' when the response leaves it empty, and onClick relies on
     * that placeholder to skip copying.
     */
    private void bindHeaderInfo(VehicleConditionData data) {
        if (data == null) return;
        String pointDt = data.pointDt;
        // A non-empty pointDt must hold a whole number, because Long.parseLong throws
        // NumberFormatException for anything else, and that exception would leave onResponse.
        if (pointDt != null && !pointDt.isEmpty()) {
            pointTimeView.setText(TextHelper.joinNonEmpty(DateUtils.formatLocalDateTime(Long.parseLong(pointDt)), null));
        } else pointTimeView.setText("-");
        if (StringUtils.isNotEmpty(data.vin)) {
            vinView.setText(TextHelper.joinNonEmpty(data.vin, null));
        } else vinView.setText("-");
        String totalMileage = data.totalMileage;
        // Null or empty maps to "-". Any other value must parse as a double.
        if (StringUtils.isEmpty(totalMileage)) totalMileageView.setText("-");
        else totalMileageView.setText(AppCommonUtils.formatSpeedWithUnit(Double.parseDouble(totalMileage), false));
    }

    @Override
    public void onClick(View v) {
        // Copies the text currently shown in the VIN view. Empty text and the '-' placeholder set
        // by bindHeaderInfo are skipped.
        if (R.id.ll_copy_vin == v.getId()) {
            String plate = vinView.getText().toString().trim();
            if (StringUtils.isNotEmpty(plate) && !"-".equals(plate)) {
                TextHelper.copyToClipboard(this, plate);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The compact flag picks the page layout here, and initView reads the same flag to pick
        // the matching adapter class.
        setContentView(EnvUtils.isCompactMode() ? R.layout.activity_vehicle_condition_compact : R.layout.activity_vehicle_condition);
        StatusBarUtils.setStatusBar(this, null);
        setSwipeBackEnable(true);
        // initData runs first, so the request is already sent when initView builds the row lists.
        // finish() inside initData does not stop initView from running.
        initData();
        initView();
    }

    /**
     * Regular-style row. The label comes from key, and a value with no text shows '-' so unfilled
     * readings still appear.
     */
    static class VehicleConditionAdapter extends BaseQuickAdapter<VehicleConditionItem, BaseViewHolder> {
        public VehicleConditionAdapter(List<VehicleConditionItem> arrList) {
            super(R.layout.item_vehicle_condition, arrList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, VehicleConditionItem item) {
            holder.setText(R.id.key, item.key);
            holder.setText(R.id.value, StringUtils.isEmpty(item.value) ? "-" : item.value);
        }
    }

    /**
     * Binds rows the same way as VehicleConditionAdapter. The only difference is the compact row
     * layout resource.
     */
    static class VehicleConditionCompactAdapter extends BaseQuickAdapter<VehicleConditionItem, BaseViewHolder> {
        public VehicleConditionCompactAdapter(List<VehicleConditionItem> arrList) {
            super(R.layout.item_vehicle_condition_compact, arrList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, VehicleConditionItem item) {
            holder.setText(R.id.key, item.key);
            holder.setText(R.id.value, StringUtils.isEmpty(item.value) ? "-" : item.value);
        }
    }
}
