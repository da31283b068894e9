/*
 * Binds the voltage statistics screen layout to typed fields: text views for the readings, the
 * date and user-or-device bars, a zoomable line chart with a no-data include, a refresh layout and
 * a device list. Callers go through inflate, which always ends in bind, or call bind on an
 * existing root. bind checks the children one by one and returns a fully filled instance or
 * throws, so no field of a returned object is null. The included no-data layout is wrapped in its
 * own binding during bind, before the constructor runs.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

public final class ActivityVoltageStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accTv;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final FrameLayout flChartZoom;

  @NonNull
  public final ImageView ivChartZoom;

  @NonNull
  public final LineChart lineChart;

  /**
   * Holds the binding of an included layout rather than a plain view, so the include's children
   * are reached through this object.
   */
  @NonNull
  public final LayoutNoDataBinding lineChartNoData;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView numTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  @NonNull
  public final TextView voltageTv;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityVoltageStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accTv, @NonNull TextView addressTv,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull TextView deviceNameTv,
      @NonNull FrameLayout flChartZoom, @NonNull ImageView ivChartZoom,
      @NonNull LineChart lineChart, @NonNull LayoutNoDataBinding lineChartNoData,
      @NonNull LinearLayout llTitle, @NonNull TextView numTv,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDevice,
      @NonNull TextView tvDeviceName, @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar,
      @NonNull TextView voltageTv) {
    this.rootView = rootView;
    this.accTv = accTv;
    this.addressTv = addressTv;
    this.dateSelectionBar = dateSelectionBar;
    this.deviceNameTv = deviceNameTv;
    this.flChartZoom = flChartZoom;
    this.ivChartZoom = ivChartZoom;
    this.lineChart = lineChart;
    this.lineChartNoData = lineChartNoData;
    this.llTitle = llTitle;
    this.numTv = numTv;
    this.refreshLayout = refreshLayout;
    this.rvDevice = rvDevice;
    this.tvDeviceName = tvDeviceName;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
    this.voltageTv = voltageTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoltageStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and no attachment, so the root gets no layout params from a
    // container until one adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoltageStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while inflating with false lets the inflater build layout params that
    // suit that parent; adding the view is then done separately only when asked.
    View root = inflater.inflate(R.layout.activity_voltage_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoltageStatisticsBinding bind(@NonNull View rootView) {
    // The lookups run in a fixed order and stop at the first null. The message then names that id,
    // e.g. "Missing required view with ID: com.valrevan.immediateposition:id/acc_tv".
    int id;
    missingId: {
      // Each id is stored before its lookup so that a break leaves id pointing at the view that
      // was missing; reordering these blocks changes which id is reported when several are absent.
      id = R.id.acc_tv;
      TextView accTv = ViewBindings.findChildViewById(rootView, id);
      if (accTv == null) {
        break missingId;
      }

      id = R.id.address_tv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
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

      id = R.id.line_chart_no_data;
      // Looked up as a plain View because it is the root of an included layout, whose own binding
      // class does the typed wrapping on the next step.
      View lineChartNoData = ViewBindings.findChildViewById(rootView, id);
      if (lineChartNoData == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so whatever it does on a bad include
      // happens before ll_title and the later ids are checked.
      LayoutNoDataBinding binding_lineChartNoData = LayoutNoDataBinding.bind(lineChartNoData);

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.user_or_device_switch_bar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      id = R.id.voltage_tv;
      TextView voltageTv = ViewBindings.findChildViewById(rootView, id);
      if (voltageTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException even when every child was found.
      return new ActivityVoltageStatisticsBinding((LinearLayout) rootView, accTv, addressTv,
          dateSelectionBar, deviceNameTv, flChartZoom, ivChartZoom, lineChart,
          binding_lineChartNoData, llTitle, numTv, refreshLayout, rvDevice, tvDeviceName,
          userOrDeviceSwitchBar, voltageTv);
    }
    // getResourceName returns the full package, type and entry form of the id; the local variable
    // may share the label's name because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the id name is the only failure path for a missing view, so
    // callers see an unchecked exception rather than a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
