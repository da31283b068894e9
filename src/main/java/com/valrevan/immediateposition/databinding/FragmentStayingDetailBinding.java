/*
 * Inflates or wraps the staying detail layout and exposes a DrawerLayout, a SmartRefreshLayout, a
 * RecyclerView, an ImageView and two TextViews, plus three nested binding objects for included
 * sub-layouts. bind looks up each id in order. For an included layout, it finds the include's root
 * as a plain View, null-checks it, passes it to that layout's own binding class's bind and keeps
 * the result as a field. A missing id stops bind with a NullPointerException naming it; any
 * exception from a nested bind passes straight out, since nothing here catches it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_staying_detail, looked up once in bind.
 */
public final class FragmentStayingDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Holds a binding object rather than a View; the included layout's own views are reached through
   * it.
   */
  @NonNull
  public final LayoutStatisticTimeBinding include;

  @NonNull
  public final LayoutStayingStatisticsFilterBinding includeFilter;

  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvStaying;

  @NonNull
  public final TextView tvAccOffNumberOfStays;

  @NonNull
  public final TextView tvAccumulatedNumberOfStays;

  /**
   * Receives the three nested bindings already built, so the included layouts are bound before
   * this object exists.
   */
  private FragmentStayingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull LayoutStatisticTimeBinding include,
      @NonNull LayoutStayingStatisticsFilterBinding includeFilter,
      @NonNull LayoutNoDataBinding includeNoData, @NonNull ImageView ivFilter,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvStaying,
      @NonNull TextView tvAccOffNumberOfStays, @NonNull TextView tvAccumulatedNumberOfStays) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.include = include;
    this.includeFilter = includeFilter;
    this.includeNoData = includeNoData;
    this.ivFilter = ivFilter;
    this.refreshLayout = refreshLayout;
    this.rvStaying = rvStaying;
    this.tvAccOffNumberOfStays = tvAccOffNumberOfStays;
    this.tvAccumulatedNumberOfStays = tvAccumulatedNumberOfStays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStayingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStayingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout's own root for bind; the parent only supplies layout
    // params, and attaching happens below if asked.
    View root = inflater.inflate(R.layout.fragment_staying_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStayingDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.include;
      // Looked up as a plain View because its concrete type is set by the included layout, not by
      // this one.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Called only after the null check above, so the nested bind never receives null; it is
      // given the include's root, not rootView.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.includeFilter;
      View includeFilter = ViewBindings.findChildViewById(rootView, id);
      if (includeFilter == null) {
        break missingId;
      }
      LayoutStayingStatisticsFilterBinding binding_includeFilter = LayoutStayingStatisticsFilterBinding.bind(includeFilter);

      id = R.id.includeNoData;
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_includeNoData = LayoutNoDataBinding.bind(includeNoData);

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvStaying;
      RecyclerView rvStaying = ViewBindings.findChildViewById(rootView, id);
      if (rvStaying == null) {
        break missingId;
      }

      id = R.id.tvAccOffNumberOfStays;
      TextView tvAccOffNumberOfStays = ViewBindings.findChildViewById(rootView, id);
      if (tvAccOffNumberOfStays == null) {
        break missingId;
      }

      // The id here is R.id.tv_accumulated_number_of_stays, while R.id.tvAccOffNumberOfStays above
      // uses the camelCase form, so ids cannot be guessed from field names.
      id = R.id.tv_accumulated_number_of_stays;
      TextView tvAccumulatedNumberOfStays = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedNumberOfStays == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; a root that is not a LinearLayout throws a
      // ClassCastException in this cast.
      return new FragmentStayingDetailBinding((LinearLayout) rootView, drawerLayout,
          binding_include, binding_includeFilter, binding_includeNoData, ivFilter, refreshLayout,
          rvStaying, tvAccOffNumberOfStays, tvAccumulatedNumberOfStays);
    }
    // For example, if includeFilter is absent, id still holds R.id.includeFilter, and
    // LayoutStayingStatisticsFilterBinding.bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
