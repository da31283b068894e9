/*
 * Binds the pop_bluetooth_edit layout to typed view references. The inflate overloads build the
 * layout without attaching it, add it to a parent when asked, and hand the root to bind. bind
 * looks up nine child views by ID in a fixed order and passes them, with the root, to the private
 * constructor. A binding therefore exists only when all nine views were found; otherwise a
 * NullPointerException names the first ID that could not be found. The object holds final
 * references and keeps no other state.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class PopBluetoothEditBinding implements ViewBinding {

    /**
     * Kept private so callers reach the root through getRoot, which returns it typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clEditName;

    @NonNull
    public final EditText etName;

    @NonNull
    public final ImageView ivClear;

    @NonNull
    public final ImageView ivScan;

    @NonNull
    public final MediumBoldTextView tvCancel;

    @NonNull
    public final MediumBoldTextView tvSave;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final MediumBoldTextView tvTitle;

    @NonNull
    public final TextView tvUnit;

    /**
     * Private so that instances come only from bind, after each of the nine views has been checked
     * for null.
     */
    private PopBluetoothEditBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clEditName, @NonNull EditText etName,
            @NonNull ImageView ivClear, @NonNull ImageView ivScan,
            @NonNull MediumBoldTextView tvCancel, @NonNull MediumBoldTextView tvSave,
            @NonNull TextView tvTips, @NonNull MediumBoldTextView tvTitle,
            @NonNull TextView tvUnit) {
        this.rootView = rootView;
        this.clEditName = clEditName;
        this.etName = etName;
        this.ivClear = ivClear;
        this.ivScan = ivScan;
        this.tvCancel = tvCancel;
        this.tvSave = tvSave;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.tvUnit = tvUnit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout parameters are not built from any parent, and the view is
     * not attached anywhere.
     */
    @NonNull
    public static PopBluetoothEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopBluetoothEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters for the
        // root from parent, while attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.pop_bluetooth_edit, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The IDs are checked in the order written, so when several views are absent the exception
     * names the first of them. For example, if cl_edit_name is present but et_name is absent, id
     * still holds R.id.et_name at the break.
     */
    @NonNull
    public static PopBluetoothEditBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID left in id.
        int id;
        missingId: {
            id = R.id.cl_edit_name;
            ConstraintLayout clEditName = ViewBindings.findChildViewById(rootView, id);
            if (clEditName == null) {
                break missingId;
            }

            id = R.id.et_name;
            EditText etName = ViewBindings.findChildViewById(rootView, id);
            if (etName == null) {
                break missingId;
            }

            id = R.id.iv_clear;
            ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
            if (ivClear == null) {
                break missingId;
            }

            id = R.id.iv_scan;
            ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
            if (ivScan == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            MediumBoldTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_save;
            MediumBoldTextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_title;
            MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_unit;
            TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvUnit == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if rootView is not a ConstraintLayout, and it
            // is reached only after all nine lookups succeed.
            return new PopBluetoothEditBinding((ConstraintLayout) rootView, clEditName, etName,
                    ivClear, ivScan, tvCancel, tvSave, tvTips, tvTitle, tvUnit);
        }
        // getResourceName gives the package:type/entry form, so the message reads like Missing
        // required view with ID: com.valrevan.immediateposition:id/et_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
