/*
 * Binds the item_travel_list layout, a RelativeLayout root with six TextView children. inflate
 * creates the tree and bind looks up all six by id in a fixed order. bind passes them to the
 * private constructor only once every lookup has succeeded. Otherwise it throws a
 * NullPointerException naming the first id not found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemTravelListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvIdleTime;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRunTime;

  @NonNull
  public final TextView tvStillTitle;

  @NonNull
  public final TextView tvStopTime;

  /**
   * Private, so every field is guaranteed non-null by the checks in bind before an instance
   * exists.
   */
  private ItemTravelListBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvIdleTime,
      @NonNull TextView tvMileage, @NonNull TextView tvName, @NonNull TextView tvRunTime,
      @NonNull TextView tvStillTitle, @NonNull TextView tvStopTime) {
    this.rootView = rootView;
    this.tvIdleTime = tvIdleTime;
    this.tvMileage = tvMileage;
    this.tvName = tvName;
    this.tvRunTime = tvRunTime;
    this.tvStillTitle = tvStillTitle;
    this.tvStopTime = tvStopTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTravelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTravelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps bind working on a standalone root while parent still sets its
    // layout params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_travel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTravelListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order tv_idleTime, tv_mileage, tv_name, tv_runTime, tv_stillTitle,
    // tv_stopTime, and the first miss breaks out with id still set to it. For example, if both
    // tv_name and tv_stopTime are absent, only tv_name is reported, because the lookups stop
    // before tv_stopTime.
    missingId: {
      id = R.id.tv_idleTime;
      TextView tvIdleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIdleTime == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_runTime;
      TextView tvRunTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRunTime == null) {
        break missingId;
      }

      id = R.id.tv_stillTitle;
      TextView tvStillTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStillTitle == null) {
        break missingId;
      }

      id = R.id.tv_stopTime;
      TextView tvStopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTime == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new ItemTravelListBinding((RelativeLayout) rootView, tvIdleTime, tvMileage, tvName,
          tvRunTime, tvStillTitle, tvStopTime);
    }
    // The id left by the last assignment is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
