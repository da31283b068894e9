/*
 * Binds the views of the activity_acc_statistics_data_statistics_edtion layout to typed, non-null
 * fields, so callers hold direct references instead of repeating lookups. Either inflate overload
 * builds the view tree and hands its root to bind. bind looks up nine child views by id in a fixed
 * order and passes them to the private constructor. If any lookup fails, bind stops there and
 * throws, so an instance exists only when every field is set. The layout's root must be a
 * LinearLayout, because bind casts it and getRoot returns it with that type.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

public final class ActivityAccStatisticsDataStatisticsEdtionBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * bind finds this under R.id.drawerLayout_2, whose name differs from the field, so renaming
   * either side must be matched in bind.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ClassicsHeader refreshHeader;

  /**
   * Found under R.id.refreshLayout_2. refreshHeader is a separate required lookup, so both must
   * exist in the layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvAccStatistics;

  @NonNull
  public final TextView tvAccumulatedNumberOfAccOff;

  @NonNull
  public final TextView tvAccumulatedNumberOfAccOn;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Only bind calls this, after all lookups succeed. The two TextView parameters are adjacent and
   * share a type, so a reordered call would compile and swap them.
   */
  private ActivityAccStatisticsDataStatisticsEdtionBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleView commonTitleView, @NonNull DateSelectionBar dateSelectionBar,
      @NonNull DrawerLayout drawerLayout, @NonNull ClassicsHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvAccStatistics,
      @NonNull TextView tvAccumulatedNumberOfAccOff, @NonNull TextView tvAccumulatedNumberOfAccOn,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.commonTitleView = commonTitleView;
    this.dateSelectionBar = dateSelectionBar;
    this.drawerLayout = drawerLayout;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rvAccStatistics = rvAccStatistics;
    this.tvAccumulatedNumberOfAccOff = tvAccumulatedNumberOfAccOff;
    this.tvAccumulatedNumberOfAccOn = tvAccumulatedNumberOfAccOn;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccStatisticsDataStatisticsEdtionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccStatisticsDataStatisticsEdtionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root for bind to
    // search. A given parent only supplies layout params for that root, and attaching happens in
    // the next step.
    View root = inflater.inflate(R.layout.activity_acc_statistics_data_statistics_edtion, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccStatisticsDataStatisticsEdtionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block, and id keeps the id that failed.
    // Example: if commonTitleView is found but dateSelectionBar is not, id is
    // R.id.dateSelectionBar and the message names it.
    missingId: {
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

      id = R.id.drawerLayout_2;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.refreshHeader;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refreshLayout_2;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_acc_statistics;
      RecyclerView rvAccStatistics = ViewBindings.findChildViewById(rootView, id);
      if (rvAccStatistics == null) {
        break missingId;
      }

      id = R.id.tvAccumulatedNumberOfAccOff;
      TextView tvAccumulatedNumberOfAccOff = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedNumberOfAccOff == null) {
        break missingId;
      }

      id = R.id.tvAccumulatedNumberOfAccOn;
      TextView tvAccumulatedNumberOfAccOn = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedNumberOfAccOn == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar_2;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new ActivityAccStatisticsDataStatisticsEdtionBinding((LinearLayout) rootView,
          commonTitleView, dateSelectionBar, drawerLayout, refreshHeader, refreshLayout,
          rvAccStatistics, tvAccumulatedNumberOfAccOff, tvAccumulatedNumberOfAccOn,
          userOrDeviceSwitchBar);
    }
    // getResourceName turns the failing numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
