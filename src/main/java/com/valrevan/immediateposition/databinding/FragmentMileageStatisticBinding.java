/*
 * Binds the mileage statistics screen: a LinearLayout root with a BarChart, a FrameLayout, an
 * included time-selection layout and six TextViews. inflate builds the tree and passes it to bind.
 * bind resolves nine ids in order and wraps the include in its own nested binding. On success it
 * passes every view to the private constructor, so each public field is non-null. The first id
 * that cannot be found ends bind with a NullPointerException naming that resource.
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
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_mileage_statistic, looked up once in bind.
 */
public final class FragmentMileageStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BarChart bcMileageStatistics;

  @NonNull
  public final FrameLayout flChartZoom;

  @NonNull
  public final LayoutStatisticTimeBinding include;

  @NonNull
  public final TextView tvTotalMileageNumber;

  @NonNull
  public final TextView tvTotalMileageNumberTitle;

  @NonNull
  public final TextView tvTotalOilVolume;

  @NonNull
  public final TextView tvTotalSpeeding;

  @NonNull
  public final TextView tvTotalStaying;

  @NonNull
  public final TextView tvTravelDays;

  /**
   * Arguments are passed in the same order as these parameters. Six of them are TextViews, so a
   * mismatched order would still compile but fill the wrong fields.
   */
  private FragmentMileageStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull BarChart bcMileageStatistics, @NonNull FrameLayout flChartZoom,
      @NonNull LayoutStatisticTimeBinding include, @NonNull TextView tvTotalMileageNumber,
      @NonNull TextView tvTotalMileageNumberTitle, @NonNull TextView tvTotalOilVolume,
      @NonNull TextView tvTotalSpeeding, @NonNull TextView tvTotalStaying,
      @NonNull TextView tvTravelDays) {
    this.rootView = rootView;
    this.bcMileageStatistics = bcMileageStatistics;
    this.flChartZoom = flChartZoom;
    this.include = include;
    this.tvTotalMileageNumber = tvTotalMileageNumber;
    this.tvTotalMileageNumberTitle = tvTotalMileageNumberTitle;
    this.tvTotalOilVolume = tvTotalOilVolume;
    this.tvTotalSpeeding = tvTotalSpeeding;
    this.tvTotalStaying = tvTotalStaying;
    this.tvTravelDays = tvTravelDays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMileageStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMileageStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the root detached; the parent only influences layout parameters. The
    // addView step needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mileage_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMileageStatisticBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so breaking out of this block leaves the missing view's id
    // ready for the message.
    missingId: {
      id = R.id.bcMileageStatistics;
      BarChart bcMileageStatistics = ViewBindings.findChildViewById(rootView, id);
      if (bcMileageStatistics == null) {
        break missingId;
      }

      // The flChartZoom field is read from the id fl_chart_zoom. Renaming the id in the layout
      // requires changing this line.
      id = R.id.fl_chart_zoom;
      FrameLayout flChartZoom = ViewBindings.findChildViewById(rootView, id);
      if (flChartZoom == null) {
        break missingId;
      }

      id = R.id.include;
      // The id named include marks an included layout, so its root is fetched as a View and handed
      // to the nested binding.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind throws on its own if a view inside the time layout is missing, before the
      // text views below are looked up.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.tvTotalMileageNumber;
      TextView tvTotalMileageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileageNumber == null) {
        break missingId;
      }

      id = R.id.tvTotalMileageNumberTitle;
      TextView tvTotalMileageNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileageNumberTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalOilVolume;
      TextView tvTotalOilVolume = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalOilVolume == null) {
        break missingId;
      }

      id = R.id.tvTotalSpeeding;
      TextView tvTotalSpeeding = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSpeeding == null) {
        break missingId;
      }

      id = R.id.tvTotalStaying;
      TextView tvTotalStaying = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalStaying == null) {
        break missingId;
      }

      id = R.id.tvTravelDays;
      TextView tvTravelDays = ViewBindings.findChildViewById(rootView, id);
      if (tvTravelDays == null) {
        break missingId;
      }

      // Reached only when all nine views were found. The cast requires a LinearLayout root and
      // throws ClassCastException otherwise.
      return new FragmentMileageStatisticBinding((LinearLayout) rootView, bcMileageStatistics,
          flChartZoom, binding_include, tvTotalMileageNumber, tvTotalMileageNumberTitle,
          tvTotalOilVolume, tvTotalSpeeding, tvTotalStaying, tvTravelDays);
    }
    // getResourceName turns the numeric id kept in id into its resource name, which is appended to
    // the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
