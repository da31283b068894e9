/*
 * Builds a dropdown PopupWindow that filters alarm messages by type and by time window, and
 * reports the choice through FilterCallback when OK is tapped. Type labels are multi-select, and
 * their ids are collected in typesList as they are ticked. The time window can come from a
 * quick-range label or from the two TimePickerDialogs, and both paths write the startTime and
 * endTime strings and the two text views. A custom pick clears the quick-range selection, while a
 * quick-range tap marks its label. The callback receives the text shown in the views, not the
 * millisecond fields.
 */
package com.valrevan.immediateposition.motorcade.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.donkingliang.labels.LabelsView;
import com.jzxiang.pickerview.TimePickerDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.TimePickerHelper;
import com.valrevan.immediateposition.core.util.text.DateUtils;
import com.valrevan.immediateposition.data.entity.statistics.AlarmTypeBean;
import com.valrevan.immediateposition.databinding.PopMsgFilterBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;

public class MsgFilterPopup implements View.OnClickListener {
    private final Context context;
    private final FragmentManager fragmentManager;

    public interface FilterCallback {
        void onFilter(ArrayList<Integer> types, String startMinute, String endMinute);
    }

    private PopupWindow popupWindow;
    private PopMsgFilterBinding binding;
    private TimePickerDialog startTimePickerDialog;
    private TimePickerDialog endTimePickerDialog;
    private FilterCallback callback;

    /**
     * These minute-formatted strings are the working range. The millisecond fields are re-parsed
     * from them in setTimeRange before each use, so those fields can lag behind after a
     * quick-range tap.
     */
    private String startTime;
    private String endTime;
    /**
     * Ids of the currently ticked type labels, updated on every selection change.
     */
    private List<Integer> typesList = new ArrayList<>();

    /**
     * This list is reused across OK taps, cleared and refilled each time, so a callback that keeps
     * the reference sees the next filter's ids.
     */
    private ArrayList<Integer> types = new ArrayList<>();
    private long endTimeMillis = 0;
    private long startTimeMillis = 0;

    /**
     * The popup and its views are built here, so toggle, dismiss and onClick work right after
     * construction.
     */
    public MsgFilterPopup(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        initPopup();
    }

    /**
     * Returns the labels and times to the opening state: no type label ticked, quick range 2
     * selected, and the matching range from startOfDayOffset(6) to now. The callback is not
     * called, so the reset takes effect only on OK.
     */
    private void resetFilter() {
        binding.lbAlarmType.setSelectType(LabelsView.SelectType.MULTI);
        binding.lbAlarmType.clearAllSelect();

        binding.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.lbAlarmTime.clearAllSelect();
        binding.lbAlarmTime.setSelects(new int[]{2});

        startTime = DateUtils.startOfDayOffset(6);
        endTime = DateUtils.formatMinute(new Date());
        startTimeMillis = DateUtils.parseMinuteMillis(startTime);
        endTimeMillis = DateUtils.parseMinuteMillis(endTime);

        binding.tvStartTime.setText(startTime);
        binding.tvEndTime.setText(endTime);
    }

    private void applyFilter() {
        // typesList is copied into types, so label changes made after OK do not reach the list the
        // callback received until the next OK.
        types.clear();
        types.addAll(typesList);
        if (callback != null) {
            callback.onFilter(types, binding.tvStartTime.getText().toString(), binding.tvEndTime.getText().toString());
        }
    }

