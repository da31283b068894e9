/*
 * Holds typed references to the views of the alarm detail layout, whose root is a DrawerLayout.
 * Callers get an instance from inflate, which inflates the layout and passes its root to bind, or
 * they call bind directly on a view already inflated from the same layout. bind looks up each
 * required child by id in a fixed order. It then either builds the object with every reference
 * filled or throws with the first id it could not find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

public final class FragmentAlarmOverviewDetailBinding implements ViewBinding {
  /**
   * Root of the bound layout, returned by getRoot; bind fills both this and dlLayout with the same
   * object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  /**
   * Same instance as rootView, taken by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final DrawerLayout dlLayout;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flFilter;

  @NonNull
  public final ImageView ivBack;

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

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Private, so an instance exists only after bind has found every required view.
   */
  private FragmentAlarmOverviewDetailBinding(@NonNull DrawerLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull DrawerLayout dlLayout,
      @NonNull FrameLayout flBack, @NonNull FrameLayout flFilter, @NonNull ImageView ivBack,
      @NonNull ImageView ivFilter, @NonNull RecyclerView rvAlarmDetail,
      @NonNull SmartRefreshLayout srLayout, @NonNull TextView tvAlarmNumber,
      @NonNull TextView tvAlarmTypeTip, @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.dlLayout = dlLayout;
    this.flBack = flBack;
    this.flFilter = flFilter;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.rvAlarmDetail = rvAlarmDetail;
    this.srLayout = srLayout;
    this.tvAlarmNumber = tvAlarmNumber;
    this.tvAlarmTypeTip = tvAlarmTypeTip;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmOverviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout parameters are applied and the caller must
    // attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmOverviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true the inflater would return parent instead
    // of the layout root; the root is added by hand on the next line and still reaches bind.
    View root = inflater.inflate(R.layout.fragment_alarm_overview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmOverviewDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, and a null result breaks out of this block,
    // so after the block id holds the first missing id in lookup order.
    missingId: {
      id = R.id.date_selection_bar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      // Not looked up: the root itself is the drawer, so rootView must be a DrawerLayout or this
      // cast throws ClassCastException.
      DrawerLayout dlLayout = (DrawerLayout) rootView;

      id = R.id.fl_back;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.fl_filter;
      FrameLayout flFilter = ViewBindings.findChildViewById(rootView, id);
      if (flFilter == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_filter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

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

      id = R.id.tv_alarm_number;
      TextView tvAlarmNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmNumber == null) {
        break missingId;
      }

      id = R.id.tv_alarm_type_tip;
      TextView tvAlarmTypeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTypeTip == null) {
        break missingId;
      }

      id = R.id.user_or_device_switch_bar;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      return new FragmentAlarmOverviewDetailBinding((DrawerLayout) rootView, dateSelectionBar,
          dlLayout, flBack, flFilter, ivBack, ivFilter, rvAlarmDetail, srLayout, tvAlarmNumber,
          tvAlarmTypeTip, userOrDeviceSwitchBar);
    }
    // getResourceName gives the full name in the form package:id/entry, so a missing back
    // container yields a message ending in id/fl_back.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required view fail at bind time instead of at some
    // later use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
