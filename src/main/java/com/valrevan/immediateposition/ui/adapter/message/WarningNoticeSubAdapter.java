/*
 * Lists the alarms of one type on top of WarningNoticeAdapter. The constructor installs an
 * AlarmListener that turns select events into ticks and open events into item-listener calls. The
 * tick state is kept on each UserAlarm's isChoose field.
 */
package com.valrevan.immediateposition.ui.adapter.message;

import android.content.Context;

import com.valrevan.immediateposition.data.entity.alter.UserAlarm;

import java.util.List;

/**
 * The alarm rows of one alarm type. In edit mode a tap ticks the row; otherwise it opens the
 * alarm through the item listener.
 */
public class WarningNoticeSubAdapter extends WarningNoticeAdapter {

    public interface OnItemClickListener {
        void onItemClick(Object alert);
    }

    public WarningNoticeSubAdapter(Context context) {
        super(context);
        setListener(new AlarmListener() {
            @Override
            public void onSelect(UserAlarm alarm, int position) {
                // The tick lives on the alarm object, not in the adapter, so only this row is
                // redrawn.
                alarm.isChoose = !alarm.isChoose;
                notifyItemChanged(position);
            }

            @Override
            public void onOpen(UserAlarm alarm) {
                // An open is dropped while no item listener is set. The field is read at call
                // time, so setting the listener later still works.
                if (itemClickListener != null) itemClickListener.onItemClick(alarm);
            }
        });
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setEditMode(boolean editMode) {
        setSelectMode(editMode);
    }

    @SuppressWarnings("unchecked")
    public List<UserAlarm> getData() {
        // Unchecked cast that assumes every item held by the parent is a UserAlarm.
        return (List<UserAlarm>) getItems();
    }

    public void setAllChecked(boolean checked) {
        for (UserAlarm alarm : getData()) {
            alarm.isChoose = checked;
        }
        // Uses a full refresh because every row's tick may have changed.
        notifyDataSetChanged();
    }
}
