/*
 * Binds an oil and electricity setting popup: a LinearLayout root with two TextViews and an
 * included layout bound by LayoutBottomButtonsPartBinding. The inflate overloads build the tree
 * and delegate to bind. bind finds the two text views, then finds the include and wraps it, so the
 * included layout's views are reached through uselessIncludeId.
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

/**
 * 设置
 */
@SuppressWarnings({"unused"})
public final class OilElectricitySettingPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView oilElectricityTv;

  @NonNull
  public final TextView titleTv;

  // Nested binding built from the view found under the uselessIncludeId ID, not the raw View.
  @NonNull
  public final LayoutBottomButtonsPartBinding uselessIncludeId;

  private OilElectricitySettingPopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView oilElectricityTv, @NonNull TextView titleTv,
      @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
    this.rootView = rootView;
    this.oilElectricityTv = oilElectricityTv;
    this.titleTv = titleTv;
    this.uselessIncludeId = uselessIncludeId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OilElectricitySettingPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OilElectricitySettingPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the inflater does not attach the root; addView below
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.oil_electricity_setting_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OilElectricitySettingPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.oil_electricity_tv;
      TextView oilElectricityTv = ViewBindings.findChildViewById(rootView, id);
      if (oilElectricityTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.uselessIncludeId;
      // The include must be present under this ID; it is found as a plain View before being
      // wrapped, so its absence yields this class's missing-ID message.
      View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
      if (uselessIncludeId == null) {
        break missingId;
      }
      // An exception from the nested bind is not caught here and reaches the caller directly.
      LayoutBottomButtonsPartBinding binding_uselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

      return new OilElectricitySettingPopBinding((LinearLayout) rootView, oilElectricityTv, titleTv,
          binding_uselessIncludeId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
