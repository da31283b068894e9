/*
 * Gives typed access to the views of the activity_capture_statistics layout under a RelativeLayout
 * root, including a refresh layout with its header, a list, selection bars and two included
 * layouts. Either inflate overload builds the tree and calls bind on its root. bind looks up
 * eleven ids in a fixed order; for the two included layouts it finds the view as a plain View and
 * wraps it with that layout's own bind, storing the resulting binding instead of the view. The
 * first id not found ends the lookups with a NullPointerException naming it; otherwise one holder
 * is returned whose final fields never change.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

public final class ActivityCaptureStatisticsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final LinearLayout middle;

  /**
   * Holds the binding returned by LayoutNoDataBinding.bind for the noDataView child, not the child
   * view itself.
   */
  @NonNull
  public final LayoutNoDataBinding noDataView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Holds the binding returned by ViewCaptureBottomBinding.bind for the rl_bottom child, not the
   * child view.
   */
  @NonNull
  public final ViewCaptureBottomBinding rlBottom;

  @NonNull
  public final TextView tvAccumulatedNumberOfStays;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Only bind calls this, after every lookup and both nested binds have succeeded.
   */
  private ActivityCaptureStatisticsBinding(@NonNull RelativeLayout rootView,
      @NonNull CommonTitleView commonTitleView, @NonNull DateSelectionBar dateSelectionBar,
      @NonNull LinearLayout llTop, @NonNull LinearLayout middle,
      @NonNull LayoutNoDataBinding noDataView, @NonNull RecyclerView recyclerView,
      @NonNull ClassicsHeader refreshHeader, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ViewCaptureBottomBinding rlBottom, @NonNull TextView tvAccumulatedNumberOfStays,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.commonTitleView = commonTitleView;
    this.dateSelectionBar = dateSelectionBar;
    this.llTop = llTop;
    this.middle = middle;
    this.noDataView = noDataView;
    this.recyclerView = recyclerView;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rlBottom = rlBottom;
    this.tvAccumulatedNumberOfStays = tvAccumulatedNumberOfStays;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is this layout's root; a non-null parent only supplies
    // layout params, and attachToParent true needs a non-null parent because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_capture_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureStatisticsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups follow the order below; for example, with date_selection_bar missing, id is left on
    // R.id.date_selection_bar and nothing after it is searched, including the two included
    // layouts.
    missingId: {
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

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.middle;
      LinearLayout middle = ViewBindings.findChildViewById(rootView, id);
      if (middle == null) {
        break missingId;
      }

      id = R.id.noDataView;
      // Found as a plain View and wrapped only after the null check, so LayoutNoDataBinding.bind
      // is never handed null and an absent include is reported under the noDataView id.
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_noDataView = LayoutNoDataBinding.bind(noDataView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rl_bottom is checked only after the refresh views, so when several views are missing the
      // earlier ones are reported first.
      id = R.id.rl_bottom;
      View rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }
      // The wrapped binding, not the raw view, is what the holder stores for rlBottom.
      ViewCaptureBottomBinding binding_rlBottom = ViewCaptureBottomBinding.bind(rlBottom);

      id = R.id.tv_accumulated_number_of_stays;
      TextView tvAccumulatedNumberOfStays = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedNumberOfStays == null) {
        break missingId;
      }

      id = R.id.user_or_device_switch_bar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout root; the nested bindings are passed in place of
      // their views.
      return new ActivityCaptureStatisticsBinding((RelativeLayout) rootView, commonTitleView,
          dateSelectionBar, llTop, middle, binding_noDataView, recyclerView, refreshHeader,
          refreshLayout, binding_rlBottom, tvAccumulatedNumberOfStays, userOrDeviceSwitchBar);
    }
    // Turns the failing id into its resource name so the message names the missing view or
    // include.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
