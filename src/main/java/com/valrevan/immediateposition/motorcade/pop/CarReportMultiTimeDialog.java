/*
 * Lets the user pick a start time and an end time, checks the pair and passes it to
 * OnMultiTimeConfirmListener only if every check passes. startTime and endTime hold the current
 * values and are kept equal to the two text views. initView sets them to the whole of today, and
 * updateTimeText writes each picked time to the field and the view together. On OK the pair is
 * checked for null, then for range using DateUtils.isWithinRange with the value from setType, then
 * for order with DateUtils.isEarlier. A failing range or order check shows a toast and leaves the
 * dialog open.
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

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.databinding.DialogReportMultiTimeCarBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

public class CarReportMultiTimeDialog extends Dialog implements View.OnClickListener {

    private DialogReportMultiTimeCarBinding binding;
    private OnMultiTimeConfirmListener listener;
    /**
     * These fields, not the text views, are what validation and the listener read; the views only
     * display them.
     */
    private String startTime;
    private String endTime;
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;

    /**
     * 1: 表示开始时间
     * 2: 表示结束时间
     */
    private int timeType = 1;
    private String title;
    /**
     * Range mode passed to DateUtils.isWithinRange; it defaults to 2, and when the range check
     * fails the value 1 shows the per-day toast instead of the general one.
     */
    private int type = 2;

    public CarReportMultiTimeDialog(@NonNull Context context) {
        super(context);
    }

    public interface OnMultiTimeConfirmListener {
        void onConfirm(String startTime, String endTime);
    }

    private void initView() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvOk.setOnClickListener(this);
        binding.tvStartTime.setOnClickListener(this);
        binding.tvEndTime.setOnClickListener(this);

        String nowDate = DateUtils.formatDate(System.currentTimeMillis());
        this.startTime = nowDate + " 00:00";
        this.endTime = nowDate + " 23:59";

        binding.tvStartTime.setText(this.startTime);
        binding.tvEndTime.setText(this.endTime);
        binding.tvTitle.setText(this.title);
    }

    /**
     * Listener and title are set together before first show, because initView reads the title only
     * once.
     */
    public void setOnConfirmListener(OnMultiTimeConfirmListener listener, String title) {
        this.listener = listener;
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvCancel == viewId) {
            dismiss();
        } else if (R.id.tvOk == viewId) {
            // If either time is null the dialog just closes and the listener is not called.
            if ((null == this.startTime || null == this.endTime)) {
                dismiss();
                // Each early return calls the tracker itself because return skips the call at the
                // end of onClick, keeping one tracked event per click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // Range is checked before order, so a pair that fails both shows only the range toast.
            if (!DateUtils.isWithinRange(this.startTime, this.endTime, this.type)) {
                if (type == 1) {
                    ToastUtils.showShort(R.string.report_time_range_day);
                } else {
                    ToastUtils.showShort(R.string.report_time_range_exceeded);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            // 判断当前查询的起始时间是否小于结束时间
            if (!DateUtils.isEarlier(this.startTime, this.endTime)) {
                ToastUtils.showShort(R.string.report_time_start_after_end);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            if (listener != null) {
                listener.onConfirm(this.startTime, this.endTime);
            }
            // The dialog closes only after every check has passed; any failure above leaves it
            // open for the user to correct.
            dismiss();
        } else if (R.id.tvStartTime == viewId) {
            showTimePicker(1);
        } else if (R.id.tvEndTime == viewId) {
            showTimePicker(2);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onStartDateSet(TimePickerDialog dialog, long millseconds) {
        updateTimeText(new Date(millseconds));
    }

    private void onEndDateSet(TimePickerDialog dialog, long millseconds) {
        updateTimeText(new Date(millseconds));
    }

    /**
     * timeType records which field is being edited, and each picker is built once, then reused;
     * isAdded stops a second show while one is attached.
     */
    private void showTimePicker(int type) {
        this.timeType = type;  // 记录当前选择的是开始时间还是结束时间
        FragmentActivity activity = (FragmentActivity) ActivityUtils.getTopActivity();
        if (1 == type) {
            if (startPicker == null) {
                startPicker = TimePickerHelper.INSTANCE.createAllTypeDialog(R.string.picker_start_time, (dialog, millseconds) -> onStartDateSet(dialog, millseconds));
            }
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
        String formatDate = DateUtils.formatMinute(date);
        if (1 == timeType) {
            // The assignment inside setText updates the stored value and the view in one step, so
            // the checks on OK always see the value on screen.
            binding.tvStartTime.setText(startTime = formatDate);
        } else {
            binding.tvEndTime.setText(endTime = formatDate);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogReportMultiTimeCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // On a 1080 px wide screen at density 3, 84dp is 252 px, leaving a dialog 828 px wide
            // in place of MATCH_PARENT.
            window.getAttributes().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(84);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        initView();
    }
}
