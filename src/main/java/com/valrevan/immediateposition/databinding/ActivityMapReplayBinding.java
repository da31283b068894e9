/*
 * Wraps the activity_map_replay layout, whose root is a DrawerLayout, and exposes each required
 * child view as a public final field. Both inflate overloads inflate the layout and then call
 * bind, and bind can also be called on a root that already exists. bind looks up every child by ID
 * and builds the object through the private constructor. It stops at the first ID it cannot find
 * and throws, so a returned instance never holds a null field. The object only holds references,
 * so reading a field gives the live view and not a snapshot.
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

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ReplayBottomView;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.SwitchDeviceView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

/**
 * All fields are final and assigned only in the private constructor, which only bind calls.
 */
public final class ActivityMapReplayBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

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

  @NonNull
  public final RelativeLayout ivShowRight;

  @NonNull
  public final ConstraintLayout llColorInfo;

  @NonNull
  public final LinearLayout llColorText;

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
  public final PositionItselfView vPositionItself;

  @NonNull
  public final ReplayBottomView vReplayBottom;

  @NonNull
  public final SingleDeviceOperationView vSingleDeviceOperator;

  /**
   * Typed as a plain View, so callers who need a subtype must cast it themselves.
   */
  @NonNull
  public final View vStub;

  @NonNull
  public final SwitchDeviceView vSwitchDevice;

  @NonNull
  public final ZoomView vZoom;

  /**
   * Stores every argument unchanged; being private, it is reached only after bind has checked each
   * view for null.
   */
  private ActivityMapReplayBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout flArrowStatus,
      @NonNull FrameLayout flBack, @NonNull ImageView ivArrowStatus, @NonNull ImageView ivBack,
      @NonNull ImageView ivShowLeft, @NonNull RelativeLayout ivShowRight,
      @NonNull ConstraintLayout llColorInfo, @NonNull LinearLayout llColorText,
      @NonNull TextView tvPullUpTips, @NonNull TextView tvReplayMileage,
      @NonNull TextView tvReplayName, @NonNull TextView tvReplayTime, @NonNull TextView tvSpeedGreen,
      @NonNull TextView tvSpeedRed, @NonNull TextView tvSpeedYellow,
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
    this.tvPullUpTips = tvPullUpTips;
    this.tvReplayMileage = tvReplayMileage;
    this.tvReplayName = tvReplayName;
    this.tvReplayTime = tvReplayTime;
    this.tvSpeedGreen = tvSpeedGreen;
    this.tvSpeedRed = tvSpeedRed;
    this.tvSpeedYellow = tvSpeedYellow;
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
  public static ActivityMapReplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapReplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so that inflate returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_map_replay, parent, false);
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException, so
    // a caller that asks to attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapReplayBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block. The last statement inside returns, so control
    // reaches the code after the block only when a view was missing.
    missingId: {
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is set before each lookup, so when a lookup fails and control leaves the block, id
      // still names the view that was not found.
      id = R.id.flArrowStatus;
      // findChildViewById searches the descendants of rootView, not rootView itself. Its generic
      // result is cast to the local's type, so a view with this ID but another class throws
      // ClassCastException rather than yielding null.
      FrameLayout flArrowStatus = ViewBindings.findChildViewById(rootView, id);
      if (flArrowStatus == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so if both flBack and vZoom are missing, only flBack is
      // reported.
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

      id = R.id.vStub;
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

      // rootView is passed twice: once as the private root and once as the public drawerLayout
      // field.
      return new ActivityMapReplayBinding((DrawerLayout) rootView, drawerLayout, flArrowStatus,
          flBack, ivArrowStatus, ivBack, ivShowLeft, ivShowRight, llColorInfo, llColorText,
          tvPullUpTips, tvReplayMileage, tvReplayName, tvReplayTime, tvSpeedGreen, tvSpeedRed,
          tvSpeedYellow, vPositionItself, vReplayBottom, vSingleDeviceOperator, vStub,
          vSwitchDevice, vZoom);
    }
    // Converts the numeric ID left by the failing lookup into its full resource name. For example,
    // if only the last check fails, id equals R.id.vZoom and the message ends with that entry's
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Failures surface as NullPointerException, so callers who handle a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
