/*
 * Holds typed references to the timing_mode_setting_pop layout: two LinearLayout containers, an
 * EditText, five TextViews including the title, and a nested binding for the included
 * bottom-buttons part, all under a LinearLayout root. inflate inflates the resource without
 * attaching, adds the root to the parent only when asked, and passes it to bind. bind also serves
 * views inflated elsewhere. It resolves each ID in a fixed order and returns the binding only when
 * all are present; the first missing one stops the lookups and is reported by resource name in a
 * NullPointerException.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * All fields are final and non-null once bind returns, because each value passed to the private
 * constructor has been checked.
 */
public final class TimingModeSettingPopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout timingModeClockLL;

    @NonNull
    public final TextView timingModeConnSymbol;

    @NonNull
    public final LinearLayout timingModeEditLL;

    @NonNull
    public final TextView timingModeEndTv;

    @NonNull
    public final EditText timingModeNumEt;

    @NonNull
    public final TextView timingModeNumUnit;

    @NonNull
    public final TextView timingModeStartTv;

    @NonNull
    public final TextView titleTv;

    /**
     * Holds the nested binding built from the included view, not the included view itself.
     */
    @NonNull
    public final LayoutBottomButtonsPartBinding uselessIncludeId;

    private TimingModeSettingPopBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout timingModeClockLL, @NonNull TextView timingModeConnSymbol,
            @NonNull LinearLayout timingModeEditLL, @NonNull TextView timingModeEndTv,
            @NonNull EditText timingModeNumEt, @NonNull TextView timingModeNumUnit,
            @NonNull TextView timingModeStartTv, @NonNull TextView titleTv,
            @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
        this.rootView = rootView;
        this.timingModeClockLL = timingModeClockLL;
        this.timingModeConnSymbol = timingModeConnSymbol;
        this.timingModeEditLL = timingModeEditLL;
        this.timingModeEndTv = timingModeEndTv;
        this.timingModeNumEt = timingModeNumEt;
        this.timingModeNumUnit = timingModeNumUnit;
        this.timingModeStartTv = timingModeStartTv;
        this.titleTv = titleTv;
        this.uselessIncludeId = uselessIncludeId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimingModeSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so the inflated root gets no container layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimingModeSettingPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is this layout's root, which bind
        // casts to LinearLayout.
        View root = inflater.inflate(R.layout.timing_mode_setting_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimingModeSettingPopBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its ID in id for the error message.
        int id;
        // Lookups run timing_mode_clock_LL, timing_mode_conn_symbol, timing_mode_edit_LL,
        // timing_mode_end_tv, timing_mode_num_et, timing_mode_num_unit, timing_mode_start_tv,
        // title_tv, then uselessIncludeId; when several are missing, the earliest in this order is
        // the one reported.
        missingId: {
            id = R.id.timing_mode_clock_LL;
            LinearLayout timingModeClockLL = ViewBindings.findChildViewById(rootView, id);
            if (timingModeClockLL == null) {
                break missingId;
            }

            id = R.id.timing_mode_conn_symbol;
            TextView timingModeConnSymbol = ViewBindings.findChildViewById(rootView, id);
            if (timingModeConnSymbol == null) {
                break missingId;
            }

            id = R.id.timing_mode_edit_LL;
            LinearLayout timingModeEditLL = ViewBindings.findChildViewById(rootView, id);
            if (timingModeEditLL == null) {
                break missingId;
            }

            id = R.id.timing_mode_end_tv;
            TextView timingModeEndTv = ViewBindings.findChildViewById(rootView, id);
            if (timingModeEndTv == null) {
                break missingId;
            }

            id = R.id.timing_mode_num_et;
            EditText timingModeNumEt = ViewBindings.findChildViewById(rootView, id);
            if (timingModeNumEt == null) {
                break missingId;
            }

            id = R.id.timing_mode_num_unit;
            TextView timingModeNumUnit = ViewBindings.findChildViewById(rootView, id);
            if (timingModeNumUnit == null) {
                break missingId;
            }

            id = R.id.timing_mode_start_tv;
            TextView timingModeStartTv = ViewBindings.findChildViewById(rootView, id);
            if (timingModeStartTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // As in the other pop bindings, this ID is looked up and only a non-null view
            // is passed to LayoutBottomButtonsPartBinding.bind.
            id = R.id.uselessIncludeId;
            View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
            if (uselessIncludeId == null) {
                break missingId;
            }
            // Child views of the included part are resolved by that binding's own bind, relative
            // to the included view.
            LayoutBottomButtonsPartBinding binduselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

            // Only reached when all nine lookups succeed; the root cast happens here, after them.
            return new TimingModeSettingPopBinding((LinearLayout) rootView, timingModeClockLL,
                    timingModeConnSymbol, timingModeEditLL, timingModeEndTv, timingModeNumEt,
                    timingModeNumUnit, timingModeStartTv, titleTv, binduselessIncludeId);
        }
        // For instance, a missing timing_mode_num_et produces a message ending in
        // :id/timing_mode_num_et.
        String missingId = rootView.getResources().getResourceName(id);
        // Every missing-view failure in this class surfaces as this one exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
