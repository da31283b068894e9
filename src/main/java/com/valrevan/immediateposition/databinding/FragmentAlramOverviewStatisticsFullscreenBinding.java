/*
 * Binds the fullscreen chart layout, a LinearLayout root with a back FrameLayout and a LineChart,
 * to two typed fields. inflate inflates it detached and hands the root to bind. bind finds both
 * children by id and builds the object, or throws with whichever id was missing first.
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

public final class FragmentAlramOverviewStatisticsFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final LineChart lcPoliceStatistics;

  private FragmentAlramOverviewStatisticsFullscreenBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBack, @NonNull LineChart lcPoliceStatistics) {
    this.rootView = rootView;
    this.flBack = flBack;
    this.lcPoliceStatistics = lcPoliceStatistics;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlramOverviewStatisticsFullscreenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlramOverviewStatisticsFullscreenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root even when a parent
    // is given; attaching, if requested, happens on the next line.
    View root = inflater.inflate(R.layout.fragment_alram_overview_statistics_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlramOverviewStatisticsFullscreenBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when flBack is missing the exception names fl_back and
    // lc_police_statistics is never searched.
    missingId: {
      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.lc_police_statistics;
      LineChart lcPoliceStatistics = ViewBindings.findChildViewById(rootView, id);
      if (lcPoliceStatistics == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException even though both
      // lookups succeeded.
      return new FragmentAlramOverviewStatisticsFullscreenBinding((LinearLayout) rootView, flBack,
          lcPoliceStatistics);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
