/*
 * Shows each user's name from a list copied in by setData. Whether the delete mark shows is read
 * from the shared ListState singleton at bind time, so showingRecent must be set before setData,
 * or rows keep the old visibility until they are rebound. The delete mark reports the bound user
 * to the listener, and the row reports its current adapter position.
 */
package com.valrevan.immediateposition.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.user.UserInformation;
import com.valrevan.immediateposition.data.list.ListState;

import java.util.ArrayList;
import java.util.List;

/**
 * Users found by the parent-user search, or the recent ones. Recent rows carry a delete mark.
 */
public class ListSelectParentUserAdapter extends RecyclerView.Adapter<ListSelectParentUserAdapter.UserHolder> {

    public interface OnUserSelectListener {
        void onDeleteClick(UserInformation userInformation);

        void onItemClick(View v, int position);
    }

    private final Context context;
    private final List<UserInformation> data = new ArrayList<>();
    private OnUserSelectListener listener;

    public ListSelectParentUserAdapter(Context context) {
        this.context = context;
    }

    public void setOnUserSelectListener(OnUserSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy. Changing it without notifying the adapter leaves the rows
     * stale.
     */
    public List<UserInformation> getData() {
        return data;
    }

    public void setData(List<UserInformation> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_select_parent_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull UserHolder holder, int position) {
        UserInformation user = data.get(position);
        holder.nameTv.setText(user.name);
        // Set on every bind, to visible or gone, because holders are recycled.
        holder.deleteIv.setVisibility(ListState.getInstance().showingRecent ? View.VISIBLE : View.GONE);
        // Captures this bind's user. Rebinding replaces the listener, so a recycled holder never
        // reports an older user.
        holder.deleteIv.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteClick(user);
        });
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time so it stays right after items shift. NO_POSITION,
            // seen while a row is being removed, drops the tap.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(v, pos);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final ImageView deleteIv;

        UserHolder(@NonNull View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_parent_user_name);
            deleteIv = itemView.findViewById(R.id.iv_parent_user_delete);
        }
    }
}
