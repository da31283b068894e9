/*
 * Lets the user pick an hour and minute for a command parameter and stores the choice as HH:mm
 * text in the shared paramMap as soon as it is picked. onFinishInflate finds the title, the time
 * field and the help icon, makes the icon and the field clickable, and builds one hours-minutes
 * picker dialog. Clicking the time field opens the dialog, and its onDateSet callback updates both
 * the field and paramMap. Clicking the help icon shows a tip popup below it. setFragmentManager
 * must be called before the dialog can be shown.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentManager;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.ui.widget.pop.WarningTipPop;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTimePickerView extends BaseCommandView implements View.OnClickListener, OnDateSetListener {

    private TextView titleView;
    private TextView timeView;
    private FragmentManager fragmentManager;
    private TimePickerDialog pickerDialog;

    /**
     * Uses the default time zone. A pick of 9:05 in the morning yields 09:05, and the same minute
     * in the evening yields 21:05.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    private ImageView helpIcon;
    /**
     * Created on the first help click and reused for later ones.
     */
    private WarningTipPop warningPop;

    public MyTimePickerView(Context context) {
        super(context);
    }

    public MyTimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPicker() {
        pickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setType(Type.HOURS_MINS)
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

    private void showWarningTip(View view) {
        if (warningPop == null) {
            warningPop = new WarningTipPop(getContext());
        }
        warningPop.setWarningTip(getContext().getString(R.string.time_open_tips));
        // Anchors the popup to the clicked icon with no offset, aligned to the icon's start edge.
        PopupWindowCompat.showAsDropDown(warningPop, view, 0, 0, Gravity.START);
    }

    @Override
    public void bindParameter() {
        if (commandParameter == null) {
            return;
        }

        // An empty name leaves the layout's title text and visibility unchanged.
        String title = commandParameter.getParameterName();
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean checkParameter() {
        // Only onDateSet writes this key, so a required parameter needs a picked time.
        if (paramMap.get(commandParameter.getParameterKey()) == null && commandParameter.isRequired()) {
            showMessage("\u8bf7\u9009\u62e9\u65f6\u95f4");
            return false;
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.help_icon == id) {
            showWarningTip(view);
        } else if (R.id.time == id) {
            // Opens only when the dialog is not already added and a FragmentManager has been
            // supplied. Otherwise the tap does nothing, though it is still tracked below.
            if (!pickerDialog.isAdded() && fragmentManager != null) {
                pickerDialog.show(fragmentManager, null);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Each pick replaces both the shown text and any earlier stored time.
        String timeString = timeFormat.format(new Date(millseconds));
        timeView.setText(timeString);
        // commandParameter must already be bound when a time is picked, since its key is read
        // here.
        paramMap.put(commandParameter.getParameterKey(), timeString);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.title);
        timeView = findViewById(R.id.time);
        helpIcon = findViewById(R.id.help_icon);
        helpIcon.setOnClickListener(this);
        timeView.setOnClickListener(this);

        initPicker();
    }
}
