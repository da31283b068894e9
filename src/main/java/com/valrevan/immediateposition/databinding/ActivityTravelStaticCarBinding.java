/*
 * Binds the activity_travel_static_car layout: bind checks twelve required ids under the root and,
 * for the no-data include, wraps the found view in LayoutNoDataBinding. Results are stored in
 * final fields and the root is exposed through getRoot. Lookups stop at the first missing id,
 * which is reported through a NullPointerException, so a constructed binding always has every
 * view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_travel_static_car, looked up once in bind.
 */
public final class ActivityTravelStaticCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownLoad;

  @NonNull
  public final ImageView ivTitleFilter;

  @NonNull
  public final RelativeLayout rlData;

  /**
   * A nested binding for the included no-data layout, bound from id rl_noData; its own views are
   * reached through this object.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final TextView tvDate;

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
   * Private so that bind is the only way to obtain an instance, which keeps every field non-null.
   */
  private ActivityTravelStaticCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDownLoad, @NonNull ImageView ivTitleFilter,
      @NonNull RelativeLayout rlData, @NonNull LayoutNoDataBinding rlNoData,
      @NonNull TextView tvDate, @NonNull TextView tvIdleTime, @NonNull TextView tvMileage,
      @NonNull TextView tvName, @NonNull TextView tvRunTime, @NonNull TextView tvStillTitle,
      @NonNull TextView tvStopTime) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDownLoad = ivDownLoad;
    this.ivTitleFilter = ivTitleFilter;
    this.rlData = rlData;
    this.rlNoData = rlNoData;
    this.tvDate = tvDate;
    this.tvIdleTime = tvIdleTime;
    this.tvMileage = tvMileage;
    this.tvName = tvName;
    this.tvRunTime = tvRunTime;
    this.tvStillTitle = tvStillTitle;
    this.tvStopTime = tvStopTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTravelStaticCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTravelStaticCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params; the root is not attached during
    // inflation, only by the addView that follows when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_travel_static_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTravelStaticCarBinding bind(@NonNull View rootView) {
    int id;
    // Each break below jumps straight to the error path with id left at the lookup that failed.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDownLoad;
      ImageView ivDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivDownLoad == null) {
        break missingId;
      }

      id = R.id.ivTitleFilter;
      ImageView ivTitleFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleFilter == null) {
        break missingId;
      }

      id = R.id.rlData;
      RelativeLayout rlData = ViewBindings.findChildViewById(rootView, id);
      if (rlData == null) {
        break missingId;
      }

      id = R.id.rl_noData;
      // Looked up as a plain View because only its binding is stored; the null check guards the
      // nested bind call below.
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      // LayoutNoDataBinding.bind runs at this point, ahead of the lookups for tvDate onward.
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // The id tv_idleTime is stored in field tvIdleTime; any error message uses the underscore id
      // form, not the field name.
      id = R.id.tv_idleTime;
      TextView tvIdleTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIdleTime == null) {
        break missingId;
      }

      id = R.id.tvMileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tvName;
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

      // The root is cast to LinearLayout; a layout whose top view is another type fails here with
      // ClassCastException.
      return new ActivityTravelStaticCarBinding((LinearLayout) rootView, ivBack, ivDownLoad,
          ivTitleFilter, rlData, binding_rlNoData, tvDate, tvIdleTime, tvMileage, tvName, tvRunTime,
          tvStillTitle, tvStopTime);
    }
    // Example: without tv_stopTime every earlier lookup succeeds, the last one breaks with id
    // equal to R.id.tv_stopTime, and the message ends in id/tv_stopTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
