/*
 * Collects a start time, an end time and a set of alarm type ids in one centered dialog, and
 * passes all three to OnAlarmConfirmListener when OK is pressed. initView fills both time fields
 * with today's date from DateUtils.formatDate plus " 00:00" and " 23:59", and it starts with every
 * alarm type selected. Tapping a time field records in type which field is being edited and opens
 * a reused TimePickerDialog on the top activity; updateTimeText then writes the picked time back.
 * Tapping the alarm type row opens AlarmTypeSelectDialog seeded with selectedTypes. Its confirmed
 * ids replace selectedTypes through updateAlarmTypes.
 */
package com.valrevan.immediateposition.motorcade.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean;
import com.valrevan.immediateposition.databinding.DialogReportAlarmMultiTimeCarBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarReportAlarmMultiTimeDialog extends Dialog implements View.OnClickListener {

    private DialogReportAlarmMultiTimeCarBinding binding;
    private OnAlarmConfirmListener listener;
    /**
     * Ids of the alarm types to report; it starts as every type and is replaced whole on each
     * confirmed selection.
     */
    private ArrayList<Integer> selectedTypes = new ArrayList<>();
    /**
     * Each picker is created on first use and kept, so repeated taps reuse one fragment per field.
     */
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    /**
     * 1: 表示开始时间
     * 2: 表示结束时间
     */
    private int type = 1;
    /**
     * Must be set through setDialogTitle before the dialog is first created, because initView
     * copies it into the view only once.
     */
    private String title;

    public CarReportAlarmMultiTimeDialog(@NonNull Context context) {
        super(context);
    }

    public interface OnAlarmConfirmListener {
        void onConfirm(ArrayList<Integer> alarmTypes, String startTime, String endTime);
    }

    private void initView() {

        binding.tvCancel.setOnClickListener(this);
        binding.tvOk.setOnClickListener(this);
        binding.tvStartTime.setOnClickListener(this);
        binding.tvEndTime.setOnClickListener(this);
        binding.clAlarmType.setOnClickListener(this);

        String nowDate = DateUtils.formatDate(System.currentTimeMillis());
        binding.tvStartTime.setText(nowDate + " 00:00");
        binding.tvEndTime.setText(nowDate + " 23:59");
        binding.tvTitle.setText(this.title);

        List<AlarmTypeBean> all = AppCommonUtils.getAllAlarmTypes();
        // Every known type starts selected, so the row shows the full count; e.g. 12 types format
        // alarm_types_selected with 12.
        for (AlarmTypeBean bean : all) selectedTypes.add(bean.getId());
        binding.typeArrow.setText(StringUtils.getString(R.string.alarm_types_selected, selectedTypes.size()));
        binding.typeArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_car_report_alarm_multi_time_binding, 0);
    }

    public void setOnConfirmListener(OnAlarmConfirmListener listener) {
        this.listener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvCancel == viewId) {
            dismiss();
        } else if (R.id.tvOk == viewId) {
            if (listener != null) {
                // Both times are read straight from the text views, so the listener gets the
                // strings as shown, with no order or range check in this dialog.
                listener.onConfirm(selectedTypes, binding.tvStartTime.getText().toString(), binding.tvEndTime.getText().toString());
            }
            dismiss();
        } else if (R.id.tvStartTime == viewId) {
            showTimePicker(1);
        } else if (R.id.tvEndTime == viewId) {
            showTimePicker(2);
        } else if (R.id.cl_alarmType == viewId) {
            showAlarmTypeDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Both picker callbacks go through updateTimeText, which picks the field from the type field
     * rather than from which picker fired.
     */
    private void onStartDateSet(TimePickerDialog dialog, long millseconds) {
        updateTimeText(new Date(millseconds));
    }

    private void onEndDateSet(TimePickerDialog dialog, long millseconds) {
        updateTimeText(new Date(millseconds));
    }

    private void showAlarmTypeDialog() {
        // The child dialog copies selectedTypes into its own list, so its edits reach this list
        // only through updateAlarmTypes on confirm.
        AlarmTypeSelectDialog dialog = new AlarmTypeSelectDialog(getContext(), selectedTypes);
        dialog.setOnSelectListener(this::updateAlarmTypes);
        dialog.show();
    }

    // 更新告警类型选择
    private void updateAlarmTypes(ArrayList<Integer> alarmTypes) {
        selectedTypes.clear();
        selectedTypes.addAll(alarmTypes);
        // With an empty selection the count text is cleared but the arrow icon is kept, so the row
        // stays tappable in look.
        if (!CollectionUtils.isEmpty(alarmTypes)) {
            binding.typeArrow.setText(StringUtils.getString(R.string.alarm_types_selected, alarmTypes.size()));
            binding.typeArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_car_report_alarm_multi_time_binding, 0);
        } else {
            binding.typeArrow.setText("");
            binding.typeArrow.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.ic_car_report_alarm_multi_time_binding, 0);
        }
    }

    private void showTimePicker(int type) {
        this.type = type;  // 记录当前选择的是开始时间还是结束时间
        // The top activity must be a FragmentActivity, because the picker is a fragment shown
        // through its support FragmentManager.
        FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
        if (1 == type) {
            if (startPicker == null) {
                startPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(R.string.picker_start_time, (dialog, millseconds) -> onStartDateSet(dialog, millseconds));
            }
            // isAdded stops a second show of the same fragment while it is still attached, for
            // example on a quick double tap.
            if (!startPicker.isAdded()) {
                startPicker.show(activity.getSupportFragmentManager(), "start");
            }
        } else {
            if (endPicker == null) {
                endPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(R.string.picker_end_time, (dialog, millseconds) -> onEndDateSet(dialog, millseconds));
            }
            if (!endPicker.isAdded()) {
                endPicker.show(activity.getSupportFragmentManager(), "end");
            }
        }
    }

    private void updateTimeText(Date date) {
        // Example: tapping the end field sets type to 2, so the picked time, formatted to the
        // minute by DateUtils.formatMinute, lands in tvEndTime.
        String formatDate = DateUtils.formatMinute(date);
        if (1 == type) {
            binding.tvStartTime.setText(formatDate);
        } else {
            binding.tvEndTime.setText(formatDate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogReportAlarmMultiTimeCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Width is the screen width minus 84dp and replaces the MATCH_PARENT width from
            // setLayout; on a 1080 px screen at density 3 that is 1080 − 252 = 828 px.
            window.getAttributes().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // initView runs after the binding exists, so the title set earlier and the default times
        // appear when the dialog is first shown.
        initView();
    }

}
