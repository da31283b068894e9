/*
 * Gives the car message settings screen typed access to its views by inflating
 * R.layout.activity_car_msg_setting and looking up each required child once in bind. Three
 * switches, two rows, two text views and the included title bar become final fields on the
 * returned object. The root must be a LinearLayout. The lookups run in a fixed order, so when
 * several ids are missing the exception names the first in that order.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_car_msg_setting, looked up once in bind.
 */
public final class ActivityCarMsgSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlAlarmType;

  @NonNull
  public final RelativeLayout rlMusic;

  @NonNull
  public final SwitchCompat scAlarmNotification;

  @NonNull
  public final SwitchCompat scMessagePush;

  @NonNull
  public final SwitchCompat scRing;

  /**
   * Binding for the included title layout. The raw view found under R.id.titleView is wrapped by
   * LayoutCommonTitleBinding.bind before construction.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvAlarmTypeNumber;

  @NonNull
  public final TextView tvMusicName;

  private ActivityCarMsgSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlAlarmType, @NonNull RelativeLayout rlMusic,
      @NonNull SwitchCompat scAlarmNotification, @NonNull SwitchCompat scMessagePush,
      @NonNull SwitchCompat scRing, @NonNull LayoutCommonTitleBinding titleView,
      @NonNull TextView tvAlarmTypeNumber, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.rlAlarmType = rlAlarmType;
    this.rlMusic = rlMusic;
    this.scAlarmNotification = scAlarmNotification;
    this.scMessagePush = scMessagePush;
    this.scRing = scRing;
    this.titleView = titleView;
    this.tvAlarmTypeNumber = tvAlarmTypeNumber;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarMsgSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarMsgSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. attachToParent is honoured by the addView call below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_car_msg_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarMsgSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids keep their layout spelling, so rl_alarm_type, rl_music and sc_ring fill the camelCase
      // fields rlAlarmType, rlMusic and scRing. Search the layout for the underscore form.
      id = R.id.rl_alarm_type;
      RelativeLayout rlAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmType == null) {
        break missingId;
      }

      id = R.id.rl_music;
      RelativeLayout rlMusic = ViewBindings.findChildViewById(rootView, id);
      if (rlMusic == null) {
        break missingId;
      }

      id = R.id.scAlarmNotification;
      SwitchCompat scAlarmNotification = ViewBindings.findChildViewById(rootView, id);
      if (scAlarmNotification == null) {
        break missingId;
      }

      id = R.id.scMessagePush;
      SwitchCompat scMessagePush = ViewBindings.findChildViewById(rootView, id);
      if (scMessagePush == null) {
        break missingId;
      }

      id = R.id.sc_ring;
      SwitchCompat scRing = ViewBindings.findChildViewById(rootView, id);
      if (scRing == null) {
        break missingId;
      }

      // The include is found like any other view and then wrapped. A missing include breaks out
      // before its binding is built.
      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      id = R.id.tvAlarmTypeNumber;
      TextView tvAlarmTypeNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTypeNumber == null) {
        break missingId;
      }

      id = R.id.tvMusicName;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so all fields are non-null. The cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCarMsgSettingBinding((LinearLayout) rootView, rlAlarmType, rlMusic,
          scAlarmNotification, scMessagePush, scRing, binding_titleView, tvAlarmTypeNumber,
          tvMusicName);
    }
    // id still holds the lookup that failed, and getResourceName turns it into the package:id/name
    // form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
