/*
 * Binds the main alarm settings layout under a LinearLayout root: five LinearLayout sections, five
 * RelativeLayout rows, nine SwitchCompat toggles, three TextViews and an included title bar. bind
 * resolves these 23 children in one pass, in the order the fields are declared, and the
 * constructor stores them in that same order. Adding a view therefore means changing the field
 * list, the constructor parameters, the lookup chain and the final new call together. Both inflate
 * overloads end in bind, so a layout missing any of these ids fails when it is bound rather than
 * when a view is first used.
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
 * Holds the views of R.layout.alarm_setting_main_mutli, looked up once in bind.
 */
public final class AlarmSettingMainMutliBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of another type
   * fails with a ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAlarm;

  @NonNull
  public final LinearLayout llCommand;

  @NonNull
  public final LinearLayout llInSiteMsg;

  @NonNull
  public final LinearLayout llPushHint;

  @NonNull
  public final LinearLayout llVoice;

  @NonNull
  public final RelativeLayout rlAlarmType;

  @NonNull
  public final RelativeLayout rlCommandAlarm;

  @NonNull
  public final RelativeLayout rlMusic;

  @NonNull
  public final RelativeLayout rlNormalAlarm;

  @NonNull
  public final RelativeLayout rlRecordAlarm;

  /**
   * bind only locates the nine SwitchCompat toggles; it sets no checked state and no listeners on
   * them.
   */
  @NonNull
  public final SwitchCompat scAlarm;

  @NonNull
  public final SwitchCompat scAlarmNotification;

  @NonNull
  public final SwitchCompat scInSite;

  @NonNull
  public final SwitchCompat scMessagePush;

  @NonNull
  public final SwitchCompat scOrderAlarm;

  @NonNull
  public final SwitchCompat scRecording;

  @NonNull
  public final SwitchCompat scRing;

  @NonNull
  public final SwitchCompat scSiteSubExpire;

  @NonNull
  public final SwitchCompat scSubAlarm;

  /**
   * A nested binding for the included title bar, built from the view found under R.id.titleView.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvAlarmTypeNumber;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvPushSwitch;

  /**
   * Private; only bind calls it, after every argument has passed its null check, which is what
   * allows all the fields to be marked NonNull.
   */
  private AlarmSettingMainMutliBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAlarm, @NonNull LinearLayout llCommand,
      @NonNull LinearLayout llInSiteMsg, @NonNull LinearLayout llPushHint,
      @NonNull LinearLayout llVoice, @NonNull RelativeLayout rlAlarmType,
      @NonNull RelativeLayout rlCommandAlarm, @NonNull RelativeLayout rlMusic,
      @NonNull RelativeLayout rlNormalAlarm, @NonNull RelativeLayout rlRecordAlarm,
      @NonNull SwitchCompat scAlarm, @NonNull SwitchCompat scAlarmNotification,
      @NonNull SwitchCompat scInSite, @NonNull SwitchCompat scMessagePush,
      @NonNull SwitchCompat scOrderAlarm, @NonNull SwitchCompat scRecording,
      @NonNull SwitchCompat scRing, @NonNull SwitchCompat scSiteSubExpire,
      @NonNull SwitchCompat scSubAlarm, @NonNull LayoutCommonTitleBinding titleView,
      @NonNull TextView tvAlarmTypeNumber, @NonNull TextView tvMusicName,
      @NonNull TextView tvPushSwitch) {
    this.rootView = rootView;
    this.llAlarm = llAlarm;
    this.llCommand = llCommand;
    this.llInSiteMsg = llInSiteMsg;
    this.llPushHint = llPushHint;
    this.llVoice = llVoice;
    this.rlAlarmType = rlAlarmType;
    this.rlCommandAlarm = rlCommandAlarm;
    this.rlMusic = rlMusic;
    this.rlNormalAlarm = rlNormalAlarm;
    this.rlRecordAlarm = rlRecordAlarm;
    this.scAlarm = scAlarm;
    this.scAlarmNotification = scAlarmNotification;
    this.scInSite = scInSite;
    this.scMessagePush = scMessagePush;
    this.scOrderAlarm = scOrderAlarm;
    this.scRecording = scRecording;
    this.scRing = scRing;
    this.scSiteSubExpire = scSiteSubExpire;
    this.scSubAlarm = scSubAlarm;
    this.titleView = titleView;
    this.tvAlarmTypeNumber = tvAlarmTypeNumber;
    this.tvMusicName = tvMusicName;
    this.tvPushSwitch = tvPushSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSettingMainMutliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSettingMainMutliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root that bind needs; the
    // parent, if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.alarm_setting_main_mutli, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSettingMainMutliBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before it searches, so breaking out of the block leaves id on the first
    // missing view. For example, if all five LinearLayouts and five RelativeLayouts are present
    // but sc_alarm is absent, the chain stops at the eleventh lookup, the exception names
    // sc_alarm, and the later lookups never run.
    missingId: {
      id = R.id.llAlarm;
      LinearLayout llAlarm = ViewBindings.findChildViewById(rootView, id);
      if (llAlarm == null) {
        break missingId;
      }

      id = R.id.llCommand;
      LinearLayout llCommand = ViewBindings.findChildViewById(rootView, id);
      if (llCommand == null) {
        break missingId;
      }

      id = R.id.llInSiteMsg;
      LinearLayout llInSiteMsg = ViewBindings.findChildViewById(rootView, id);
      if (llInSiteMsg == null) {
        break missingId;
      }

      id = R.id.llPushHint;
      LinearLayout llPushHint = ViewBindings.findChildViewById(rootView, id);
      if (llPushHint == null) {
        break missingId;
      }

      id = R.id.llVoice;
      LinearLayout llVoice = ViewBindings.findChildViewById(rootView, id);
      if (llVoice == null) {
        break missingId;
      }

      id = R.id.rl_alarm_type;
      RelativeLayout rlAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmType == null) {
        break missingId;
      }

      id = R.id.rlCommandAlarm;
      RelativeLayout rlCommandAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlCommandAlarm == null) {
        break missingId;
      }

      id = R.id.rl_music;
      RelativeLayout rlMusic = ViewBindings.findChildViewById(rootView, id);
      if (rlMusic == null) {
        break missingId;
      }

      id = R.id.rlNormalAlarm;
      RelativeLayout rlNormalAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlNormalAlarm == null) {
        break missingId;
      }

      id = R.id.rlRecordAlarm;
      RelativeLayout rlRecordAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlRecordAlarm == null) {
        break missingId;
      }

      // First of the nine SwitchCompat lookups. A view with this id but of another class passes
      // the null check and then fails with a ClassCastException when it is assigned to the typed
      // local.
      id = R.id.sc_alarm;
      SwitchCompat scAlarm = ViewBindings.findChildViewById(rootView, id);
      if (scAlarm == null) {
        break missingId;
      }

      id = R.id.scAlarmNotification;
      SwitchCompat scAlarmNotification = ViewBindings.findChildViewById(rootView, id);
      if (scAlarmNotification == null) {
        break missingId;
      }

      id = R.id.sc_in_site;
      SwitchCompat scInSite = ViewBindings.findChildViewById(rootView, id);
      if (scInSite == null) {
        break missingId;
      }

      id = R.id.scMessagePush;
      SwitchCompat scMessagePush = ViewBindings.findChildViewById(rootView, id);
      if (scMessagePush == null) {
        break missingId;
      }

      id = R.id.sc_order_alarm;
      SwitchCompat scOrderAlarm = ViewBindings.findChildViewById(rootView, id);
      if (scOrderAlarm == null) {
        break missingId;
      }

      id = R.id.sc_recording;
      SwitchCompat scRecording = ViewBindings.findChildViewById(rootView, id);
      if (scRecording == null) {
        break missingId;
      }

      id = R.id.sc_ring;
      SwitchCompat scRing = ViewBindings.findChildViewById(rootView, id);
      if (scRing == null) {
        break missingId;
      }

      id = R.id.sc_site_sub_expire;
      SwitchCompat scSiteSubExpire = ViewBindings.findChildViewById(rootView, id);
      if (scSiteSubExpire == null) {
        break missingId;
      }

      id = R.id.sc_sub_alarm;
      SwitchCompat scSubAlarm = ViewBindings.findChildViewById(rootView, id);
      if (scSubAlarm == null) {
        break missingId;
      }

      // For the included title bar only its root is looked up here; its inner views are resolved
      // by LayoutCommonTitleBinding.bind after the null check passes.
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

      // This is the last lookup; getting past it means all 23 children exist.
      id = R.id.tv_push_switch;
      TextView tvPushSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvPushSwitch == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the field order.
      // Swapping two arguments of the same type, such as two SwitchCompat, would still compile but
      // bind the wrong views.
      return new AlarmSettingMainMutliBinding((LinearLayout) rootView, llAlarm, llCommand,
          llInSiteMsg, llPushHint, llVoice, rlAlarmType, rlCommandAlarm, rlMusic, rlNormalAlarm,
          rlRecordAlarm, scAlarm, scAlarmNotification, scInSite, scMessagePush, scOrderAlarm,
          scRecording, scRing, scSiteSubExpire, scSubAlarm, binding_titleView, tvAlarmTypeNumber,
          tvMusicName, tvPushSwitch);
    }
    // Reached only by a break. getResourceName turns the numeric id into a package:type/entry name
    // for the message, and the NullPointerException carries that name to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
