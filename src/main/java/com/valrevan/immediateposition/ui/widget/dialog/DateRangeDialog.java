/*
 * Lets the user choose a start and end time for a device. The user can tap a range on a vertical
 * calendar that covers the last 180 days, or use a start time picker that leads straight into an
 * end time picker. initData sets the calendar range and sends monthly requests, and their results
 * mark the days that hold data. Both input paths write formatted strings into startText and
 * endText, which act as the shared state. On confirm, those strings are read back, spans over 30
 * days or a start after the end are rejected, and otherwise both strings go to
 * OnRangeSelectListener and the dialog closes.
 */
package com.valrevan.immediateposition.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.baseframe.ui.dialog.BaseDialog;
import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.VerticalCalendarView;
import com.haibin.calendarview.Calendar;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.core.util.log.AppLog;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.CalendarData;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.net.AddressResolver;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DateRangeDialog extends BaseDialog implements CalendarView.OnCalendarRangeSelectListener {

    private final String defaultTime;
    private final FragmentManager fragmentManager;
    private VerticalCalendarView calendarView;
    private OnRangeSelectListener listener = null;
    // 用于绘制到日历上的数据
    private List<CalendarData> calendarDataList;
    /**
     * Keyed by each scheme's string form, so a day that arrives twice overwrites its earlier entry
     * instead of adding a second mark.
     */
    private Map<String, Calendar> schemeDates;
    // 时间选择器
    private TimePickerDialog startPicker;
    private TimePickerDialog endPicker;
    private TextView startText, endText, confirmButton;
    private FrameLayout cancelLayout;
    private LinearLayout startTimeLayout, startDateLayout;
    /**
     * These start empty; setStartTime and setEndTime fill them, and initView copies them into the
     * text views, so those setters must run before the views are built for their values to show.
     */
    private String startTime, endTime;
    private final String deviceId;
    private String queryMonth;
    /**
     * Stays zero until the start picker reports a value; onEndPicked ignores end picks while it is
     * zero.
     */
    private long startMillis;
    private Calendar startScheme;
    private Calendar endScheme;
    /**
     * Minute precision, used both to format picker values and to count days; seconds are appended
     * afterwards.
     */
    private String pattern = "yyyy-MM-dd HH:mm";

    public DateRangeDialog(@NonNull Context context, String deviceId, FragmentManager fragmentManager) {
        super(context, R.style.AccountDialog);
        this.startTime = "";
        this.endTime = "";
        this.defaultTime = "";
        this.calendarDataList = new ArrayList<>();
        this.schemeDates = new HashMap<>();
        this.deviceId = deviceId;
        this.fragmentManager = fragmentManager;
    }

    // 导航栏显示时为日历留出底部边距
    private void adjustNavigationBarMargin() {
        try {
            // Only an Activity context can report navigation bar visibility; with any other
            // context no margin is added.
            if (mContext != null && mContext instanceof Activity) {
                boolean isNotch = BarUtils.isNavBarVisible((Activity) mContext);
                if (isNotch) {
                    // The cast assumes the calendar sits in a LinearLayout; any exception here is
                    // logged and the calendar keeps its original margin.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) calendarView.getLayoutParams();
                    lp.setMargins(0, 0, 0, BarUtils.getNavBarHeight());
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Sends seven requests, one per calendar month from the current month back to the month that
     * holds the start of the 180-day range. queryMonth is read at call time, so each request keeps
     * its own month.
     */
    private void loadCalendarData() {
        java.util.Calendar monthCal = java.util.Calendar.getInstance();
        monthCal.set(java.util.Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 7; i++) {
            queryMonth = TimeUtils.getSafeDateFormat("yyyy-MM").format(monthCal.getTime());
            monthCal.add(java.util.Calendar.MONTH, -1);
            AddressResolver.getApiService()
                    .existsByTimeV2(deviceId, queryMonth)
                    .enqueue(new Callback<UResponse<List<CalendarData>>>() {
                        @Override
                        public void onResponse(Call<UResponse<List<CalendarData>>> call, Response<UResponse<List<CalendarData>>> response) {
                            // Each successful response appends to the shared list and redraws
                            // the schemes from whatever has arrived by then.
                            if (AppCommonUtils.isSuccessResponse(response) && response.body().getData() != null) {
                                calendarDataList.addAll(response.body().data);
                                addSchemes(calendarDataList);
                            } else {
                                // A failed status or a response with no data shows an error toast,
                                // once for each month that fails.
                                AppCommonUtils.showErrorToast(response);
                            }
                        }

                        // A failed request is dropped without notice, leaving that month's days
                        // unmarked.
                        @Override
                        public void onFailure(Call<UResponse<List<CalendarData>>> call, Throwable t) {

                        }
                    });
        }
    }

    private Calendar createScheme(int year, int month, int day,
                                 int color, String text) {
        Calendar scheme = new Calendar();
        scheme.setYear(year);
        scheme.setMonth(month);
        scheme.setDay(day);
        // A scheme carries either the color or the text, never both, chosen by com.blankj.utilcode.util.StringUtils.isEmpty(text).
        if (com.blankj.utilcode.util.StringUtils.isEmpty(text)) {
            scheme.setSchemeColor(color);
        } else {
            scheme.setScheme(text);
        }
        return scheme;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_date_range;
    }

    @Override
    public void initData() {
        // initDefaultRange reads calendarView, so the view must already be bound when initData
        // runs.
        initDefaultRange();
        loadCalendarData();
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.tvSure);
        startTimeLayout = findViewById(R.id.startTimeLayout);
        startDateLayout = findViewById(R.id.startDateLayout);
        startText = findViewById(R.id.tvStartTime);
        endText = findViewById(R.id.tvEndTime);
        cancelLayout = findViewById(R.id.cancelLayout);
        calendarView = (VerticalCalendarView) findView(R.id.calendarView);
        calendarView.setOnCalendarRangeSelectListener(this);
        LinearLayout contentView = findViewById(R.id.llContent);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.width = ScreenUtils.getScreenWidth();
        // The content fills ScreenUtils.getScreenHeight() less the status bar height.
        lp.height = ScreenUtils.getScreenHeight() - QMUIDisplayHelper.getStatusBarHeight(mContext);
        contentView.setLayoutParams(lp);

        // Picking a start value opens the end picker through onStartPicked, so the two pickers run
        // as a single flow.
        startPicker = TimePickerHelper.instance.createCustomDialog(mContext.getResources(),
                R.string.date_mode_custom, R.string.devices_tracking_start_time,
                R.string.data_statistics_of_trno_data_normal_histogram_minute, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        onStartPicked(millseconds);
                    }
                });

        endPicker = TimePickerHelper.instance.createCustomDialog(mContext.getResources(),
                R.string.date_mode_custom, R.string.common_end_time,
                R.string.action_clear, new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        onEndPicked(millseconds);
                    }
                });

        // Shows the values given through setStartTime and setEndTime, or blank text by default.
        startText.setText(startTime);
        endText.setText(endTime);
        startTimeLayout.setOnClickListener(this::onStartTimeClick);
        startDateLayout.setOnClickListener(this::onStartDateClick);
        adjustNavigationBarMargin();
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelLayout.setOnClickListener(this::onCancelClick);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // The text views are the source here, not the fields: they hold whatever the calendar, the
        // pickers or the out-of-range reset wrote last. If either text is empty, only the click is
        // tracked and the dialog stays open.
        startTime = startText.getText().toString();
        endTime = endText.getText().toString();
        if (StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)) {
            long days = DateUtils.daysBetween(startTime, endTime, pattern);
            // A span of exactly 30 days passes this check, and 31 is refused with a toast.
            if (days > 30) {
                ToastUtils.showShort(R.string.common_max_30_days);
            } else if (TimeUtils.getTimeSpan(startTime,
                    endTime, TimeConstants.SEC) > 0) {
                ToastUtils.showShort(R.string.real_time_tracking_start_time_PAL_endTime);
            } else {
                listener.onRangeSelect(startTime, endTime);
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStartTimeClick(View view) {
        showStartPicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStartDateClick(View view) {
        showStartPicker();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onStartPicked(long duration) {
        this.startMillis = duration;
        // isAdded keeps a repeated start pick from showing the end picker again while it is
        // already on screen.
        if (!endPicker.isAdded()) {
            endPicker.show(fragmentManager, "end");
        }
    }

    private void onEndPicked(long duration) {
        if (startMillis != 0) {
            // If the helper rejects the pair, the method returns and neither text changes.
            if (!TimePickerHelper.instance.isValidStartTime(mContext, new Date(duration),
                    startMillis)) {
                return;
            }
            String start = DateUtils.formatMillis(pattern, startMillis);
            String end = DateUtils.formatMillis(pattern, duration);
            long days = DateUtils.daysBetween(start, end, pattern);
            if (days > 30) {
                ToastUtils.showShort(R.string.common_max_30_days);
                return;
            }
            // Minute values are widened to full seconds so the start covers its whole first minute
            // and the end its whole last one: 08:15 and 17:40 become 08:15:00 and 17:40:59.
            startTime = start + ":00";
            endTime = end + ":59";
            startText.setText(startTime);
            endText.setText(endTime);
        }
    }

    @Override
    public void onCalendarRangeSelect(Calendar date, boolean isSelected) {
        // isSelected false is the first tap and sets the start, and true completes the range and
        // sets the end. The digits in each pattern are literal, so start days read 00:00:00 and
        // end days 23:59:59, and the range covers whole days.
        if(isSelected) {
            this.endScheme = date;
            endText.setText(TimeUtils.getString(date.getTimeInMillis(),
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd 23:59:59"), 0L, 1));
        } else {
            this.startScheme = date;
            startText.setText(TimeUtils.getString(date.getTimeInMillis(),
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd 00:00:00"), 0L, 1));
        }
    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar date) {
        AppLog.debug("超出范围", "2222");

    }

    @Override
    public void onSelectOutOfRange(Calendar date, boolean isSelected) {
        AppLog.debug("超出范围", "1111" + isSelected);
        ToastUtils.showShort(R.string.alarm_exceed_max_range);
        // The start is read back from the text view, so the reset is based on whatever start the
        // calendar or picker last wrote; the start text itself is not changed.
        startTime = startText.getText().toString();
        // Moves the end to 30 days after the current start text, at 23:59:59.
        long startTextMillis = TimeUtils.string2Millis(startTime, TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss"));
        endTime = TimeUtils.getString(startTextMillis, TimeUtils.getSafeDateFormat("yyyy-MM-dd 23:59:59"),
                30L, TimeConstants.DAY);
        endText.setText(endTime);
    }

    public DateRangeDialog setStartTime(String start_time) {
        // Only stores the value; it appears when initView copies it into the text view.
        startTime = start_time;
        return this;
    }

    public DateRangeDialog setEndTime(String end_time) {
        endTime = end_time;
        return this;
    }

    public DateRangeDialog setListener(OnRangeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    private void addSchemes(List<CalendarData> selectedDates) {
        // An empty list draws nothing and leaves the calendar's current marks as they are.
        if (CollectionUtils.isEmpty(selectedDates)) {
            return;
        }
        SimpleDateFormat s = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
        for (CalendarData selectedDate : selectedDates) {
            // Field numbers 1, 2 and 5 are java.util.Calendar.YEAR, MONTH and DAY_OF_MONTH; the
            // month is raised by one because java.util.Calendar counts from 0, while the calendar
            // view counts from 1.
            int year = TimeUtils.getValueByCalendarField(selectedDate.getDayTime(), s, 1);
            int month = TimeUtils.getValueByCalendarField(selectedDate.getDayTime(), s, 2) + 1;
            int day = TimeUtils.getValueByCalendarField(selectedDate.getDayTime(), s, 5);
            // Empty text selects the color branch of createScheme, so every day with data gets the
            // same color mark and no text.
            Calendar scheme = createScheme(year, month, day, 0xFF333333, "");
            schemeDates.put(scheme.toString(),
                    createScheme(year, month, day, 0xFF333333, ""));
        }
        // The whole accumulated map is pushed each time, so marks from months that arrived earlier
        // stay on the calendar.
        calendarView.setSchemeDate(schemeDates);
    }

    private void showStartPicker() {
        // isAdded stops a double tap from showing the same picker fragment twice.
        if (!startPicker.isAdded()) {
            startPicker.show(fragmentManager, "start");
        }
    }

    private void initDefaultRange() {
        int curYear = calendarView.getCurYear();
        int curMonth = calendarView.getCurMonth();
        int curDay = calendarView.getCurDay();
        // Steps back 180 units of 86400000 ms, one day each, from now; the result is the earliest
        // selectable day, and today is the last.
        String aroundDate = TimeUtils.getString(System.currentTimeMillis(),
                (-6) * 30L, 86400000);

        int dataYear = TimeUtils.getValueByCalendarField(aroundDate, 1);
        int dataMonth = TimeUtils.getValueByCalendarField(aroundDate, 2) + 1;
        int dataDay = TimeUtils.getValueByCalendarField(aroundDate, 5);
        calendarView.setRange(dataYear, dataMonth, dataDay, curYear, curMonth, curDay);
        calendarView.scrollToCurrent();
    }

    public interface OnRangeSelectListener {
        void onRangeSelect(String start_date, String end_date);
    }
}
