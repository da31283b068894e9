/*
 * Binds the views of the activity_oil_statistics_chart_fullscreen layout to typed, final fields so
 * callers avoid repeated id lookups. Either inflate overload builds the view tree from that layout
 * and hands its root to bind. bind looks up six required child views by id in a fixed order. If
 * all six are found, bind passes them to the private constructor; otherwise it throws with the
 * resource name of the first id that was not found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;

public final class ActivityOilStatisticsChartFullscreenBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivOilTips;

  @NonNull
  public final LinearLayout labeledLl;

  @NonNull
  public final TextView lable1;

  @NonNull
  public final TextView lable2;

  @NonNull
  public final LineChart lcOilStatistics;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no field of a built
   * instance is null.
   */
  private ActivityOilStatisticsChartFullscreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBack, @NonNull ImageView ivOilTips, @NonNull LinearLayout labeledLl,
      @NonNull TextView lable1, @NonNull TextView lable2, @NonNull LineChart lcOilStatistics) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.ivOilTips = ivOilTips;
    this.labeledLl = labeledLl;
    this.lable1 = lable1;
    this.lable2 = lable2;
    this.lcOilStatistics = lcOilStatistics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOilStatisticsChartFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOilStatisticsChartFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can still derive layout
    // params from it while attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_oil_statistics_chart_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOilStatisticsChartFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this block early and skips the constructor, while id still holds the
    // id that failed.
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.iv_oil_tips;
      ImageView ivOilTips = ViewBindings.findChildViewById(rootView, id);
      if (ivOilTips == null) {
        break missingId;
      }

      id = R.id.labeled_ll;
      LinearLayout labeledLl = ViewBindings.findChildViewById(rootView, id);
      if (labeledLl == null) {
        break missingId;
      }

      id = R.id.lable1;
      TextView lable1 = ViewBindings.findChildViewById(rootView, id);
      if (lable1 == null) {
        break missingId;
      }

      id = R.id.lable2;
      TextView lable2 = ViewBindings.findChildViewById(rootView, id);
      if (lable2 == null) {
        break missingId;
      }

      id = R.id.lc_oil_statistics;
      LineChart lcOilStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lcOilStatistics == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new ActivityOilStatisticsChartFullscreenBinding((LinearLayout) rootView, flBack,
          ivOilTips, labeledLl, lable1, lable2, lcOilStatistics);
    }
    // For example, a missing lc_oil_statistics gives a message ending in its full resource name,
    // the app package followed by :id/lc_oil_statistics.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
