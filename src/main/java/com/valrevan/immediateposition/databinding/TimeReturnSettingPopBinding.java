/*
 * Holds typed references to the time_return_setting_pop layout: an EditText, four TextViews and a
 * nested binding for the included bottom-buttons part, all under a LinearLayout root. inflate
 * inflates the resource detached, optionally adds it to the parent, and passes the root to bind.
 * bind resolves the six IDs in a fixed order and builds the included part's own binding from the
 * view it finds. It returns the object only when every lookup succeeds; otherwise it throws with
 * the resource name of the first missing ID.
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
 * Fields are final and filled only by bind through the private constructor.
 */
public final class TimeReturnSettingPopBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etNum;

    @NonNull
    public final TextView secondTv;

    @NonNull
    public final TextView spinnerTv;

    @NonNull
    public final TextView subTitleTv;

    @NonNull
    public final TextView titleTv;

    /**
     * A binding rather than a View: the included layout's views are reached through this object's
     * own members.
     */
    @NonNull
    public final LayoutBottomButtonsPartBinding uselessIncludeId;

    private TimeReturnSettingPopBinding(@NonNull LinearLayout rootView, @NonNull EditText etNum,
            @NonNull TextView secondTv, @NonNull TextView spinnerTv, @NonNull TextView subTitleTv,
            @NonNull TextView titleTv, @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
        this.rootView = rootView;
        this.etNum = etNum;
        this.secondTv = secondTv;
        this.spinnerTv = spinnerTv;
        this.subTitleTv = subTitleTv;
        this.titleTv = titleTv;
        this.uselessIncludeId = uselessIncludeId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimeReturnSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TimeReturnSettingPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the layout root, not the parent.
        View root = inflater.inflate(R.layout.time_return_setting_pop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimeReturnSettingPopBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its ID in id for the error message.
        int id;
        // Order is et_num, second_tv, spinner_tv, sub_title_tv, title_tv, then uselessIncludeId; a
        // break at any step skips the return and leaves id on that step's ID for the throw.
        missingId: {
            id = R.id.et_num;
            EditText etNum = ViewBindings.findChildViewById(rootView, id);
            if (etNum == null) {
                break missingId;
            }

            id = R.id.second_tv;
            TextView secondTv = ViewBindings.findChildViewById(rootView, id);
            if (secondTv == null) {
                break missingId;
            }

            id = R.id.spinner_tv;
            TextView spinnerTv = ViewBindings.findChildViewById(rootView, id);
            if (spinnerTv == null) {
                break missingId;
            }

            id = R.id.sub_title_tv;
            TextView subTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (subTitleTv == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            // This ID is checked like the others; only a non-null result reaches
            // LayoutBottomButtonsPartBinding.bind.
            id = R.id.uselessIncludeId;
            View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
            if (uselessIncludeId == null) {
                break missingId;
            }
            // The included view becomes the root of a separate binding, which performs its own
            // child lookups.
            LayoutBottomButtonsPartBinding binduselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

            // The root is cast to LinearLayout only here, after all six lookups have passed.
            return new TimeReturnSettingPopBinding((LinearLayout) rootView, etNum, secondTv,
                    spinnerTv, subTitleTv, titleTv, binduselessIncludeId);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a missing spinner_tv yields a message ending in :id/spinner_tv.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
