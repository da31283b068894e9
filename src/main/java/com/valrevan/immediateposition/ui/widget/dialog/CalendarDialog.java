/*
 * Shows a full-width bottom sheet with a vertical month calendar that runs from the start of 2013
 * through today, optionally marks one chosen day, and reports the day the user picks.
 * setSelectedDate may run before or after the views exist. It stores the mark in schemeDates,
 * which initView applies when the views are built, and it also pushes the mark to the calendar at
 * once if the view is already bound. A pick is passed to the OnDateSelectListener, if one is set,
 * and then the dialog closes.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.baseframe.ui.dialog.BaseDialog;
import com.blankj.utilcode.util.ScreenUtils;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.VerticalCalendarView;
import com.valrevan.immediateposition.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CalendarDialog extends BaseDialog implements com.haibin.calendarview.CalendarView.OnCalendarSelectListener {

    private final String className = getClass().getName();
    private VerticalCalendarView calendarView;
    private Map<String, com.haibin.calendarview.Calendar> schemeDates;
    private OnDateSelectListener listener;

    public CalendarDialog(@NonNull Context context) {
        this(context, R.style.AccountDialog);
    }

    public CalendarDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds an unmarked library Calendar whose month is 1-based, the same convention used by the
     * setRange call in initView.
     */
    private com.haibin.calendarview.Calendar createScheme(int year, int month, int day) {
        com.haibin.calendarview.Calendar scheme = new com.haibin.calendarview.Calendar();
        scheme.setYear(year);
        scheme.setMonth(month);
        scheme.setDay(day);
        return scheme;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_vertical_calendar;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        calendarView = (VerticalCalendarView) findView(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(this);
        findView(R.id.calendar_close).setOnClickListener(this::onCloseClick);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        // java.util.Calendar counts months from 0, so one is added: a March reading of 2 becomes
        // 3, the 1-based month the library expects.
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DATE);
        calendarView.setRange(2013, 1, 1, curYear, curMonth, curDay);
        calendarView.scrollToCurrent();
        // Applies a mark that setSelectedDate stored before the views existed; without this step
        // an early call would never be drawn.
        if (schemeDates != null) {
            calendarView.setSchemeDate(schemeDates);
        }
    }

    @Override
    public void initListener() {

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void setWindowManager() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The height is 0.76 of ScreenUtils.getScreenHeight(). For a value of 2000 that gives 1520.
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = (int) (ScreenUtils.getScreenHeight() * 0.76f);
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
        // Dismisses whatever isClick is and even with no listener set, so any selection that
        // reaches this callback closes the sheet.
        dismiss();
    }

    public void setSelectedDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int dataYear = c.get(Calendar.YEAR);
        int dataMonth = c.get(Calendar.MONTH) + 1;
        int dataDay = c.get(Calendar.DAY_OF_MONTH);
        com.haibin.calendarview.Calendar scheme = createScheme(dataYear, dataMonth, dataDay);
        // A fresh map replaces the previous one, so only the latest date stays marked; the key is
        // the scheme's own string form.
        schemeDates = new HashMap<>();
        schemeDates.put(scheme.toString(), scheme);
        if (calendarView != null) {
            calendarView.setSchemeDate(schemeDates);
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectListener {
        void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick);
    }
}
