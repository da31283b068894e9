/*
 * Wraps the view tree of fragment_monitor_new, exposing twelve plain child views and three
 * included sub-layouts as final fields. The inflate overloads build the tree and pass its root to
 * bind, which finds each id in a fixed order. For an included layout, bind finds the include's
 * root view and hands it to that layout's own binding class, storing the nested binding rather
 * than the view. The first absent id ends bind with an exception, so an instance exists only when
 * every field, nested ones included, was resolved. getRoot returns the top LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.view.updownlayout.UpAndDownWrapperView;

/**
 * Holds the views of R.layout.fragment_monitor_new, looked up once in bind. The three included
 * layouts get their own bindings.
 */
public final class FragmentMonitorNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding built by ViewHomeExpireBinding.bind from the view found under R.id.expireView, rather
   * than the view itself.
   */
  @NonNull
  public final ViewHomeExpireBinding expireView;

  @NonNull
  public final FrameLayout flFindItself;

  @NonNull
  public final FrameLayout flMapMinus;

  @NonNull
  public final FrameLayout flMapPlus;

  @NonNull
  public final FrameLayout flRefreshTime;

  @NonNull
  public final ImageView ivFindItself;

  @NonNull
  public final LinearLayout llMapOperator;

  /**
   * Like expireView, a nested binding: MonitorLogin2Binding.bind is given the view found under
   * R.id.monitorLl.
   */
  @NonNull
  public final MonitorLogin2Binding monitorLl;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvGs;

  @NonNull
  public final TextView tvPullUpTips;

  @NonNull
  public final SingleDeviceOperationView vSingleDeviceOperator;

  @NonNull
  public final UpAndDownWrapperView vUpAndDownWrapper;

  /**
   * Kept as a plain View, so callers get no type-specific methods from it; bind checks only that
   * the id exists.
   */
  @NonNull
  public final View viewGuideCarList;

  /**
   * Nested binding made by ViewMapCenterMenuBinding.bind from the view under
   * R.id.viewMapCenterMenu.
   */
  @NonNull
  public final ViewMapCenterMenuBinding viewMapCenterMenu;

  private FragmentMonitorNewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewHomeExpireBinding expireView, @NonNull FrameLayout flFindItself,
      @NonNull FrameLayout flMapMinus, @NonNull FrameLayout flMapPlus,
      @NonNull FrameLayout flRefreshTime, @NonNull ImageView ivFindItself,
      @NonNull LinearLayout llMapOperator, @NonNull MonitorLogin2Binding monitorLl,
      @NonNull TextView tvCountDown, @NonNull TextView tvGs, @NonNull TextView tvPullUpTips,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator,
      @NonNull UpAndDownWrapperView vUpAndDownWrapper, @NonNull View viewGuideCarList,
      @NonNull ViewMapCenterMenuBinding viewMapCenterMenu) {
    this.rootView = rootView;
    this.expireView = expireView;
    this.flFindItself = flFindItself;
    this.flMapMinus = flMapMinus;
    this.flMapPlus = flMapPlus;
    this.flRefreshTime = flRefreshTime;
    this.ivFindItself = ivFindItself;
    this.llMapOperator = llMapOperator;
    this.monitorLl = monitorLl;
    this.tvCountDown = tvCountDown;
    this.tvGs = tvGs;
    this.tvPullUpTips = tvPullUpTips;
    this.vSingleDeviceOperator = vSingleDeviceOperator;
    this.vUpAndDownWrapper = vUpAndDownWrapper;
    this.viewGuideCarList = viewGuideCarList;
    this.viewMapCenterMenu = viewMapCenterMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated root, not the parent, is returned and passed to bind,
    // while a given parent still shapes the root's layout params. The separate addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_monitor_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If a view is missing, throws NullPointerException naming the first one missing, in the order
   * checked below.
   */
  @NonNull
  public static FragmentMonitorNewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break leaves id naming the one that failed.
    // For example, with fl_map_minus absent, flFindItself succeeds, id becomes R.id.fl_map_minus,
    // the search returns null and the error reports that id.
    missingId: {
      id = R.id.expireView;
      View expireView = ViewBindings.findChildViewById(rootView, id);
      if (expireView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws for a view inside
      // the include surfaces ahead of missing ids later in this method; nothing here catches it.
      ViewHomeExpireBinding binding_expireView = ViewHomeExpireBinding.bind(expireView);

      id = R.id.fl_find_itself;
      FrameLayout flFindItself = ViewBindings.findChildViewById(rootView, id);
      if (flFindItself == null) {
        break missingId;
      }

      id = R.id.fl_map_minus;
      FrameLayout flMapMinus = ViewBindings.findChildViewById(rootView, id);
      if (flMapMinus == null) {
        break missingId;
      }

      id = R.id.fl_map_plus;
      FrameLayout flMapPlus = ViewBindings.findChildViewById(rootView, id);
      if (flMapPlus == null) {
        break missingId;
      }

      id = R.id.fl_refresh_time;
      FrameLayout flRefreshTime = ViewBindings.findChildViewById(rootView, id);
      if (flRefreshTime == null) {
        break missingId;
      }

      id = R.id.ivFindItself;
      ImageView ivFindItself = ViewBindings.findChildViewById(rootView, id);
      if (ivFindItself == null) {
        break missingId;
      }

      id = R.id.llMapOperator;
      LinearLayout llMapOperator = ViewBindings.findChildViewById(rootView, id);
      if (llMapOperator == null) {
        break missingId;
      }

      id = R.id.monitorLl;
      View monitorLl = ViewBindings.findChildViewById(rootView, id);
      if (monitorLl == null) {
        break missingId;
      }
      // Same nested pattern as expireView: the include root is found first, then its own binding
      // does the inner lookups.
      MonitorLogin2Binding binding_monitorLl = MonitorLogin2Binding.bind(monitorLl);

      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvGs;
      TextView tvGs = ViewBindings.findChildViewById(rootView, id);
      if (tvGs == null) {
        break missingId;
      }

      id = R.id.tvPullUpTips;
      TextView tvPullUpTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPullUpTips == null) {
        break missingId;
      }

      id = R.id.vSingleDeviceOperator;
      SingleDeviceOperationView vSingleDeviceOperator = ViewBindings.findChildViewById(rootView, id);
      if (vSingleDeviceOperator == null) {
        break missingId;
      }

      id = R.id.vUpAndDownWrapper;
      UpAndDownWrapperView vUpAndDownWrapper = ViewBindings.findChildViewById(rootView, id);
      if (vUpAndDownWrapper == null) {
        break missingId;
      }

      id = R.id.viewGuideCarList;
      // Typed as View, the lookup accepts any view class carrying this id.
      View viewGuideCarList = ViewBindings.findChildViewById(rootView, id);
      if (viewGuideCarList == null) {
        break missingId;
      }

      id = R.id.viewMapCenterMenu;
      View viewMapCenterMenu = ViewBindings.findChildViewById(rootView, id);
      if (viewMapCenterMenu == null) {
        break missingId;
      }
      ViewMapCenterMenuBinding binding_viewMapCenterMenu = ViewMapCenterMenuBinding.bind(viewMapCenterMenu);

      // All fifteen fields are filled here, three of them with nested bindings; the root must be a
      // LinearLayout for the cast to succeed.
      return new FragmentMonitorNewBinding((LinearLayout) rootView, binding_expireView,
          flFindItself, flMapMinus, flMapPlus, flRefreshTime, ivFindItself, llMapOperator,
          binding_monitorLl, tvCountDown, tvGs, tvPullUpTips, vSingleDeviceOperator,
          vUpAndDownWrapper, viewGuideCarList, binding_viewMapCenterMenu);
    }
    // getResourceName gives the id's package:id/name form, so the message reads like Missing
    // required view with ID: <package>:id/fl_map_minus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
