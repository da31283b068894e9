/*
 * Binds the replay layout, whose root is a DrawerLayout, to typed fields for its back and arrow
 * controls, side-panel toggles, three speed labels, replay text labels, two Baidu TextureMapView
 * maps and the custom monitor widgets. Either inflate overload inflates the layout and hands its
 * root to bind, and bind can also be called directly on a root inflated elsewhere. bind first
 * casts the root, then looks up the twenty-three other children in a fixed order. Only after all
 * of them are found does it call the private constructor, so every returned instance has all
 * twenty-four public fields set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ReplayBottomView;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public final class ActivityBaiduReplayBinding implements ViewBinding {
  /**
   * Same object as the public drawerLayout field; getRoot() returns it typed as DrawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Not found by a child lookup: bind obtains it by casting the root, so it is the root itself and
   * always the same object as getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * All public fields are final, set once by the constructor and non-null, since bind constructs
   * only after each lookup has succeeded.
   */
  @NonNull
  public final FrameLayout flArrowStatus;

  @NonNull
  public final FrameLayout flBack;

  @NonNull
  public final ImageView ivArrowStatus;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivShowLeft;

  /**
   * Declared as a RelativeLayout despite its iv prefix, and llColorInfo below is a
   * ConstraintLayout, so these fields must be used with the declared types, not the types their
   * names suggest.
   */
  @NonNull
  public final RelativeLayout ivShowRight;

  @NonNull
  public final ConstraintLayout llColorInfo;

  @NonNull
  public final LinearLayout llColorText;

  /**
   * mapSmall and vMap are two separate TextureMapView instances under distinct ids; swapping them
   * in calling code would swap which map is driven.
   */
  @NonNull
  public final TextureMapView mapSmall;

  @NonNull
  public final TextView tvPullUpTips;

  @NonNull
  public final TextView tvReplayMileage;

  @NonNull
  public final TextView tvReplayName;

  @NonNull
  public final TextView tvReplayTime;

  @NonNull
  public final TextView tvSpeedGreen;

  @NonNull
  public final TextView tvSpeedRed;

  @NonNull
  public final TextView tvSpeedYellow;

  @NonNull
  public final TextureMapView vMap;

  @NonNull
  public final PositionItselfView vPositionItself;

  @NonNull
  public final ReplayBottomView vReplayBottom;

  @NonNull
  public final SingleDeviceOperationView vSingleDeviceOperator;

  /**
   * A plain View bound to the id vStub_2, not to an id spelled like the field.
   */
  @NonNull
  public final View vStub;

  @NonNull
  public final SwitchDeviceView vSwitchDevice;

  @NonNull
  public final ZoomView vZoom;

  /**
   * Private, so only bind can create instances; it stores the given references and checks none of
   * them.
   */
  private ActivityBaiduReplayBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flArrowStatus,
      @NonNull FrameLayout flBack, @NonNull ImageView ivArrowStatus, @NonNull ImageView ivBack,
      @NonNull ImageView ivShowLeft, @NonNull RelativeLayout ivShowRight,
      @NonNull ConstraintLayout llColorInfo, @NonNull LinearLayout llColorText,
      @NonNull TextureMapView mapSmall, @NonNull TextView tvPullUpTips,
      @NonNull TextView tvReplayMileage, @NonNull TextView tvReplayName,
      @NonNull TextView tvReplayTime, @NonNull TextView tvSpeedGreen, @NonNull TextView tvSpeedRed,
      @NonNull TextView tvSpeedYellow, @NonNull TextureMapView vMap,
      @NonNull PositionItselfView vPositionItself, @NonNull ReplayBottomView vReplayBottom,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator, @NonNull View vStub,
      @NonNull SwitchDeviceView vSwitchDevice, @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.flArrowStatus = flArrowStatus;
    this.flBack = flBack;
    this.ivArrowStatus = ivArrowStatus;
    this.ivBack = ivBack;
    this.ivShowLeft = ivShowLeft;
    this.ivShowRight = ivShowRight;
    this.llColorInfo = llColorInfo;
    this.llColorText = llColorText;
    this.mapSmall = mapSmall;
    this.tvPullUpTips = tvPullUpTips;
    this.tvReplayMileage = tvReplayMileage;
    this.tvReplayName = tvReplayName;
    this.tvReplayTime = tvReplayTime;
    this.tvSpeedGreen = tvSpeedGreen;
    this.tvSpeedRed = tvSpeedRed;
    this.tvSpeedYellow = tvSpeedYellow;
    this.vMap = vMap;
    this.vPositionItself = vPositionItself;
    this.vReplayBottom = vReplayBottom;
    this.vSingleDeviceOperator = vSingleDeviceOperator;
    this.vStub = vStub;
    this.vSwitchDevice = vSwitchDevice;
    this.vZoom = vZoom;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaiduReplayBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must attach getRoot() itself, typically
    // as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaiduReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the parent is passed only so the inflater can
    // build layout params for it, and attaching happens by hand below.
    View root = inflater.inflate(R.layout.activity_baidu_replay, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaiduReplayBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks to the code after this block with id still set to the failing id,
    // so when several views are missing only the first in this order is named.
    missingId: {
      // This cast comes before any lookup, so a root that is not a DrawerLayout throws
      // ClassCastException before any missing child can be reported.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.flArrowStatus;
      // Looks among the root's descendants for the id; a null result means the layout has no such
      // view.
      FrameLayout flArrowStatus = ViewBindings.findChildViewById(rootView, id);
      if (flArrowStatus == null) {
        break missingId;
      }

      id = R.id.flBack;
      FrameLayout flBack = ViewBindings.findChildViewById(rootView, id);
      if (flBack == null) {
        break missingId;
      }

      id = R.id.ivArrowStatus;
      ImageView ivArrowStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowStatus == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivShowLeft;
      ImageView ivShowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivShowLeft == null) {
        break missingId;
      }

      id = R.id.ivShowRight;
      RelativeLayout ivShowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivShowRight == null) {
        break missingId;
      }

      id = R.id.llColorInfo;
      ConstraintLayout llColorInfo = ViewBindings.findChildViewById(rootView, id);
      if (llColorInfo == null) {
        break missingId;
      }

      id = R.id.llColorText;
      LinearLayout llColorText = ViewBindings.findChildViewById(rootView, id);
      if (llColorText == null) {
        break missingId;
      }

      id = R.id.mapSmall;
      TextureMapView mapSmall = ViewBindings.findChildViewById(rootView, id);
      if (mapSmall == null) {
        break missingId;
      }

      id = R.id.tvPullUpTips;
      TextView tvPullUpTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPullUpTips == null) {
        break missingId;
      }

      id = R.id.tvReplayMileage;
      TextView tvReplayMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayMileage == null) {
        break missingId;
      }

      id = R.id.tvReplayName;
      TextView tvReplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayName == null) {
        break missingId;
      }

      id = R.id.tvReplayTime;
      TextView tvReplayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayTime == null) {
        break missingId;
      }

      id = R.id.tvSpeedGreen;
      TextView tvSpeedGreen = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedGreen == null) {
        break missingId;
      }

      id = R.id.tvSpeedRed;
      TextView tvSpeedRed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedRed == null) {
        break missingId;
      }

      id = R.id.tvSpeedYellow;
      TextView tvSpeedYellow = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedYellow == null) {
        break missingId;
      }

      id = R.id.vMap;
      TextureMapView vMap = ViewBindings.findChildViewById(rootView, id);
      if (vMap == null) {
        break missingId;
      }

      id = R.id.vPositionItself;
      PositionItselfView vPositionItself = ViewBindings.findChildViewById(rootView, id);
      if (vPositionItself == null) {
        break missingId;
      }

      id = R.id.vReplayBottom;
      ReplayBottomView vReplayBottom = ViewBindings.findChildViewById(rootView, id);
      if (vReplayBottom == null) {
        break missingId;
      }

      id = R.id.vSingleDeviceOperator;
      SingleDeviceOperationView vSingleDeviceOperator = ViewBindings.findChildViewById(rootView, id);
      if (vSingleDeviceOperator == null) {
        break missingId;
      }

      // The lookup id is vStub_2 although the field is named vStub; a layout change must keep this
      // id, not one named after the field.
      id = R.id.vStub_2;
      View vStub = ViewBindings.findChildViewById(rootView, id);
      if (vStub == null) {
        break missingId;
      }

      id = R.id.vSwitchDevice;
      SwitchDeviceView vSwitchDevice = ViewBindings.findChildViewById(rootView, id);
      if (vSwitchDevice == null) {
        break missingId;
      }

      id = R.id.vZoom;
      ZoomView vZoom = ViewBindings.findChildViewById(rootView, id);
      if (vZoom == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null; the first two arguments are
      // the same object, since drawerLayout was taken from the root.
      return new ActivityBaiduReplayBinding((DrawerLayout) rootView, drawerLayout, flArrowStatus,
          flBack, ivArrowStatus, ivBack, ivShowLeft, ivShowRight, llColorInfo, llColorText, mapSmall,
          tvPullUpTips, tvReplayMileage, tvReplayName, tvReplayTime, tvSpeedGreen, tvSpeedRed,
          tvSpeedYellow, vMap, vPositionItself, vReplayBottom, vSingleDeviceOperator, vStub,
          vSwitchDevice, vZoom);
    }
    // getResourceName maps the numeric id to a package:type/entry name; if, say, only vZoom were
    // absent, the message would end in id/vZoom.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so bind needs no throws clause and callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
