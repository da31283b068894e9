/*
 * Gives typed access to thirteen child views of R.layout.layout_monitor_car_info under a
 * LinearLayout root. Besides platform views and a RecyclerView, these include the app widgets
 * FeatureContainView, FoldLayout, MultiBatteryView and MediumBoldTextView. inflate creates the
 * tree and passes its root to bind, and bind may also wrap a tree inflated by other code. bind
 * resolves the children in field order, casts each to its field type and throws
 * NullPointerException naming the first id it cannot find. The fields are final and set once, so a
 * binding stays tied to the single tree it was built from.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.MultiBatteryView;
import com.valrevan.immediateposition.ui.widget.FoldLayout;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.FeatureContainView;

/**
 * Holds the views of R.layout.layout_monitor_car_info, looked up once in bind.
 */
public final class LayoutMonitorCarInfoBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot hands back this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FeatureContainView featureView;

  @NonNull
  public final ImageView ivHideWindow;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final ImageView ivSign;

  /**
   * Typed as FoldLayout, so bind needs the view under R.id.llContent to be that class or a
   * subclass.
   */
  @NonNull
  public final FoldLayout llContent;

  /**
   * The binding sets no adapter or layout manager on this RecyclerView.
   */
  @NonNull
  public final RecyclerView rvDeviceStatus;

  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  /**
   * Declared as MultiBatteryView rather than TextView. bind's typed lookup fails with
   * ClassCastException if the layout puts another class under R.id.tv_electric_status.
   */
  @NonNull
  public final MultiBatteryView tvElectricStatus;

  @NonNull
  public final MediumBoldTextView tvLocationContent;

  @NonNull
  public final TextView tvOilFlag;

  @NonNull
  public final MediumBoldTextView tvPlateNumber;

  @NonNull
  public final TextView tvTimeContent;

  /**
   * Arguments follow the order of the lookups in bind. Several share a type (three ImageViews,
   * three MediumBoldTextViews, three TextViews), so swapping two of them would still compile but
   * wire the wrong view to a field.
   */
  private LayoutMonitorCarInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FeatureContainView featureView, @NonNull ImageView ivHideWindow,
      @NonNull ImageView ivSetting, @NonNull ImageView ivSign, @NonNull FoldLayout llContent,
      @NonNull RecyclerView rvDeviceStatus, @NonNull MediumBoldTextView tvDeviceName,
      @NonNull TextView tvDeviceStatus, @NonNull MultiBatteryView tvElectricStatus,
      @NonNull MediumBoldTextView tvLocationContent, @NonNull TextView tvOilFlag,
      @NonNull MediumBoldTextView tvPlateNumber, @NonNull TextView tvTimeContent) {
    this.rootView = rootView;
    this.featureView = featureView;
    this.ivHideWindow = ivHideWindow;
    this.ivSetting = ivSetting;
    this.ivSign = ivSign;
    this.llContent = llContent;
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
  public static LayoutMonitorCarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonitorCarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it; the actual
    // attach is the addView call, which throws NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.layout_monitor_car_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonitorCarInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it identifies the missing view for the
    // message below.
    int id;
    missingId: {
      // The first lookup; if featureView is absent, none of the later twelve ids are checked.
      id = R.id.featureView;
      FeatureContainView featureView = ViewBindings.findChildViewById(rootView, id);
      if (featureView == null) {
        break missingId;
      }

      id = R.id.ivHideWindow;
      ImageView ivHideWindow = ViewBindings.findChildViewById(rootView, id);
      if (ivHideWindow == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = ViewBindings.findChildViewById(rootView, id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.llContent;
      FoldLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_device_status;
      RecyclerView rvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceStatus;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      id = R.id.tv_electric_status;
      // The generic return is cast to MultiBatteryView on assignment, so a wrong view class fails
      // here and not at first use.
      MultiBatteryView tvElectricStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricStatus == null) {
        break missingId;
      }

      id = R.id.tvLocationContent;
      MediumBoldTextView tvLocationContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationContent == null) {
        break missingId;
      }

      id = R.id.tv_oil_flag;
      TextView tvOilFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvOilFlag == null) {
        break missingId;
      }

      id = R.id.tv_plate_number;
      MediumBoldTextView tvPlateNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPlateNumber == null) {
        break missingId;
      }

      id = R.id.tvTimeContent;
      TextView tvTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeContent == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new LayoutMonitorCarInfoBinding((LinearLayout) rootView, featureView, ivHideWindow,
          ivSetting, ivSign, llContent, rvDeviceStatus, tvDeviceName, tvDeviceStatus,
          tvElectricStatus, tvLocationContent, tvOilFlag, tvPlateNumber, tvTimeContent);
    }
    // For example, a layout that has everything up to tvDeviceStatus but no tv_electric_status
    // yields a message with the full resource name of R.id.tv_electric_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
