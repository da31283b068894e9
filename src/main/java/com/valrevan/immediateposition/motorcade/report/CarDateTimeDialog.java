/*
 * Shows a centered dialog that pairs a month calendar with hour and minute wheel pickers. onCreate
 * inflates the view binding, sizes and styles the window, and only then calls initEvent, which
 * wires every listener and builds the wheel adapters, so the binding must exist before initEvent
 * runs. The header text starts at the calendar's current year and month and is rewritten whenever
 * a calendar day is selected. A click on the bottom bar shows or hides the wheel section.
 */
package com.valrevan.immediateposition.motorcade.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.Calendar;
import com.jzxiang.pickerview.adapters.NumericWheelAdapter;
import com.jzxiang.pickerview.config.PickerConfig;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.databinding.DialogDateTimeCarBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CarDateTimeDialog extends Dialog implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {
    /**
     * Null until onCreate inflates it; initEvent and every listener callback dereference it.
     */
    private DialogDateTimeCarBinding binding;

    public CarDateTimeDialog(@NonNull Context context) {
        super(context);
    }

    private void initEvent() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvOk.setOnClickListener(this);
        binding. calendarView.setOnCalendarSelectListener(this);
        binding. calendarView.setOnYearChangeListener(this);
        binding. rlBottom.setOnClickListener(this);
        binding. ibNext.setOnClickListener(this);
        binding. ibRight.setOnClickListener(this);
        binding. ibLeft.setOnClickListener(this);
        // Header text is the year, "年", the month and "月", with no zero padding, so month 3 shows
        // as "3月".
        binding. tvInfo.setText(binding. calendarView.getCurYear() + "年" + binding. calendarView.getCurMonth() + "月");
        // One config object is shared by both adapters and both wheel views, so the two wheels get
        // the same text size of 18 and the same colours.
        PickerConfig config = new PickerConfig();
        config.mWheelTVSize = 18;
        config.mWheelTVNormalColor = ColorUtils.getColor(R.color.wheel_text_normal);
        config.mWheelTVSelectorColor = ColorUtils.getColor(R.color.device_tab_selected);
        config.mThemeColor = ColorUtils.getColor(R.color.text_dark);
        // Hour items run from 0 to 23, which gives 24 entries, and each is formatted with "%02d",
        // so 7 displays as "07".
        hourAdapter = new NumericWheelAdapter(getContext(), 0, 23, "%02d", "");
        hourAdapter.setConfig(config);
        // Minute items run from 0 to 59, which gives 60 entries, with the same two-digit format.
        minuteAdapter = new NumericWheelAdapter(getContext(), 0, 59, "%02d", "");
        minuteAdapter.setConfig(config);
        binding.hour.setConfig(config);
        binding.hour.setViewAdapter(hourAdapter);
        binding.minute.setConfig(config);
        binding.minute.setViewAdapter(minuteAdapter);
    }

    /**
     * Both adapters are created in initEvent, so they stay null until the dialog's onCreate has
     * run.
     */
    private NumericWheelAdapter hourAdapter;
    private NumericWheelAdapter minuteAdapter;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's resource id; views that match no branch fall through
        // and only reach the tracking call.
        if (R.id.tvCancel == v.getId()) {
            this.dismiss();
        } else if (R.id.confirmBtn == v.getId()) {
            this.dismiss();
        } else if (R.id.nextBtn == v.getId() || R.id.rightBtn == v.getId()) {
            binding.calendarView.scrollToNext();
        } else if (R.id.leftBtn == v.getId()) {
            binding.calendarView.scrollToPre();
        } else if (R.id.bottomBar == v.getId()) {
            // bottom bar toggles the time wheels
            if (binding. time.getVisibility() == View.VISIBLE) {
                binding. time.setVisibility(View.GONE);
            } else {
                binding. time.setVisibility(View.VISIBLE);
            }
        }
        // Every click, whichever branch ran, is reported to the Sensors analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Runs for any selection, clicked or not, and shows only the selected year and month; the
        // day is not displayed.
        binding.tvInfo.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated here rather than in the constructor, so binding is unusable
        // before the dialog is created.
        binding = DialogDateTimeCarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Width is first set to match_parent; the next lines then change the width attribute
            // directly.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.nullAnimationDialog);
            // The width becomes the screen width minus 52dp, which leaves about 26dp on each side
            // when centered; for example, a 1080 px screen at density 3 gives 1080 − 156 = 924 px.
            window.getAttributes().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(52);
            // A transparent window background removes the platform's default dialog frame behind
            // the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Must follow setContentView, because initEvent reads views through binding.
        initEvent();
    }
}
