/*
 * Binds R.layout.fragment_alarm_detail: a LinearLayout root holding a DrawerLayout, a filter
 * ImageView, a SmartRefreshLayout, a RecyclerView, two TextViews and three included layouts. Each
 * included layout is found as a plain View and handed to its own binding class's bind, so the
 * holder exposes nested bindings rather than raw views. Lookups run in a fixed order inside one
 * labeled block, and the first missing ID aborts with an exception naming it.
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
 * Holds the views of R.layout.fragment_alarm_detail, looked up once in bind.
 */
public final class FragmentAlarmDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout dlLayout;

  /**
   * This field is a nested binding built from the view with ID include, not the view itself. Its
   * own fields reach the views inside that included layout.
   */
  @NonNull
  public final LayoutStatisticTimeBinding include;

  @NonNull
  public final LayoutAlarmRecordFilterBinding includeFilter;

  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final RecyclerView rvAlarmDetail;

  @NonNull
  public final SmartRefreshLayout srLayout;

  @NonNull
  public final TextView tvAlarmNumber;

  @NonNull
  public final TextView tvAlarmTypeTip;

  private FragmentAlarmDetailBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout dlLayout,
      @NonNull LayoutStatisticTimeBinding include,
      @NonNull LayoutAlarmRecordFilterBinding includeFilter,
      @NonNull LayoutNoDataBinding includeNoData, @NonNull ImageView ivFilter,
      @NonNull RecyclerView rvAlarmDetail, @NonNull SmartRefreshLayout srLayout,
      @NonNull TextView tvAlarmNumber, @NonNull TextView tvAlarmTypeTip) {
    this.rootView = rootView;
    this.dlLayout = dlLayout;
    this.include = include;
    this.includeFilter = includeFilter;
    this.includeNoData = includeNoData;
    this.ivFilter = ivFilter;
    this.rvAlarmDetail = rvAlarmDetail;
    this.srLayout = srLayout;
    this.tvAlarmNumber = tvAlarmNumber;
    this.tvAlarmTypeTip = tvAlarmTypeTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root correct layout params. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_alarm_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that a break leaves it naming the view just missed. This
    // holds across nine searches, including the three for included layouts.
    missingId: {
      id = R.id.dlLayout;
      DrawerLayout dlLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlLayout == null) {
        break missingId;
      }

      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind runs its own lookups and throws its own exception when a view inside the
      // included layout is absent. A failure can therefore name an ID from that layout rather than
      // one listed here, and the searches below are then never reached.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.includeFilter;
      View includeFilter = ViewBindings.findChildViewById(rootView, id);
      if (includeFilter == null) {
        break missingId;
      }
      LayoutAlarmRecordFilterBinding binding_includeFilter = LayoutAlarmRecordFilterBinding.bind(includeFilter);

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

      // Resource IDs here mix snake_case and camelCase, while the fields are all camelCase. A
      // rename in the layout must change the matching R.id reference here.
      id = R.id.rv_alarm_detail;
      RecyclerView rvAlarmDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmDetail == null) {
        break missingId;
      }

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      id = R.id.tvAlarmNumber;
      TextView tvAlarmNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmNumber == null) {
        break missingId;
      }

      id = R.id.tv_alarm_type_tip;
      TextView tvAlarmTypeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTypeTip == null) {
        break missingId;
      }

      // All ten views and nested bindings are non-null at this point. The cast requires the
      // inflated root to be a LinearLayout.
      return new FragmentAlarmDetailBinding((LinearLayout) rootView, dlLayout, binding_include,
          binding_includeFilter, binding_includeNoData, ivFilter, rvAlarmDetail, srLayout,
          tvAlarmNumber, tvAlarmTypeTip);
    }
    // getResourceName returns the full package:type/entry form of the ID. For the same reason,
    // this line throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
