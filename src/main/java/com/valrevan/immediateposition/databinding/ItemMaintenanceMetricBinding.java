/*
 * Binds a row made of two TextViews under a LinearLayout root. inflate creates the tree
 * unattached, optionally adds it to a parent, and passes it to bind. bind looks up tvMetricLabel
 * and then tvMetricValue, and throws a NullPointerException naming the first one that is missing.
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
 * Holds the views of R.layout.item_maintenance_metric, looked up once in bind: one reading of a maintenance item (label and value).
 */
public final class ItemMaintenanceMetricBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMetricLabel;

  @NonNull
  public final TextView tvMetricValue;

  private ItemMaintenanceMetricBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMetricLabel, @NonNull TextView tvMetricValue) {
    this.rootView = rootView;
    this.tvMetricLabel = tvMetricLabel;
    this.tvMetricValue = tvMetricValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenanceMetricBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenanceMetricBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. Attaching, when requested, is done by addView, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_maintenance_metric, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenanceMetricBinding bind(@NonNull View rootView) {
    int id;
    // When the block is left by a break, id holds the failed lookup. For example, if only
    // tvMetricValue is absent, tvMetricLabel was already found and id equals R.id.tvMetricValue.
    missingId: {
      id = R.id.tvMetricLabel;
      TextView tvMetricLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricLabel == null) {
        break missingId;
      }

      id = R.id.tvMetricValue;
      TextView tvMetricValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMetricValue == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; any other root class throws a ClassCastException here,
      // after both children were already found.
      return new ItemMaintenanceMetricBinding((LinearLayout) rootView, tvMetricLabel, tvMetricValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
