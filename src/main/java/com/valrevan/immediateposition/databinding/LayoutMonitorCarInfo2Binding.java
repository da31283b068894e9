/*
 * Wraps a layout whose root is itself an UpAndDownView and exposes that view both as the root and
 * as udLayout. bind does no child lookups, so it cannot fail on a missing ID, only on a null or
 * wrongly typed root.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownView;

import java.util.Objects;

public final class LayoutMonitorCarInfo2Binding implements ViewBinding {
    @NonNull
    private final UpAndDownView rootView;

    @NonNull
    public final UpAndDownView udLayout;

    private LayoutMonitorCarInfo2Binding(@NonNull UpAndDownView rootView,
            @NonNull UpAndDownView udLayout) {
        this.rootView = rootView;
        this.udLayout = udLayout;
    }

    @Override
    @NonNull
    public UpAndDownView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMonitorCarInfo2Binding bind(@NonNull View rootView) {
        // Without this check a null root would pass the casts below unnoticed, because casting
        // null succeeds.
        Objects.requireNonNull(rootView, "rootView");

        // This is the same object as the root. A root of any other type throws ClassCastException
        // here.
        UpAndDownView udLayout = (UpAndDownView) rootView;

        return new LayoutMonitorCarInfo2Binding((UpAndDownView) rootView, udLayout);
    }

    @NonNull
    public static LayoutMonitorCarInfo2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMonitorCarInfo2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating this layout constructs an UpAndDownView through its attribute constructor, and
        // that view in turn inflates the car detail info layout into itself.
        View root = inflater.inflate(R.layout.layout_monitor_car_info2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
