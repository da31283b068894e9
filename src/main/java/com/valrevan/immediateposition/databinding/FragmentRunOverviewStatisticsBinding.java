/*
 * Wraps the view tree of fragment_run_overview_statistics, exposing ten typed child views through
 * final fields: a BarChart, a LineChart, two FrameLayouts, four TextViews, and the
 * DateSelectionBar and UserOrDeviceSwitchBar widgets. Either inflate overload builds the tree and
 * passes its root to bind. bind searches the ten ids one at a time in a fixed order and stops with
 * an exception at the first that is absent, so a constructed instance never holds a null field.
 * Beyond those references and the root returned by getRoot, the class keeps no state.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

/**
 * Holds the views of R.layout.fragment_run_overview_statistics, looked up once in bind.
 */
public final class FragmentRunOverviewStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.bc_speeding_stopping_statistics; the field name is the id converted to camel
   * case, as with lcTotalMileageStatistics and tvInfo.
   */
  @NonNull
  public final BarChart bcSpeedingStoppingStatistics;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final FrameLayout flFullChartMileage;

  @NonNull
  public final FrameLayout flFullChartParking;

  @NonNull
  public final LineChart lcTotalMileageStatistics;

  @NonNull
  public final TextView tvAlwaysStayNumber;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final TextView tvTotalSpeedingNumber;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  private FragmentRunOverviewStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart bcSpeedingStoppingStatistics, @NonNull DateSelectionBar dateSelectionBar,
      @NonNull FrameLayout flFullChartMileage, @NonNull FrameLayout flFullChartParking,
      @NonNull LineChart lcTotalMileageStatistics, @NonNull TextView tvAlwaysStayNumber,
      @NonNull TextView tvInfo, @NonNull TextView tvMileage,
      @NonNull TextView tvTotalSpeedingNumber,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.bcSpeedingStoppingStatistics = bcSpeedingStoppingStatistics;
    this.dateSelectionBar = dateSelectionBar;
    this.flFullChartMileage = flFullChartMileage;
    this.flFullChartParking = flFullChartParking;
    this.lcTotalMileageStatistics = lcTotalMileageStatistics;
    this.tvAlwaysStayNumber = tvAlwaysStayNumber;
    this.tvInfo = tvInfo;
    this.tvMileage = tvMileage;
    this.tvTotalSpeedingNumber = tvTotalSpeedingNumber;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRunOverviewStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root is left detached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRunOverviewStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root rather than the parent, while a given
    // parent still provides layout params. The separate addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_run_overview_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRunOverviewStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: bc_speeding_stopping_statistics, dateSelectionBar,
    // flFullChartMileage, flFullChartParking, lc_total_mileage_statistics, tvAlwaysStayNumber,
    // tv_info, tvMileage, tvTotalSpeedingNumber, userOrDeviceSwitchBar. Each sets id before
    // searching, so a break leaves id naming the one that failed. If only tv_info were missing,
    // the first six succeed, id becomes R.id.tv_info, and the last three are never searched.
    missingId: {
      id = R.id.bc_speeding_stopping_statistics;
      // The search covers the descendants of rootView only; a view of another class under this id
      // would fail the assignment with ClassCastException.
      BarChart bcSpeedingStoppingStatistics = ViewBindings.findChildViewById(rootView, id);
      if (bcSpeedingStoppingStatistics == null) {
        break missingId;
      }

      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.flFullChartMileage;
      FrameLayout flFullChartMileage = ViewBindings.findChildViewById(rootView, id);
      if (flFullChartMileage == null) {
        break missingId;
      }

      id = R.id.flFullChartParking;
      FrameLayout flFullChartParking = ViewBindings.findChildViewById(rootView, id);
      if (flFullChartParking == null) {
        break missingId;
      }

      id = R.id.lc_total_mileage_statistics;
      LineChart lcTotalMileageStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lcTotalMileageStatistics == null) {
        break missingId;
      }

      id = R.id.tvAlwaysStayNumber;
      TextView tvAlwaysStayNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlwaysStayNumber == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvMileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tvTotalSpeedingNumber;
      TextView tvTotalSpeedingNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSpeedingNumber == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the root handed to bind must be a
      // LinearLayout for the cast.
      return new FragmentRunOverviewStatisticsBinding((LinearLayout) rootView,
          bcSpeedingStoppingStatistics, dateSelectionBar, flFullChartMileage, flFullChartParking,
          lcTotalMileageStatistics, tvAlwaysStayNumber, tvInfo, tvMileage, tvTotalSpeedingNumber,
          userOrDeviceSwitchBar);
    }
    // getResourceName yields the package:id/name form, giving a message like Missing required view
    // with ID: <package>:id/tv_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
