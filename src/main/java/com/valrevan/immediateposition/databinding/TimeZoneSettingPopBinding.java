/*
 * Holds typed references to the time_zone_setting_pop layout: two RadioButtons, two EditTexts, an
 * inner LinearLayout, the root again as contentLy, and a nested binding for the included
 * bottom-buttons part. inflate inflates the resource detached, adds it to the parent when asked,
 * and hands the root to bind. bind casts the root first, then resolves five child IDs and the
 * include in a fixed order. It either returns the binding or throws with the resource name of the
 * first missing ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class TimeZoneSettingPopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as the root that getRoot returns; bind fills it without a lookup.
     */
    @NonNull
    public final LinearLayout contentLy;

    @NonNull
    public final RadioButton eRb;

    @NonNull
    public final EditText hourEt;

    @NonNull
    public final EditText minEt;

    @NonNull
    public final LinearLayout popLy;

    /**
     * A binding for the included part, not a View; its views are reached through its own members.
     */
    @NonNull
    public final LayoutBottomButtonsPartBinding uselessIncludeId;

    @NonNull
    public final RadioButton wRb;

    private TimeZoneSettingPopBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout contentLy, @NonNull RadioButton eRb, @NonNull EditText hourEt,
            @NonNull EditText minEt, @NonNull LinearLayout popLy,
            @NonNull LayoutBottomButtonsPartBinding uselessIncludeId, @NonNull RadioButton wRb) {
        this.rootView = rootView;
        this.contentLy = contentLy;
        this.eRb = eRb;
        this.hourEt = hourEt;
        this.minEt = minEt;
        this.popLy = popLy;
        this.uselessIncludeId = uselessIncludeId;
        this.wRb = wRb;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeZoneSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeZoneSettingPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept detached on inflate so that bind receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.time_zone_setting_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeZoneSettingPopBinding bind(@NonNull View rootView) {
        // The root layout doubles as contentLy.
        LinearLayout rootLy = (LinearLayout) rootView;

        // A failed lookup leaves its ID in id for the error message.
        int id;
        // Because the root was cast before this block, a non-LinearLayout root fails with
        // ClassCastException before any ID is checked; lookup order is e_rb, hour_et, min_et,
        // pop_ly, uselessIncludeId, w_rb.
        missingId: {
            id = R.id.e_rb;
            RadioButton eRb = ViewBindings.findChildViewById(rootView, id);
            if (eRb == null) {
                break missingId;
            }

            id = R.id.hour_et;
            EditText hourEt = ViewBindings.findChildViewById(rootView, id);
            if (hourEt == null) {
                break missingId;
            }

            id = R.id.min_et;
            EditText minEt = ViewBindings.findChildViewById(rootView, id);
            if (minEt == null) {
                break missingId;
            }

            id = R.id.pop_ly;
            LinearLayout popLy = ViewBindings.findChildViewById(rootView, id);
            if (popLy == null) {
                break missingId;
            }

            // The ID is checked like the others, and the nested binding is built before
            // w_rb is examined.
            id = R.id.uselessIncludeId;
            View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
            if (uselessIncludeId == null) {
                break missingId;
            }
            LayoutBottomButtonsPartBinding binduselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

            // If w_rb is absent, the nested binding just built is discarded and the error names
            // w_rb.
            id = R.id.w_rb;
            RadioButton wRb = ViewBindings.findChildViewById(rootView, id);
            if (wRb == null) {
                break missingId;
            }

            // rootView and rootLy are one object, passed as both the root and contentLy.
            return new TimeZoneSettingPopBinding((LinearLayout) rootView, rootLy, eRb, hourEt,
                    minEt, popLy, binduselessIncludeId, wRb);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message uses the resource name, e.g. one ending in :id/hour_et when hour_et is
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
