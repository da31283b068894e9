/*
 * Gives callers typed references to the five TextViews of the pop_share_location layout, whose
 * root is a LinearLayout. Both inflate methods inflate the layout and pass its root to bind, which
 * can also be called on a view inflated elsewhere. bind returns only a fully populated instance or
 * throws, so every field of any instance a caller holds is non-null.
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

public final class PopShareLocationBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvAppleMap;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCurrentLocation;

    @NonNull
    public final TextView tvGaudMap;

    @NonNull
    public final TextView tvRealtimeLocation;

    private PopShareLocationBinding(@NonNull LinearLayout rootView,
                                    @NonNull TextView tvAppleMap,
                                    @NonNull TextView tvCancel,
                                    @NonNull TextView tvCurrentLocation,
                                    @NonNull TextView tvGaudMap,
                                    @NonNull TextView tvRealtimeLocation) {
        this.rootView = rootView;
        this.tvAppleMap = tvAppleMap;
        this.tvCancel = tvCancel;
        this.tvCurrentLocation = tvCurrentLocation;
        this.tvGaudMap = tvGaudMap;
        this.tvRealtimeLocation = tvRealtimeLocation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopShareLocationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopShareLocationBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // attachToRoot is always false; parent is passed so the inflater can derive layout params
        // from it, and attaching happens below. With attachToParent true, parent must be non-null,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.pop_share_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopShareLocationBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id naming the first absent
        // view in this order: with tvAppleMap present and tvCancel absent, the error names
        // tvCancel and the last three are never looked up.
        missingId: {
            id = R.id.tvAppleMap;
            TextView tvAppleMap = ViewBindings.findChildViewById(rootView, id);
            if (tvAppleMap == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvCurrentLocation;
            TextView tvCurrentLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentLocation == null) {
                break missingId;
            }

            id = R.id.tv_gaud_map;
            TextView tvGaudMap = ViewBindings.findChildViewById(rootView, id);
            if (tvGaudMap == null) {
                break missingId;
            }

            id = R.id.tvRealtimeLocation;
            TextView tvRealtimeLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvRealtimeLocation == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed, so a root that is not a
            // LinearLayout throws ClassCastException here rather than the missing-view error.
            return new PopShareLocationBinding((LinearLayout) rootView, tvAppleMap, tvCancel,
                    tvCurrentLocation, tvGaudMap, tvRealtimeLocation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
