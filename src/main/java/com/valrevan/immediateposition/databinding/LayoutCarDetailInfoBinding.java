/*
 * Binds the views of the car detail info layout to typed, non-null fields. bind looks up a fixed
 * list of view IDs under a given root, in order. It stops at the first ID it cannot find and
 * throws with that ID's resource name. Only when every lookup succeeds does it build an instance
 * through the private constructor. Both inflate overloads create the layout detached, optionally
 * add it to a parent, and then pass the new root to bind, so every instance comes from bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.BatteryView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.InnerScrollView;

/**
 * The fields are final and set once. The object only holds references and does no view work of its
 * own.
 */
public final class LayoutCarDetailInfoBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clLayout;

    @NonNull
    public final FrameLayout flTopLayout;

    @NonNull
    public final InnerScrollView isView;

    @NonNull
    public final ImageView ivChange;

    @NonNull
    public final ImageView ivHideWindow;

    /**
     * This field is not looked up by ID. bind assigns the root itself here, so it is the same view
     * as getRoot().
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final RecyclerView rvDeviceStatus;

    @NonNull
    public final MediumBoldTextView tvDeviceName;

    @NonNull
    public final MediumBoldTextView tvDeviceStatus;

    /**
     * The type is the custom BatteryView despite the tv prefix. If the view under this ID is of
     * another type, the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final BatteryView tvElectricStatus;

    @NonNull
    public final MediumBoldTextView tvLocationContent;

    @NonNull
    public final TextView tvOilFlag;

    @NonNull
    public final MediumBoldTextView tvPlateNumber;

    @NonNull
    public final TextView tvTimeContent;

    private LayoutCarDetailInfoBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clLayout,
            @NonNull FrameLayout flTopLayout, @NonNull InnerScrollView isView, @NonNull ImageView ivChange,
            @NonNull ImageView ivHideWindow, @NonNull LinearLayout llContent, @NonNull LinearLayout llTop,
            @NonNull RecyclerView rvDeviceStatus, @NonNull MediumBoldTextView tvDeviceName,
            @NonNull MediumBoldTextView tvDeviceStatus, @NonNull BatteryView tvElectricStatus,
            @NonNull MediumBoldTextView tvLocationContent, @NonNull TextView tvOilFlag,
            @NonNull MediumBoldTextView tvPlateNumber, @NonNull TextView tvTimeContent) {
        this.rootView = rootView;
        this.clLayout = clLayout;
        this.flTopLayout = flTopLayout;
        this.isView = isView;
        this.ivChange = ivChange;
        this.ivHideWindow = ivHideWindow;
        this.llContent = llContent;
        this.llTop = llTop;
        this.rvDeviceStatus = rvDeviceStatus;
        this.tvDeviceName = tvDeviceName;
        this.tvDeviceStatus = tvDeviceStatus;
        this.tvElectricStatus = tvElectricStatus;
        this.tvLocationContent = tvLocationContent;
        this.tvOilFlag = tvOilFlag;
        this.tvPlateNumber = tvPlateNumber;
        this.tvTimeContent = tvTimeContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCarDetailInfoBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up. After a break it therefore names the
        // missing view and feeds the error message below.
        int id;
        // Each check below leaves this labeled block on the first null, skipping the remaining
        // lookups and the constructor call. Reaching the end of the block means every view was
        // found.
        missingId: {
            id = R.id.cl_layout;
            ConstraintLayout clLayout = rootView.findViewById(id);
            if (clLayout == null) {
                break missingId;
            }

            id = R.id.fl_top_layout;
            FrameLayout flTopLayout = rootView.findViewById(id);
            if (flTopLayout == null) {
                break missingId;
            }

            id = R.id.is_view;
            InnerScrollView isView = rootView.findViewById(id);
            if (isView == null) {
                break missingId;
            }

            id = R.id.iv_change;
            ImageView ivChange = rootView.findViewById(id);
            if (ivChange == null) {
                break missingId;
            }

            id = R.id.iv_hide_window;
            ImageView ivHideWindow = rootView.findViewById(id);
            if (ivHideWindow == null) {
                break missingId;
            }

            // The root is cast rather than searched for. A root that is not a LinearLayout throws
            // ClassCastException here, before the ll_top lookup runs.
            LinearLayout llContent = (LinearLayout) rootView;

            id = R.id.ll_top;
            LinearLayout llTop = rootView.findViewById(id);
            if (llTop == null) {
                break missingId;
            }

            id = R.id.rv_device_status;
            RecyclerView rvDeviceStatus = rootView.findViewById(id);
            if (rvDeviceStatus == null) {
                break missingId;
            }

            id = R.id.tv_device_name;
            MediumBoldTextView tvDeviceName = rootView.findViewById(id);
            if (tvDeviceName == null) {
                break missingId;
            }

            id = R.id.tv_device_status;
            MediumBoldTextView tvDeviceStatus = rootView.findViewById(id);
            if (tvDeviceStatus == null) {
                break missingId;
            }

            id = R.id.tv_electric_status;
            BatteryView tvElectricStatus = rootView.findViewById(id);
            if (tvElectricStatus == null) {
                break missingId;
            }

            id = R.id.tv_location_content;
            MediumBoldTextView tvLocationContent = rootView.findViewById(id);
            if (tvLocationContent == null) {
                break missingId;
            }

            id = R.id.tv_oil_flag;
            TextView tvOilFlag = rootView.findViewById(id);
            if (tvOilFlag == null) {
                break missingId;
            }

            id = R.id.tv_plate_number;
            MediumBoldTextView tvPlateNumber = rootView.findViewById(id);
            if (tvPlateNumber == null) {
                break missingId;
            }

            id = R.id.tv_time_content;
            TextView tvTimeContent = rootView.findViewById(id);
            if (tvTimeContent == null) {
                break missingId;
            }

            // This is reached only after all fourteen lookups succeed, which is why every field
            // can be declared @NonNull.
            return new LayoutCarDetailInfoBinding((LinearLayout) rootView, clLayout, flTopLayout, isView,
                    ivChange, ivHideWindow, llContent, llTop, rvDeviceStatus, tvDeviceName, tvDeviceStatus,
                    tvElectricStatus, tvLocationContent, tvOilFlag, tvPlateNumber, tvTimeContent);
        }
        // getResourceName turns the numeric ID into a name of the form package:id/entry. For
        // example, a layout without iv_change gives a message ending in id/iv_change.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LayoutCarDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is created detached, so the caller must add getRoot() to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCarDetailInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so inflate returns the new root itself and parent only supplies
        // layout params. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.layout_car_detail_info, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
