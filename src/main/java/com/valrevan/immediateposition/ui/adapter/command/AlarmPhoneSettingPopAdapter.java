/*
 * Shows phone number strings in a RecyclerView, one row per number, each with a delete area.
 * addPhoneNumber appends a number and redraws the list. Tapping a row's delete area removes that
 * entry, redraws the whole list, and then reports the removed index to the listener given to
 * setOnDeleteListener.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;

import java.util.LinkedList;

public class AlarmPhoneSettingPopAdapter extends RecyclerView.Adapter<AlarmPhoneSettingPopAdapter.ViewHolder> {
    private Context context;
    private OnDeleteListener deleteListener;
    /**
     * Backing list in display order, so a row's position is its list index. Duplicate numbers are
     * kept as separate rows.
     */
    private LinkedList<String> phoneNumbers = new LinkedList<>();
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_del_num)
        RelativeLayout rlDelNum;
        @BindView(R.id.tv_num)
        TextView tvNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public AlarmPhoneSettingPopAdapter(Context context) {
        this.context = context;
    }

    private void removeItem(int index) {
        phoneNumbers.remove(index);
        notifyDataSetChanged();
    }

    /**
     * The entry is already gone when onDelete runs, so the index passed on names the removed slot,
     * not the number now shown at that position.
     */
    private void onDeleteClicked(int index, View v) {
        removeItem(index);
        deleteListener.onDelete(index);
    }

    public void addPhoneNumber(String phone) {
        phoneNumbers.add(phone);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvNum.setText(phoneNumbers.get(position));
        // The handler keeps the position from bind time. Every change here calls
        // notifyDataSetChanged, which rebinds the rows with their new positions.
        holder.rlDelNum.setOnClickListener(v -> onDeleteClicked(position, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alarm_add_phone_pop, parent, false);
        return new ViewHolder(view);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteListener {
        void onDelete(int index);
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }
}
