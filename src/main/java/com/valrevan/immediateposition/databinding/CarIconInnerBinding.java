/*
 * Wraps the car_icon_inner layout, whose root is itself a RoundedImageView, so bind casts the
 * given view once and stores it as both the root and ivCarSrc; both inflate methods create the
 * view and then pass it to bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;

public final class CarIconInnerBinding implements ViewBinding {
    @NonNull
    private final RoundedImageView rootView;

    private CarIconInnerBinding(@NonNull RoundedImageView rootView, @NonNull RoundedImageView ivCarSrc) {
        this.rootView = rootView;
        this.ivCarSrc = ivCarSrc;
    }

    @Override
    @NonNull
    public RoundedImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static CarIconInnerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException unless the view is a RoundedImageView, so bind
        // accepts only the layout's root itself.
        RoundedImageView view = (RoundedImageView) rootView;
        return new CarIconInnerBinding((RoundedImageView) rootView, view);
    }

    @NonNull
    public static CarIconInnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CarIconInnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards returns the layout root rather than
        // the parent; attachToParent true needs a non-null parent, since addView is called on it.
        View root = inflater.inflate(R.layout.car_icon_inner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public final RoundedImageView ivCarSrc;
}
