/*
 * Offers a full-screen popup for picking a replay time range from four choices: today, yesterday,
 * the last hour, or a custom range. Each choice highlights its row, ticks its checkbox and writes
 * start and end strings into two text views. For a custom range, the popup asks the listener to
 * show a picker, and the host feeds the chosen date back through updateStartTime or updateEndTime.
 * On confirm, the listener receives the displayed strings and the switch state, then a
 * LastTimeData carrying the choice. The popup restores that choice when built from a cached
 * LastTimeData and falls back to today otherwise.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.replay.LastTimeData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

public class ReplayTimePop2 extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View mPopView;

    private int position = 0; // 0 今天 1 昨天 2 最近一小时 3 自定义

    public void setTimePickerListener(TimePickerListener timePickerListener) {
        this.timePickerListener = timePickerListener;
    }

    private TimePickerListener timePickerListener;

    /**
     * The pattern puts a single space between the date and time parts. The preset methods split on
     * that space and keep index 0 to get the bare date. Locale.US keeps the digits ASCII.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private LinearLayout today_Lv, yesterday_Lv, last_hour_Lv, custom_Lv, start_time_Lv, end_time_Lv;
    private TextView todayTv, yesterdayTv, last_hourTv, chooseTv;
    private TextView startTime_ContentTv, endTime_ContentTv;
    private TextView startTv, endTv;
    private TextView cancelTv, okTv;
    private CheckBox todayCb, yesterdayCb, last_hourCb, customCb;
    private SwitchCompat switch_lbs;

    /**
     * Snapshot of the two text views taken at confirm time. The text views, not these fields, hold
     * the live range.
     */
    private String startStr, endStr;

    /**
     * lastTimeData must be non-null, because initView calls isHasCache on it unconditionally.
     */
    public ReplayTimePop2(Context context, LastTimeData lastTimeData) {
        super(context);
        initView(context, lastTimeData);
    }

    private void initPop() {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_replay_time2, null);
        setContentView(mPopView);
        // MATCH_PARENT in both directions together with the tinted background makes the popup
        // cover the whole screen as its own backdrop.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xB0000000));
        setFocusable(true);
        // Together with the non-null background drawable set above, this lets a tap outside the
        // content view dismiss the popup, and a dismissal from outside reports nothing to the
        // listener.
        setOutsideTouchable(true);
    }

    private void initView(Context context, LastTimeData lastTimeData) {
        // Must be assigned before initPop, which inflates the layout through this field.
        this.context = context;
        initPop();
        today_Lv = mPopView.findViewById(R.id.today_Lv);
        yesterday_Lv = mPopView.findViewById(R.id.yesterday_Lv);
        last_hour_Lv = mPopView.findViewById(R.id.last_hour_Lv);
        custom_Lv = mPopView.findViewById(R.id.custom_Lv);
        start_time_Lv = mPopView.findViewById(R.id.start_time_Lv);
        end_time_Lv = mPopView.findViewById(R.id.end_time_Lv);

        todayTv = mPopView.findViewById(R.id.todayTv);
        yesterdayTv = mPopView.findViewById(R.id.yesterdayTv);
        last_hourTv = mPopView.findViewById(R.id.last_hourTv);
        chooseTv = mPopView.findViewById(R.id.chooseTv);
        startTime_ContentTv = mPopView.findViewById(R.id.startTime_ContentTv);
        endTime_ContentTv = mPopView.findViewById(R.id.endTime_ContentTv);

        startTv = mPopView.findViewById(R.id.startTv);
        endTv = mPopView.findViewById(R.id.endTv);
        cancelTv = mPopView.findViewById(R.id.cancelTv);
        okTv = mPopView.findViewById(R.id.okTv);

        todayCb = mPopView.findViewById(R.id.todayCb);
        yesterdayCb = mPopView.findViewById(R.id.yesterdayCb);
        last_hourCb = mPopView.findViewById(R.id.last_hourCb);
        customCb = mPopView.findViewById(R.id.customCb);

        switch_lbs = mPopView.findViewById(R.id.switch_lbs);

        today_Lv.setOnClickListener(this);
        yesterday_Lv.setOnClickListener(this);
        last_hour_Lv.setOnClickListener(this);
        custom_Lv.setOnClickListener(this);
        start_time_Lv.setOnClickListener(this);
        end_time_Lv.setOnClickListener(this);

        okTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        this.lastTimeData = lastTimeData;

        // A cache replays its stored position, so presets 0 to 2 are recomputed against the
        // current clock rather than reusing stale strings.
        if (lastTimeData.isHasCache()) {
            setLastTimeCache(lastTimeData);
        } else {
            setTodayData();
        }
    }

    /**
     * Whatever the two text views show at this moment is what gets reported, including strings set
     * by updateStartTime or updateEndTime. The position comes from the first ticked checkbox in
     * order today, yesterday, last hour, custom. If none is ticked, it keeps its previous value,
     * starting at 0. onTimePicked fires before onUpdateLastTimeCache.
     */
    private void result() {
        startStr = startTime_ContentTv.getText().toString();
        endStr = endTime_ContentTv.getText().toString();
        if (timePickerListener != null) {
            timePickerListener.onTimePicked(startStr, endStr, switch_lbs.isChecked());
        }
        if (todayCb.isChecked()) {
            position = 0;
        } else if (yesterdayCb.isChecked()) {
            position = 1;
        } else if (last_hourCb.isChecked()) {
            position = 2;
        } else if (customCb.isChecked()) {
            position = 3;
        }

        // 保存用户上次使用的时间
        nowTimeData = new LastTimeData(startStr, endStr, true);
        // Storing the index lets setLastTimeCache rebuild presets from the current time next time.
        // Only position 3 reuses the saved start and end strings.
        nowTimeData.setPosition(position);
        if (timePickerListener != null) {
            timePickerListener.onUpdateLastTimeCache(nowTimeData);
        }
    }

    /**
     * Only the highlight and the checkboxes change here. The start and end text keep whatever the
     * previous choice wrote, so that range becomes the starting point for custom editing.
     */
    private void customLvAction() {
        todayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        chooseTv.setTextColor(context.getResources().getColor(R.color.c_blue));
        todayCb.setChecked(false);
        yesterdayCb.setChecked(false);
        last_hourCb.setChecked(false);
        customCb.setChecked(true);
        startTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
        endTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
        startTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
        endTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
    }

    /**
     * Gives a rolling window ending now. 3600000 ms is one hour, so at 14:30:05 the start reads
     * 13:30:05 of the same or previous day and the end reads 14:30:05. It is not snapped to day
     * boundaries like the other presets.
     */
    private void setLastHourData() {
        List<String> dateLs = new ArrayList<>(Arrays.asList(formatter.format(System.currentTimeMillis() - 3600000).split(" ")));
        todayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.c_blue));
        chooseTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        todayCb.setChecked(false);
        yesterdayCb.setChecked(false);
        last_hourCb.setChecked(true);
        customCb.setChecked(false);
        startTime_ContentTv.setText(formatter.format(System.currentTimeMillis() - 3600000));
        endTime_ContentTv.setText(formatter.format(System.currentTimeMillis()));
        startTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        endTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        startTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        endTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
    }

    private void setYesterdayData() {
        // 24 * 3600 * 1000 evaluates in int to 86,400,000, well below the int limit, before being
        // subtracted from the long clock value. Only the date part of the result is used.
        List<String> dateLs = new ArrayList<>(Arrays.asList(formatter.format(System.currentTimeMillis() - 24 * 3600 * 1000).split(" ")));
        todayCb.setChecked(false);
        yesterdayCb.setChecked(true);
        last_hourCb.setChecked(false);
        customCb.setChecked(false);
        todayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.c_blue));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        chooseTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        startTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        endTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        // Spans the whole calendar day from its first to its last second, the same shape
        // setTodayData produces.
        startTime_ContentTv.setText(dateLs.get(0) + " 00:00:00");
        endTime_ContentTv.setText(dateLs.get(0) + " 23:59:59");
        startTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        endTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
    }

    private void setTodayData() {
        // Index 0 of the split is the yyyy-MM-dd part of the current time, and the time part is
        // discarded.
        List<String> dateLs = new ArrayList<>(Arrays.asList(formatter.format(new Date()).split(" ")));
        todayTv.setTextColor(context.getResources().getColor(R.color.c_blue));
        yesterdayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        last_hourTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        chooseTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
        todayCb.setChecked(true);
        yesterdayCb.setChecked(false);
        last_hourCb.setChecked(false);
        customCb.setChecked(false);
        startTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        endTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        startTime_ContentTv.setText(dateLs.get(0) + " 00:00:00");
        endTime_ContentTv.setText(dateLs.get(0) + " 23:59:59");
        startTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
        endTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_custom_text_select));
    }

    /**
     * Positions 0 to 2 delegate to the preset methods and 3 restores the cached strings with
     * custom styling. Any other value leaves the layout's initial text and checkbox states
     * untouched.
     */
    private void setLastTimeCache(LastTimeData data) {
        switch (data.getPosition()) {
            case 0:
                setTodayData();
                break;
            case 1:
                setYesterdayData();
                break;
            case 2:
                setLastHourData();
                break;
            case 3:
                todayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
                yesterdayTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
                last_hourTv.setTextColor(context.getResources().getColor(R.color.c_page_text));
                chooseTv.setTextColor(context.getResources().getColor(R.color.c_blue));
                todayCb.setChecked(false);
                yesterdayCb.setChecked(false);
                last_hourCb.setChecked(false);
                customCb.setChecked(true);
                startTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
                endTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
                startTime_ContentTv.setText(data.getStartTime());
                endTime_ContentTv.setText(data.getEndTime());
                startTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
                endTime_ContentTv.setTextColor(getContentView().getResources().getColor(R.color.c_blue));
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The start and end rows switch to custom mode before asking the listener to open a
        // picker. The host is expected to answer with updateStartTime or updateEndTime.
        switch (v.getId()) {
            case R.id.today_Lv:
                setTodayData();
                break;
            case R.id.yesterday_Lv:
                setYesterdayData();
                break;
            case R.id.last_hour_Lv:
                setLastHourData();
                break;
            case R.id.custom_Lv:
                customLvAction();
                break;
            case R.id.start_time_Lv:
                customLvAction();
                if (timePickerListener != null) {
                    timePickerListener.onStartTimeSelectorShow();
                }
                break;
            case R.id.end_time_Lv:
                customLvAction();
                if (timePickerListener != null) {
                    timePickerListener.onEndTimeSelectorShow();
                }
                break;
            case R.id.cancelTv:
                // Cancel closes without calling the listener, so neither the reported range nor
                // the cached choice changes.
                dismiss();
                break;
            case R.id.okTv:
                // Confirm reports and caches the range before closing.
                result();
                dismiss();
                break;
        }
        // Runs after the switch, so every click is tracked, including those that dismiss the
        // popup.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Built fresh by result() on each confirm and handed to onUpdateLastTimeCache.
     */
    private LastTimeData nowTimeData;
    private LastTimeData lastTimeData;

    /**
     * Pairs the newly picked end date with the current start, parsed from its text view. The false
     * flag tells buildDateRange that the end was the side picked. A non-null pair replaces both
     * fields, possibly adjusting the start too. A null result leaves both unchanged.
     */
    public void updateEndTime(Date date) {
        Pair<String, String> resultDate = TimePickerHelper.instance.buildDateRange(context, date, DateUtils.parseSecondMillis(startTime_ContentTv.getText().toString()), false);
        if (resultDate != null) {
            startTime_ContentTv.setText(resultDate.getFirst());
            endTime_ContentTv.setText(resultDate.getSecond());
        }
    }

    /**
     * Mirror of updateEndTime. The picked date becomes the start, the end is parsed from its text
     * view, and true marks the start as the side picked.
     */
    public void updateStartTime(Date date) {
        Pair<String, String> resultDate = TimePickerHelper.instance.buildDateRange(context, date, DateUtils.parseSecondMillis(endTime_ContentTv.getText().toString()), true);
        if (resultDate != null) {
            startTime_ContentTv.setText(resultDate.getFirst());
            endTime_ContentTv.setText(resultDate.getSecond());
        }
    }

    /**
     * onStartTimeSelectorShow and onEndTimeSelectorShow fire from the row clicks. onTimePicked and
     * then onUpdateLastTimeCache fire only on confirm.
     */
    public interface TimePickerListener {

        void onEndTimeSelectorShow();

        void onStartTimeSelectorShow();

        void onTimePicked(String startTimeStr, String endTimeStr, boolean isLbs);

        void onUpdateLastTimeCache(LastTimeData LastTimeData);
    }
}
