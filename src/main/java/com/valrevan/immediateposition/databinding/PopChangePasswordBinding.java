/*
 * Binds the pop_change_password layout, rooted at a LinearLayout, to an okBtn and a tvContent text
 * view. The inflate methods create the view tree and pass its root to bind. bind finds both
 * children by ID and builds the binding, or throws a NullPointerException naming the first ID it
 * could not find.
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

public final class PopChangePasswordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView okBtn;

    @NonNull
    public final TextView tvContent;

    /**
     * Private; bind is the only path in, and it passes only non-null views.
     */
    private PopChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull TextView okBtn,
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
    public static PopChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if supplied, is used only for layout parameters. The tree stays detached until
        // the addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.pop_change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopChangePasswordBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its ID left in id.
        int id;
        missingId: {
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

            // Throws ClassCastException if the root handed to bind is not a LinearLayout.
            return new PopChangePasswordBinding((LinearLayout) rootView, okBtn, tvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
