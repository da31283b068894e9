/*
 * Wraps the view tree of fragment_run_overview_detail, exposing a DateSelectionBar, a
 * UserOrDeviceSwitchBar, a TextView, a RecyclerView, a SmartRefreshLayout and one included layout
 * held as LayoutNoDataBinding. Both inflate overloads end in bind, which resolves each id once in
 * a fixed order, wraps the include's root in its nested binding and throws at the first id absent.
 * A constructed instance therefore has every field non-null, and getRoot returns the top
 * LinearLayout.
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
 * Holds the views of R.layout.fragment_run_overview_detail, looked up once in bind.
 */
public final class FragmentRunOverviewDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Nested binding built from the view under R.id.includeNoData, not the view itself.
   */
  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final TextView mileageTv;

  @NonNull
  public final RecyclerView rvDetail;

  /**
   * The field name differs from the id it is found by: bind looks it up under R.id.sr_layout.
   */
  @NonNull
  public final SmartRefreshLayout srLayout;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  private FragmentRunOverviewDetailBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull LayoutNoDataBinding includeNoData,
      @NonNull TextView mileageTv, @NonNull RecyclerView rvDetail,
      @NonNull SmartRefreshLayout srLayout, @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.includeNoData = includeNoData;
    this.mileageTv = mileageTv;
    this.rvDetail = rvDetail;
    this.srLayout = srLayout;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRunOverviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRunOverviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the new root rather than the parent, while a given
    // parent still provides layout params; the separate addView needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_run_overview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRunOverviewDetailBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break reports that one. With dateSelectionBar
    // present and includeNoData absent, the message names includeNoData and the four later ids go
    // unchecked.
    missingId: {
      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      id = R.id.includeNoData;
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      // Called before mileageTv is searched; any exception it raises for a view inside the include
      // leaves bind uncaught.
      LayoutNoDataBinding binding_includeNoData = LayoutNoDataBinding.bind(includeNoData);

      id = R.id.mileageTv;
      TextView mileageTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageTv == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout.
      return new FragmentRunOverviewDetailBinding((LinearLayout) rootView, dateSelectionBar,
          binding_includeNoData, mileageTv, rvDetail, srLayout, userOrDeviceSwitchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
