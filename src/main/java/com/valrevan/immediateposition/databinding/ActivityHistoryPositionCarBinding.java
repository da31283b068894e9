/*
 * Turns the activity_history_position_car layout into one object whose final fields point at seven
 * required child views under a LinearLayout root. Both inflate overloads lead to bind. bind looks
 * up each view by id in a fixed order and calls the private constructor only after all of them are
 * found, so a returned instance has no null field. If any lookup fails, bind throws a
 * NullPointerException naming the first missing id instead of returning a partly filled object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_history_position_car, looked up once in bind.
 */
public final class ActivityHistoryPositionCarBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, now typed as LinearLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvAccState;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every null
   * check has passed.
   */
  private ActivityHistoryPositionCarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivFilter, @NonNull LinearLayout llBottom,
      @NonNull TextView tvAccState, @NonNull TextView tvAddress, @NonNull TextView tvDate,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.llBottom = llBottom;
    this.tvAccState = tvAccState;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryPositionCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryPositionCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false. parent is still passed so the
    // inflater can build the root's layout params for that parent; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.activity_history_position_car, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryPositionCarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so after a break it still holds the id that failed. For
    // example, if tvDate is absent, the first four lookups succeed, the fifth breaks, and the
    // message names R.id.tvDate.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tvAccState;
      TextView tvAccState = ViewBindings.findChildViewById(rootView, id);
      if (tvAccState == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      return new ActivityHistoryPositionCarBinding((LinearLayout) rootView, ivBack, ivFilter,
          llBottom, tvAccState, tvAddress, tvDate, tvSpeed);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
