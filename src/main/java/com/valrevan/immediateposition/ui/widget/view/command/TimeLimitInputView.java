/*
 * Shows a titled start-time and end-time pair for one command parameter and picks each time with
 * one shared HH:mm picker dialog. Tapping either field opens the picker and records which field it
 * is for in isStart. onDateSet then writes the formatted time into that field. checkParameter
 * reads both fields and, when both are set, stores them joined as one string. setFragmentManager
 * must be called before the picker can open.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间区间输入框
 */
public class TimeLimitInputView extends BaseCommandView implements View.OnClickListener, OnDateSetListener {

    private FragmentManager fragmentManager;
    private TimePickerDialog timePicker;

    private TextView titleView;
    private TextView startView;
    private TextView endView;

    /**
     * Times are formatted in 24-hour form with a US locale, for example "08:30", in the device's
     * default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    /**
     * True while the picker is filling the start field. onDateSet reads it to choose the field to
     * write.
     */
    private boolean isStart;

    public TimeLimitInputView(Context context) {
        super(context);
    }

    public TimeLimitInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLimitInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void buildTimePicker() {
        timePicker = new TimePickerDialog
                .Builder()
                .setCallBack(this)
                .setType(Type.HOURS_MINS)
                .setCancelStringId(getContext().getString(R.string.cancel))
                .setSureStringId(getContext().getString(R.string.ok))
                .setHourText(getContext().getString(R.string.hour))
                .setMinuteText(getContext().getString(R.string.minute))
                .setTitleStringId(getContext().getString(R.string.please_select))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(getContext(), R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(getContext(), R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.timepicker_text_dark))
                .setWheelItemTextSize(14)
                .build();
    }

    private void showTimePicker(boolean isStart) {
        // Nothing opens while the picker is already showing or no FragmentManager has been set. In
        // that case isStart keeps its earlier value.
        if (timePicker != null && !timePicker.isAdded() && fragmentManager != null) {
            timePicker.show(fragmentManager, null);
            this.isStart = isStart;
        }
    }

    @Override
    public void bindParameter() {
        if (commandParameter == null) return;
        // The title is hidden when the parameter has no name. No echo value is loaded into the
        // time fields.
        String parameterName = commandParameter.getParameterName();
        if (StringUtils.isNotEmpty(parameterName)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(parameterName);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    @Override
    public boolean checkParameter() {
        String startTime = startView.getText().toString();
        String endTime = endView.getText().toString();
        // If either time is blank, nothing is stored, and an optional parameter still passes.
        if (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime)) {
            //未填
            if (commandParameter.isRequired()) {
                //必填但未填
                showMessage("请选择时间");
                return false;
            }
        } else {
            // The two times are joined with no separator: "08:00" and "17:30" give "08:0017:30".
            // The order of start and end is not checked.
            paramMap.put(commandParameter.getParameterKey(), startTime + endTime);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the two time fields open the picker. Every click is then passed on to the analytics
        // helper.
        if (R.id.tv_start_time == id) {
            showTimePicker(true);
        } else if (R.id.tv_end_time == id) {
            showTimePicker(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String timeStr = timeFormat.format(new Date(millseconds));
        // The same picker serves both fields, so isStart, set when the picker opened, decides
        // which field gets the time.
        if (isStart) {
            startView.setText(timeStr);
        } else {
            endView.setText(timeStr);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_text_input_view_title);
        startView = findViewById(R.id.tv_start_time);
        endView = findViewById(R.id.tv_end_time);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        // The picker is built once, starting at the current time, and reused for both fields.
        buildTimePicker();
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
