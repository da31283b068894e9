/*
 * Binds a temperature-statistics filter layout with a LinearLayout root. It exposes seven
 * children, including a LabelsView from a third-party labels library and a Spinner for the
 * stop-duration choice. bind resolves each child in field order and builds the binding only when
 * all are present. Otherwise it throws a NullPointerException naming the first absent id, so
 * callers never see a binding with missing fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_temperature_statistics_filter, looked up once in bind.
 */
public final class LayoutTemperatureStatisticsFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivCondition;

  @NonNull
  public final LabelsView lbAlarmTime;

  @NonNull
  public final LinearLayout llDuration;

  @NonNull
  public final Spinner spStopDurationFilter;

  @NonNull
  public final TextView tvStatisticsInterval;

  private LayoutTemperatureStatisticsFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReset, @NonNull Button btnSure, @NonNull ImageView ivCondition,
      @NonNull LabelsView lbAlarmTime, @NonNull LinearLayout llDuration,
      @NonNull Spinner spStopDurationFilter, @NonNull TextView tvStatisticsInterval) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.ivCondition = ivCondition;
    this.lbAlarmTime = lbAlarmTime;
    this.llDuration = llDuration;
    this.spStopDurationFilter = spStopDurationFilter;
    this.tvStatisticsInterval = tvStatisticsInterval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTemperatureStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTemperatureStatisticsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and attaching, when requested, is done by addView. The view
    // passed to bind is therefore always the layout's own root.
    View root = inflater.inflate(R.layout.layout_temperature_statistics_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTemperatureStatisticsFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.ivCondition;
      ImageView ivCondition = ViewBindings.findChildViewById(rootView, id);
      if (ivCondition == null) {
        break missingId;
      }

      // findChildViewById is generic and casts its result to the declared type. If this id pointed
      // at a view that is not a LabelsView, a ClassCastException would be thrown here instead of
      // the missing-view error.
      id = R.id.lbAlarmTime;
      LabelsView lbAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (lbAlarmTime == null) {
        break missingId;
      }

      id = R.id.llDuration;
      LinearLayout llDuration = ViewBindings.findChildViewById(rootView, id);
      if (llDuration == null) {
        break missingId;
      }

      id = R.id.spStopDurationFilter;
      Spinner spStopDurationFilter = ViewBindings.findChildViewById(rootView, id);
      if (spStopDurationFilter == null) {
        break missingId;
      }

      id = R.id.tvStatisticsInterval;
      TextView tvStatisticsInterval = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsInterval == null) {
        break missingId;
      }

      // The constructor receives seven views in the same order as the lookups. Both Buttons share
      // a type, so their positions must not be swapped.
      return new LayoutTemperatureStatisticsFilterBinding((LinearLayout) rootView, btnReset,
          btnSure, ivCondition, lbAlarmTime, llDuration, spStopDurationFilter,
          tvStatisticsInterval);
    }
    // id holds the value assigned just before the lookup that failed. For example, an absent
    // Spinner makes the message name spStopDurationFilter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
