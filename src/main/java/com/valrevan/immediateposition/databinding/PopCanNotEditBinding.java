/*
 * Binds the pop_can_not_edit layout, whose root is a LinearLayout, to its okBtn and tvContent text
 * views. The inflate methods build the view tree and pass it to bind. bind looks up both children,
 * then either constructs the binding or throws a NullPointerException naming the first ID it could
 * not find.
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

public final class PopCanNotEditBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView okBtn;

    @NonNull
    public final TextView tvContent;

    private PopCanNotEditBinding(@NonNull LinearLayout rootView, @NonNull TextView okBtn,
            @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.okBtn = okBtn;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopCanNotEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopCanNotEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here. Attaching is left to the
        // addView below, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.pop_can_not_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopCanNotEditBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID left in id.
        int id;
        missingId: {
            // okBtn is looked up before tvContent, so if both are absent the message names okBtn.
            id = R.id.okBtn;
            TextView okBtn = ViewBindings.findChildViewById(rootView, id);
            if (okBtn == null) {
                break missingId;
            }

            id = R.id.tvContent;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException if bind is given a different root
            // type.
            return new PopCanNotEditBinding((LinearLayout) rootView, okBtn, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
