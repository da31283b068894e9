/*
 * Binds the pop_cancel_association layout to typed references for its root container, two divider
 * views and five text views. inflate builds the tree without attaching it, adds it to a parent
 * when asked, then calls bind. bind uses the root itself as clLayout and finds the other seven
 * views by ID in a fixed order. If any of them is absent, a NullPointerException names the first
 * missing ID; otherwise the private constructor stores all references in final fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class PopCancelAssociationBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, so clLayout and getRoot return one instance.
     */
    @NonNull
    public final ConstraintLayout clLayout;

    /**
     * Typed as plain View, so any view class with this ID satisfies the lookup.
     */
    @NonNull
    public final View dividingLine;

    @NonNull
    public final View dividingLine2;

    @NonNull
    public final MediumBoldTextView tvCancel;

    @NonNull
    public final MediumBoldTextView tvConfirm;

    @NonNull
    public final MediumBoldTextView tvContent;

    @NonNull
    public final MediumBoldTextView tvLabel;

    @NonNull
    public final MediumBoldTextView tvTitle;

    /**
     * Private, so a binding can only be created by bind once each lookup has returned a non-null
     * view.
     */
    private PopCancelAssociationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clLayout, @NonNull View dividingLine,
            @NonNull View dividingLine2, @NonNull MediumBoldTextView tvCancel,
            @NonNull MediumBoldTextView tvConfirm, @NonNull MediumBoldTextView tvContent,
            @NonNull MediumBoldTextView tvLabel, @NonNull MediumBoldTextView tvTitle) {
        this.rootView = rootView;
        this.clLayout = clLayout;
        this.dividingLine = dividingLine;
        this.dividingLine2 = dividingLine2;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvLabel = tvLabel;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopCancelAssociationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopCancelAssociationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the view detached even when parent is given; the
        // parent only shapes the root's layout parameters.
        View root = inflater.inflate(R.layout.pop_cancel_association, parent, false);
        // With attachToParent true, parent must not be null, because addView is invoked on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopCancelAssociationBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID left in id.
        int id;
        // The cast at the top of the block runs before any lookup. A root that is not a
        // ConstraintLayout therefore fails with ClassCastException before any missing-view check
        // can report an ID.
        missingId: {
            // The root view itself is the clLayout container.
            ConstraintLayout clLayout = (ConstraintLayout) rootView;

            id = R.id.dividing_line;
            View dividingLine = ViewBindings.findChildViewById(rootView, id);
            if (dividingLine == null) {
                break missingId;
            }

            id = R.id.dividing_line2;
            View dividingLine2 = ViewBindings.findChildViewById(rootView, id);
            if (dividingLine2 == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            MediumBoldTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            // The lookup uses R.id.tvContent, in camel case, while the other IDs here use
            // underscores; renaming this ID in the layout requires matching it here.
            id = R.id.tvContent;
            MediumBoldTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_label;
            MediumBoldTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_title;
            MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // rootView is cast again here; the result is the same object already stored as
            // clLayout.
            return new PopCancelAssociationBinding((ConstraintLayout) rootView, clLayout,
                    dividingLine, dividingLine2, tvCancel, tvConfirm, tvContent, tvLabel, tvTitle);
        }
        // id holds the first failed lookup: for example R.id.tv_confirm when both dividers and
        // tv_cancel are found but tv_confirm is not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
