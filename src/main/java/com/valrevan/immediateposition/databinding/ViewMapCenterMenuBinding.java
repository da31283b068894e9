/*
 * Wraps the view_map_center_menu layout in an object with one final field per required child, so
 * callers look each view up only once. Either inflate overload builds the tree and hands its root
 * to bind. bind checks six IDs in a fixed order before calling the private constructor, and the
 * first ID that is absent ends the search with a NullPointerException naming it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.ui.widget.monitor.MapCenterMenuView;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.view_map_center_menu, looked up once in bind.
 */
public final class ViewMapCenterMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMonitorLeft;

  @NonNull
  public final ImageView ivMonitorRight;

  @NonNull
  public final View viewCarSwitchDown;

  @NonNull
  public final View viewCarSwitchUp;

  @NonNull
  public final MapCenterMenuView viewCenterMenu;

  @NonNull
  public final View viewMenu;

  /**
   * Private so that bind is the only caller, and bind reaches it only after every lookup
   * succeeded, which is what makes the NonNull marks on the fields hold.
   */
  private ViewMapCenterMenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivMonitorLeft,
      @NonNull ImageView ivMonitorRight, @NonNull View viewCarSwitchDown,
      @NonNull View viewCarSwitchUp, @NonNull MapCenterMenuView viewCenterMenu,
      @NonNull View viewMenu) {
    this.rootView = rootView;
    this.ivMonitorLeft = ivMonitorLeft;
    this.ivMonitorRight = ivMonitorRight;
    this.viewCarSwitchDown = viewCarSwitchDown;
    this.viewCarSwitchUp = viewCarSwitchUp;
    this.viewCenterMenu = viewCenterMenu;
    this.viewMenu = viewMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapCenterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapCenterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the inflater returns the layout's own root rather than the parent,
    // and addView below does the attaching; with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.view_map_center_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapCenterMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID just tried, so the
    // throw below reports the first missing view in this order, e.g. iv_monitor_right if only that
    // one is absent.
    missingId: {
      id = R.id.iv_monitor_left;
      ImageView ivMonitorLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorLeft == null) {
        break missingId;
      }

      id = R.id.iv_monitor_right;
      ImageView ivMonitorRight = ViewBindings.findChildViewById(rootView, id);
      if (ivMonitorRight == null) {
        break missingId;
      }

      id = R.id.view_car_switch_down;
      View viewCarSwitchDown = ViewBindings.findChildViewById(rootView, id);
      if (viewCarSwitchDown == null) {
        break missingId;
      }

      id = R.id.view_car_switch_up;
      View viewCarSwitchUp = ViewBindings.findChildViewById(rootView, id);
      if (viewCarSwitchUp == null) {
        break missingId;
      }

      id = R.id.viewCenterMenu;
      MapCenterMenuView viewCenterMenu = ViewBindings.findChildViewById(rootView, id);
      if (viewCenterMenu == null) {
        break missingId;
      }

      id = R.id.viewMenu;
      View viewMenu = ViewBindings.findChildViewById(rootView, id);
      if (viewMenu == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout, otherwise a ClassCastException is
      // thrown.
      return new ViewMapCenterMenuBinding((FrameLayout) rootView, ivMonitorLeft, ivMonitorRight,
          viewCarSwitchDown, viewCarSwitchUp, viewCenterMenu, viewMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
