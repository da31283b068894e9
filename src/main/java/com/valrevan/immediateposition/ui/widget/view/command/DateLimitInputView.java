/*
 * Lets the user pick a start day and an end day for a command parameter, then writes both into the
 * shared paramMap as one digit string when the form is validated. onFinishInflate finds the title
 * and the two date fields, wires their clicks and builds a single year-month-day picker dialog
 * that both fields share. A click opens that dialog and records which field it is for, and
 * onDateSet writes the chosen day into that field as yyyy-MM-dd. setFragmentManager must be called
 * before a click can open the dialog, and bindParameter relies on onFinishInflate having run
 * first.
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
 * 下发指令日期类型
 */
public class DateLimitInputView extends BaseCommandView implements View.OnClickListener, OnDateSetListener {

    private TextView titleView;
    private TextView startDateView;
    private TextView endDateView;
    private TimePickerDialog pickerDialog;
    private FragmentManager fragmentManager;
    /**
     * Tells onDateSet which field the shared dialog is filling, true meaning the start field. It
     * changes only when the dialog is actually shown.
     */
    private boolean isStartSelected;

    /**
     * Formats in the default time zone, and Locale.US keeps the digits ASCII whatever the device
     * language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public DateLimitInputView(Context context) {
        super(context);
    }

    public DateLimitInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateLimitInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPicker() {
        // Type YEAR_MONTH_DAY gives a date picker that opens at the current time, and its choice
        // comes back through onDateSet on this view.
        pickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setType(Type.YEAR_MONTH_DAY)
                .setCancelStringId(getContext().getString(R.string.cancel))
                .setSureStringId(getContext().getString(R.string.ensure))
                .setHourText(getContext().getString(R.string.hour))
                .setMinuteText(getContext().getString(R.string.minute))
                .setTitleStringId(getContext().getString(R.string.select_time))
                .setCyclic(false)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(ContextCompat.getColor(getContext(), R.color.timepicker_dialog_bg))
                .setWheelItemTextNormalColor(ContextCompat.getColor(getContext(), R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setWheelItemTextSize(14).build();
    }

    private void showPicker(boolean isStart) {
        // Nothing happens when the dialog is already added, so a double tap cannot show it twice,
        // or when no FragmentManager has been set. In either case isStartSelected keeps its old
        // value.
        if (pickerDialog != null && !pickerDialog.isAdded() && fragmentManager != null) {
            pickerDialog.show(fragmentManager, null);
            isStartSelected = isStart;
        }
    }

    @Override
    public void bindParameter() {
        if (commandParameter == null) {
            return;
        }

        String title = commandParameter.getParameterName();
        if (StringUtils.isNotEmpty(title)) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    @Override
    public boolean checkParameter() {
        // Reads the shown text, not paramMap, because onDateSet only fills the fields and this
        // method is the one place the key is written.
        String startDate = startDateView.getText().toString();
        String endDate = endDateView.getText().toString();

        // If either day is missing, nothing is written. An optional parameter still passes, and a
        // required one shows a message and fails.
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            if (commandParameter.isRequired()) {
                showMessage("\u8bf7\u9009\u62e9\u65e5\u671f");
                return false;
            }
        } else {
            // Dashes are stripped and the end day is appended to the start day, so two yyyy-MM-dd
            // values become one sixteen-digit string: start yyyyMMdd followed by end yyyyMMdd.
            paramMap.put(commandParameter.getParameterKey(), startDate.replace("-", "") + endDate.replace("-", ""));
        }

        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.start_date == id) {
            showPicker(true);
        } else if (R.id.end_date == id) {
            showPicker(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The dialog calls this with the picked instant in milliseconds. Formatting keeps only the
     * day, so the time of day is dropped.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String dateString = dateFormat.format(new Date(millseconds));
        if (isStartSelected) {
            startDateView.setText(dateString);
        } else {
            endDateView.setText(dateString);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Child views exist only after inflation, so the lookups and the dialog are set up here rather
     * than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        startDateView = findViewById(R.id.start_date);
        endDateView = findViewById(R.id.end_date);

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

        initPicker();
    }
}
