/*
 * Holds typed references to the views of the activity_google_track layout, whose root is a
 * DrawerLayout containing an osmdroid MapView and several monitor widgets. Both inflate overloads
 * build the view tree and then pass it to bind. bind resolves every child by ID and either returns
 * a fully populated instance or throws, naming the first child it could not find. Callers then
 * reach each widget through the public final fields and place getRoot on screen.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import org.osmdroid.views.MapView;

public final class ActivityGoogleTrackBinding implements ViewBinding {
  /**
   * This is the same object as drawerLayout; it is kept separately so getRoot can return it as the
   * ViewBinding root.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This view is not looked up by ID: bind casts the root itself, so this field and getRoot always
   * refer to the one DrawerLayout.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MapView mapView;

  /**
   * vLockCar and vPositionItself share the PositionItselfView type but are distinct views with
   * distinct IDs.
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
   * The constructor is private, so instances come only from bind, which checks every argument for
   * null before calling it.
   */
  private ActivityGoogleTrackBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flBack, @NonNull ImageView ivBack,
      @NonNull MapView mapView, @NonNull PositionItselfView vLockCar,
      @NonNull PositionItselfView vPositionItself, @NonNull RefreshTimeView vRefreshTime,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator,
      @NonNull SwitchDeviceView vSwitchDevice, @NonNull TrackDeviceInfoView vTrackDeviceInfo,
      @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.flBack = flBack;
    this.ivBack = ivBack;
    this.mapView = mapView;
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
  public static ActivityGoogleTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates without a parent, so the root gets no layout parameters from a
    // container and is not attached; the caller must add getRoot to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGoogleTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it. attachToRoot
    // is false, so the root is returned rather than the parent, and attaching is done explicitly
    // below. If attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_google_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleTrackBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing leaves the block with its ID.
    int id;
    missingId: {
      // The root must itself be a DrawerLayout, or this cast throws ClassCastException.
      // findChildViewById searches only the root's descendants, so the root could not be found
      // that way.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Lookups run in this fixed order, so if both flBack and vZoom are absent, only flBack is
      // reported.
      id = R.id.flBack;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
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

      // This is reached only when all ten lookups succeeded. The root is passed twice, once as the
      // ViewBinding root and once as drawerLayout.
      return new ActivityGoogleTrackBinding((DrawerLayout) rootView, drawerLayout, flBack, ivBack,
          mapView, vLockCar, vPositionItself, vRefreshTime, vSingleDeviceOperator, vSwitchDevice,
          vTrackDeviceInfo, vZoom);
    }
    // id still holds the ID of the lookup that failed. getResourceName turns it into a
    // package:type/entry string, so a missing flBack yields
    // com.valrevan.immediateposition:id/flBack in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than a null return, so every public field
    // of a returned binding can be used without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
