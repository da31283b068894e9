/*
 * Holds typed references to the views of the step_time_setting_pop layout: two EditText inputs
 * with their RelativeLayout containers, label and unit TextViews, a title, and a nested binding
 * for the included bottom-buttons part. An instance comes either from inflate, which inflates the
 * layout resource and passes its root to bind, or from bind called on a view that already carries
 * this layout. bind resolves each required child by ID in a fixed order. It then builds the object
 * through the private constructor, or throws on the first ID it cannot find, so a returned
 * instance has no null fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so the
 * references stay fixed for the binding's lifetime.
 */
public final class StepTimeSettingPopBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the given view to LinearLayout, so a
     * root of another type fails with ClassCastException after the lookups.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etNum1;

    @NonNull
    public final EditText etNum2;

    @NonNull
    public final RelativeLayout llNum1;

    @NonNull
    public final RelativeLayout llNum2;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView tvNum1;

    @NonNull
    public final TextView tvNum2;

    @NonNull
    public final TextView unit1Tv;

    @NonNull
    public final TextView unit2Tv;

    /**
     * Nested binding for the included layout, built from the view found under R.id.uselessIncludeId in
     * bind rather than kept as a plain View.
     */
    @NonNull
    public final LayoutBottomButtonsPartBinding uselessIncludeId;

    private StepTimeSettingPopBinding(@NonNull LinearLayout rootView, @NonNull EditText etNum1,
            @NonNull EditText etNum2, @NonNull RelativeLayout llNum1, @NonNull RelativeLayout llNum2,
            @NonNull TextView titleTv, @NonNull TextView tvNum1, @NonNull TextView tvNum2,
            @NonNull TextView unit1Tv, @NonNull TextView unit2Tv,
            @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
        this.rootView = rootView;
        this.etNum1 = etNum1;
        this.etNum2 = etNum2;
        this.llNum1 = llNum1;
        this.llNum2 = llNum2;
        this.titleTv = titleTv;
        this.tvNum1 = tvNum1;
        this.tvNum2 = tvNum2;
        this.unit1Tv = unit1Tv;
        this.unit2Tv = unit2Tv;
        this.uselessIncludeId = uselessIncludeId;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StepTimeSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without layout params from any container
        // and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StepTimeSettingPopBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the layout's own root rather
        // than the parent; attaching is then done separately by addView.
        View root = inflater.inflate(R.layout.step_time_setting_pop, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StepTimeSettingPopBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its ID in id for the error message.
        int id;
        // Each found view falls through to the next lookup; a break skips the return and reaches
        // the throw with id naming the first missing view, so if both et_num1 and tv_num2 are
        // absent only et_num1 is reported.
        missingId: {
            id = R.id.et_num1;
            EditText etNum1 = ViewBindings.findChildViewById(rootView, id);
            if (etNum1 == null) {
                break missingId;
            }

            id = R.id.et_num2;
            EditText etNum2 = ViewBindings.findChildViewById(rootView, id);
            if (etNum2 == null) {
                break missingId;
            }

            id = R.id.ll_num1;
            RelativeLayout llNum1 = ViewBindings.findChildViewById(rootView, id);
            if (llNum1 == null) {
                break missingId;
            }

            id = R.id.ll_num2;
            RelativeLayout llNum2 = ViewBindings.findChildViewById(rootView, id);
            if (llNum2 == null) {
                break missingId;
            }

            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.tv_num1;
            TextView tvNum1 = ViewBindings.findChildViewById(rootView, id);
            if (tvNum1 == null) {
                break missingId;
            }

            id = R.id.tv_num2;
            TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
            if (tvNum2 == null) {
                break missingId;
            }

            id = R.id.unit1_tv;
            TextView unit1Tv = ViewBindings.findChildViewById(rootView, id);
            if (unit1Tv == null) {
                break missingId;
            }

            id = R.id.unit2_tv;
            TextView unit2Tv = ViewBindings.findChildViewById(rootView, id);
            if (unit2Tv == null) {
                break missingId;
            }

            // This ID is checked like the ones above; only a non-null result
            // reaches LayoutBottomButtonsPartBinding.bind.
            id = R.id.uselessIncludeId;
            View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
            if (uselessIncludeId == null) {
                break missingId;
            }
            // Lookups inside the buttons part are delegated to
            // LayoutBottomButtonsPartBinding.bind, with the included view as that binding's root.
            LayoutBottomButtonsPartBinding binduselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

            return new StepTimeSettingPopBinding((LinearLayout) rootView, etNum1, etNum2, llNum1,
                    llNum2, titleTv, tvNum1, tvNum2, unit1Tv, unit2Tv, binduselessIncludeId);
        }
        // getResourceName turns the int ID into package:type/entry form, for example
        // com.valrevan.immediateposition:id/et_num2, so the message names the view rather than a
        // number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
