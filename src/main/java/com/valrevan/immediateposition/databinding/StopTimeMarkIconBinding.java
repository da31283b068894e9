/*
 * Binds the stop_time_mark_icon layout the same way as the Baidu variant: a LinearLayout root
 * whose single required child is the TextView num_tv, resolved by bind either after inflate or on
 * an existing view. A missing num_tv ends in a NullPointerException carrying its resource name.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class StopTimeMarkIconBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView numTv;

    private StopTimeMarkIconBinding(@NonNull LinearLayout rootView, @NonNull TextView numTv) {
        this.rootView = rootView;
        this.numTv = numTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StopTimeMarkIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StopTimeMarkIconBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the result is the layout root that bind expects, never the
        // parent.
        View root = inflater.inflate(R.layout.stop_time_mark_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StopTimeMarkIconBinding bind(@NonNull View rootView) {
        TextView numTv = ViewBindings.findChildViewById(rootView, R.id.num_tv);
        if (numTv != null) {
            // The cast to LinearLayout happens only once num_tv has been found.
            return new StopTimeMarkIconBinding((LinearLayout) rootView, numTv);
        }
        int missingId = R.id.num_tv;
        // Resolving the name lets the error identify num_tv instead of an opaque integer.
        String missingId1 = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
