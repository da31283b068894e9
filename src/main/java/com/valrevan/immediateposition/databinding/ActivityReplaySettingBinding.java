/*
 * Binds fourteen required views of one layout: two SwitchCompat toggles, RelativeLayout and
 * LinearLayout rows, image and text views, and a CommonTitleView header. bind resolves them one by
 * one below rootView, stops at the first absent ID and throws naming it, and otherwise returns a
 * holder whose public fields stay fixed for its lifetime. The inflate overloads differ only in
 * whether a parent is given and whether the new tree is added to it.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_replay_setting, looked up once in bind.
 */
public final class ActivityReplaySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final ImageView ivTravel;

  @NonNull
  public final LinearLayout llMode;

  @NonNull
  public final LinearLayout llViewSetting;

  @NonNull
  public final RelativeLayout rlFollow;

  @NonNull
  public final RelativeLayout rlLocation;

  @NonNull
  public final RelativeLayout rlStopLogo;

  @NonNull
  public final RelativeLayout rlTravel;

  @NonNull
  public final SwitchCompat switchLbs;

  @NonNull
  public final SwitchCompat switchMinMap;

  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvLocationType;

  @NonNull
  public final TextView tvPlaybackVideo;

  @NonNull
  public final TextView tvStopLogo;

  /**
   * With four RelativeLayouts, three TextViews and two each of ImageView, LinearLayout and
   * SwitchCompat, swapped arguments would compile silently, so the order must match the one used
   * in bind.
   */
  private ActivityReplaySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFollow,
      @NonNull ImageView ivTravel, @NonNull LinearLayout llMode,
      @NonNull LinearLayout llViewSetting, @NonNull RelativeLayout rlFollow,
      @NonNull RelativeLayout rlLocation, @NonNull RelativeLayout rlStopLogo,
      @NonNull RelativeLayout rlTravel, @NonNull SwitchCompat switchLbs,
      @NonNull SwitchCompat switchMinMap, @NonNull CommonTitleView title,
      @NonNull TextView tvLocationType, @NonNull TextView tvPlaybackVideo,
      @NonNull TextView tvStopLogo) {
    this.rootView = rootView;
    this.ivFollow = ivFollow;
    this.ivTravel = ivTravel;
    this.llMode = llMode;
    this.llViewSetting = llViewSetting;
    this.rlFollow = rlFollow;
    this.rlLocation = rlLocation;
    this.rlStopLogo = rlStopLogo;
    this.rlTravel = rlTravel;
    this.switchLbs = switchLbs;
    this.switchMinMap = switchMinMap;
    this.title = title;
    this.tvLocationType = tvLocationType;
    this.tvPlaybackVideo = tvPlaybackVideo;
    this.tvStopLogo = tvStopLogo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReplaySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReplaySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached from parent even when attachToParent is true; it is added to
    // parent just below.
    View root = inflater.inflate(R.layout.activity_replay_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReplaySettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks follow field order, and the first missing ID ends bind, so later views are not
      // looked up at all in that case.
      id = R.id.ivFollow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.ivTravel;
      ImageView ivTravel = ViewBindings.findChildViewById(rootView, id);
      if (ivTravel == null) {
        break missingId;
      }

      id = R.id.llMode;
      LinearLayout llMode = ViewBindings.findChildViewById(rootView, id);
      if (llMode == null) {
        break missingId;
      }

      id = R.id.llViewSetting;
      LinearLayout llViewSetting = ViewBindings.findChildViewById(rootView, id);
      if (llViewSetting == null) {
        break missingId;
      }

      // IDs in this layout mix snake_case and camelCase while every field is camelCase, so search
      // the layout for rl_follow, not rlFollow.
      id = R.id.rl_follow;
      RelativeLayout rlFollow = ViewBindings.findChildViewById(rootView, id);
      if (rlFollow == null) {
        break missingId;
      }

      id = R.id.rl_location;
      RelativeLayout rlLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlLocation == null) {
        break missingId;
      }

      id = R.id.rl_stop_logo;
      RelativeLayout rlStopLogo = ViewBindings.findChildViewById(rootView, id);
      if (rlStopLogo == null) {
        break missingId;
      }

      id = R.id.rlTravel;
      RelativeLayout rlTravel = ViewBindings.findChildViewById(rootView, id);
      if (rlTravel == null) {
        break missingId;
      }

      // Cast to SwitchCompat at assignment; a view under R.id.switch_lbs that is not a
      // SwitchCompat throws ClassCastException here.
      id = R.id.switch_lbs;
      SwitchCompat switchLbs = ViewBindings.findChildViewById(rootView, id);
      if (switchLbs == null) {
        break missingId;
      }

      id = R.id.switchMinMap;
      SwitchCompat switchMinMap = ViewBindings.findChildViewById(rootView, id);
      if (switchMinMap == null) {
        break missingId;
      }

      // If R.id.title sat on the root itself rather than a child, findChildViewById would not find
      // it and bind would throw.
      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvLocationType;
      TextView tvLocationType = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationType == null) {
        break missingId;
      }

      // Another snake_case ID; the field tvPlaybackVideo maps to tv_playback_video in the layout.
      id = R.id.tv_playback_video;
      TextView tvPlaybackVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaybackVideo == null) {
        break missingId;
      }

      id = R.id.tvStopLogo;
      TextView tvStopLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvStopLogo == null) {
        break missingId;
      }

      // All fourteen lookups succeeded to get here, and the root must be a LinearLayout or the
      // cast fails.
      return new ActivityReplaySettingBinding((LinearLayout) rootView, ivFollow, ivTravel, llMode,
          llViewSetting, rlFollow, rlLocation, rlStopLogo, rlTravel, switchLbs, switchMinMap, title,
          tvLocationType, tvPlaybackVideo, tvStopLogo);
    }
    // For example, if only R.id.tvStopLogo is missing, thirteen checks pass and the message names
    // that last ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
