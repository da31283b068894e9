/*
 * Gives typed access to the activity_load_statistics layout: a DateSelectionBar, a
 * UserOrDeviceSwitchBar, a LineChart with a zoom FrameLayout and ImageView, two TextViews, and an
 * included no-data layout exposed as a LayoutNoDataBinding. inflate builds the tree and passes the
 * root to bind. bind looks up the eight children in field order, wraps the include in its own
 * binding once it is found, and builds the instance only when every lookup succeeds. Otherwise it
 * throws with the resource name of the first id it could not find.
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
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

public final class ActivityLoadStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final FrameLayout flChartZoom;

  @NonNull
  public final ImageView ivChartZoom;

  @NonNull
  public final LineChart lineChart;

  /**
   * Holds the nested binding of the included no-data layout, not the include's root view, so its
   * children are reached through this object.
   */
  @NonNull
  public final LayoutNoDataBinding lineChartNoData;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Private; bind is the only caller and passes only views it has already checked for null.
   */
  private ActivityLoadStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull FrameLayout flChartZoom,
      @NonNull ImageView ivChartZoom, @NonNull LineChart lineChart,
      @NonNull LayoutNoDataBinding lineChartNoData, @NonNull TextView tvLoad,
      @NonNull TextView tvSpeed, @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.flChartZoom = flChartZoom;
    this.ivChartZoom = ivChartZoom;
    this.lineChart = lineChart;
    this.lineChartNoData = lineChartNoData;
    this.tvLoad = tvLoad;
    this.tvSpeed = tvSpeed;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater hands back this layout's root rather than parent;
    // attaching, if requested, happens through addView below.
    View root = inflater.inflate(R.layout.activity_load_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadStatisticsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.fl_chart_zoom;
      FrameLayout flChartZoom = ViewBindings.findChildViewById(rootView, id);
      if (flChartZoom == null) {
        break missingId;
      }

      id = R.id.iv_chart_zoom;
      ImageView ivChartZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivChartZoom == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.lineChart_no_data;
      // The include is found only as a plain View by its id here; its inner children are resolved
      // by LayoutNoDataBinding.bind on the next step.
      View lineChartNoData = ViewBindings.findChildViewById(rootView, id);
      if (lineChartNoData == null) {
        break missingId;
      }
      // Bound immediately after its null check and before the remaining lookups, so an exception
      // from the nested bind occurs before tv_load, tv_speed and userOrDeviceSwitchBar are
      // checked.
      LayoutNoDataBinding binding_lineChartNoData = LayoutNoDataBinding.bind(lineChartNoData);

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

      id = R.id.userOrDeviceSwitchBar;
      // The custom switch bar is returned with its declared type, so a view of another class under
      // this id would fail with ClassCastException.
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException for a root of any
      // other type even when every child was found.
      return new ActivityLoadStatisticsBinding((LinearLayout) rootView, dateSelectionBar,
          flChartZoom, ivChartZoom, lineChart, binding_lineChartNoData, tvLoad, tvSpeed,
          userOrDeviceSwitchBar);
    }
    // For example, if both fl_chart_zoom and tv_speed are absent, the loop breaks at fl_chart_zoom
    // first, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
