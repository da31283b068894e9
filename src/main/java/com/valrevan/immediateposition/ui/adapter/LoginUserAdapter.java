/*
 * Keeps its own copy of the accounts given to setUsers and shows each one's userName. Both taps
 * hand the listener the User captured at bind time, not a position. The handlers read the listener
 * field when tapped, so it can be set or replaced at any time, and a null listener makes taps do
 * nothing.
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
import com.valrevan.immediateposition.data.entity.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts cached on the login screen. A tap on a row picks the account; a tap on its avatar
 * (the delete mark) asks the screen to forget it.
 */
public class LoginUserAdapter extends RecyclerView.Adapter<LoginUserAdapter.UserViewHolder> {

    public interface OnUserActionListener {
        void onAvatarClick(User user);

        void onItemClick(User user);
    }

    private final Context context;
    private final List<User> users = new ArrayList<>();
    private OnUserActionListener listener;

    public LoginUserAdapter(Context context) {
        this.context = context;
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null list empties the rows. Null entries are skipped.
     */
    public void setUsers(List<User> list) {
        users.clear();
        if (list != null) {
            for (User user : list) {
                // Skipping nulls keeps onBindViewHolder from reading userName of null; for
                // example, [a, null, b] shows two rows.
                if (user != null) users.add(user);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_login_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder, int position) {
        User user = users.get(position);
        holder.nameTv.setText(user.userName);
        // Handlers are set again on every bind so that a recycled holder reports its new user.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(user);
        });
        holder.avatarIv.setOnClickListener(v -> {
            if (listener != null) listener.onAvatarClick(user);
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarIv;
        final TextView nameTv;

        UserViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both ids must exist in item_login_user; otherwise findViewById gives null and
            // binding fails.
            avatarIv = itemView.findViewById(R.id.user_avatar);
            nameTv = itemView.findViewById(R.id.user_name);
        }
    }
}
