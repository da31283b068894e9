/*
 * Wraps the view_mulit_battery layout, exposing its LinearLayout root, an ImageView and a
 * NewBatteryView. Both inflate overloads end in bind, which finds the two children by ID,
 * ivChargeType first, and throws a NullPointerException naming the first one missing.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.NewBatteryView;

/**
 * Holds the views of R.layout.view_mulit_battery, looked up once in bind.
 */
public final class ViewMulitBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChargeType;

  @NonNull
  public final NewBatteryView viewBattery;

  private ViewMulitBatteryBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChargeType,
      @NonNull NewBatteryView viewBattery) {
    this.rootView = rootView;
    this.ivChargeType = ivChargeType;
    this.viewBattery = viewBattery;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMulitBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent-derived layout params until a caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMulitBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mulit_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMulitBatteryBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw, with id still set to the failed lookup; if
    // ivChargeType is present but viewBattery is not, the message names viewBattery.
    missingId: {
      id = R.id.ivChargeType;
      ImageView ivChargeType = ViewBindings.findChildViewById(rootView, id);
      if (ivChargeType == null) {
        break missingId;
      }

      id = R.id.viewBattery;
      NewBatteryView viewBattery = ViewBindings.findChildViewById(rootView, id);
      if (viewBattery == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new ViewMulitBatteryBinding((LinearLayout) rootView, ivChargeType, viewBattery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
