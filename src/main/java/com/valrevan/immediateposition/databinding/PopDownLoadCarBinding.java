/*
 * Binds the pop_down_load_car layout, which has a LinearLayout root, to three text views:
 * tvCancel, tvCsv and tvPdf. The inflate methods build the detached tree, add it to a parent when
 * asked, and pass it to bind. bind finds the three views by ID and returns the binding, or throws
 * a NullPointerException naming the first ID not found. Reacting to taps on these views is left to
 * the code holding the binding.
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

public final class PopDownLoadCarBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvCsv;

    @NonNull
    public final TextView tvPdf;

    /**
     * Private; instances are only built in bind, after all three lookups succeed.
     */
    private PopDownLoadCarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
            @NonNull TextView tvCsv, @NonNull TextView tvPdf) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvCsv = tvCsv;
        this.tvPdf = tvPdf;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopDownLoadCarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopDownLoadCarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the parent only influences layout parameters. The addView below
        // attaches the view and needs parent to be non-null.
        View root = inflater.inflate(R.layout.pop_down_load_car, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopDownLoadCarBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID left in id.
        int id;
        missingId: {
            // The views are checked in the order tv_cancel, tv_csv, tv_pdf, which decides which ID
            // the exception reports when more than one is absent.
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_csv;
            TextView tvCsv = ViewBindings.findChildViewById(rootView, id);
            if (tvCsv == null) {
                break missingId;
            }

            id = R.id.tv_pdf;
            TextView tvPdf = ViewBindings.findChildViewById(rootView, id);
            if (tvPdf == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PopDownLoadCarBinding((LinearLayout) rootView, tvCancel, tvCsv, tvPdf);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
