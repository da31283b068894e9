/*
 * Binds the stop_time_mark_icon_baidu layout, a LinearLayout root with one required TextView,
 * num_tv. inflate inflates the resource and hands the root to bind; bind looks up num_tv and
 * returns a new binding, or throws a NullPointerException naming the ID when it is absent.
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

public final class StopTimeMarkIconBaiduBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView numTv;

    private StopTimeMarkIconBaiduBinding(@NonNull LinearLayout rootView, @NonNull TextView numTv) {
        this.rootView = rootView;
        this.numTv = numTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StopTimeMarkIconBaiduBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StopTimeMarkIconBaiduBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; it joins parent only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.stop_time_mark_icon_baidu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StopTimeMarkIconBaiduBinding bind(@NonNull View rootView) {
        TextView numTv = ViewBindings.findChildViewById(rootView, R.id.num_tv);
        // Finding num_tv is the only path that returns; falling through means num_tv is not under
        // rootView.
        if (numTv != null) {
            return new StopTimeMarkIconBaiduBinding((LinearLayout) rootView, numTv);
        }
        int missingId = R.id.num_tv;
        // The message carries the resource name, not the raw int, e.g. a name ending in id/num_tv.
        String missingId1 = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
