/*
 * Binds the pop_speed layout, whose root is itself a RadioGroup holding four RadioButtons looked
 * up by id. Both inflate methods end in bind, which fills the fields or throws, naming the first
 * missing button. The radioGroup and rootView fields refer to the same object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.valrevan.immediateposition.R;

public final class PopSpeedBinding implements ViewBinding {

    @NonNull
    private final RadioGroup rootView;

    /**
     * This is the same object as rootView, taken from the layout's root, so no lookup by id is
     * made for it and a missing group can never be reported.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton rbSpeed0;

    @NonNull
    public final RadioButton rbSpeed1;

    @NonNull
    public final RadioButton rbSpeed2;

    @NonNull
    public final RadioButton rbSpeed3;

    private PopSpeedBinding(@NonNull RadioGroup rootView,
                            @NonNull RadioGroup radioGroup,
                            @NonNull RadioButton rbSpeed0,
                            @NonNull RadioButton rbSpeed1,
                            @NonNull RadioButton rbSpeed2,
                            @NonNull RadioButton rbSpeed3) {
        this.rootView = rootView;
        this.radioGroup = radioGroup;
        this.rbSpeed0 = rbSpeed0;
        this.rbSpeed1 = rbSpeed1;
        this.rbSpeed2 = rbSpeed2;
        this.rbSpeed3 = rbSpeed3;
    }

    @Override
    @NonNull
    public RadioGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static PopSpeedBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopSpeedBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.pop_speed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopSpeedBinding bind(@NonNull View rootView) {
        // The root view itself is the radio group.
        RadioGroup radioGroup = (RadioGroup) rootView;

        int id;
        missingId: {
            // Field names are numbered while ids are named: rbSpeed0 to rbSpeed3 bind rb_slow,
            // rb_normal, rb_fast and rb_fastest, in that order.
            id = R.id.rb_slow;
            RadioButton rbSpeed0 = ViewBindings.findChildViewById(rootView, id);
            if (rbSpeed0 == null) {
                break missingId;
            }

            id = R.id.rb_normal;
            RadioButton rbSpeed1 = ViewBindings.findChildViewById(rootView, id);
            if (rbSpeed1 == null) {
                break missingId;
            }

            id = R.id.rb_fast;
            RadioButton rbSpeed2 = ViewBindings.findChildViewById(rootView, id);
            if (rbSpeed2 == null) {
                break missingId;
            }

            id = R.id.rb_fastest;
            RadioButton rbSpeed3 = ViewBindings.findChildViewById(rootView, id);
            if (rbSpeed3 == null) {
                break missingId;
            }

            // Both casts are applied to the same object, so the rootView and radioGroup arguments
            // are one and the same RadioGroup.
            return new PopSpeedBinding((RadioGroup) rootView, radioGroup, rbSpeed0, rbSpeed1,
                    rbSpeed2, rbSpeed3);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
