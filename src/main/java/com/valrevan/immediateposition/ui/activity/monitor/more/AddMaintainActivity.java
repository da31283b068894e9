/*
 * Lets the user create or edit a maintenance reminder driven by mileage, by date, or by both. init
 * reads the carId and json extras. A json bean puts the screen into edit mode and fills the type
 * radios, push option, date and mileage from it; otherwise a fresh bean starts with type 0 and
 * pushEndUser 1. Clicks and the push radio group write into the shared maintainBean. On save, a
 * non-empty carId sends an add request, and an empty one sends an update built from the bean. Both
 * result observers hide the loading state, then close the screen on success or show the message on
 * failure.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.log.AppLog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.data.entity.Result;
import com.valrevan.immediateposition.data.entity.device.MileageMaintenanceBean;
import com.valrevan.immediateposition.data.entity.motorcade.CommonParams;
import com.valrevan.immediateposition.databinding.ActivityAddMaintainBinding;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.math.BigDecimal;
import java.util.Date;

/**
 * @Description 添加保养设置
 */
public class AddMaintainActivity extends BaseVMActivity<ActivityAddMaintainBinding> implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private CommonTitleView titleView;
    private RadioButton typeZeroRadio, typeOneRadio, typeTwoRadio;
    private TextView dateText;
    private EditText mileageEdit;
    private LinearLayout mileageContainer, dateContainer;
    private TimePickerDialog datePicker;
    /**
     * Holds the type and push choice edited on screen. It is never null after init, because init
     * creates a default one when no json was parsed.
     */
    private MileageMaintenanceBean maintainBean;
    /**
     * Non-empty only when passed as an intent extra. It decides whether save adds a record or
     * updates a setting.
     */
    private String carId;

    @Override
    protected void initObservers() {
        // Each observer ends the loading state that saveMaintainRecord or saveMileageSetting
        // started before sending its request.
        viewModel.saveResult.observe(this, result -> handleSaveResult(result));
        viewModel.updateResult.observe(this, result -> handleUpdateResult(result));
    }

    @Override
    public void init() {
        // init uses titleView, the radios, dateText and mileageEdit, so initView must already have
        // set those fields.
        carId = getIntent().getStringExtra("carId");
        String json = getIntent().getStringExtra("json");
        if (StringUtils.isNotEmpty(json)) {
            maintainBean = GsonUtils.fromJson(json, MileageMaintenanceBean.class);
        }
        if (maintainBean != null) {
            selectType(maintainBean.getType());
            titleView.setTitle(getString(R.raw.maintain_title));
            // The push radios show the loaded pushEndUser, so a save keeps it unless the user checks
            // the other option.
            ((RadioButton) ((RadioGroup) findViewById(R.id.pushRadioGroup)).getChildAt(maintainBean.getPushEndUser() == 1 ? 0 : 1)).setChecked(true);
            dateText.setText(DateUtils.toDateOnly(maintainBean.getNextTime()));
            if (StringUtils.isNotEmpty(maintainBean.getNextMileage())) {
                // The stored mileage is divided by 1000 for display. For example, a stored "12500"
                // is shown as 12.5, formatted by formatDecimal.
                mileageEdit.setText(AppCommonUtils.formatDecimal(Double.parseDouble(maintainBean.getNextMileage()) / 1000));
            }
        }
        // For a new bean selectType is not called, so the radios and containers keep their layout
        // state until the user picks a type.
        if (maintainBean == null) {
            maintainBean = new MileageMaintenanceBean();
            maintainBean.setType(0);
            maintainBean.setPushEndUser(1);
        }
    }

    @Override
    public void initView() {
        initTitleBar();
        titleView = findViewById(R.id.titleView);
        typeZeroRadio = findViewById(R.id.type0Radio);
        typeOneRadio = findViewById(R.id.type1Radio);
        typeTwoRadio = findViewById(R.id.type2Radio);
        TextView tvUnit = findViewById(R.id.tvUnit);
        dateText = findViewById(R.id.dateText);
        mileageEdit = findViewById(R.id.mileageEdit);
        RadioGroup pushRadioGroup = findViewById(R.id.pushRadioGroup);
        mileageContainer = findViewById(R.id.mileageContainer);
        dateContainer = findViewById(R.id.dateContainer);

        findViewById(R.id.saveBtn).setOnClickListener(this);

        typeZeroRadio.setOnClickListener(this);
        typeOneRadio.setOnClickListener(this);
        typeTwoRadio.setOnClickListener(this);
        dateText.setOnClickListener(this);
        pushRadioGroup.setOnCheckedChangeListener(this);
        initTimePicker();
        tvUnit.setText(AppCommonUtils.getSpeedUnit(false));
    }

    /**
     * Runs before the views are kept in fields, so it looks the title bar up itself. An edit
     * replaces this title in init.
     */
    private void initTitleBar() {
        CommonTitleView title = findViewById(R.id.titleView);
        title.setTitle(getString(R.string.add_maintenance_record));
    }

    /**
     * Built once and reused on each tap of dateText. Its starting position is the moment of
     * building, not a loaded date.
     */
    private void initTimePicker() {
        datePicker = new TimePickerDialog.Builder()
                .setCallBack((timePickerView, millseconds) -> {
                    onDateSet(timePickerView, millseconds);
                })
                .setCancelStringId(getString(R.raw.maintain_picker_cancel))
                .setSureStringId(getString(R.raw.maintain_picker_confirm))
                .setTitleStringId(getString(R.raw.maintain_picker_title))
                .setYearText(getString(R.raw.maintain_picker_year))
                .setMonthText(getString(R.raw.maintain_picker_month))
                .setDayText(getString(R.raw.maintain_picker_day))
                .setHourText(getString(R.raw.maintain_picker_hour))
                .setMinuteText(getString(R.raw.maintain_picker_minute))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(R.color.timepicker_dialog_bg)
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
                .setWheelItemTextSelectorColor(R.color.wheel_text_selected)
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * Keeps the radios, the bean type and the visible inputs in step. Type 1 shows only the
     * mileage input and type 2 only the date input. Every other value, for example a loaded type
     * of 5, is stored as 0 and shows both. Each branch checks one radio and unchecks the other
     * two.
     */
    private void selectType(int type) {
        if (1 == type) {
            maintainBean.setType(1);
            typeOneRadio.setChecked(true);
            typeZeroRadio.setChecked(false);
            typeTwoRadio.setChecked(false);
            mileageContainer.setVisibility(View.VISIBLE);
            dateContainer.setVisibility(View.GONE);
        } else if (2 == type) {
            typeTwoRadio.setChecked(true);
            typeZeroRadio.setChecked(false);
            typeOneRadio.setChecked(false);
            maintainBean.setType(2);
            mileageContainer.setVisibility(View.GONE);
            dateContainer.setVisibility(View.VISIBLE);
        } else {
            typeZeroRadio.setChecked(true);
            typeOneRadio.setChecked(false);
            typeTwoRadio.setChecked(false);
            maintainBean.setType(0);
            mileageContainer.setVisibility(View.VISIBLE);
            dateContainer.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Success closes the screen. Failure shows the message and leaves the form filled, so the user
     * can save again.
     */
    private void handleSaveResult(Result result) {
        hideLoading();
        if (result.isOk()) {
            finish();
        } else {
            result.showMsg();
        }
    }

    private void handleUpdateResult(Result result) {
        hideLoading();
        if (result.isOk()) {
            finish();
        } else {
            result.showMsg();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Type radios go through selectType, so the visible inputs follow the choice as soon as it
        // is tapped.
        int id = v.getId();
        if (R.id.type0Radio == id) {
            maintainBean.setType(0);
            selectType(0);
        } else if (R.id.type1Radio == id) {
            maintainBean.setType(1);
            selectType(1);
        } else if (R.id.type2Radio == id) {
            maintainBean.setType(2);
            selectType(2);
        } else if (R.id.dateText == id) {
            // isAdded stops the same dialog fragment from being shown again on a quick second tap,
            // which the FragmentManager would reject.
            if (!datePicker.isAdded()) {
                datePicker.show(getSupportFragmentManager(), "");
            }
        } else if (R.id.saveBtn == id) {
            saveMaintain();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A carId from the intent selects the add request. Without one, the update relies on the carId
     * and maintenanceId carried by the bean.
     */
    private void saveMaintain() {
        if (StringUtils.isNotEmpty(carId)) {
            saveMaintainRecord();
        } else {
            saveMileageSetting();
        }
    }

    private void saveMaintainRecord() {
        // startDate stays empty when no date was picked. Otherwise the picked day's local midnight
        // is converted to UTC.
        String startDate = "";
        String dateStr = dateText.getText().toString();
        if (StringUtils.isNotEmpty(dateStr)) {
            startDate = DateUtils.localToUtc(dateStr + " 00:00:00");
        }

        String nextMileage = "";
        String mileage = mileageEdit.getText().toString().trim();
        // Required inputs follow the type: 1 needs mileage, 2 needs a date, and anything else
        // needs both. The date is checked first, so a form missing both asks for the date.
        if (1 == maintainBean.getType()) {
            if (StringUtils.isEmpty(mileage)) {
                ToastUtils.showShort(R.raw.maintain_mileage_empty);
                return;
            }
        } else if (2 == maintainBean.getType()) {
            if (StringUtils.isEmpty(startDate)) {
                ToastUtils.showShort(R.string.picker_title);
                return;
            }
        } else {
            if (StringUtils.isEmpty(startDate)) {
                ToastUtils.showShort(R.string.picker_title);
                return;
            }
            if (StringUtils.isEmpty(mileage)) {
                ToastUtils.showShort(R.raw.maintain_mileage_empty);
                return;
            }
        }
        // The typed value is multiplied by 1000 for the request. With useRawMileage the BigDecimal
        // path keeps the decimal digits exact: "12.5" moves to 12500, and toPlainString gives
        // "12500" rather than the "1.25E+4" that stripTrailingZeros alone would print. Otherwise
        // the double product 12500.0 goes through formatDecimalSimple.
        if (StringUtils.isNotEmpty(mileage)) {
            if (PosApp.getInstance().useRawMileage) {
                nextMileage = new BigDecimal(mileage).movePointRight(3).stripTrailingZeros().toPlainString();
            } else {
                nextMileage = AppCommonUtils.formatDecimalSimple(Double.parseDouble(mileage) * 1000d);
            }
        }
        showLoading();
        // For type 2, nextMileage goes out as an empty string. The push flag goes out as the text
        // of the stored int.
        viewModel.addMaintenance(carId, maintainBean.getType(), startDate, nextMileage, String.valueOf(maintainBean.getPushEndUser()));
        // Tracked when the request is sent, before its result arrives.
        ClickTracker.INSTANCE.trackAddMaintain(maintainBean.getType(), startDate, maintainBean.getPushEndUser());
    }

    /**
     * Unlike the add path, the ids come from the bean, so they are present only when init loaded a
     * json bean.
     */
    private void saveMileageSetting() {
        CommonParams params = new CommonParams();
        params.setCarId(maintainBean.getCarId());
        params.maintenanceId = maintainBean.getMaintenanceId();
        params.type = maintainBean.getType();
        AppLog.print("carId", maintainBean.getCarId());
        AppLog.print("maintenanceId", maintainBean.getMaintenanceId());
        AppLog.print("type", String.valueOf(maintainBean.getType()));
        String startDate = "";
        String dateStr = dateText.getText().toString();
        if (StringUtils.isNotEmpty(dateStr)) {
            startDate = DateUtils.localToUtc(dateStr + " 00:00:00");
        }
        String mileage = mileageEdit.getText().toString().trim();
        if (1 == maintainBean.getType()) {
            if (StringUtils.isEmpty(mileage)) {
                ToastUtils.showShort(R.raw.maintain_mileage_empty);
                return;
            }
        } else if (2 == maintainBean.getType()) {
            if (StringUtils.isEmpty(startDate)) {
                ToastUtils.showShort(R.string.picker_title);
                return;
            }
        } else {
            if (StringUtils.isEmpty(startDate)) {
                ToastUtils.showShort(R.string.picker_title);
                return;
            }
            if (StringUtils.isEmpty(mileage)) {
                ToastUtils.showShort(R.raw.maintain_mileage_empty);
                return;
            }
        }
        // nextTime is set only for a picked date, so a mileage-only update leaves it unset.
        if (StringUtils.isNotEmpty(startDate)) {
            params.nextTime = startDate;
        }
        if (StringUtils.isNotEmpty(mileage)) {
            if (PosApp.getInstance().useRawMileage) {
                params.nextMileage = new BigDecimal(mileage).movePointRight(3).stripTrailingZeros().toPlainString();
            } else {
                params.nextMileage = AppCommonUtils.formatDecimalSimple(Double.parseDouble(mileage) * 1000d);
            }
        }
        // notice is not edited on this screen; the loaded value is sent back as it was.
        params.notice = maintainBean.getNotice();
        params.pushEndUser = String.valueOf(maintainBean.getPushEndUser());
        showLoading();
        viewModel.updateMaintenance(params);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than pushUserRadio, including -1 when the group is cleared, stores
        // 0.
        maintainBean.setPushEndUser(checkedId == R.id.pushUserRadio ? 1 : 0);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        setDateText(new Date(millseconds));
    }

    /**
     * The save methods append " 00:00:00" to this text before converting it, so it must hold a
     * date without a time.
     */
    private void setDateText(Date date) {
        dateText.setText(DateUtils.formatDate(date.getTime()));
    }
}
