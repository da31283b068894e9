/*
 * Binds the alarm-record layout: a DrawerLayout, a SmartRefreshLayout, a RecyclerView of alarm
 * details, back, filter and setting ImageViews, and two included layouts wrapped in their own
 * bindings. inflate leads to bind, which requires all eight ids beneath the root. bind builds each
 * nested binding as soon as its include is found, and throws NullPointerException naming the first
 * absent id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_alarm_record, looked up once in bind.
 */
public final class ActivityAlarmRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  /**
   * Found beneath the root, so the DrawerLayout is a descendant of the LinearLayout root, not the
   * root itself.
   */
  @NonNull
  public final DrawerLayout dlLayout;

  /**
   * includeFilter and includeNoData are nested bindings; their inner views are reached through
   * them, not through fields here.
   */
  @NonNull
  public final LayoutAlarmRecordFilterBinding includeFilter;

  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final RecyclerView rvAlarmDetail;

  @NonNull
  public final ImageView settingIv;

  /**
   * The SmartRefreshLayout is looked up by id sr_layout, which is written with an underscore
   * unlike the field.
   */
  @NonNull
  public final SmartRefreshLayout srLayout;

  /**
   * Three ImageView parameters (backIv, ivFilter, settingIv) are positional. Swapping two of them
   * at the call would compile but route each field to the other view.
   */
  private ActivityAlarmRecordBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull DrawerLayout dlLayout, @NonNull LayoutAlarmRecordFilterBinding includeFilter,
      @NonNull LayoutNoDataBinding includeNoData, @NonNull ImageView ivFilter,
      @NonNull RecyclerView rvAlarmDetail, @NonNull ImageView settingIv,
      @NonNull SmartRefreshLayout srLayout) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.dlLayout = dlLayout;
    this.includeFilter = includeFilter;
    this.includeNoData = includeNoData;
    this.ivFilter = ivFilter;
    this.rvAlarmDetail = rvAlarmDetail;
    this.settingIv = settingIv;
    this.srLayout = srLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_alarm_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.dlLayout;
      DrawerLayout dlLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlLayout == null) {
        break missingId;
      }

      // Order matters on partial failure: the filter include's binding is built before the no-data
      // include and the later views are looked up. Its own bind therefore runs even if a later
      // lookup here fails.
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

      // Looked up by rv_alarm_detail, not by the field name.
      id = R.id.rv_alarm_detail;
      RecyclerView rvAlarmDetail = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarmDetail == null) {
        break missingId;
      }

      id = R.id.settingIv;
      ImageView settingIv = ViewBindings.findChildViewById(rootView, id);
      if (settingIv == null) {
        break missingId;
      }

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      // All eight lookups succeeded; the nested bindings are passed in place of the include views.
      return new ActivityAlarmRecordBinding((LinearLayout) rootView, backIv, dlLayout,
          binding_includeFilter, binding_includeNoData, ivFilter, rvAlarmDetail, settingIv,
          srLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
