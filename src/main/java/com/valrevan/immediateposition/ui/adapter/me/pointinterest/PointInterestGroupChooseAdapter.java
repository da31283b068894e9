/*
 * Lists point-of-interest groups in a RecyclerView so one can be picked. setGroups replaces the
 * contents and redraws the list. Each row shows the group's name, or the default_group string
 * resource when the group id is "0". A tap that ClickUtils.isFastClick does not reject sends the
 * shown name and the group id to the listener given to setOnGroupClickListener.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.ClickUtils;
import com.valrevan.immediateposition.data.entity.pointinterest.PointInterestGroup;

import java.util.ArrayList;
import java.util.List;

public class PointInterestGroupChooseAdapter
        extends RecyclerView.Adapter<PointInterestGroupChooseAdapter.ViewHolder> {
    private OnGroupClickListener clickListener;
    /**
     * The adapter's own list, refilled by setGroups. Adding to or removing from the caller's list
     * afterwards does not change what is shown.
     */
    private List<PointInterestGroup> groups = new ArrayList<>();
    private Context context;

    public PointInterestGroupChooseAdapter(Context context) {
        this.context = context;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.group_name)
        TextView group_nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Id "0" takes its label from resources instead of the group's name field.
        if (groups.get(position).placeGroupId.equals("0")) {
            holder.group_nameTv.setText(context.getResources().getString(R.string.default_group));
        } else {
            holder.group_nameTv.setText(groups.get(position).name);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When isFastClick returns true the tap is dropped, so the listener is not called
                // for it.
                if (ClickUtils.isFastClick()) return;
                // The name is worked out by the same rule as the row label, so the listener gets
                // exactly the text shown.
                String groupName = "";
                if (groups.get(position).placeGroupId.equals("0")) {
                    groupName = context.getResources().getString(R.string.default_group);
                } else {
                    groupName = groups.get(position).name;
                }
                clickListener.onClickItem(groupName, groups.get(position).placeGroupId);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.item_point_interest_group_choose, parent, false);
        return new ViewHolder(root);
    }

    public interface OnGroupClickListener {
        void onClickItem(String groupName, String groupId);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        clickListener = listener;
    }

    public void setGroups(List<PointInterestGroup> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
