/*
 * Binds the track layout, rooted in a DrawerLayout, to typed fields for its constraint container,
 * the back and street-view back frames, three image views, a Baidu TextureMapView, a Baidu
 * PanoramaView with its own RelativeLayout container, and the custom monitor widgets. Either
 * inflate overload inflates the layout and passes its root to bind, which can also bind a root
 * inflated elsewhere. bind looks up sixteen children in a fixed order, takes drawerLayout from the
 * root itself, and constructs the binding only after every lookup has succeeded.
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

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.RefreshTimeView;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView;
import com.valrevan.immediateposition.ui.widget.monitor.TrackDeviceInfoView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public final class ActivityBaiduTrackBinding implements ViewBinding {
  /**
   * Same object as the public drawerLayout field, returned by getRoot() typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Taken by casting the root rather than by a child lookup, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Public fields are final, set once by the private constructor, and non-null, because bind
   * constructs only after all lookups succeeded.
   */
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
  public final TextureMapView mapView;

  @NonNull
  public final PanoramaView pvStreet;

  @NonNull
  public final RelativeLayout rlStreetViewContainer;

  /**
   * vLockCar and vPositionItself share the type PositionItselfView but come from different ids, so
   * swapping them compiles and binds the wrong view.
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
   * Private so that only bind can create instances; it stores references without checking them.
   */
  private ActivityBaiduTrackBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flBack, @NonNull FrameLayout flStreetBack, @NonNull ImageView ivBack,
      @NonNull ImageView ivFullScreen, @NonNull ImageView ivShutdown,
      @NonNull TextureMapView mapView, @NonNull PanoramaView pvStreet,
      @NonNull RelativeLayout rlStreetViewContainer, @NonNull PositionItselfView vLockCar,
      @NonNull PositionItselfView vPositionItself, @NonNull RefreshTimeView vRefreshTime,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator, @NonNull SwitchDeviceView vSwitchDevice,
      @NonNull TrackDeviceInfoView vTrackDeviceInfo, @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.drawerLayout = drawerLayout;
    this.flBack = flBack;
    this.flStreetBack = flStreetBack;
    this.ivBack = ivBack;
    this.ivFullScreen = ivFullScreen;
    this.ivShutdown = ivShutdown;
    this.mapView = mapView;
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
  public static ActivityBaiduTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the caller must place getRoot() on screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaiduTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here; the parent is given only so the inflater can build layout params for it,
    // and attaching, when asked, is done by hand below.
    View root = inflater.inflate(R.layout.activity_baidu_track, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; a null parent makes this call throw
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaiduTrackBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // A failed lookup breaks to the code after this block with id holding the failing id; only the
    // first missing view in this order is ever reported.
    missingId: {
      // Checked before the root is cast, so a layout lacking clContainer is reported as a missing
      // view whatever the root type is.
      id = R.id.clContainer;
      ConstraintLayout clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      // Any root that is not a DrawerLayout throws ClassCastException here, once clContainer has
      // been found.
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

      id = R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.pvStreet;
      PanoramaView pvStreet = ViewBindings.findChildViewById(rootView, id);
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

      // The cast repeats the earlier one that produced drawerLayout, so it cannot fail here;
      // rootView and drawerLayout reach the constructor as the same object.
      return new ActivityBaiduTrackBinding((DrawerLayout) rootView, clContainer, drawerLayout, flBack,
          flStreetBack, ivBack, ivFullScreen, ivShutdown, mapView, pvStreet, rlStreetViewContainer,
          vLockCar, vPositionItself, vRefreshTime, vSingleDeviceOperator, vSwitchDevice,
          vTrackDeviceInfo, vZoom);
    }
    // getResourceName yields a package:type/entry name; if only pvStreet were missing, the message
    // would end in id/pvStreet.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind declares nothing and no partly bound instance is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
