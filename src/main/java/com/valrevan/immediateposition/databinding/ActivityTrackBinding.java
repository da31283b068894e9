/*
 * Binds the activity_track layout: inflate builds the view tree and hands its root to bind, which
 * looks up seventeen required children by id, wraps the side bar include in its own binding, and
 * stores them in final public fields. Lookups run one after another inside a labeled block; the
 * first null exits the block and becomes an exception naming that id, so a returned binding never
 * holds a missing view. The root must be a ConstraintLayout, since bind casts it.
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
import com.valrevan.immediateposition.ui.widget.view.map.WrapperMapView;

/**
 * Holds the views of R.layout.activity_track, looked up once in bind.
 */
public final class ActivityTrackBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot; its static type is
   * ConstraintLayout because bind casts to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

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
  public final WrapperMapView mapView;

  @NonNull
  public final NoScrollWebView pvStreet;

  @NonNull
  public final RelativeLayout rlStreetViewContainer;

  /**
   * Holds the binding of the included side bar layout, not the View itself; the side bar's own
   * views are reached through it.
   */
  @NonNull
  public final LayoutTrackSideBarBinding sideBarContainer;

  /**
   * vLockCar and vPositionItself share the PositionItselfView type but come from different ids, so
   * each field points at its own instance.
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
   * Only bind calls this, after every argument has passed a null check, so the NonNull contract on
   * each field holds.
   */
  private ActivityTrackBinding(@NonNull ConstraintLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull FrameLayout flBack, @NonNull FrameLayout flStreetBack, @NonNull ImageView ivBack,
      @NonNull ImageView ivFullScreen, @NonNull ImageView ivShutdown,
      @NonNull WrapperMapView mapView, @NonNull NoScrollWebView pvStreet,
      @NonNull RelativeLayout rlStreetViewContainer,
      @NonNull LayoutTrackSideBarBinding sideBarContainer, @NonNull PositionItselfView vLockCar,
      @NonNull PositionItselfView vPositionItself, @NonNull RefreshTimeView vRefreshTime,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator,
      @NonNull SwitchDeviceView vSwitchDevice, @NonNull TrackDeviceInfoView vTrackDeviceInfo,
      @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.flBack = flBack;
    this.flStreetBack = flStreetBack;
    this.ivBack = ivBack;
    this.ivFullScreen = ivFullScreen;
    this.ivShutdown = ivShutdown;
    this.mapView = mapView;
    this.pvStreet = pvStreet;
    this.rlStreetViewContainer = rlStreetViewContainer;
    this.sideBarContainer = sideBarContainer;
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false for attach lets the inflater create layout params
    // suited to parent without adding the root; the addView below attaches it when requested, and
    // attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can still read the id that was
    // being looked up when a view turned out missing.
    int id;
    // Each break leaves this block and skips the return, landing on the exception below; reaching
    // the end of the block means every lookup succeeded.
    missingId: {
      id = R.id.drawerLayout;
      // findChildViewById searches beneath rootView and yields null when no view has this id; the
      // local's declared type drives the generic cast, so a view of another class under this id
      // throws ClassCastException here.
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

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
      WrapperMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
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

      id = R.id.sideBarContainer;
      // The include is fetched as a plain View because only its nested binding is kept; the null
      // check must come first since the nested bind receives the found view.
      View sideBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideBarContainer == null) {
        break missingId;
      }
      // LayoutTrackSideBarBinding.bind runs at this point, before the remaining ids of this layout
      // are checked.
      LayoutTrackSideBarBinding binding_sideBarContainer = LayoutTrackSideBarBinding.bind(sideBarContainer);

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

      // The cast requires the layout root to be a ConstraintLayout; all seventeen children passed
      // here are non-null at this point.
      return new ActivityTrackBinding((ConstraintLayout) rootView, drawerLayout, flBack, flStreetBack,
          ivBack, ivFullScreen, ivShutdown, mapView, pvStreet, rlStreetViewContainer,
          binding_sideBarContainer, vLockCar, vPositionItself, vRefreshTime, vSingleDeviceOperator,
          vSwitchDevice, vTrackDeviceInfo, vZoom);
    }
    // id still holds the failing lookup, so a layout without vZoom yields a message ending in
    // id/vZoom; since lookups go in the order written, only the first missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
