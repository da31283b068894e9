/*
 * Inflates or wraps its layout and exposes one ImageView and eighteen TextViews beside the root
 * LinearLayout. bind resolves the nineteen ids one after another and builds the object only when
 * each lookup returns a view; the first id that finds nothing is turned into its resource name and
 * thrown in a NullPointerException. inflate always inflates detached and binds the result,
 * attaching to a parent only when asked. The field set, ids and lookup order are the same as
 * HistoryStartMarkerViewBinding's; only the layout inflated differs.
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
 * Holds the views of R.layout.history_progress_stop_point_baidu, looked up once in bind.
 */
public final class HistoryProgressStopPointBaiduBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * addressTv and tvAddress are looked up under separate ids, as are startTv and tvStartTime, and
   * endTv and tvEndTime, so the layout must hold each of them for bind to succeed.
   */
  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView endTv;

  @NonNull
  public final ImageView ivFlag;

  @NonNull
  public final TextView startTv;

  @NonNull
  public final TextView stayTimeTv;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvMileage;

  /**
   * tvMileage and tvMillage come from two distinct ids, and both must be present.
   */
  @NonNull
  public final TextView tvMillage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOneTime;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvStopTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvTrip;

  /**
   * Takes the root and the nineteen looked-up views in declaration order; only bind calls it.
   */
  private HistoryProgressStopPointBaiduBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTv, @NonNull TextView endTv, @NonNull ImageView ivFlag,
      @NonNull TextView startTv, @NonNull TextView stayTimeTv, @NonNull TextView tvAddress,
      @NonNull TextView tvDuration, @NonNull TextView tvEndTime, @NonNull TextView tvIndex,
      @NonNull TextView tvMileage, @NonNull TextView tvMillage, @NonNull TextView tvName,
      @NonNull TextView tvOneTime, @NonNull TextView tvSpeed, @NonNull TextView tvStartTime,
      @NonNull TextView tvStopTime, @NonNull TextView tvTime, @NonNull TextView tvTotalTime,
      @NonNull TextView tvTrip) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.endTv = endTv;
    this.ivFlag = ivFlag;
    this.startTv = startTv;
    this.stayTimeTv = stayTimeTv;
    this.tvAddress = tvAddress;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvIndex = tvIndex;
    this.tvMileage = tvMileage;
    this.tvMillage = tvMillage;
    this.tvName = tvName;
    this.tvOneTime = tvOneTime;
    this.tvSpeed = tvSpeed;
    this.tvStartTime = tvStartTime;
    this.tvStopTime = tvStopTime;
    this.tvTime = tvTime;
    this.tvTotalTime = tvTotalTime;
    this.tvTrip = tvTrip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and returns a detached tree; getRoot() then has no layout params from
   * any container.
   */
  @NonNull
  public static HistoryProgressStopPointBaiduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryProgressStopPointBaiduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's root, which is the view bind expects; passing parent
    // only shapes the root's layout params.
    View root = inflater.inflate(R.layout.history_progress_stop_point_baidu, parent, false);
    // When this is true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryProgressStopPointBaiduBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks here with id still set to that lookup, so a layout missing both
    // tvSpeed and tvTrip reports only tvSpeed, the earlier of the two.
    missingId: {
      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.endTv;
      TextView endTv = ViewBindings.findChildViewById(rootView, id);
      if (endTv == null) {
        break missingId;
      }

      id = R.id.ivFlag;
      ImageView ivFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivFlag == null) {
        break missingId;
      }

      id = R.id.startTv;
      TextView startTv = ViewBindings.findChildViewById(rootView, id);
      if (startTv == null) {
        break missingId;
      }

      id = R.id.stayTimeTv;
      TextView stayTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (stayTimeTv == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tvMileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tvMillage;
      TextView tvMillage = ViewBindings.findChildViewById(rootView, id);
      if (tvMillage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOneTime;
      TextView tvOneTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOneTime == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_stopTime;
      TextView tvStopTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStopTime == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvTrip;
      TextView tvTrip = ViewBindings.findChildViewById(rootView, id);
      if (tvTrip == null) {
        break missingId;
      }

      // Reached only after all nineteen checks passed; a root that is not a LinearLayout throws a
      // ClassCastException in this cast.
      return new HistoryProgressStopPointBaiduBinding((LinearLayout) rootView, addressTv, endTv,
          ivFlag, startTv, stayTimeTv, tvAddress, tvDuration, tvEndTime, tvIndex, tvMileage,
          tvMillage, tvName, tvOneTime, tvSpeed, tvStartTime, tvStopTime, tvTime, tvTotalTime,
          tvTrip);
    }
    // getResourceName turns the int id into a readable name; for example, a missing tv_stopTime
    // yields a message ending in package:id/tv_stopTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
