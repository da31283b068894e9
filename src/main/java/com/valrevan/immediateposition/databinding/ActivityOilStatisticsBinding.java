/*
 * Gives typed access to the views of the activity_oil_statistics layout, mixing platform widgets
 * with a line chart, a scroll view that can be observed, and several of the app's own bars. Both
 * inflate overloads inflate the layout and pass its root to bind. bind resolves twenty-seven
 * required children by id, in the fixed order shown. The no-data panel and the filter panel are
 * included layouts, so bind wraps their containers in nested bindings straight after finding them.
 * The first missing id stops the lookups and raises NullPointerException naming it. Otherwise, one
 * holder with non-null final fields is returned.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;
import com.valrevan.immediateposition.ui.widget.view.ObservableScrollView;

public final class ActivityOilStatisticsBinding implements ViewBinding {
  /**
   * The root LinearLayout handed to bind, returned unchanged by getRoot. Every other field is a
   * view found somewhere beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chartLl;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Found as a descendant of the root, not as the root itself, because getRoot and the cast in
   * bind both require the root to be a LinearLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView eventTv;

  @NonNull
  public final FrameLayout flFullChart;

  @NonNull
  public final ImageView ivOilTips;

  @NonNull
  public final LinearLayout labeledLl;

  @NonNull
  public final TextView lable1;

  @NonNull
  public final TextView lable2;

  /**
   * A chart view from the MPAndroidChart library. It is bound like any other view, and bind checks
   * only that it exists and has this class.
   */
  @NonNull
  public final LineChart lcOilStatistics;

  /**
   * A nested binding over the included no-data layout. Its inner views are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final LayoutNoDataChartBinding lineChartNoData;

  @NonNull
  public final LinearLayout llOilList;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout llTotalOil;

  @NonNull
  public final TextView locationTv;

  /**
   * A nested binding over the included filter layout. As with lineChartNoData, this class holds
   * only the wrapper.
   */
  @NonNull
  public final LayoutOilStatisticsFilterBinding lyFilter;

  @NonNull
  public final TextView numTv;

  /**
   * Typed as the app's ObservableScrollView, so a plain ScrollView under this id would fail the
   * cast in bind.
   */
  @NonNull
  public final ObservableScrollView oSv;

  @NonNull
  public final TextView oilQuantityTv;

  @NonNull
  public final RecyclerView rvOilStatistics;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView tvNumberOne;

  @NonNull
  public final TextView tvNumberThree;

  @NonNull
  public final TextView tvNumberTwo;

  @NonNull
  public final TextView tvNumberZero;

  /**
   * The last field bound. Its id is written in camel case, unlike the other ids, and bind uses it
   * as written.
   */
  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  private ActivityOilStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartLl, @NonNull CommonTitleView commonTitleView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull DrawerLayout drawerLayout,
      @NonNull TextView eventTv, @NonNull FrameLayout flFullChart, @NonNull ImageView ivOilTips,
      @NonNull LinearLayout labeledLl, @NonNull TextView lable1, @NonNull TextView lable2,
      @NonNull LineChart lcOilStatistics, @NonNull LayoutNoDataChartBinding lineChartNoData,
      @NonNull LinearLayout llOilList, @NonNull LinearLayout llTop,
      @NonNull LinearLayout llTotalOil, @NonNull TextView locationTv,
      @NonNull LayoutOilStatisticsFilterBinding lyFilter, @NonNull TextView numTv,
      @NonNull ObservableScrollView oSv, @NonNull TextView oilQuantityTv,
      @NonNull RecyclerView rvOilStatistics, @NonNull TextView timeTv,
      @NonNull TextView tvNumberOne, @NonNull TextView tvNumberThree,
      @NonNull TextView tvNumberTwo, @NonNull TextView tvNumberZero,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.chartLl = chartLl;
    this.commonTitleView = commonTitleView;
    this.dateSelectionBar = dateSelectionBar;
    this.drawerLayout = drawerLayout;
    this.eventTv = eventTv;
    this.flFullChart = flFullChart;
    this.ivOilTips = ivOilTips;
    this.labeledLl = labeledLl;
    this.lable1 = lable1;
    this.lable2 = lable2;
    this.lcOilStatistics = lcOilStatistics;
    this.lineChartNoData = lineChartNoData;
    this.llOilList = llOilList;
    this.llTop = llTop;
    this.llTotalOil = llTotalOil;
    this.locationTv = locationTv;
    this.lyFilter = lyFilter;
    this.numTv = numTv;
    this.oSv = oSv;
    this.oilQuantityTv = oilQuantityTv;
    this.rvOilStatistics = rvOilStatistics;
    this.timeTv = timeTv;
    this.tvNumberOne = tvNumberOne;
    this.tvNumberThree = tvNumberThree;
    this.tvNumberTwo = tvNumberTwo;
    this.tvNumberZero = tvNumberZero;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOilStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOilStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params. Attaching is done
    // separately below, so both branches return through bind.
    View root = inflater.inflate(R.layout.activity_oil_statistics, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOilStatisticsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives a break and names the lookup
    // that failed.
    int id;
    // Lookups run in the listed order, and the first null breaks out. For example, if both lable2
    // and time_tv are missing, lable2 is checked first, so the message names lable2 and time_tv is
    // never searched.
    missingId: {
      id = R.id.chart_ll;
      // Each typed assignment casts the found view. An id bound to an unexpected view class raises
      // ClassCastException here rather than the missing-view error.
      LinearLayout chartLl = ViewBindings.findChildViewById(rootView, id);
      if (chartLl == null) {
        break missingId;
      }

      id = R.id.common_title_view;
      CommonTitleView commonTitleView = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleView == null) {
        break missingId;
      }

      id = R.id.date_selection_bar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.event_tv;
      TextView eventTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTv == null) {
        break missingId;
      }

      id = R.id.fl_full_chart;
      FrameLayout flFullChart = ViewBindings.findChildViewById(rootView, id);
      if (flFullChart == null) {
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

      id = R.id.line_chart_no_data;
      // Looked up as a plain View because only the included layout's container is needed. The next
      // step resolves its inner views.
      View lineChartNoData = ViewBindings.findChildViewById(rootView, id);
      if (lineChartNoData == null) {
        break missingId;
      }
      // Built right after its container is found, so any lookups inside the nested bind run before
      // ll_oil_list and the views after it.
      LayoutNoDataChartBinding binding_lineChartNoData = LayoutNoDataChartBinding.bind(lineChartNoData);

      id = R.id.ll_oil_list;
      LinearLayout llOilList = ViewBindings.findChildViewById(rootView, id);
      if (llOilList == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.ll_total_oil;
      LinearLayout llTotalOil = ViewBindings.findChildViewById(rootView, id);
      if (llTotalOil == null) {
        break missingId;
      }

      id = R.id.location_tv;
      TextView locationTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.ly_filter;
      View lyFilter = ViewBindings.findChildViewById(rootView, id);
      if (lyFilter == null) {
        break missingId;
      }
      // The filter panel is wrapped the same way as the no-data panel, and likewise before the
      // next lookup, num_tv, runs.
      LayoutOilStatisticsFilterBinding binding_lyFilter = LayoutOilStatisticsFilterBinding.bind(lyFilter);

      id = R.id.num_tv;
      TextView numTv = ViewBindings.findChildViewById(rootView, id);
      if (numTv == null) {
        break missingId;
      }

      id = R.id.o_sv;
      ObservableScrollView oSv = ViewBindings.findChildViewById(rootView, id);
      if (oSv == null) {
        break missingId;
      }

      id = R.id.oil_quantity_tv;
      TextView oilQuantityTv = ViewBindings.findChildViewById(rootView, id);
      if (oilQuantityTv == null) {
        break missingId;
      }

      id = R.id.rv_oil_statistics;
      RecyclerView rvOilStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvOilStatistics == null) {
        break missingId;
      }

      id = R.id.time_tv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      // The four number views are searched in the order one, three, two, zero. That order decides
      // which of them is reported if several are absent.
      id = R.id.tv_number_one;
      TextView tvNumberOne = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOne == null) {
        break missingId;
      }

      id = R.id.tv_number_three;
      TextView tvNumberThree = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberThree == null) {
        break missingId;
      }

      id = R.id.tv_number_two;
      TextView tvNumberTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberTwo == null) {
        break missingId;
      }

      id = R.id.tv_number_zero;
      TextView tvNumberZero = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberZero == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded. Nested bindings replace their
      // containers in the arguments, and the root must be a LinearLayout for the cast to pass.
      return new ActivityOilStatisticsBinding((LinearLayout) rootView, chartLl, commonTitleView,
          dateSelectionBar, drawerLayout, eventTv, flFullChart, ivOilTips, labeledLl, lable1,
          lable2, lcOilStatistics, binding_lineChartNoData, llOilList, llTop, llTotalOil,
          locationTv, binding_lyFilter, numTv, oSv, oilQuantityTv, rvOilStatistics, timeTv,
          tvNumberOne, tvNumberThree, tvNumberTwo, tvNumberZero, userOrDeviceSwitchBar);
    }
    // The message carries the full resource name, for example
    // "com.valrevan.immediateposition:id/lc_oil_statistics".
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown type is NullPointerException because a required view resolved to null. The text
    // adds the resource name derived from the id kept by the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
