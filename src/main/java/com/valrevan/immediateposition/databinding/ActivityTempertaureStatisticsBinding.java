/*
 * Gives typed access to the views of the activity_tempertaure_statistics layout. These include
 * check boxes, a LineChart from MPAndroidChart, a DrawerLayout, the app's title, date and
 * user-or-device bars, rows of text and layout views, and two included sub-layouts that get
 * bindings of their own. inflate builds the tree and passes its root to bind, which looks up 35
 * ids in a fixed order. For the two includes, bind finds the included root as a plain View and
 * hands it to that layout's bind. Only when every lookup succeeds is the binding built around the
 * root, cast to LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.activity_tempertaure_statistics, looked up once in bind.
 */
public final class ActivityTempertaureStatisticsBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot and cast from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbHumidity;

  @NonNull
  public final CheckBox cbTemperature;

  /**
   * commonTitleView, dateSelectionBar and userOrDeviceSwitchBar are app widget classes. The views
   * with these ids must be instances of them, or bind throws ClassCastException at the lookup's
   * assignment.
   */
  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Found as a descendant of the root, not as the root itself, so the root stays the LinearLayout
   * and the drawer sits inside it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * flFullChart and ivChartZoom come from the ids fl_full_chart and iv_chart_zoom; underscores are
   * dropped and the next letter is capitalised.
   */
  @NonNull
  public final FrameLayout flFullChart;

  @NonNull
  public final ImageView ivChartZoom;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivLabel;

  /**
   * A binding for an included layout, not a view. Its inner views are reached through its fields,
   * and its root view through layoutFilter.getRoot().
   */
  @NonNull
  public final LayoutTemperatureStatisticsFilterBinding layoutFilter;

  @NonNull
  public final LineChart lcTemperatureStatistics;

  @NonNull
  public final LinearLayout llDevice;

  @NonNull
  public final LinearLayout llHumidityHigh;

  @NonNull
  public final LinearLayout llHumidityLegend;

  /**
   * Typed TextView, so the view with id llLabel must be a TextView or a subclass for bind to
   * succeed.
   */
  @NonNull
  public final TextView llLabel;

  @NonNull
  public final LinearLayout llTempOne;

  @NonNull
  public final LinearLayout llTempThree;

  @NonNull
  public final LinearLayout llTempTwo;

  @NonNull
  public final LinearLayout llTempZero;

  @NonNull
  public final LinearLayout llTemperatureHigh;

  @NonNull
  public final LinearLayout llTopHumidityLow;

  @NonNull
  public final LinearLayout llTopTemperatureLow;

  /**
   * Binding of the included layout found under rl_noData. This field is not itself a View, so work
   * on the included root through rlNoData.getRoot().
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final TextView temperatureHumidityGraph;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvHighestHumidity;

  @NonNull
  public final TextView tvHighestTemperature;

  /**
   * MediumBoldTextView, unlike the plain TextView fields, so the view for tv_label must be that
   * class or a subclass.
   */
  @NonNull
  public final MediumBoldTextView tvLabel;

  @NonNull
  public final TextView tvLowestHumidity;

  @NonNull
  public final TextView tvLowestTemperature;

  @NonNull
  public final TextView tvTemperatureOne;

  @NonNull
  public final TextView tvTemperatureThree;

  @NonNull
  public final TextView tvTemperatureTwo;

  @NonNull
  public final TextView tvTemperatureZero;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Takes the root and all 35 looked-up values in field declaration order. Only bind calls it,
   * with every argument already checked for null.
   */
  private ActivityTempertaureStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbHumidity, @NonNull CheckBox cbTemperature,
      @NonNull CommonTitleView commonTitleView, @NonNull DateSelectionBar dateSelectionBar,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flFullChart,
      @NonNull ImageView ivChartZoom, @NonNull ImageView ivDevice, @NonNull ImageView ivLabel,
      @NonNull LayoutTemperatureStatisticsFilterBinding layoutFilter,
      @NonNull LineChart lcTemperatureStatistics, @NonNull LinearLayout llDevice,
      @NonNull LinearLayout llHumidityHigh, @NonNull LinearLayout llHumidityLegend,
      @NonNull TextView llLabel, @NonNull LinearLayout llTempOne, @NonNull LinearLayout llTempThree,
      @NonNull LinearLayout llTempTwo, @NonNull LinearLayout llTempZero,
      @NonNull LinearLayout llTemperatureHigh, @NonNull LinearLayout llTopHumidityLow,
      @NonNull LinearLayout llTopTemperatureLow, @NonNull LayoutNoDataBinding rlNoData,
      @NonNull TextView temperatureHumidityGraph, @NonNull TextView tvDevice,
      @NonNull TextView tvHighestHumidity, @NonNull TextView tvHighestTemperature,
      @NonNull MediumBoldTextView tvLabel, @NonNull TextView tvLowestHumidity,
      @NonNull TextView tvLowestTemperature, @NonNull TextView tvTemperatureOne,
      @NonNull TextView tvTemperatureThree, @NonNull TextView tvTemperatureTwo,
      @NonNull TextView tvTemperatureZero, @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.cbHumidity = cbHumidity;
    this.cbTemperature = cbTemperature;
    this.commonTitleView = commonTitleView;
    this.dateSelectionBar = dateSelectionBar;
    this.drawerLayout = drawerLayout;
    this.flFullChart = flFullChart;
    this.ivChartZoom = ivChartZoom;
    this.ivDevice = ivDevice;
    this.ivLabel = ivLabel;
    this.layoutFilter = layoutFilter;
    this.lcTemperatureStatistics = lcTemperatureStatistics;
    this.llDevice = llDevice;
    this.llHumidityHigh = llHumidityHigh;
    this.llHumidityLegend = llHumidityLegend;
    this.llLabel = llLabel;
    this.llTempOne = llTempOne;
    this.llTempThree = llTempThree;
    this.llTempTwo = llTempTwo;
    this.llTempZero = llTempZero;
    this.llTemperatureHigh = llTemperatureHigh;
    this.llTopHumidityLow = llTopHumidityLow;
    this.llTopTemperatureLow = llTopTemperatureLow;
    this.rlNoData = rlNoData;
    this.temperatureHumidityGraph = temperatureHumidityGraph;
    this.tvDevice = tvDevice;
    this.tvHighestHumidity = tvHighestHumidity;
    this.tvHighestTemperature = tvHighestTemperature;
    this.tvLabel = tvLabel;
    this.tvLowestHumidity = tvLowestHumidity;
    this.tvLowestTemperature = tvLowestTemperature;
    this.tvTemperatureOne = tvTemperatureOne;
    this.tvTemperatureThree = tvTemperatureThree;
    this.tvTemperatureTwo = tvTemperatureTwo;
    this.tvTemperatureZero = tvTemperatureZero;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  /**
   * Returns the LinearLayout root rather than the DrawerLayout found inside it, so this is the
   * view to pass to setContentView to show the whole layout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTempertaureStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and its layout_ attributes have no parent
    // to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTempertaureStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; with true the inflater would return the
    // parent, and bind would be handed the wrong view. addView then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tempertaure_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTempertaureStatisticsBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it names the first id that failed.
    int id;
    // Every null result breaks out of this block; only a complete run reaches the return at its
    // end.
    missingId: {
      // Lookups follow the alphabetical order of the field names. If both cbTemperature and
      // llDevice are absent, the error names cbTemperature because it is tried first.
      id = R.id.cbHumidity;
      CheckBox cbHumidity = ViewBindings.findChildViewById(rootView, id);
      if (cbHumidity == null) {
        break missingId;
      }

      id = R.id.cbTemperature;
      CheckBox cbTemperature = ViewBindings.findChildViewById(rootView, id);
      if (cbTemperature == null) {
        break missingId;
      }

      id = R.id.commonTitleView;
      CommonTitleView commonTitleView = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleView == null) {
        break missingId;
      }

      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.fl_full_chart;
      FrameLayout flFullChart = ViewBindings.findChildViewById(rootView, id);
      if (flFullChart == null) {
        break missingId;
      }

      id = R.id.iv_chart_zoom;
      ImageView ivChartZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivChartZoom == null) {
        break missingId;
      }

      id = R.id.ivDevice;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.ivLabel;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      // The include's root is fetched as a plain View; its typed views are resolved by the
      // include's own binding on the next line.
      id = R.id.layoutFilter;
      View layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }
      // The included root is handed to the include's binding class, which does the lookups inside
      // it. Its result is stored in place of the raw view.
      LayoutTemperatureStatisticsFilterBinding binding_layoutFilter = LayoutTemperatureStatisticsFilterBinding.bind(layoutFilter);

      id = R.id.lcTemperatureStatistics;
      LineChart lcTemperatureStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lcTemperatureStatistics == null) {
        break missingId;
      }

      id = R.id.llDevice;
      LinearLayout llDevice = ViewBindings.findChildViewById(rootView, id);
      if (llDevice == null) {
        break missingId;
      }

      id = R.id.llHumidityHigh;
      LinearLayout llHumidityHigh = ViewBindings.findChildViewById(rootView, id);
      if (llHumidityHigh == null) {
        break missingId;
      }

      id = R.id.llHumidityLegend;
      LinearLayout llHumidityLegend = ViewBindings.findChildViewById(rootView, id);
      if (llHumidityLegend == null) {
        break missingId;
      }

      id = R.id.llLabel;
      TextView llLabel = ViewBindings.findChildViewById(rootView, id);
      if (llLabel == null) {
        break missingId;
      }

      id = R.id.llTempOne;
      LinearLayout llTempOne = ViewBindings.findChildViewById(rootView, id);
      if (llTempOne == null) {
        break missingId;
      }

      id = R.id.llTempThree;
      LinearLayout llTempThree = ViewBindings.findChildViewById(rootView, id);
      if (llTempThree == null) {
        break missingId;
      }

      id = R.id.llTempTwo;
      LinearLayout llTempTwo = ViewBindings.findChildViewById(rootView, id);
      if (llTempTwo == null) {
        break missingId;
      }

      id = R.id.llTempZero;
      LinearLayout llTempZero = ViewBindings.findChildViewById(rootView, id);
      if (llTempZero == null) {
        break missingId;
      }

      id = R.id.llTemperatureHigh;
      LinearLayout llTemperatureHigh = ViewBindings.findChildViewById(rootView, id);
      if (llTemperatureHigh == null) {
        break missingId;
      }

      id = R.id.llTopHumidityLow;
      LinearLayout llTopHumidityLow = ViewBindings.findChildViewById(rootView, id);
      if (llTopHumidityLow == null) {
        break missingId;
      }

      id = R.id.llTopTemperatureLow;
      LinearLayout llTopTemperatureLow = ViewBindings.findChildViewById(rootView, id);
      if (llTopTemperatureLow == null) {
        break missingId;
      }

      // The id rl_noData maps to the field rlNoData; like layoutFilter, the found view is wrapped
      // by its layout's binding rather than stored directly.
      id = R.id.rl_noData;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      // The wrapping happens before the remaining lookups run, so it is done even if a later id
      // turns out to be missing and the binding is never built.
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.temperatureHumidityGraph;
      TextView temperatureHumidityGraph = ViewBindings.findChildViewById(rootView, id);
      if (temperatureHumidityGraph == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tvHighestHumidity;
      TextView tvHighestHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvHighestHumidity == null) {
        break missingId;
      }

      id = R.id.tvHighestTemperature;
      TextView tvHighestTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvHighestTemperature == null) {
        break missingId;
      }

      // tv_label maps to tvLabel, just as tv_device maps to tvDevice above.
      id = R.id.tv_label;
      MediumBoldTextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tvLowestHumidity;
      TextView tvLowestHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvLowestHumidity == null) {
        break missingId;
      }

      id = R.id.tvLowestTemperature;
      TextView tvLowestTemperature = ViewBindings.findChildViewById(rootView, id);
      if (tvLowestTemperature == null) {
        break missingId;
      }

      id = R.id.tvTemperatureOne;
      TextView tvTemperatureOne = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureOne == null) {
        break missingId;
      }

      // Alphabetical order puts tvTemperatureThree before tvTemperatureTwo, so when both are
      // missing the error names tvTemperatureThree.
      id = R.id.tvTemperatureThree;
      TextView tvTemperatureThree = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureThree == null) {
        break missingId;
      }

      id = R.id.tvTemperatureTwo;
      TextView tvTemperatureTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureTwo == null) {
        break missingId;
      }

      id = R.id.tvTemperatureZero;
      TextView tvTemperatureZero = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureZero == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every constructor argument is known to be
      // non-null.
      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // Arguments follow field declaration order, and the two includes pass their bindings, not
      // the raw views found for them. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActivityTempertaureStatisticsBinding((LinearLayout) rootView, cbHumidity,
          cbTemperature, commonTitleView, dateSelectionBar, drawerLayout, flFullChart, ivChartZoom,
          ivDevice, ivLabel, binding_layoutFilter, lcTemperatureStatistics, llDevice,
          llHumidityHigh, llHumidityLegend, llLabel, llTempOne, llTempThree, llTempTwo, llTempZero,
          llTemperatureHigh, llTopHumidityLow, llTopTemperatureLow, binding_rlNoData,
          temperatureHumidityGraph, tvDevice, tvHighestHumidity, tvHighestTemperature, tvLabel,
          tvLowestHumidity, tvLowestTemperature, tvTemperatureOne, tvTemperatureThree,
          tvTemperatureTwo, tvTemperatureZero, userOrDeviceSwitchBar);
    }
    // Worked case: if only tvTemperatureTwo is missing, the 32 lookups before it succeed and id
    // holds R.id.tvTemperatureTwo at the break. The message then ends with its resource name,
    // id/tvTemperatureTwo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
