/*
 * Binds the pop_signal layout, a ConstraintLayout root with three MediumBoldTextView children, to
 * typed fields. The inflate methods inflate the layout and hand the root to bind. bind looks up
 * the children in order and either returns an instance with all three set or throws, naming the
 * first one absent.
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

public final class PopSignalBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MediumBoldTextView tvConfirm;

    @NonNull
    public final MediumBoldTextView tvContent;

    @NonNull
    public final MediumBoldTextView tvTitle;

    private PopSignalBinding(@NonNull ConstraintLayout rootView,
                             @NonNull MediumBoldTextView tvConfirm,
                             @NonNull MediumBoldTextView tvContent,
                             @NonNull MediumBoldTextView tvTitle) {
        this.rootView = rootView;
        this.tvConfirm = tvConfirm;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopSignalBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is inflated without parent-derived layout params and left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopSignalBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The inflater never attaches the root; that is done by hand below, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_signal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopSignalBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The same id also binds tvConfirm in PopSubTagsAlarmSettingsBinding.
            id = R.id.tvConfirm;
            MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvContent;
            MediumBoldTextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The tvTitle field is read from R.id.tvTitle_2, not from an id named tvTitle;
            // PopSubTagSelectBinding and PopSubTagsAlarmSettingsBinding read the same id for their
            // tvTitle fields.
            id = R.id.tvTitle_2;
            MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new PopSignalBinding((ConstraintLayout) rootView, tvConfirm, tvContent,
                    tvTitle);
        }
        // Reached only through a break, when id holds the view that was not found; getResourceName
        // turns it into a package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
