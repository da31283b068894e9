/*
 * Binds the activity_load_analysis_fullscreen layout, exposing a FrameLayout, an MPAndroidChart
 * LineChart and two TextViews beside its LinearLayout root. Both inflate paths end in bind, which
 * checks the four children in order and throws for the first one that is absent. A binding that is
 * returned therefore has all four views set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;

public final class ActivityLoadAnalysisFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final TextView tvSpeed;

  /**
   * Private, so the only caller is bind, after every argument has passed its null check.
   */
  private ActivityLoadAnalysisFullscreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBack, @NonNull LineChart lineChart, @NonNull TextView tvLoad,
      @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.lineChart = lineChart;
    this.tvLoad = tvLoad;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadAnalysisFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadAnalysisFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root that bind expects, while
    // parent still supplies the layout params.
    View root = inflater.inflate(R.layout.activity_load_analysis_fullscreen, parent, false);
    if (attachToParent) {
      // Attaching requires a non-null parent; the one-argument overload passes a null parent
      // together with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadAnalysisFullscreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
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

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a LinearLayout.
      return new ActivityLoadAnalysisFullscreenBinding((LinearLayout) rootView, flBack, lineChart,
          tvLoad, tvSpeed);
    }
    // For example, if line_chart is absent, id still holds R.id.line_chart here, and the message
    // ends in id/line_chart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
