/*
 * Gives typed access to the activity_speeding_statistics layout: a date bar, a user-or-device
 * switch bar, a SmartRefreshLayout, a RecyclerView, a text view and an included no-data layout.
 * inflate creates the views and passes the root to bind, which finds each child under the root and
 * builds one binding whose fields are final. The included layout is not exposed as a raw View but
 * as its own LayoutNoDataBinding, built from the included root during the same pass, so its
 * children are reached through lyNoData.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

/**
 * Holds the views of R.layout.activity_speeding_statistics, looked up once in bind.
 */
public final class ActivitySpeedingStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Binding of the included layout rather than the view itself; lyNoData.getRoot() gives the
   * included root view.
   */
  @NonNull
  public final LayoutNoDataBinding lyNoData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvOverSpeeding;

  @NonNull
  public final TextView tvAccumulatedNumberOfSpeeding;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  private ActivitySpeedingStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull LayoutNoDataBinding lyNoData,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvOverSpeeding,
      @NonNull TextView tvAccumulatedNumberOfSpeeding,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.lyNoData = lyNoData;
    this.refreshLayout = refreshLayout;
    this.rvOverSpeeding = rvOverSpeeding;
    this.tvAccumulatedNumberOfSpeeding = tvAccumulatedNumberOfSpeeding;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpeedingStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpeedingStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_speeding_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpeedingStatisticsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.lyNoData;
      // Found as a plain View because only its id is used at this level; the nested binding below
      // handles its contents.
      View lyNoData = ViewBindings.findChildViewById(rootView, id);
      if (lyNoData == null) {
        break missingId;
      }
      // Runs only after the null check, so LayoutNoDataBinding.bind always receives the included
      // root, and it runs before the remaining lookups here.
      LayoutNoDataBinding binding_lyNoData = LayoutNoDataBinding.bind(lyNoData);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvOverSpeeding;
      RecyclerView rvOverSpeeding = ViewBindings.findChildViewById(rootView, id);
      if (rvOverSpeeding == null) {
        break missingId;
      }

      id = R.id.tvAccumulatedNumberOfSpeeding;
      TextView tvAccumulatedNumberOfSpeeding = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedNumberOfSpeeding == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivitySpeedingStatisticsBinding((LinearLayout) rootView, dateSelectionBar,
          binding_lyNoData, refreshLayout, rvOverSpeeding, tvAccumulatedNumberOfSpeeding,
          userOrDeviceSwitchBar);
    }
    // id names the first missing view, e.g. R.id.refreshLayout when the date bar and no-data views
    // exist but the refresh layout does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
