/*
 * Binds the pop_sub_tags_alarm_settings layout, a ConstraintLayout root with 31 required child
 * views, to public final fields typed per view: eight ConstraintLayouts, twelve
 * MediumBoldTextViews, seven ImageViews, two SwitchCompats, one TextView and one plain View. Both
 * inflate methods inflate the layout and pass its root to bind, which can also be given a view
 * inflated elsewhere. bind looks up every child in a fixed order and calls the private constructor
 * only when all of them are found; otherwise it throws with the first absent view's name. As a
 * result, no instance ever holds a null field.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class PopSubTagsAlarmSettingsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The six cl-prefixed fields are ConstraintLayouts, and so are llHighTemperature and
     * llLowTemperature despite their prefix, so the view under each of those eight ids must be a
     * ConstraintLayout or a subclass of it.
     */
    @NonNull
    public final ConstraintLayout clHighTemperature;

    @NonNull
    public final ConstraintLayout clHighTemperatureInput;

    @NonNull
    public final ConstraintLayout clLowTemperature;

    @NonNull
    public final ConstraintLayout clLowTemperatureInput;

    @NonNull
    public final ConstraintLayout clNameLayout;

    @NonNull
    public final ConstraintLayout clTime;

    /**
     * The three et-prefixed fields are typed MediumBoldTextView, so the views under their ids must
     * be that class or a subclass of it.
     */
    @NonNull
    public final MediumBoldTextView etAlarmTime;

    @NonNull
    public final MediumBoldTextView etHighTemperature;

    @NonNull
    public final MediumBoldTextView etLowTemperature;

    /**
     * highTemperatureTitle and tvHighTemperatureTitle are separate fields bound from separate ids,
     * as are lowTemperatureTitle and tvLowTemperatureTitle; a layout holding only one of a pair
     * fails on the other.
     */
    @NonNull
    public final MediumBoldTextView highTemperatureTitle;

    /**
     * These are the six iv-prefixed ImageViews; tvUnit further down is a seventh ImageView despite
     * its tv prefix.
     */
    @NonNull
    public final ImageView ivHighArrow;

    @NonNull
    public final ImageView ivHighDividing;

    @NonNull
    public final ImageView ivLowArrow;

    @NonNull
    public final ImageView ivLowDividing;

    @NonNull
    public final ImageView ivNameArrow;

    @NonNull
    public final ImageView ivTips;

    @NonNull
    public final ConstraintLayout llHighTemperature;

    @NonNull
    public final ConstraintLayout llLowTemperature;

    @NonNull
    public final MediumBoldTextView lowTemperatureTitle;

    /**
     * These are the only two SwitchCompat fields; this class looks them up like the rest and
     * attaches no listener to either.
     */
    @NonNull
    public final SwitchCompat scHighTemperature;

    @NonNull
    public final SwitchCompat scLowTemperature;

    @NonNull
    public final MediumBoldTextView tvAlarmTimeTitle;

    /**
     * This is the only field typed as a plain TextView; every other tv-prefixed field except
     * tvUnit is a MediumBoldTextView.
     */
    @NonNull
    public final TextView tvBatchName;

    @NonNull
    public final MediumBoldTextView tvConfirm;

    @NonNull
    public final MediumBoldTextView tvHighTemperatureTitle;

    @NonNull
    public final MediumBoldTextView tvLowTemperatureTitle;

    @NonNull
    public final MediumBoldTextView tvSubName;

    @NonNull
    public final MediumBoldTextView tvSubNameTitle;

    /**
     * Bound from R.id.tvTitle_2 rather than from an id named tvTitle.
     */
    @NonNull
    public final MediumBoldTextView tvTitle;

    /**
     * Typed ImageView, so TextView methods are not available through this field.
     */
    @NonNull
    public final ImageView tvUnit;

    /**
     * Typed as plain View, so callers needing a subclass must cast it themselves.
     */
    @NonNull
    public final View vSlide;

    /**
     * Private and called only from bind, after every lookup has succeeded. Its 32 parameters are
     * positional and come in long runs of one type, such as the first seven ConstraintLayouts, so
     * reordering them here or the arguments in bind still compiles but puts views into the wrong
     * fields; the two lists must stay in step.
     */
    private PopSubTagsAlarmSettingsBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ConstraintLayout clHighTemperature,
                                           @NonNull ConstraintLayout clHighTemperatureInput,
                                           @NonNull ConstraintLayout clLowTemperature,
                                           @NonNull ConstraintLayout clLowTemperatureInput,
                                           @NonNull ConstraintLayout clNameLayout,
                                           @NonNull ConstraintLayout clTime,
                                           @NonNull MediumBoldTextView etAlarmTime,
                                           @NonNull MediumBoldTextView etHighTemperature,
                                           @NonNull MediumBoldTextView etLowTemperature,
                                           @NonNull MediumBoldTextView highTemperatureTitle,
                                           @NonNull ImageView ivHighArrow,
                                           @NonNull ImageView ivHighDividing,
                                           @NonNull ImageView ivLowArrow,
                                           @NonNull ImageView ivLowDividing,
                                           @NonNull ImageView ivNameArrow,
                                           @NonNull ImageView ivTips,
                                           @NonNull ConstraintLayout llHighTemperature,
                                           @NonNull ConstraintLayout llLowTemperature,
                                           @NonNull MediumBoldTextView lowTemperatureTitle,
                                           @NonNull SwitchCompat scHighTemperature,
                                           @NonNull SwitchCompat scLowTemperature,
                                           @NonNull MediumBoldTextView tvAlarmTimeTitle,
                                           @NonNull TextView tvBatchName,
                                           @NonNull MediumBoldTextView tvConfirm,
                                           @NonNull MediumBoldTextView tvHighTemperatureTitle,
                                           @NonNull MediumBoldTextView tvLowTemperatureTitle,
                                           @NonNull MediumBoldTextView tvSubName,
                                           @NonNull MediumBoldTextView tvSubNameTitle,
                                           @NonNull MediumBoldTextView tvTitle,
                                           @NonNull ImageView tvUnit,
                                           @NonNull View vSlide) {
        // Each field is final and assigned once here, so the views a binding refers to never
        // change for its lifetime.
        this.rootView = rootView;
        this.clHighTemperature = clHighTemperature;
        this.clHighTemperatureInput = clHighTemperatureInput;
        this.clLowTemperature = clLowTemperature;
        this.clLowTemperatureInput = clLowTemperatureInput;
        this.clNameLayout = clNameLayout;
        this.clTime = clTime;
        this.etAlarmTime = etAlarmTime;
        this.etHighTemperature = etHighTemperature;
        this.etLowTemperature = etLowTemperature;
        this.highTemperatureTitle = highTemperatureTitle;
        this.ivHighArrow = ivHighArrow;
        this.ivHighDividing = ivHighDividing;
        this.ivLowArrow = ivLowArrow;
        this.ivLowDividing = ivLowDividing;
        this.ivNameArrow = ivNameArrow;
        this.ivTips = ivTips;
        this.llHighTemperature = llHighTemperature;
        this.llLowTemperature = llLowTemperature;
        this.lowTemperatureTitle = lowTemperatureTitle;
        this.scHighTemperature = scHighTemperature;
        this.scLowTemperature = scLowTemperature;
        this.tvAlarmTimeTitle = tvAlarmTimeTitle;
        this.tvBatchName = tvBatchName;
        this.tvConfirm = tvConfirm;
        this.tvHighTemperatureTitle = tvHighTemperatureTitle;
        this.tvLowTemperatureTitle = tvLowTemperatureTitle;
        this.tvSubName = tvSubName;
        this.tvSubNameTitle = tvSubNameTitle;
        this.tvTitle = tvTitle;
        this.tvUnit = tvUnit;
        this.vSlide = vSlide;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received, which is the view inflate adds to
        // parent when asked.
        return rootView;
    }

    @NonNull
    public static PopSubTagsAlarmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopSubTagsAlarmSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // The inflater never attaches; parent only provides layout params, and addView below does
        // the attaching. Passing attachToParent as true with a null parent calls addView on null
        // and throws NullPointerException.
        View root = inflater.inflate(R.layout.pop_sub_tags_alarm_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopSubTagsAlarmSettingsBinding bind(@NonNull View rootView) {
        // Each of the 31 steps assigns id before its lookup, so any break leaves id holding the
        // first absent view's id. For example, if clLowTemperature is missing, the first two
        // lookups succeed, the third breaks, the remaining 28 are skipped, and the message names
        // clLowTemperature. The steps run in alphabetical order of field name, so where a new view
        // is placed decides which missing view is reported first.
        int id;
        missingId: {
            // A view found under an id but of the wrong type throws ClassCastException at its
            // assignment, before any later view is checked.
            id = R.id.clHighTemperature;
            ConstraintLayout clHighTemperature = ViewBindings.findChildViewById(rootView, id);
            if (clHighTemperature == null) {
                break missingId;
            }

            id = R.id.clHighTemperatureInput;
            ConstraintLayout clHighTemperatureInput = ViewBindings.findChildViewById(rootView, id);
            if (clHighTemperatureInput == null) {
                break missingId;
            }

            id = R.id.clLowTemperature;
            ConstraintLayout clLowTemperature = ViewBindings.findChildViewById(rootView, id);
            if (clLowTemperature == null) {
                break missingId;
            }

            id = R.id.clLowTemperatureInput;
            ConstraintLayout clLowTemperatureInput = ViewBindings.findChildViewById(rootView, id);
            if (clLowTemperatureInput == null) {
                break missingId;
            }

            id = R.id.clNameLayout;
            ConstraintLayout clNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (clNameLayout == null) {
                break missingId;
            }

            id = R.id.clTime;
            ConstraintLayout clTime = ViewBindings.findChildViewById(rootView, id);
            if (clTime == null) {
                break missingId;
            }

            id = R.id.etAlarmTime;
            MediumBoldTextView etAlarmTime = ViewBindings.findChildViewById(rootView, id);
            if (etAlarmTime == null) {
                break missingId;
            }

            id = R.id.etHighTemperature;
            MediumBoldTextView etHighTemperature = ViewBindings.findChildViewById(rootView, id);
            if (etHighTemperature == null) {
                break missingId;
            }

            id = R.id.etLowTemperature;
            MediumBoldTextView etLowTemperature = ViewBindings.findChildViewById(rootView, id);
            if (etLowTemperature == null) {
                break missingId;
            }

            id = R.id.highTemperatureTitle;
            MediumBoldTextView highTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (highTemperatureTitle == null) {
                break missingId;
            }

            id = R.id.ivHighArrow;
            ImageView ivHighArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivHighArrow == null) {
                break missingId;
            }

            id = R.id.ivHighDividing;
            ImageView ivHighDividing = ViewBindings.findChildViewById(rootView, id);
            if (ivHighDividing == null) {
                break missingId;
            }

            id = R.id.ivLowArrow;
            ImageView ivLowArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLowArrow == null) {
                break missingId;
            }

            id = R.id.ivLowDividing;
            ImageView ivLowDividing = ViewBindings.findChildViewById(rootView, id);
            if (ivLowDividing == null) {
                break missingId;
            }

            id = R.id.ivNameArrow;
            ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivNameArrow == null) {
                break missingId;
            }

            id = R.id.ivTips;
            ImageView ivTips = ViewBindings.findChildViewById(rootView, id);
            if (ivTips == null) {
                break missingId;
            }

            // This is a ConstraintLayout despite the ll prefix, so a LinearLayout under
            // llHighTemperature would throw ClassCastException at this assignment.
            id = R.id.llHighTemperature;
            ConstraintLayout llHighTemperature = ViewBindings.findChildViewById(rootView, id);
            if (llHighTemperature == null) {
                break missingId;
            }

            id = R.id.llLowTemperature;
            ConstraintLayout llLowTemperature = ViewBindings.findChildViewById(rootView, id);
            if (llLowTemperature == null) {
                break missingId;
            }

            id = R.id.lowTemperatureTitle;
            MediumBoldTextView lowTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (lowTemperatureTitle == null) {
                break missingId;
            }

            id = R.id.scHighTemperature;
            SwitchCompat scHighTemperature = ViewBindings.findChildViewById(rootView, id);
            if (scHighTemperature == null) {
                break missingId;
            }

            id = R.id.scLowTemperature;
            SwitchCompat scLowTemperature = ViewBindings.findChildViewById(rootView, id);
            if (scLowTemperature == null) {
                break missingId;
            }

            id = R.id.tvAlarmTimeTitle;
            MediumBoldTextView tvAlarmTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmTimeTitle == null) {
                break missingId;
            }

            id = R.id.tvBatchName;
            TextView tvBatchName = ViewBindings.findChildViewById(rootView, id);
            if (tvBatchName == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvHighTemperatureTitle;
            MediumBoldTextView tvHighTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHighTemperatureTitle == null) {
                break missingId;
            }

            id = R.id.tvLowTemperatureTitle;
            MediumBoldTextView tvLowTemperatureTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvLowTemperatureTitle == null) {
                break missingId;
            }

            id = R.id.tvSubName;
            MediumBoldTextView tvSubName = ViewBindings.findChildViewById(rootView, id);
            if (tvSubName == null) {
                break missingId;
            }

            // tvSubName and tvSubNameTitle are distinct ids checked in turn, so a layout that has
            // tvSubName but not tvSubNameTitle still fails here.
            id = R.id.tvSubNameTitle;
            MediumBoldTextView tvSubNameTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubNameTitle == null) {
                break missingId;
            }

            // tvTitle_2 is the id the tvTitle field reads, the same id that PopSignalBinding and
            // PopSubTagSelectBinding use for their titles.
            id = R.id.tvTitle_2;
            MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The id is named like a text view, but the assignment expects an ImageView, so a
            // TextView under tvUnit would throw ClassCastException here.
            id = R.id.tvUnit;
            ImageView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            // The field is a plain View, so this lookup fails only when the view is absent, whatever
            // its type.
            id = R.id.vSlide;
            View vSlide = ViewBindings.findChildViewById(rootView, id);
            if (vSlide == null) {
                break missingId;
            }

            // The root cast comes last, after all 31 children are found, so a root that is not a
            // ConstraintLayout passes every lookup and then throws ClassCastException here. The
            // arguments follow the constructor's parameter order one for one.
            return new PopSubTagsAlarmSettingsBinding((ConstraintLayout) rootView,
                    clHighTemperature, clHighTemperatureInput, clLowTemperature,
                    clLowTemperatureInput, clNameLayout, clTime, etAlarmTime, etHighTemperature,
                    etLowTemperature, highTemperatureTitle, ivHighArrow, ivHighDividing, ivLowArrow,
                    ivLowDividing, ivNameArrow, ivTips, llHighTemperature, llLowTemperature,
                    lowTemperatureTitle, scHighTemperature, scLowTemperature, tvAlarmTimeTitle,
                    tvBatchName, tvConfirm, tvHighTemperatureTitle, tvLowTemperatureTitle,
                    tvSubName, tvSubNameTitle, tvTitle, tvUnit, vSlide);
        }
        // This is reached only by a break, because the block always ends in a return when it runs
        // to completion; getResourceName turns id into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with a named view, instead of returning null, means a layout that lacks any
        // of the 31 views fails at bind time rather than at a later field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
