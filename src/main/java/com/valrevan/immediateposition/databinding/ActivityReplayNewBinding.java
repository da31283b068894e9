/*
 * Holds typed references to twelve required views of one layout, several of them app widgets such
 * as MapDelegateView, ReplayBottomNewView, SingleDeviceOperationView and ZoomView. No nested
 * bindings are used here: each field is the view itself, found and cast directly in bind. inflate
 * creates the tree and passes its root to bind, which either returns a holder with every field set
 * or throws naming the first ID it could not find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.MapDelegateView;
import com.valrevan.immediateposition.ui.widget.monitor.ReplayBottomNewView;
import com.valrevan.immediateposition.ui.widget.monitor.SingleDeviceOperationView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

/**
 * Holds the views of R.layout.activity_replay_new, looked up once in bind.
 */
public final class ActivityReplayNewBinding implements ViewBinding {
  /**
   * Typed as LinearLayout so getRoot can return the concrete class; it is the same object that
   * bind received, cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivReplayStatus;

  @NonNull
  public final ImageView ivShowLeft;

  /**
   * Its type is RelativeLayout; the cast in bind fails if the layout puts another class under
   * R.id.ivShowRight.
   */
  @NonNull
  public final RelativeLayout ivShowRight;

  /**
   * A ConstraintLayout from androidx, so the layout must use that class and not another
   * ConstraintLayout variant under this ID.
   */
  @NonNull
  public final ConstraintLayout llColorInfo;

  @NonNull
  public final MapDelegateView mapSmall;

  @NonNull
  public final TextView tvSpeedGreen;

  @NonNull
  public final TextView tvSpeedRed;

  @NonNull
  public final TextView tvSpeedYellow;

  @NonNull
  public final ReplayBottomNewView vReplayBottom;

  @NonNull
  public final SingleDeviceOperationView vSingleDeviceOperator;

  @NonNull
  public final ZoomView vZoom;

  /**
   * Several parameters share a type (three ImageViews, three TextViews), so a swapped argument in
   * bind would still compile; the order must match the field each value is meant for.
   */
  private ActivityReplayNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivReplayStatus, @NonNull ImageView ivShowLeft,
      @NonNull RelativeLayout ivShowRight, @NonNull ConstraintLayout llColorInfo,
      @NonNull MapDelegateView mapSmall, @NonNull TextView tvSpeedGreen,
      @NonNull TextView tvSpeedRed, @NonNull TextView tvSpeedYellow,
      @NonNull ReplayBottomNewView vReplayBottom,
      @NonNull SingleDeviceOperationView vSingleDeviceOperator, @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivReplayStatus = ivReplayStatus;
    this.ivShowLeft = ivShowLeft;
    this.ivShowRight = ivShowRight;
    this.llColorInfo = llColorInfo;
    this.mapSmall = mapSmall;
    this.tvSpeedGreen = tvSpeedGreen;
    this.tvSpeedRed = tvSpeedRed;
    this.tvSpeedYellow = tvSpeedYellow;
    this.vReplayBottom = vReplayBottom;
    this.vSingleDeviceOperator = vSingleDeviceOperator;
    this.vZoom = vZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplayNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplayNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate never attaches during inflation itself; it only uses parent for layout params and
    // adds the root afterwards if asked.
    View root = inflater.inflate(R.layout.activity_replay_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplayNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and bind stops at the first failure, so this order decides
      // which ID is reported when several are missing.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivReplayStatus;
      ImageView ivReplayStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivReplayStatus == null) {
        break missingId;
      }

      id = R.id.ivShowLeft;
      ImageView ivShowLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivShowLeft == null) {
        break missingId;
      }

      id = R.id.ivShowRight;
      // The assignment casts to RelativeLayout; a different class here throws ClassCastException
      // instead of reaching the null check.
      RelativeLayout ivShowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivShowRight == null) {
        break missingId;
      }

      id = R.id.llColorInfo;
      ConstraintLayout llColorInfo = ViewBindings.findChildViewById(rootView, id);
      if (llColorInfo == null) {
        break missingId;
      }

      id = R.id.mapSmall;
      // findChildViewById searches below rootView, so the root itself is never matched even if it
      // carried this ID.
      MapDelegateView mapSmall = ViewBindings.findChildViewById(rootView, id);
      if (mapSmall == null) {
        break missingId;
      }

      // The three speed labels are separate required views checked green, red, yellow; removing
      // any one from the layout makes bind throw.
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

      id = R.id.vReplayBottom;
      // Cast to ReplayBottomNewView at assignment, so the layout must use exactly this widget
      // class or a subclass of it under R.id.vReplayBottom.
      ReplayBottomNewView vReplayBottom = ViewBindings.findChildViewById(rootView, id);
      if (vReplayBottom == null) {
        break missingId;
      }

      id = R.id.vSingleDeviceOperator;
      SingleDeviceOperationView vSingleDeviceOperator = ViewBindings.findChildViewById(rootView, id);
      if (vSingleDeviceOperator == null) {
        break missingId;
      }

      id = R.id.vZoom;
      ZoomView vZoom = ViewBindings.findChildViewById(rootView, id);
      if (vZoom == null) {
        break missingId;
      }

      // Reached only when all twelve checks passed, so every constructor argument is non-null
      // here.
      return new ActivityReplayNewBinding((LinearLayout) rootView, ivBack, ivReplayStatus,
          ivShowLeft, ivShowRight, llColorInfo, mapSmall, tvSpeedGreen, tvSpeedRed, tvSpeedYellow,
          vReplayBottom, vSingleDeviceOperator, vZoom);
    }
    // For example, if the layout lacks R.id.vZoom but has the rest, eleven checks pass, the last
    // one breaks, and the message names vZoom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
