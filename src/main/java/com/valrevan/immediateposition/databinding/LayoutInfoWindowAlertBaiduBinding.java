/*
 * Binds the alert info-window layout: a LinearLayout root with six LinearLayout rows, one
 * ImageView and nine TextViews. The text views carry car number, position, speed, time, door,
 * fence name, load, picture and route name. Either inflate overload builds the tree and passes it
 * to bind, which resolves all sixteen children in one ordered pass and stores them in public final
 * fields. Any absent child aborts binding with an exception naming that child's resource ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_info_window_alert_baidu, looked up once in bind.
 */
public final class LayoutInfoWindowAlertBaiduBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLoad;

  @NonNull
  public final LinearLayout llDoor;

  @NonNull
  public final LinearLayout llFenceName;

  @NonNull
  public final LinearLayout llLoad;

  @NonNull
  public final LinearLayout llRouteName;

  @NonNull
  public final LinearLayout llSpeedContainer;

  @NonNull
  public final LinearLayout llTimeContainer;

  /**
   * Field names are camel-case forms of the layout IDs: R.id.text_car_no becomes textCarNo, while
   * IDs already in camel case, such as R.id.tvDoor, keep their spelling.
   */
  @NonNull
  public final TextView textCarNo;

  @NonNull
  public final TextView textPosition;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textTime;

  @NonNull
  public final TextView tvDoor;

  @NonNull
  public final TextView tvFenceName;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final TextView tvPicture;

  @NonNull
  public final TextView tvRouteName;

  /**
   * Parameters follow field order so bind can pass its sixteen locals by position; reordering one
   * side without the other would silently swap views of the same type.
   */
  private LayoutInfoWindowAlertBaiduBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLoad, @NonNull LinearLayout llDoor, @NonNull LinearLayout llFenceName,
      @NonNull LinearLayout llLoad, @NonNull LinearLayout llRouteName,
      @NonNull LinearLayout llSpeedContainer, @NonNull LinearLayout llTimeContainer,
      @NonNull TextView textCarNo, @NonNull TextView textPosition, @NonNull TextView textSpeed,
      @NonNull TextView textTime, @NonNull TextView tvDoor, @NonNull TextView tvFenceName,
      @NonNull TextView tvLoad, @NonNull TextView tvPicture, @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.ivLoad = ivLoad;
    this.llDoor = llDoor;
    this.llFenceName = llFenceName;
    this.llLoad = llLoad;
    this.llRouteName = llRouteName;
    this.llSpeedContainer = llSpeedContainer;
    this.llTimeContainer = llTimeContainer;
    this.textCarNo = textCarNo;
    this.textPosition = textPosition;
    this.textSpeed = textSpeed;
    this.textTime = textTime;
    this.tvDoor = tvDoor;
    this.tvFenceName = tvFenceName;
    this.tvLoad = tvLoad;
    this.tvPicture = tvPicture;
    this.tvRouteName = tvRouteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowAlertBaiduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowAlertBaiduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params; attaching, when requested, is a
    // separate addView, and parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_info_window_alert_baidu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowAlertBaiduBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so that, after a break, the message below names the missing
    // view.
    int id;
    // Lookups run in field order and stop at the first null, so when several views are absent only
    // the earliest is reported. For example, with text_speed and tvPicture both missing, the
    // message names text_speed alone.
    missingId: {
      id = R.id.ivLoad;
      ImageView ivLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivLoad == null) {
        break missingId;
      }

      id = R.id.llDoor;
      // The generic lookup types each result by its variable; if this ID named a view of a
      // different class, binding would fail with a cast error instead of the missing-view message.
      LinearLayout llDoor = ViewBindings.findChildViewById(rootView, id);
      if (llDoor == null) {
        break missingId;
      }

      id = R.id.llFenceName;
      LinearLayout llFenceName = ViewBindings.findChildViewById(rootView, id);
      if (llFenceName == null) {
        break missingId;
      }

      id = R.id.llLoad;
      LinearLayout llLoad = ViewBindings.findChildViewById(rootView, id);
      if (llLoad == null) {
        break missingId;
      }

      id = R.id.llRouteName;
      LinearLayout llRouteName = ViewBindings.findChildViewById(rootView, id);
      if (llRouteName == null) {
        break missingId;
      }

      id = R.id.llSpeedContainer;
      LinearLayout llSpeedContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSpeedContainer == null) {
        break missingId;
      }

      id = R.id.llTimeContainer;
      LinearLayout llTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTimeContainer == null) {
        break missingId;
      }

      id = R.id.text_car_no;
      TextView textCarNo = ViewBindings.findChildViewById(rootView, id);
      if (textCarNo == null) {
        break missingId;
      }

      id = R.id.text_position;
      TextView textPosition = ViewBindings.findChildViewById(rootView, id);
      if (textPosition == null) {
        break missingId;
      }

      id = R.id.text_speed;
      TextView textSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.tvDoor;
      TextView tvDoor = ViewBindings.findChildViewById(rootView, id);
      if (tvDoor == null) {
        break missingId;
      }

      // tv_fence_name and tv_load use underscores while their neighbours use camel case; the ID
      // constants must match the layout exactly, whatever the field names are.
      id = R.id.tv_fence_name;
      TextView tvFenceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFenceName == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.tvPicture;
      TextView tvPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvPicture == null) {
        break missingId;
      }

      id = R.id.tvRouteName;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups return non-null; the root cast assumes the layout
      // root is a LinearLayout.
      return new LayoutInfoWindowAlertBaiduBinding((LinearLayout) rootView, ivLoad, llDoor,
          llFenceName, llLoad, llRouteName, llSpeedContainer, llTimeContainer, textCarNo,
          textPosition, textSpeed, textTime, tvDoor, tvFenceName, tvLoad, tvPicture, tvRouteName);
    }
    // getResourceName maps the int ID back to its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so a caller that catches binding failures
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
