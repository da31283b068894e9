/*
 * Binds the activity_bar_code_statistics layout, rooted at a LinearLayout, to typed public final
 * fields. The one-argument inflate delegates to the three-argument one, which hands the inflated
 * root to bind; bind can also be called directly on a view inflated elsewhere. Lookups run in a
 * fixed order and stop at the first missing ID, which is then named in a NullPointerException, so
 * a partly filled object is never returned.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.valrevan.immediateposition.ui.widget.statistics.DateSelectionBar;
import com.valrevan.immediateposition.ui.widget.statistics.UserOrDeviceSwitchBar;

/**
 * The fields hold the views found when bind ran and, being final, are not updated if the view tree
 * changes later.
 */
public final class ActivityBarCodeStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateSelectionBar dateSelectionBar;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ClassicsHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchRt;

  @NonNull
  public final TextView tvNumberOfScan;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final UserOrDeviceSwitchBar userOrDeviceSwitchBar;

  /**
   * Private; only bind calls it, and only after every view has been found.
   */
  private ActivityBarCodeStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull DateSelectionBar dateSelectionBar, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flRight, @NonNull FrameLayout flStart, @NonNull ImageView ivBack,
      @NonNull ImageView ivSearch, @NonNull ClassicsHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvData,
      @NonNull EditText searchEt, @NonNull RelativeLayout searchRt,
      @NonNull TextView tvNumberOfScan, @NonNull TextView tvTitle,
      @NonNull UserOrDeviceSwitchBar userOrDeviceSwitchBar) {
    this.rootView = rootView;
    this.dateSelectionBar = dateSelectionBar;
    this.flContainer = flContainer;
    this.flRight = flRight;
    this.flStart = flStart;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rvData = rvData;
    this.searchEt = searchEt;
    this.searchRt = searchRt;
    this.tvNumberOfScan = tvNumberOfScan;
    this.tvTitle = tvTitle;
    this.userOrDeviceSwitchBar = userOrDeviceSwitchBar;
  }

  /**
   * Returns the LinearLayout root that bind cast, narrowing ViewBinding's View type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static ActivityBarCodeStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build the root's layout params during inflation; attaching happens
   * afterwards through addView, and only when attachToParent is true, which then requires a
   * non-null parent. With a parent and false, the root keeps those params but stays detached.
   */
  @NonNull
  public static ActivityBarCodeStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bar_code_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search only below rootView. The LinearLayout cast of rootView runs after all of them,
   * so a root of another type fails with ClassCastException rather than this method's
   * NullPointerException.
   */
  @NonNull
  public static ActivityBarCodeStatisticsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw, with id left on the lookup that failed.
    missingId: {
      id = R.id.dateSelectionBar;
      DateSelectionBar dateSelectionBar = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectionBar == null) {
        break missingId;
      }

      // The ID entry fl_container differs from the field name, and an error names the entry, not
      // the field.
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.flRight;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.flStart;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // R.id.refreshHeader is the same app-wide value that ActivityBandwidthMessageBinding uses,
      // but this lookup sees only views under this rootView.
      id = R.id.refreshHeader;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      // This ID and the two for tvTitle and userOrDeviceSwitchBar below carry a _2 suffix that
      // their fields lack, so a field's name does not decide which ID is looked up.
      id = R.id.refreshLayout_2;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchRt;
      RelativeLayout searchRt = ViewBindings.findChildViewById(rootView, id);
      if (searchRt == null) {
        break missingId;
      }

      id = R.id.tvNumberOfScan;
      TextView tvNumberOfScan = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfScan == null) {
        break missingId;
      }

      id = R.id.tvTitle_2;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.userOrDeviceSwitchBar_2;
      UserOrDeviceSwitchBar userOrDeviceSwitchBar = ViewBindings.findChildViewById(rootView, id);
      if (userOrDeviceSwitchBar == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several parameters share a type,
      // three FrameLayouts, two ImageViews and two TextViews, so swapping two of them would still
      // compile but put views in the wrong fields.
      return new ActivityBarCodeStatisticsBinding((LinearLayout) rootView, dateSelectionBar,
          flContainer, flRight, flStart, ivBack, ivSearch, refreshHeader, refreshLayout, rvData,
          searchEt, searchRt, tvNumberOfScan, tvTitle, userOrDeviceSwitchBar);
    }
    // Example: if searchEt were absent, the earlier lookups pass, the break leaves id at
    // R.id.searchEt, and the message ends in id/searchEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
