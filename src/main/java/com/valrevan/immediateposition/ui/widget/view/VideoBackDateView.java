/*
 * Shows a horizontal strip of day cells for picking a playback date, with previous and next
 * arrows, a date label and a calendar dialog, and reports each chosen day to a DateSelectListener.
 * After inflation, onFinishInflate binds the child views and then builds the adapter, so the views
 * exist before any data call touches them. The selected day, selectedBackDate, is the shared
 * state: cell taps, arrows and the dialog set it, and updateDateText redraws the label and right
 * arrow from it and rebuilds the strip around it. A delayed handler message then scrolls the strip
 * to its last cell.
 */
package com.valrevan.immediateposition.ui.widget.view;

import com.valrevan.immediateposition.core.util.text.DateUtils;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.data.entity.video.BackDate;
import com.valrevan.immediateposition.ui.widget.dialog.CalendarDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view is its own listener for its child views, for strip cell taps and for dialog date picks.
 */
public class VideoBackDateView extends LinearLayout implements View.OnClickListener, OnItemClickListener, CalendarDialog.OnDateSelectListener {
    private final String logTag = getClass().getName();
    private RecyclerView recyclerView;
    private BackDateAdapter adapter;
    ImageView rightArrow;
    private LinearLayout bottomLayout;
    private TextView date;
    /**
     * Set by getDateList during setup, so it is non-null once the strip has been built.
     */
    @Nullable
    private BackDate selectedBackDate;
    private CalendarDialog calendarDialog;
    private DateSelectListener selectListener;
    /**
     * True while a scroll message is queued, so several updates within 10 ms post only one scroll.
     */
    boolean delayedRefreshPending;
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Message 1 clears the pending flag and scrolls to the last cell of whatever list the
            // adapter holds at that moment.
            if (1 == msg.what) {
                delayedRefreshPending = false;
                scrollToItem(adapter.getData().size()-1);
            }
            return false;
        }
    });

    public VideoBackDateView(@NonNull Context context) {
        super(context);
    }

    public VideoBackDateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBackDateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 下一天.
     */
    private void showNextDay() {
        // Does nothing until a day has been selected.
        if (selectedBackDate == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedBackDate.getDate());
        // Calendar is lenient by default, so adding a day rolls over month ends, e.g. Jan 31
        // becomes Feb 1.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
        // Refuses a day whose timestamp is later than now, so the arrow never moves the selection
        // into the future.
        if (calendar.getTimeInMillis() > new Date().getTime()) {
            return;
        }
        // The listener is told before the strip selection changes.
        notifyDateChanged(calendar.getTime());
        selectCalendarDay(calendar);
    }

    /**
     * 上一天.
     */
    private void showPreviousDay() {
        if (selectedBackDate == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedBackDate.getDate());
        // The same roll-over applies going back, e.g. Mar 1 becomes the last day of February.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 1);
        notifyDateChanged(calendar.getTime());
        selectCalendarDay(calendar);
    }

    /**
     * 设置横向的RecyclerView.
     */
    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // getDateList also sets selectedBackDate, which updateDateText needs to be non-null to do
        // anything.
        adapter = new BackDateAdapter(getDateList());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        updateDateText();
    }

    private void bindViews() {
        // Must run before setupRecyclerView, which uses recyclerView and, through updateDateText,
        // the arrow and bottom layout.
        recyclerView = findViewById(R.id.rv_back_date_list);
        View showCalendar = findViewById(R.id.show_calendar);
        View left = findViewById(R.id.left);
        rightArrow = findViewById(R.id.right);
        bottomLayout = findViewById(R.id.bottom);
        date = findViewById(R.id.date);
        date.setOnClickListener(this);
        showCalendar.setOnClickListener(this);
        left.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    private void selectCalendarDay(Calendar calendar) {
        List<BackDate> data = adapter.getData();
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        // Days are matched by their yyyy-MM-dd text, so the time of day is ignored.
        String weekBackDate = DateUtils.formatDateWith("yyyy-MM-dd", calendar.getTime());
        // All flags are cleared first, so at most one cell ends up selected.
        for (BackDate datum : data) {
            datum.setSelect(false);
        }
        boolean isExist = false;
        int position = 0;
        for (int i = 0; i < data.size(); i++) {
            BackDate datum = data.get(i);
            Date date = datum.getDate();
            if (date == null) {
                continue;
            }
            String tempWeekBackDate = DateUtils.formatDateWith("yyyy-MM-dd", date);
            if (!weekBackDate.equals(tempWeekBackDate)) {
                continue;
            }
            datum.setSelect(true);
            isExist = true;
            position = i;
            break;
        }
        // Scrolls only when the day is present in the current list.
        if (isExist) {
            scrollToItem(position);
        }
        adapter.notifyDataSetChanged();
        // The selection is replaced even when no cell matched, so a day outside the strip still
        // becomes the current day.
        selectedBackDate = new BackDate(calendar);
    }

    private List<BackDate> getDateList() {
        List<BackDate> dataList = new ArrayList<>();
        int size = 14;
        // Builds 15 entries in order, from 14 days ago (i = 14) to today (i = 0); only today's
        // entry is selected and stored as selectedBackDate.
        for (int i = size; i >= 0; i--) {
            BackDate backDate = new BackDate();
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i);
            backDate.setCalendarDate(calendar);
            if (i == 0) {
                backDate.setSelect(true);
                selectedBackDate = backDate;
            }
            dataList.add(backDate);
        }
        return dataList;
    }

    private void notifyDateChanged(Date date) {
        if (selectListener != null) {
            selectListener.onDateChanged(date);
        }
        if (bottomLayout.getVisibility() == VISIBLE) {
            bottomLayout.setVisibility(VISIBLE);
        }
    }

    private void updateDateText() {
        // date is bound in bindViews, so this returns early if called before inflation has
        // finished.
        if (date == null || selectedBackDate == null) {
            return;
        }
        date.setText(DateUtils.formatDateWith("yyyy-MM-dd", selectedBackDate.getDate()));
        Calendar nowCalendar = Calendar.getInstance();
        Calendar calendarDate = selectedBackDate.getCalendarDate();
        int ny = nowCalendar.get(Calendar.YEAR);
        int nm = nowCalendar.get(Calendar.MONTH);
        int nd = nowCalendar.get(Calendar.DATE);
        int cy = calendarDate.get(Calendar.YEAR);
        int cm = calendarDate.get(Calendar.MONTH);
        int cd = calendarDate.get(Calendar.DATE);
        // The next arrow is hidden when the selected day is today, matching showNextDay's refusal
        // to go past now.
        if (ny == cy && nm == cm && nd == cd) {
            rightArrow.setVisibility(GONE);
        } else {
            rightArrow.setVisibility(VISIBLE);
        }
        // Rebuilds the strip around the selected day; the scroll is posted 10 ms later, after the
        // new list has been handed to the adapter.
        setNewData(selectedBackDate.getDate());
        bottomLayout.setVisibility(VISIBLE);
        if (!delayedRefreshPending) {
            handler.sendEmptyMessageDelayed(1, 10);
            delayedRefreshPending = true;
        }
    }

    private void scrollToItem(int pos) {
        // Positions are compared with the layout positions of the first and last attached
        // children.
        int firstItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItemPos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (pos < firstItemPos) {
            recyclerView.smoothScrollToPosition(pos);
        } else if (pos <= lastItemPos) {
            int movePos = pos - firstItemPos;
            if (movePos >= 0 && movePos < recyclerView.getChildCount()) {
                View view = recyclerView.getChildAt(movePos);
                recyclerView.smoothScrollBy(view.getLeft(), 0);
            }
        } else {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    /**
     * Replaces the strip with days around the given date, marking that date as selected.
     */
    private void setNewData(Date date) {
        List<BackDate> dateList = new ArrayList<>();
        int step = 6;

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);

        Calendar clickedCalendar = Calendar.getInstance();
        clickedCalendar.setTime(date);
        clickedCalendar.set(Calendar.MINUTE, 0);
        clickedCalendar.set(Calendar.SECOND, 0);
        clickedCalendar.set(Calendar.MILLISECOND, 0);

        // Whole days from date to now; minutes and below are zeroed but hours are kept, so partial
        // days are cut off by integer division, e.g. 1.5 days gives 1.
        long diff = (nowCalendar.getTimeInMillis() - clickedCalendar.getTimeInMillis()) / (1000 * 3600 * 24);
        // Far enough back: 7 days before, the day itself, then 6 after, 14 cells.
        if (diff >= 6) {
            for (int i = step + 1; i > 0; i--) {
                BackDate backDate = new BackDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i);
                backDate.setCalendarDate(calendar);
                dateList.add(backDate);
            }
            BackDate backDate = new BackDate();
            // The selected cell uses clickedCalendar, the copy with minutes, seconds and
            // milliseconds zeroed.
            backDate.setCalendarDate(clickedCalendar);
            backDate.setSelect(true);
            dateList.add(backDate);
            for (int i = 1; i < step + 1; i++) {
                BackDate bean = new BackDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + i);
                bean.setCalendarDate(calendar);
                dateList.add(bean);
            }
        } else {
            // Near today: 14 − diff days before, the day, then diff days after, 15 cells; for diff
            // 2 that is 12 before, the day and 2 after.
            step = (7 -(int)diff) + 7;
            for (int i = step; i > 0; i--) {
                BackDate backDate = new BackDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - i);
                backDate.setCalendarDate(calendar);
                dateList.add(backDate);
            }
            BackDate backDate = new BackDate();
            backDate.setCalendarDate(clickedCalendar);
            backDate.setSelect(true);
            dateList.add(backDate);
            for (int i = 1; i < diff + 1; i++) {
                BackDate bean = new BackDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + i);
                bean.setCalendarDate(calendar);
                dateList.add(bean);
            }
        }

        if (CollectionUtils.isNotEmpty(dateList)) {
            // setNewInstance replaces the adapter's list as a whole.
            adapter.setNewInstance(dateList);
        }
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Log.e(logTag, "onCalendarSelect: --->" + calendar.getYear() + "--" + calendar.getMonth() + "--" + calendar.getDay());
        Log.e(logTag, "onCalendarSelect: " + calendar.getTimeInMillis());
        bottomLayout.setVisibility(VISIBLE);

        Calendar ca = Calendar.getInstance();
        // The library calendar is converted through its millisecond time.
        ca.setTimeInMillis(calendar.getTimeInMillis());
        selectedBackDate = new BackDate(ca);

        // Selects the matching cell, redraws label and arrow, then tells the listener; setNewData
        // also runs inside updateDateText, so the strip is built again after the listener is told.
        selectCalendarDay(ca);
        updateDateText();
        notifyDateChanged(ca.getTime());
        setNewData(ca.getTime());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Each arrow first moves the selection, then updateDateText rebuilds the strip and shows
        // or hides the right arrow for the new day.
        if (R.id.left == id) {
            showPreviousDay();
            updateDateText();
            ClickTracker.instance.trackClick("playbackvideo_channel_previousday_tap");
        } else if (R.id.right == id) {
            showNextDay();
            updateDateText();
            ClickTracker.instance.trackClick("playbackvideo_channel_nextday_tap");
        } else if (R.id.show_calendar == id) {
            // The dialog is created once and reused, and opens with the current day preselected.
            if (calendarDialog == null) {
                calendarDialog = new CalendarDialog(getContext());
                calendarDialog.setOnDateSelectListener(this);
            }
            if (selectedBackDate != null) {
                calendarDialog.setSelectedDate(selectedBackDate.getDate());
            }
            calendarDialog.show();
            ClickTracker.instance.trackClick("playbackvideo_channel_calendar_tap");
        } else if (R.id.date == id) {
            ClickTracker.instance.trackClick("playbackvideo_channel_date_tap");

            // A tap on the label rebuilds the strip and queues the scroll like updateDateText,
            // without changing the label or the arrow.
            setNewData(selectedBackDate.getDate());
            bottomLayout.setVisibility(VISIBLE);
            if (!delayedRefreshPending) {
                handler.sendEmptyMessageDelayed(1, 10);
                delayedRefreshPending = true;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before the strip is built, since building it reads them.
        bindViews();
        setupRecyclerView();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // 设置选中状态.
        List<BackDate> data = this.adapter.getData();
        if (data.isEmpty()) {
            return;
        }

        for (BackDate backDate : data) {
            backDate.setSelect(false);
        }
        BackDate backDate = this.adapter.getItem(position);
        backDate.setSelect(true);
        selectedBackDate = backDate;
        this.adapter.notifyDataSetChanged();
        bottomLayout.setVisibility(VISIBLE);
        updateDateText();
        notifyDateChanged(backDate.getCalendarDate().getTime());
        ClickTracker.instance.trackClick("playbackvideo_channel_selectdate_tap");
    }

    /**
     * May stay null; notifyDateChanged skips the callback then.
     */
    public void setSelectListener(DateSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 日期选择的监听器.
     */
    public interface DateSelectListener {
        void onDateChanged(Date date);
    }

    /**
     * 时间选择的RecyclerView的Adapter.
     */
    static class BackDateAdapter extends BaseQuickAdapter<BackDate, BaseViewHolder> {

        public BackDateAdapter(List<BackDate> list) {
            super(R.layout.video_item_back_date_layout, list);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, BackDate bean) {
            baseViewHolder.setText(R.id.tv_week, bean.getWeek(baseViewHolder.itemView.getResources().getConfiguration().locale));
            baseViewHolder.setText(R.id.tv_date, bean.getDateStr());
            int textColor = bean.isSelect() ? R.color.white : R.color.colorText;
            baseViewHolder.setTextColor(R.id.tv_date, ColorUtils.getColor(textColor));
            baseViewHolder.setBackgroundResource(R.id.linear_item, bean.isSelect() ? R.drawable.mdd_bg : R.drawable.mdd_not_bg);
        }
    }
}
