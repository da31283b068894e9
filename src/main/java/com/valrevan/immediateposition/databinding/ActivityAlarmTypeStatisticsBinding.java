/*
 * Gives the alarm type statistics screen typed access to its views. inflate builds the view tree
 * from R.layout.activity_alarm_type_statistics, bind looks up each required child once by id, and
 * the result holds those children in final fields. The root must be a LinearLayout, and the noData
 * area is an included layout wrapped in its own binding. bind stops at the first id it cannot find
 * and throws a NullPointerException naming it, so removing or renaming one of these ids in the
 * layout fails at bind time.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.activity_alarm_type_statistics, looked up once in bind.
 */
public final class ActivityAlarmTypeStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Holds the binding of the included no-data layout rather than the raw view, so callers reach
   * its children through this object.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final RecyclerView rvAlarmType;

  @NonNull
  public final TextView tvAlarmNumber;

  @NonNull
  public final MediumBoldTextView tvAlarmTimeTitle;

  private ActivityAlarmTypeStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull LayoutNoDataBinding noData,
      @NonNull RecyclerView rvAlarmType, @NonNull TextView tvAlarmNumber,
      @NonNull MediumBoldTextView tvAlarmTimeTitle) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.noData = noData;
    this.rvAlarmType = rvAlarmType;
    this.tvAlarmNumber = tvAlarmNumber;
    this.tvAlarmTimeTitle = tvAlarmTimeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmTypeStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmTypeStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, so passing
    // true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_alarm_type_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmTypeStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id on the first missing view. If
    // rvAlarmType is absent, the message names rvAlarmType even when tvAlarmNumber is absent too.
    missingId: {
      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.noData;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      id = R.id.rvAlarmType;
      RecyclerView rvAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmType == null) {
        break missingId;
      }

      id = R.id.tvAlarmNumber;
      TextView tvAlarmNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmNumber == null) {
        break missingId;
      }

      id = R.id.tvAlarmTimeTitle;
      MediumBoldTextView tvAlarmTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTimeTitle == null) {
        break missingId;
      }

      return new ActivityAlarmTypeStatisticsBinding((LinearLayout) rootView, dateSelectionBar,
          binding_noData, rvAlarmType, tvAlarmNumber, tvAlarmTimeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
