/*
 * Shows a fixed number of titled time slots for one command parameter. Each slot is filled with an
 * HH:mm time from a picker dialog and can be cleared with its delete icon. onFinishInflate builds
 * the adapter and the picker. bindParameter creates the blank slots. A row tap records the
 * selected slot and opens the picker, and onDateSet writes the picked time into that slot.
 * checkParameter stores the filled times as a list. The picker can only open after
 * setFragmentManager has supplied a FragmentManager.
 */
package com.valrevan.immediateposition.ui.widget.view.command;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.command.TimeArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间类型输入框(String)
 */
public class TimeArrayInputView extends BaseCommandView implements
        OnItemChildClickListener,
        OnItemClickListener,
        OnDateSetListener {

    private FragmentManager fragmentManager;
    private TimePickerDialog timePicker;
    /**
     * Formats the picked instant as a 24-hour time with a US locale, for example 9:05 pm as
     * "21:05", using the device's default time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

    private TimeArrayAdapter adapter;
    /**
     * Slot objects shared with the adapter: changing a slot's content here is what the list shows
     * after a refresh, and it is what checkParameter reads.
     */
    private List<TimeArray> timeList;

    /**
     * Slot the open picker will fill, set on each row tap.
     */
    private TimeArray selectedTime;

    /**
     * Adapter position of selectedTime, used to refresh only that row after a time is picked.
     */
    private int selectedPosition;

    public TimeArrayInputView(Context context) {
        super(context);
    }

    public TimeArrayInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeArrayInputView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void bindParameter() {
        if (commandParameter == null) return;
        // Each bind starts from blank slots, so times picked before it are dropped and no echo
        // value is restored.
        timeList = new ArrayList<>();
        int endRange = commandParameter.getCountEndRange();
        for (int i = 1; i <= endRange; i++) {
            // A count of 3 gives slots titled with the time label plus 1, 2 and 3, all with empty
            // content.
            timeList.add(new TimeArray("", com.blankj.utilcode.util.StringUtils.getString(R.string.time) + i));
        }
        if (CollectionUtils.isEmpty(timeList)) {
            // A count of zero or less still gives one slot, numbered 1.
            timeList.add(new TimeArray("", com.blankj.utilcode.util.StringUtils.getString(R.string.time) + "1"));
        }
        adapter.setNewInstance(timeList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkParameter() {
        if (CollectionUtils.isNotEmpty(timeList)) {
            List<String> contentList = new ArrayList<>();
            for (TimeArray timeArray : timeList) {
                // Slots "08:00", "" and "12:30" are stored as ["08:00","12:30"].
                String content = timeArray.getContent();
                if (StringUtils.isNotEmpty(content)) {
                    contentList.add(content);
                }
            }
            // Always passes. If every slot is blank, an empty list is stored.
            paramMap.put(commandParameter.getParameterKey(), contentList);
        }
        return true;
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // A time picked without a slot being tapped first is ignored.
        if (selectedTime == null) return;
        String timeStr = timeFormat.format(new Date(millseconds));
        if (StringUtils.isNotEmpty(timeStr)) {
            selectedTime.setContent(timeStr);
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recyclerView = findViewById(R.id.rv_array_input);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // timeList is still null at inflation, and bindParameter supplies the rows later through
        // setNewInstance.
        adapter = new TimeArrayAdapter(timeList);
        // The row tap and the delete-icon tap are separate listeners: the first opens the picker,
        // the second clears the slot.
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The picker is built once and reused for every slot.
        buildTimePicker();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
        TimeArray time = adapter.getItem(i);
        if (time == null) return;
        // Clearing the content makes convert hide the delete icon on the refresh.
        time.setContent("");
        adapter.notifyItemChanged(i);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
        TimeArray time = adapter.getItem(i);
        // The selection is stored before the null check, so a tap on a missing item clears
        // selectedTime and a later onDateSet does nothing.
        selectedTime = time;
        selectedPosition = i;
        if (time == null) return;
        // The picker opens only if it is not already showing and a FragmentManager has been set.
        if (!timePicker.isAdded() && fragmentManager != null) {
            timePicker.show(fragmentManager, null);
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    static class TimeArrayAdapter extends BaseQuickAdapter<TimeArray, BaseViewHolder> {

        public TimeArrayAdapter(@Nullable List<TimeArray> data) {
            super(R.layout.time_array_item_view, data);
            // Only the delete icon reports child clicks.
            addChildClickViewIds(R.id.iv_delete);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, TimeArray item) {
            String content = item.getContent();
            holder.setText(R.id.tv_text_input_view_title, item.getTitle());
            // The delete icon shows only while the slot has a time, and an empty slot shows blank
            // text.
            if (StringUtils.isNotEmpty(content)) {
                holder.setGone(R.id.iv_delete, false);
                holder.setText(R.id.et_text, item.getContent());
            } else {
                holder.setText(R.id.et_text, "");
                holder.setGone(R.id.iv_delete, true);
            }
        }
    }
}
