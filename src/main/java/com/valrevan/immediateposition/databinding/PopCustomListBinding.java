/*
 * Binds the pop_custom_list layout to a close icon, a RecyclerView and a title text view under a
 * ConstraintLayout root. inflate creates the detached tree, adds it to a parent when asked, and
 * calls bind. bind finds the three children by ID in order and constructs the binding, or throws a
 * NullPointerException naming the first ID not found. The binding only exposes the RecyclerView
 * and does not configure it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class PopCustomListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvTitle;

    private PopCustomListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
            @NonNull RecyclerView recyclerView, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.recyclerView = recyclerView;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopCustomListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopCustomListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the view is added, if at all, by the explicit addView call.
        // That call requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_custom_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopCustomListBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID left in id.
        int id;
        missingId: {
            // Lookup order is iv_close, recyclerView, tv_title; when several are absent, the
            // exception reports the earliest of them.
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and throws ClassCastException otherwise.
            return new PopCustomListBinding((ConstraintLayout) rootView, ivClose, recyclerView,
                    tvTitle);
        }
        // getResourceName turns the int ID into its package:type/entry name, for example
        // com.valrevan.immediateposition:id/recyclerView, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
