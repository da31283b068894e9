/*
 * Binds the item_vehicle_condition_chinese layout: a LinearLayout root with TextViews tv_key and
 * tv_value, the same ids and view types that ItemVehicleConditionBinding expects from its own
 * layout. inflate creates the tree, bind finds both text views by id, and the root is also exposed
 * as llParent. A missing text view ends in a NullPointerException naming its id.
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

public final class ItemVehicleConditionChineseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root view itself, so llParent and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llParent;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvValue;

  private ItemVehicleConditionChineseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llParent, @NonNull TextView tvKey, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.llParent = llParent;
    this.tvKey = tvKey;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVehicleConditionChineseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVehicleConditionChineseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout params while inflating. Adding the root to parent happens below
    // if requested and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_vehicle_condition_chinese, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVehicleConditionChineseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any id is set, so a root of another type throws ClassCastException instead of
      // the missing-id error.
      LinearLayout llParent = (LinearLayout) rootView;

      // tv_key is looked up first, so when both views are absent the exception names tv_key and
      // tv_value is never searched.
      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      return new ItemVehicleConditionChineseBinding((LinearLayout) rootView, llParent, tvKey,
          tvValue);
    }
    // The id left by the failing step is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