    private void initPopup() {
        binding = PopMsgFilterBinding.inflate(LayoutInflater.from(context));
        popupWindow = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        binding.lbAlarmTime.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Switching to SINGLE_IRREVOCABLY keeps a second tap on the selected label from
                // deselecting it. One quick range stays marked until a custom pick in setTimeRange
                // switches back to SINGLE.
                binding.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
                binding.lbAlarmTime.setSelects(new int[]{position});
                onQuickRangeSelected(position);
            }
        });
        binding.lbAlarmType.setOnLabelSelectChangeListener(this::onTypeLabelSelected);
        // The default range equals quick range 2, which matches the label selected at the end of
        // this method.
        startTime = DateUtils.startOfDayOffset(6);
        endTime = DateUtils.formatMinute(new Date());
        startTimeMillis = DateUtils.parseMinuteMillis(startTime);
        endTimeMillis = DateUtils.parseMinuteMillis(endTime);
        binding.tvStartTime.setText(startTime);
        binding.tvEndTime.setText(endTime);
        binding.tvStartTime.setOnClickListener(this);
        binding.tvEndTime.setOnClickListener(this);
        binding.btOk.setOnClickListener(this);
        binding.btReset.setOnClickListener(this);
        startTimePickerDialog = TimePickerHelper.instance.createDefaultDialog(context.getResources(), R.string.start_time, this::onStartTimeSet);
        endTimePickerDialog = TimePickerHelper.instance.createDefaultDialog(context.getResources(), R.string.end_time, this::onEndTimeSet);
        setupLabels();
        // This runs after setupLabels so that a label exists at index 2 to be selected.
        binding.lbAlarmTime.setSelects(new int[]{2});
    }

    private void onTypeLabelSelected(TextView label, Object data, boolean value, int position) {
        // The label data is the AlarmTypeBean passed to setLabels in setupLabels.
        int itemId = ((AlarmTypeBean) data).getId();
        if (value) {
            typesList.add(itemId);
        } else {
            // Every copy of the id is removed through the iterator, which avoids a
            // ConcurrentModificationException. The == compares an Integer with an int, so it
            // unboxes and compares values.
            Iterator<Integer> iterator = typesList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == itemId) {
                    iterator.remove();
                }
            }
        }
    }

    private void onStartTimeSet(TimePickerDialog dialog, long millis) {
        setTimeRange(new Date(millis), 1);
    }

    private void onEndTimeSet(TimePickerDialog dialog, long millis) {
        setTimeRange(new Date(millis), 2);
    }

    /**
     * Supplies only the display text. The bean itself stays attached as the label data that
     * onTypeLabelSelected reads the id from.
     */
    private static CharSequence typeLabelText(TextView label, int position, AlarmTypeBean data) {
        return data.getName();
    }

    private void setupLabels() {
        binding.lbAlarmType.setSelectType(LabelsView.SelectType.MULTI);
        binding.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
        binding.lbAlarmTime.setLabels(AppCommonUtils.getDisplayOptionsFull());
        List<AlarmTypeBean> alarmTypeList = AppCommonUtils.getAllAlarmTypes();
        binding.lbAlarmType.setLabels(alarmTypeList, MsgFilterPopup::typeLabelText);
    }

    /**
     * Positions 0 to 3 set the start to todayStartMinute or to startOfDayOffset with 2, 6 or 29.
     * Any other position keeps the previous start, and the end always becomes now; for example,
     * position 3 sets the start to startOfDayOffset(29) and the end to the current minute.
     */
    private void onQuickRangeSelected(int selectedPosition) {
        switch (selectedPosition) {
            case 0:
                startTime = DateUtils.todayStartMinute();
                break;
            case 1:
                startTime = DateUtils.startOfDayOffset(2);
                break;
            case 2:
                startTime = DateUtils.startOfDayOffset(6);
                break;
            case 3:
                startTime = DateUtils.startOfDayOffset(29);
                break;
        }
        // The millisecond fields are not updated here; setTimeRange re-parses the strings instead.
        endTime = DateUtils.formatMinute(new Date());
        binding.tvStartTime.setText(startTime);
        binding.tvEndTime.setText(endTime);
    }


    // type 1 sets the start time, any other value sets the end time
    private void setTimeRange(Date millis, int type) {
        // The other endpoint is re-parsed from its string, so a value set by a quick-range tap is
        // used. The helper gets the picked date, that endpoint and whether the pick is the start.
        Pair<String, String> range;
        if (type == 1) {
            endTimeMillis = DateUtils.parseMinuteMillis(endTime);
            range = TimePickerHelper.instance.buildHourMinuteRange(millis, endTimeMillis, true);
        } else {
            startTimeMillis = DateUtils.parseMinuteMillis(startTime);
            range = TimePickerHelper.instance.buildHourMinuteRange(millis, startTimeMillis, false);
        }
        // A null range changes nothing: the strings, views and quick-range selection stay. A
        // non-null range clears the quick-range label, because the window no longer matches one of
        // the presets.
        if (range != null) {
            binding.lbAlarmTime.setSelectType(LabelsView.SelectType.SINGLE);
            binding.lbAlarmTime.clearAllSelect();
            startTime = range.getFirst();
            endTime = range.getSecond();
            binding.tvStartTime.setText(startTime);
            binding.tvEndTime.setText(endTime);
        }
    }

    public void dismiss() {
        // The guard makes dismiss do nothing when the window is already closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setFilterCallback(FilterCallback filterCallback) {
        this.callback = filterCallback;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.tvStartTime == viewId) {
            // isAdded stops a quick second tap from adding the same dialog fragment again, which
            // the FragmentManager would reject.
            if (!startTimePickerDialog.isAdded()) {
                startTimePickerDialog.show(fragmentManager, "start");
            }
        } else if (R.id.tvEndTime == viewId) {
            if (!endTimePickerDialog.isAdded()) {
                endTimePickerDialog.show(fragmentManager, "start");
            }
        } else if (R.id.btOk == viewId) {// 确定, 关闭弹框
            applyFilter();
            dismiss();
        } else if (R.id.btReset == viewId) { // 重置
            resetFilter();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void toggle(View anchor, String title) {
        // A second call on an open window closes it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow.showAsDropDown(anchor);
    }
}
