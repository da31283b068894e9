/*
 * Binds the pop_sub_tag_select layout, a ConstraintLayout root holding a RecyclerView and a title
 * TextView. Both inflate methods inflate the layout and pass the root to bind. bind either returns
 * an instance holding both views or throws, naming the first view not found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valrevan.immediateposition.R;

public final class PopSubTagSelectBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView tvTitle;

    private PopSubTagSelectBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull RecyclerView recyclerview,
                                   @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.recyclerview = recyclerview;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopSubTagSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopSubTagSelectBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Here parent only supplies layout params; the view is added to it below, and only when
        // attachToParent is true, in which case parent must be non-null.
        View root = inflater.inflate(R.layout.pop_sub_tag_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopSubTagSelectBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The RecyclerView is checked first, so when both views are absent the error names
            // recyclerview and the title is never looked up.
            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            // tvTitle is read from R.id.tvTitle_2 and typed as TextView, so any TextView subclass
            // under that id is accepted.
            id = R.id.tvTitle_2;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed, so a root that is not a
            // ConstraintLayout throws ClassCastException here.
            return new PopSubTagSelectBinding((ConstraintLayout) rootView, recyclerview, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
