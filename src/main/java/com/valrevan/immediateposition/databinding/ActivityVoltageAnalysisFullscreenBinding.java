/*
 * Wraps the fullscreen voltage chart layout, a LinearLayout root holding a back container and a
 * line chart, in one object with typed fields. Both inflate methods inflate the layout and hand
 * the root to bind, and a caller with an already inflated root can call bind directly. bind looks
 * up each child, and the private constructor stores the results in final fields, so any returned
 * instance has every field set and unchanging.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;

public final class ActivityVoltageAnalysisFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LineChart lineChart;

  private ActivityVoltageAnalysisFullscreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBack, @NonNull LineChart lineChart) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.lineChart = lineChart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoltageAnalysisFullscreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the inflater builds no layout params for the root, so the root's own
    // layout attributes from the XML take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoltageAnalysisFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false and adds the view by hand, so bind receives the inflated root
    // rather than the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_voltage_analysis_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoltageAnalysisFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      return new ActivityVoltageAnalysisFullscreenBinding((LinearLayout) rootView, flBack,
          lineChart);
    }
    // id still holds the last id tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
