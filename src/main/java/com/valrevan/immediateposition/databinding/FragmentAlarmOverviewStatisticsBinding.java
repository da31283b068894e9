/*
 * Binds the alarm statistics layout, a LinearLayout root holding a LineChart, a MyPieChart, a
 * RecyclerView, several rows and three no-data panels, to typed fields. inflate inflates the
 * layout detached and passes its root to bind, and bind can also be called on a view inflated
 * elsewhere from the same layout. bind checks thirty required children in a fixed order and wraps
 * each of the three no-data views in its own LayoutNoDataBinding. It either returns the filled
 * object or throws with the first missing id.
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
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.chart.MyPieChart;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

public final class FragmentAlarmOverviewStatisticsBinding implements ViewBinding {
  /**
   * Root LinearLayout; unlike the other fields it is not found by id but is the view passed to
   * bind, cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flFullChart;

  @NonNull
  public final FrameLayout flFullChartType;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivStatisticsZoom;

  @NonNull
  public final ImageView ivTypeZoom;

  /**
   * Holds a LayoutNoDataBinding wrapping the found view rather than the view itself, so that
   * view's children are reached through this object.
   */
  @NonNull
  public final LayoutNoDataBinding lcPoliceNoData;

  @NonNull
  public final LineChart lcPoliceStatistics;

  @NonNull
  public final LinearLayout llAlarmFrequencyRanking;

  @NonNull
  public final LinearLayout llBottomPieContainer;

  @NonNull
  public final LinearLayout llPieTypeContainer;

  @NonNull
  public final LinearLayout llPoliceStatistics;

  @NonNull
  public final LinearLayout llPoliceType;

  @NonNull
  public final LinearLayout llTopPieContainer;

  @NonNull
  public final LinearLayout llTypeFour;

  @NonNull
  public final LinearLayout llTypeOne;

  @NonNull
  public final LinearLayout llTypeThree;

  @NonNull
  public final LinearLayout llTypeTwo;

  /**
   * Also a LayoutNoDataBinding wrapper, built in bind the same way as lcPoliceNoData.
   */
  @NonNull
  public final LayoutNoDataBinding pcPoliceNoData;

  /**
   * MyPieChart is looked up by id like any other child; bind only checks that it exists.
   */
  @NonNull
  public final MyPieChart pcPoliceType;

  /**
   * Third LayoutNoDataBinding wrapper, built from the view found under rl_no_data.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final RecyclerView rvAlarmFrequencyRanking;

  @NonNull
  public final TextView tvLookAlarmFrequencyRanking;

  @NonNull
  public final TextView tvLookPoliceType;

  @NonNull
  public final TextView tvTypeFour;

  @NonNull
  public final TextView tvTypeOne;

  @NonNull
  public final TextView tvTypeThree;

  @NonNull
  public final TextView tvTypeTwo;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Private and taking every reference as a parameter, so an instance exists only after bind has
   * found all thirty children.
   */
  private FragmentAlarmOverviewStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull FrameLayout flBack,
      @NonNull FrameLayout flFullChart, @NonNull FrameLayout flFullChartType,
      @NonNull ImageView ivBack, @NonNull ImageView ivStatisticsZoom, @NonNull ImageView ivTypeZoom,
      @NonNull LayoutNoDataBinding lcPoliceNoData, @NonNull LineChart lcPoliceStatistics,
      @NonNull LinearLayout llAlarmFrequencyRanking, @NonNull LinearLayout llBottomPieContainer,
      @NonNull LinearLayout llPieTypeContainer, @NonNull LinearLayout llPoliceStatistics,
      @NonNull LinearLayout llPoliceType, @NonNull LinearLayout llTopPieContainer,
      @NonNull LinearLayout llTypeFour, @NonNull LinearLayout llTypeOne,
      @NonNull LinearLayout llTypeThree, @NonNull LinearLayout llTypeTwo,
      @NonNull LayoutNoDataBinding pcPoliceNoData, @NonNull MyPieChart pcPoliceType,
      @NonNull LayoutNoDataBinding rlNoData, @NonNull RecyclerView rvAlarmFrequencyRanking,
      @NonNull TextView tvLookAlarmFrequencyRanking, @NonNull TextView tvLookPoliceType,
      @NonNull TextView tvTypeFour, @NonNull TextView tvTypeOne, @NonNull TextView tvTypeThree,
      @NonNull TextView tvTypeTwo, @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.flBack = flBack;
    this.flFullChart = flFullChart;
    this.flFullChartType = flFullChartType;
    this.ivBack = ivBack;
    this.ivStatisticsZoom = ivStatisticsZoom;
    this.ivTypeZoom = ivTypeZoom;
    this.lcPoliceNoData = lcPoliceNoData;
    this.lcPoliceStatistics = lcPoliceStatistics;
    this.llAlarmFrequencyRanking = llAlarmFrequencyRanking;
    this.llBottomPieContainer = llBottomPieContainer;
    this.llPieTypeContainer = llPieTypeContainer;
    this.llPoliceStatistics = llPoliceStatistics;
    this.llPoliceType = llPoliceType;
    this.llTopPieContainer = llTopPieContainer;
    this.llTypeFour = llTypeFour;
    this.llTypeOne = llTypeOne;
    this.llTypeThree = llTypeThree;
    this.llTypeTwo = llTypeTwo;
    this.pcPoliceNoData = pcPoliceNoData;
    this.pcPoliceType = pcPoliceType;
    this.rlNoData = rlNoData;
    this.rvAlarmFrequencyRanking = rvAlarmFrequencyRanking;
    this.tvLookAlarmFrequencyRanking = tvLookAlarmFrequencyRanking;
    this.tvLookPoliceType = tvLookPoliceType;
    this.tvTypeFour = tvTypeFour;
    this.tvTypeOne = tvTypeOne;
    this.tvTypeThree = tvTypeThree;
    this.tvTypeTwo = tvTypeTwo;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmOverviewStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters apply and the caller attaches
    // the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmOverviewStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return parent instead
    // of the layout root; attaching is done by hand on the next line so bind still gets the root.
    View root = inflater.inflate(R.layout.fragment_alarm_overview_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmOverviewStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and a null result breaks out of this block, so the exception
    // below names the first missing id; with both ll_type_two and tv_type_one absent, ll_type_two
    // is checked first and is the one reported.
    missingId: {
      id = R.id.date_selection_bar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_full_chart;
      FrameLayout flFullChart = ViewBindings.findChildViewById(rootView, id);
      if (flFullChart == null) {
        break missingId;
      }

      id = R.id.fl_full_chartType;
      FrameLayout flFullChartType = ViewBindings.findChildViewById(rootView, id);
      if (flFullChartType == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_statistics_zoom;
      ImageView ivStatisticsZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivStatisticsZoom == null) {
        break missingId;
      }

      id = R.id.iv_type_zoom;
      ImageView ivTypeZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeZoom == null) {
        break missingId;
      }

      id = R.id.lc_police_no_data;
      // Found as a plain View and then handed to LayoutNoDataBinding.bind, which treats it as its
      // own root; an exception thrown inside that call propagates out of this bind unchanged.
      View lcPoliceNoData = ViewBindings.findChildViewById(rootView, id);
      if (lcPoliceNoData == null) {
        break missingId;
      }
      // Wrapped right after its null check, so a failure inside the nested bind surfaces before
      // any later id in this method is searched.
      LayoutNoDataBinding binding_lcPoliceNoData = LayoutNoDataBinding.bind(lcPoliceNoData);

      id = R.id.lc_police_statistics;
      LineChart lcPoliceStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lcPoliceStatistics == null) {
        break missingId;
      }

      id = R.id.ll_alarm_frequency_ranking;
      LinearLayout llAlarmFrequencyRanking = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmFrequencyRanking == null) {
        break missingId;
      }

      id = R.id.ll_bottom_pie_container;
      LinearLayout llBottomPieContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomPieContainer == null) {
        break missingId;
      }

      id = R.id.ll_pie_type_container;
      LinearLayout llPieTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPieTypeContainer == null) {
        break missingId;
      }

      id = R.id.ll_police_statistics;
      LinearLayout llPoliceStatistics = ViewBindings.findChildViewById(rootView, id);
      if (llPoliceStatistics == null) {
        break missingId;
      }

      id = R.id.ll_police_type;
      LinearLayout llPoliceType = ViewBindings.findChildViewById(rootView, id);
      if (llPoliceType == null) {
        break missingId;
      }

      id = R.id.ll_top_pie_container;
      LinearLayout llTopPieContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTopPieContainer == null) {
        break missingId;
      }

      id = R.id.ll_type_four;
      LinearLayout llTypeFour = ViewBindings.findChildViewById(rootView, id);
      if (llTypeFour == null) {
        break missingId;
      }

      id = R.id.ll_type_one;
      LinearLayout llTypeOne = ViewBindings.findChildViewById(rootView, id);
      if (llTypeOne == null) {
        break missingId;
      }

      id = R.id.ll_type_three;
      LinearLayout llTypeThree = ViewBindings.findChildViewById(rootView, id);
      if (llTypeThree == null) {
        break missingId;
      }

      id = R.id.ll_type_two;
      LinearLayout llTypeTwo = ViewBindings.findChildViewById(rootView, id);
      if (llTypeTwo == null) {
        break missingId;
      }

      id = R.id.pc_police_no_data;
      View pcPoliceNoData = ViewBindings.findChildViewById(rootView, id);
      if (pcPoliceNoData == null) {
        break missingId;
      }
      // Same pattern as lcPoliceNoData: the found view becomes the root of a separate
      // LayoutNoDataBinding.
      LayoutNoDataBinding binding_pcPoliceNoData = LayoutNoDataBinding.bind(pcPoliceNoData);

      id = R.id.pc_police_type;
      MyPieChart pcPoliceType = ViewBindings.findChildViewById(rootView, id);
      if (pcPoliceType == null) {
        break missingId;
      }

      id = R.id.rl_no_data;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      // Third nested binding; all three share the LayoutNoDataBinding type but are separate
      // instances over separate views.
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.rv_alarm_frequency_ranking;
      RecyclerView rvAlarmFrequencyRanking = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmFrequencyRanking == null) {
        break missingId;
      }

      id = R.id.tv_look_alarm_frequency_ranking;
      TextView tvLookAlarmFrequencyRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvLookAlarmFrequencyRanking == null) {
        break missingId;
      }

      id = R.id.tv_look_police_type;
      TextView tvLookPoliceType = ViewBindings.findChildViewById(rootView, id);
      if (tvLookPoliceType == null) {
        break missingId;
      }

      id = R.id.tv_type_four;
      TextView tvTypeFour = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeFour == null) {
        break missingId;
      }

      id = R.id.tv_type_one;
      TextView tvTypeOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOne == null) {
        break missingId;
      }

      id = R.id.tv_type_three;
      TextView tvTypeThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeThree == null) {
        break missingId;
      }

      id = R.id.tv_type_two;
      TextView tvTypeTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeTwo == null) {
        break missingId;
      }

      id = R.id.user_or_device_switch_bar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException, and it is reached
      // only after all thirty lookups have passed.
      return new FragmentAlarmOverviewStatisticsBinding((LinearLayout) rootView, dateSelectionBar,
          flBack, flFullChart, flFullChartType, ivBack, ivStatisticsZoom, ivTypeZoom,
          binding_lcPoliceNoData, lcPoliceStatistics, llAlarmFrequencyRanking,
          llBottomPieContainer, llPieTypeContainer, llPoliceStatistics, llPoliceType,
          llTopPieContainer, llTypeFour, llTypeOne, llTypeThree, llTypeTwo, binding_pcPoliceNoData,
          pcPoliceType, binding_rlNoData, rvAlarmFrequencyRanking, tvLookAlarmFrequencyRanking,
          tvLookPoliceType, tvTypeFour, tvTypeOne, tvTypeThree, tvTypeTwo, userOrDeviceSwitchBar);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/ll_type_two when that row was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
