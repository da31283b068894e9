/*
 * Lists the cars of the group being edited, with each row showing a name, an imei and a delete
 * icon whose taps go to an OnDeleteListener. Rows come from editList, which setData fills. Whether
 * delete icons are visible is read on every bind from the shared GroupManagementAddList flag
 * isShowDeleteIcon, so a change to that flag takes effect only after the host redraws this
 * adapter.
 */
package com.valrevan.immediateposition.ui.adapter.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementAddList;
import com.valrevan.immediateposition.data.entity.monitor.group.GroupManagementEditList;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆分组编辑
 */
public class GroupManagementEditAdapter extends RecyclerView.Adapter<GroupManagementEditAdapter.EditViewHolder> {
    private Context context;
    /**
     * Public and also returned by getData, so callers can read or change rows directly; setData
     * refills this same list object rather than replacing it.
     */
    public List<GroupManagementEditList> editList = new ArrayList<>();
    private OnDeleteListener deleteListener;

    public GroupManagementEditAdapter(Context context) {
        this.context = context;
    }

    class EditViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView imeiText;
        ImageView deleteIcon;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_value);
            imeiText = itemView.findViewById(R.id.tv_imei);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull EditViewHolder holder, int position) {
        holder.nameText.setText(editList.get(position).carName);
        holder.imeiText.setText(editList.get(position).imei);
        // Both branches set visibility explicitly so a recycled row never keeps the previous
        // flag's state.
        if (GroupManagementAddList.instance().isShowDeleteIcon) {
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.deleteIcon.setVisibility(View.GONE);
        }

        // The click picks the row from the bind-time position. Rapid repeat taps are tracked but
        // skipped. Otherwise the listener, which must already be set, receives that row's
        // carGroupId, the index and the carId.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!ClickUtils.isFastClick()) {
                    deleteListener.onDelete(editList.get(position).carGroupId, position, editList.get(position).carId);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public EditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_management_edit, parent, false);
        return new EditViewHolder(view);
    }


    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * 回调接口
     */
    public interface OnDeleteListener {
        void onDelete(long position, int index, String carId);
    }

    public List<GroupManagementEditList> getData() {
        return editList;
    }

    @Override
    public int getItemCount() {
        return editList.size();
    }


    /**
     * Copies the entries into the existing list. The argument must not be the list from getData,
     * since clear() would empty it before addAll and leave no rows.
     */
    public void setData(List<GroupManagementEditList> list) {
        editList.clear();
        editList.addAll(list);
        notifyDataSetChanged();
    }
}
