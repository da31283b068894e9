/*
 * Wraps the activity_map_track layout, a DrawerLayout root, and exposes its required children as
 * public final fields. Both inflate overloads inflate the layout and then call bind, which can
 * also wrap an existing root. bind finds each child by ID in a fixed order and throws on the first
 * one that is missing, so a built instance never holds a null field. The private constructor only
 * stores what bind found.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.RefreshTimeView;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView;
import com.valrevan.immediateposition.ui.widget.monitor.TrackDeviceInfoView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;
import com.valrevan.immediateposition.ui.widget.view.NoScrollWebView;

/**
 * Fields are final and set once in the private constructor, so a binding always points at the
 * views of the one root it was built from.
 */
public final class ActivityMapTrackBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final FrameLayout flStreetBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivShutdown;

  @NonNull
  public final NoScrollWebView pvStreet;

  @NonNull
  public final RelativeLayout rlStreetViewContainer;

  /**
   * vLockCar and vPositionItself share the PositionItselfView type but are separate views found
   * under different IDs.
   */
  @NonNull
  public final PositionItselfView vLockCar;

  @NonNull
  public final PositionItselfView vPositionItself;

  @NonNull
  public final RefreshTimeView vRefreshTime;

  @NonNull
  public final SingleDeviceOperationView vSingleDeviceOperator;

  @NonNull
  public final SwitchDeviceView vSwitchDevice;

  @NonNull
  public final TrackDeviceInfoView vTrackDeviceInfo;

  @NonNull
  public final ZoomView vZoom;

  /**
   * Stores each argument unchanged; only bind calls it, after every lookup has succeeded.
   */
  private ActivityMapTrackBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flBack, @NonNull FrameLayout flStreetBack, @NonNull ImageView ivBack,
      @NonNull ImageView ivFullScreen, @NonNull ImageView ivShutdown,
      @NonNull NoScrollWebView pvStreet, @NonNull RelativeLayout rlStreetViewContainer,
      @NonNull PositionItselfView vLockCar, @NonNull PositionItselfView vPositionItself,
      @NonNull RefreshTimeView vRefreshTime,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator,
      @NonNull SwitchDeviceView vSwitchDevice, @NonNull TrackDeviceInfoView vTrackDeviceInfo,
      @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.drawerLayout = drawerLayout;
    this.flBack = flBack;
    this.flStreetBack = flStreetBack;
    this.ivBack = ivBack;
    this.ivFullScreen = ivFullScreen;
    this.ivShutdown = ivShutdown;
    this.pvStreet = pvStreet;
    this.rlStreetViewContainer = rlStreetViewContainer;
    this.vLockCar = vLockCar;
    this.vPositionItself = vPositionItself;
    this.vRefreshTime = vRefreshTime;
    this.vSingleDeviceOperator = vSingleDeviceOperator;
    this.vSwitchDevice = vSwitchDevice;
    this.vTrackDeviceInfo = vTrackDeviceInfo;
    this.vZoom = vZoom;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to resolve the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root; the parent, if given, only
    // supplies layout params here.
    View root = inflater.inflate(R.layout.activity_map_track, parent, false);
    // parent must not be null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapTrackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, once a check breaks out, it identifies the view that
      // was not found.
      id = R.id.clContainer;
      // The search covers the descendants of rootView; a view with a matching ID but a different
      // class throws ClassCastException at this assignment.
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.flBack;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.flStreetBack;
      FrameLayout flStreetBack = ViewBindings.findChildViewById(rootView, id);
      if (flStreetBack == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFullScreen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivShutdown;
      ImageView ivShutdown = ViewBindings.findChildViewById(rootView, id);
      if (ivShutdown == null) {
        break missingId;
      }

      id = R.id.pvStreet;
      NoScrollWebView pvStreet = ViewBindings.findChildViewById(rootView, id);
      if (pvStreet == null) {
        break missingId;
      }

      id = R.id.rlStreetViewContainer;
      RelativeLayout rlStreetViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlStreetViewContainer == null) {
        break missingId;
      }

      id = R.id.vLockCar;
      PositionItselfView vLockCar = ViewBindings.findChildViewById(rootView, id);
      if (vLockCar == null) {
        break missingId;
      }

      id = R.id.vPositionItself;
      PositionItselfView vPositionItself = ViewBindings.findChildViewById(rootView, id);
      if (vPositionItself == null) {
        break missingId;
      }

      id = R.id.vRefreshTime;
      RefreshTimeView vRefreshTime = ViewBindings.findChildViewById(rootView, id);
      if (vRefreshTime == null) {
        break missingId;
      }

      id = R.id.vSingleDeviceOperator;
      SingleDeviceOperationView vSingleDeviceOperator = ViewBindings.findChildViewById(rootView, id);
      if (vSingleDeviceOperator == null) {
        break missingId;
      }

      id = R.id.vSwitchDevice;
      SwitchDeviceView vSwitchDevice = ViewBindings.findChildViewById(rootView, id);
      if (vSwitchDevice == null) {
        break missingId;
      }

      id = R.id.vTrackDeviceInfo;
      TrackDeviceInfoView vTrackDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (vTrackDeviceInfo == null) {
        break missingId;
      }

      id = R.id.vZoom;
      ZoomView vZoom = ViewBindings.findChildViewById(rootView, id);
      if (vZoom == null) {
        break missingId;
      }

      // rootView fills both the private root and the public drawerLayout field.
      return new ActivityMapTrackBinding((DrawerLayout) rootView, clContainer, drawerLayout, flBack,
          flStreetBack, ivBack, ivFullScreen, ivShutdown, pvStreet, rlStreetViewContainer,
          vLockCar, vPositionItself, vRefreshTime, vSingleDeviceOperator, vSwitchDevice,
          vTrackDeviceInfo, vZoom);
    }
    // The ID of the first missing view in lookup order becomes its resource name; for example, a
    // missing vTrackDeviceInfo is named here even if vZoom is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
