/*
 * Binds the alarm settings layout by collecting forty-five views beneath a LinearLayout root:
 * fifteen RelativeLayouts, seventeen SwitchCompats, ten TextViews, a ScrollView, an ImageView and
 * a LinearLayout. Both inflate overloads end in bind, which looks up each id in the same order as
 * the fields, all or nothing. The first lookup that returns null stops the rest, and its id is
 * named in a NullPointerException. If all views are found, the root is cast to LinearLayout and
 * every view goes to the private constructor. The instance never reads or changes the views
 * itself; that is left to callers.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_alarm_setting, looked up once in bind.
 */
public final class ActivityAlarmSettingBinding implements ViewBinding {
  /**
   * Private root, exposed by getRoot as a LinearLayout; every other field is a descendant of it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only ImageView bound on this screen.
   */
  @NonNull
  public final ImageView ivOverTimeIcon;

  /**
   * A LinearLayout found beneath the root, distinct from the root LinearLayout.
   */
  @NonNull
  public final LinearLayout llRestrictedDriveWarningTimes;

  /**
   * resDriveTime1 to resDriveTime3 are three separate ids, each required. A layout that omits any
   * one of them fails bind.
   */
  @NonNull
  public final TextView resDriveTime1;

  @NonNull
  public final TextView resDriveTime2;

  @NonNull
  public final TextView resDriveTime3;

  /**
   * The fifteen RelativeLayout fields start here; each has its own id and none is optional.
   */
  @NonNull
  public final RelativeLayout rlAccFires;

  @NonNull
  public final RelativeLayout rlAccFlameOut;

  @NonNull
  public final RelativeLayout rlAntiInterference;

  @NonNull
  public final RelativeLayout rlFuelStealAlarm;

  @NonNull
  public final RelativeLayout rlHighTemperatureAlarm;

  @NonNull
  public final RelativeLayout rlIdlingSpeed;

  @NonNull
  public final RelativeLayout rlLowTemperatureAlarm;

  @NonNull
  public final RelativeLayout rlLowVoltageAlarm;

  /**
   * rlOffLineAlarm and rlOfflineAlarm differ only in the case of one letter, yet they are two ids
   * and two views. Both must exist, and neither field stands in for the other.
   */
  @NonNull
  public final RelativeLayout rlOffLineAlarm;

  @NonNull
  public final RelativeLayout rlOfflineAlarm;

  @NonNull
  public final RelativeLayout rlOverSpeedAlarm;

  @NonNull
  public final RelativeLayout rlOverTimeAlarm;

  @NonNull
  public final RelativeLayout rlRestrictedDriveWarning;

  @NonNull
  public final RelativeLayout rlSos;

  @NonNull
  public final RelativeLayout rlStaticThreshold;

  /**
   * The seventeen SwitchCompat fields start here. scFatigueDriveStatus and scWarningNoticeStatus
   * have no RelativeLayout field of matching name, so pairing switches with RelativeLayouts cannot
   * be assumed from the names.
   */
  @NonNull
  public final SwitchCompat scAccFiresStatus;

  @NonNull
  public final SwitchCompat scAccFlameOutStatus;

  @NonNull
  public final SwitchCompat scAntiInterferenceStatus;

  @NonNull
  public final SwitchCompat scFatigueDriveStatus;

  @NonNull
  public final SwitchCompat scFuelStealAlarmStatus;

  @NonNull
  public final SwitchCompat scHighTemperatureAlarmStatus;

  /**
   * scIdlingSpeed, like scRestrictedDriveWarning and scSos, lacks the Status suffix the other
   * switches carry; its id matches the field name exactly.
   */
  @NonNull
  public final SwitchCompat scIdlingSpeed;

  @NonNull
  public final SwitchCompat scLowTemperatureAlarmStatus;

  @NonNull
  public final SwitchCompat scLowVoltageAlarmStatus;

  /**
   * Like the RelativeLayout pair, scOffLineAlarmStatus and scOfflineAlarmStatus are two separate
   * switch ids that differ only in letter case.
   */
  @NonNull
  public final SwitchCompat scOffLineAlarmStatus;

  @NonNull
  public final SwitchCompat scOfflineAlarmStatus;

  @NonNull
  public final SwitchCompat scOverSpeedAlarmStatus;

  @NonNull
  public final SwitchCompat scOverTimeAlarmStatus;

  @NonNull
  public final SwitchCompat scRestrictedDriveWarning;

  @NonNull
  public final SwitchCompat scSos;

  @NonNull
  public final SwitchCompat scStaticThresholdStatus;

  /**
   * Despite the sc prefix, this is a ScrollView, not a SwitchCompat; code that selects switches by
   * name prefix would also pick it up.
   */
  @NonNull
  public final ScrollView scView;

  @NonNull
  public final SwitchCompat scWarningNoticeStatus;

  /**
   * Seven tv-prefixed TextViews follow; with resDriveTime1 to 3 they make ten TextViews in all.
   */
  @NonNull
  public final TextView tvFuelSteal;

  @NonNull
  public final TextView tvIdlingSpeed;

  @NonNull
  public final TextView tvLowVoltage;

  @NonNull
  public final TextView tvOfflineAlert;

  @NonNull
  public final TextView tvOverSpeed;

  @NonNull
  public final TextView tvOverTime;

  @NonNull
  public final TextView tvStaticThreshold;

  /**
   * Private and reached only from bind. With forty-six positional parameters, many of one type,
   * the call's argument order must mirror this list exactly. Swapping rlOffLineAlarm and
   * rlOfflineAlarm, for example, would compile and bind each field to the other view.
   */
  private ActivityAlarmSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOverTimeIcon, @NonNull LinearLayout llRestrictedDriveWarningTimes,
      @NonNull TextView resDriveTime1, @NonNull TextView resDriveTime2,
      @NonNull TextView resDriveTime3, @NonNull RelativeLayout rlAccFires,
      @NonNull RelativeLayout rlAccFlameOut, @NonNull RelativeLayout rlAntiInterference,
      @NonNull RelativeLayout rlFuelStealAlarm, @NonNull RelativeLayout rlHighTemperatureAlarm,
      @NonNull RelativeLayout rlIdlingSpeed, @NonNull RelativeLayout rlLowTemperatureAlarm,
      @NonNull RelativeLayout rlLowVoltageAlarm, @NonNull RelativeLayout rlOffLineAlarm,
      @NonNull RelativeLayout rlOfflineAlarm, @NonNull RelativeLayout rlOverSpeedAlarm,
      @NonNull RelativeLayout rlOverTimeAlarm, @NonNull RelativeLayout rlRestrictedDriveWarning,
      @NonNull RelativeLayout rlSos, @NonNull RelativeLayout rlStaticThreshold,
      @NonNull SwitchCompat scAccFiresStatus, @NonNull SwitchCompat scAccFlameOutStatus,
      @NonNull SwitchCompat scAntiInterferenceStatus, @NonNull SwitchCompat scFatigueDriveStatus,
      @NonNull SwitchCompat scFuelStealAlarmStatus,
      @NonNull SwitchCompat scHighTemperatureAlarmStatus, @NonNull SwitchCompat scIdlingSpeed,
      @NonNull SwitchCompat scLowTemperatureAlarmStatus,
      @NonNull SwitchCompat scLowVoltageAlarmStatus, @NonNull SwitchCompat scOffLineAlarmStatus,
      @NonNull SwitchCompat scOfflineAlarmStatus, @NonNull SwitchCompat scOverSpeedAlarmStatus,
      @NonNull SwitchCompat scOverTimeAlarmStatus, @NonNull SwitchCompat scRestrictedDriveWarning,
      @NonNull SwitchCompat scSos, @NonNull SwitchCompat scStaticThresholdStatus,
      @NonNull ScrollView scView, @NonNull SwitchCompat scWarningNoticeStatus,
      @NonNull TextView tvFuelSteal, @NonNull TextView tvIdlingSpeed,
      @NonNull TextView tvLowVoltage, @NonNull TextView tvOfflineAlert,
      @NonNull TextView tvOverSpeed, @NonNull TextView tvOverTime,
      @NonNull TextView tvStaticThreshold) {
    // Plain field stores only; no view is modified or given a listener here.
    this.rootView = rootView;
    this.ivOverTimeIcon = ivOverTimeIcon;
    this.llRestrictedDriveWarningTimes = llRestrictedDriveWarningTimes;
    this.resDriveTime1 = resDriveTime1;
    this.resDriveTime2 = resDriveTime2;
    this.resDriveTime3 = resDriveTime3;
    this.rlAccFires = rlAccFires;
    this.rlAccFlameOut = rlAccFlameOut;
    this.rlAntiInterference = rlAntiInterference;
    this.rlFuelStealAlarm = rlFuelStealAlarm;
    this.rlHighTemperatureAlarm = rlHighTemperatureAlarm;
    this.rlIdlingSpeed = rlIdlingSpeed;
    this.rlLowTemperatureAlarm = rlLowTemperatureAlarm;
    this.rlLowVoltageAlarm = rlLowVoltageAlarm;
    this.rlOffLineAlarm = rlOffLineAlarm;
    this.rlOfflineAlarm = rlOfflineAlarm;
    this.rlOverSpeedAlarm = rlOverSpeedAlarm;
    this.rlOverTimeAlarm = rlOverTimeAlarm;
    this.rlRestrictedDriveWarning = rlRestrictedDriveWarning;
    this.rlSos = rlSos;
    this.rlStaticThreshold = rlStaticThreshold;
    this.scAccFiresStatus = scAccFiresStatus;
    this.scAccFlameOutStatus = scAccFlameOutStatus;
    this.scAntiInterferenceStatus = scAntiInterferenceStatus;
    this.scFatigueDriveStatus = scFatigueDriveStatus;
    this.scFuelStealAlarmStatus = scFuelStealAlarmStatus;
    this.scHighTemperatureAlarmStatus = scHighTemperatureAlarmStatus;
    this.scIdlingSpeed = scIdlingSpeed;
    this.scLowTemperatureAlarmStatus = scLowTemperatureAlarmStatus;
    this.scLowVoltageAlarmStatus = scLowVoltageAlarmStatus;
    this.scOffLineAlarmStatus = scOffLineAlarmStatus;
    this.scOfflineAlarmStatus = scOfflineAlarmStatus;
    this.scOverSpeedAlarmStatus = scOverSpeedAlarmStatus;
    this.scOverTimeAlarmStatus = scOverTimeAlarmStatus;
    this.scRestrictedDriveWarning = scRestrictedDriveWarning;
    this.scSos = scSos;
    this.scStaticThresholdStatus = scStaticThresholdStatus;
    this.scView = scView;
    this.scWarningNoticeStatus = scWarningNoticeStatus;
    this.tvFuelSteal = tvFuelSteal;
    this.tvIdlingSpeed = tvIdlingSpeed;
    this.tvLowVoltage = tvLowVoltage;
    this.tvOfflineAlert = tvOfflineAlert;
    this.tvOverSpeed = tvOverSpeed;
    this.tvOverTime = tvOverTime;
    this.tvStaticThreshold = tvStaticThreshold;
  }

  /**
   * Returns the same root instance on every call.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false regardless, so the inflater returns the new root, not the
    // parent. When attachToParent is true the root is added by hand below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_alarm_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required id is absent, bind's exception propagates from here, after any attach above.
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmSettingBinding bind(@NonNull View rootView) {
    // Assigned immediately before each lookup so that, after a break out of the block, it names
    // the lookup that failed.
    int id;
    // Forty-five lookups, each followed by a break on null, in the order of the field
    // declarations.
    missingId: {
      id = R.id.ivOverTimeIcon;
      ImageView ivOverTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOverTimeIcon == null) {
        break missingId;
      }

      id = R.id.llRestrictedDriveWarningTimes;
      LinearLayout llRestrictedDriveWarningTimes = ViewBindings.findChildViewById(rootView, id);
      if (llRestrictedDriveWarningTimes == null) {
        break missingId;
      }

      // The three resDriveTime lookups run back to back. If resDriveTime2 is the first absent
      // view, the message names it, and resDriveTime3 and everything after it are not checked.
      id = R.id.resDriveTime1;
      TextView resDriveTime1 = ViewBindings.findChildViewById(rootView, id);
      if (resDriveTime1 == null) {
        break missingId;
      }

      id = R.id.resDriveTime2;
      TextView resDriveTime2 = ViewBindings.findChildViewById(rootView, id);
      if (resDriveTime2 == null) {
        break missingId;
      }

      id = R.id.resDriveTime3;
      TextView resDriveTime3 = ViewBindings.findChildViewById(rootView, id);
      if (resDriveTime3 == null) {
        break missingId;
      }

      id = R.id.rlAccFires;
      RelativeLayout rlAccFires = ViewBindings.findChildViewById(rootView, id);
      if (rlAccFires == null) {
        break missingId;
      }

      id = R.id.rlAccFlameOut;
      RelativeLayout rlAccFlameOut = ViewBindings.findChildViewById(rootView, id);
      if (rlAccFlameOut == null) {
        break missingId;
      }

      id = R.id.rlAntiInterference;
      RelativeLayout rlAntiInterference = ViewBindings.findChildViewById(rootView, id);
      if (rlAntiInterference == null) {
        break missingId;
      }

      id = R.id.rlFuelStealAlarm;
      RelativeLayout rlFuelStealAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlFuelStealAlarm == null) {
        break missingId;
      }

      id = R.id.rlHighTemperatureAlarm;
      RelativeLayout rlHighTemperatureAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlHighTemperatureAlarm == null) {
        break missingId;
      }

      id = R.id.rlIdlingSpeed;
      RelativeLayout rlIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlIdlingSpeed == null) {
        break missingId;
      }

      id = R.id.rlLowTemperatureAlarm;
      RelativeLayout rlLowTemperatureAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlLowTemperatureAlarm == null) {
        break missingId;
      }

      id = R.id.rlLowVoltageAlarm;
      RelativeLayout rlLowVoltageAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlLowVoltageAlarm == null) {
        break missingId;
      }

      // Case matters: R.id.rlOffLineAlarm and R.id.rlOfflineAlarm are distinct constants, and the
      // step after this one looks up rlOfflineAlarm separately.
      id = R.id.rlOffLineAlarm;
      RelativeLayout rlOffLineAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlOffLineAlarm == null) {
        break missingId;
      }

      id = R.id.rlOfflineAlarm;
      RelativeLayout rlOfflineAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlOfflineAlarm == null) {
        break missingId;
      }

      id = R.id.rlOverSpeedAlarm;
      RelativeLayout rlOverSpeedAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlOverSpeedAlarm == null) {
        break missingId;
      }

      id = R.id.rlOverTimeAlarm;
      RelativeLayout rlOverTimeAlarm = ViewBindings.findChildViewById(rootView, id);
      if (rlOverTimeAlarm == null) {
        break missingId;
      }

      // A RelativeLayout looked up separately from the llRestrictedDriveWarningTimes LinearLayout
      // found earlier; both ids are required.
      id = R.id.rlRestrictedDriveWarning;
      RelativeLayout rlRestrictedDriveWarning = ViewBindings.findChildViewById(rootView, id);
      if (rlRestrictedDriveWarning == null) {
        break missingId;
      }

      id = R.id.rlSos;
      RelativeLayout rlSos = ViewBindings.findChildViewById(rootView, id);
      if (rlSos == null) {
        break missingId;
      }

      id = R.id.rlStaticThreshold;
      RelativeLayout rlStaticThreshold = ViewBindings.findChildViewById(rootView, id);
      if (rlStaticThreshold == null) {
        break missingId;
      }

      id = R.id.scAccFiresStatus;
      SwitchCompat scAccFiresStatus = ViewBindings.findChildViewById(rootView, id);
      if (scAccFiresStatus == null) {
        break missingId;
      }

      id = R.id.scAccFlameOutStatus;
      SwitchCompat scAccFlameOutStatus = ViewBindings.findChildViewById(rootView, id);
      if (scAccFlameOutStatus == null) {
        break missingId;
      }

      id = R.id.scAntiInterferenceStatus;
      SwitchCompat scAntiInterferenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (scAntiInterferenceStatus == null) {
        break missingId;
      }

      id = R.id.scFatigueDriveStatus;
      SwitchCompat scFatigueDriveStatus = ViewBindings.findChildViewById(rootView, id);
      if (scFatigueDriveStatus == null) {
        break missingId;
      }

      id = R.id.scFuelStealAlarmStatus;
      SwitchCompat scFuelStealAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scFuelStealAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scHighTemperatureAlarmStatus;
      SwitchCompat scHighTemperatureAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scHighTemperatureAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scIdlingSpeed;
      SwitchCompat scIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (scIdlingSpeed == null) {
        break missingId;
      }

      id = R.id.scLowTemperatureAlarmStatus;
      SwitchCompat scLowTemperatureAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scLowTemperatureAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scLowVoltageAlarmStatus;
      SwitchCompat scLowVoltageAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scLowVoltageAlarmStatus == null) {
        break missingId;
      }

      // The OffLine and Offline switch ids are checked one after the other; if either is absent,
      // bind ends.
      id = R.id.scOffLineAlarmStatus;
      SwitchCompat scOffLineAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scOffLineAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scOfflineAlarmStatus;
      SwitchCompat scOfflineAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scOfflineAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scOverSpeedAlarmStatus;
      SwitchCompat scOverSpeedAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scOverSpeedAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scOverTimeAlarmStatus;
      SwitchCompat scOverTimeAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scOverTimeAlarmStatus == null) {
        break missingId;
      }

      id = R.id.scRestrictedDriveWarning;
      SwitchCompat scRestrictedDriveWarning = ViewBindings.findChildViewById(rootView, id);
      if (scRestrictedDriveWarning == null) {
        break missingId;
      }

      id = R.id.scSos;
      SwitchCompat scSos = ViewBindings.findChildViewById(rootView, id);
      if (scSos == null) {
        break missingId;
      }

      id = R.id.scStaticThresholdStatus;
      SwitchCompat scStaticThresholdStatus = ViewBindings.findChildViewById(rootView, id);
      if (scStaticThresholdStatus == null) {
        break missingId;
      }

      // Sits among the switch lookups because the steps follow field names, not view types. It is
      // typed ScrollView, so a view of another class under this id fails here with
      // ClassCastException.
      id = R.id.scView;
      ScrollView scView = ViewBindings.findChildViewById(rootView, id);
      if (scView == null) {
        break missingId;
      }

      // The last switch lookup; this switch has no RelativeLayout of matching name.
      id = R.id.scWarningNoticeStatus;
      SwitchCompat scWarningNoticeStatus = ViewBindings.findChildViewById(rootView, id);
      if (scWarningNoticeStatus == null) {
        break missingId;
      }

      // The TextView lookups come last, so an absent one among them is reported only after every
      // earlier id was found.
      id = R.id.tvFuelSteal;
      TextView tvFuelSteal = ViewBindings.findChildViewById(rootView, id);
      if (tvFuelSteal == null) {
        break missingId;
      }

      id = R.id.tvIdlingSpeed;
      TextView tvIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvIdlingSpeed == null) {
        break missingId;
      }

      id = R.id.tvLowVoltage;
      TextView tvLowVoltage = ViewBindings.findChildViewById(rootView, id);
      if (tvLowVoltage == null) {
        break missingId;
      }

      id = R.id.tvOfflineAlert;
      TextView tvOfflineAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvOfflineAlert == null) {
        break missingId;
      }

      id = R.id.tvOverSpeed;
      TextView tvOverSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvOverSpeed == null) {
        break missingId;
      }

      id = R.id.tvOverTime;
      TextView tvOverTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOverTime == null) {
        break missingId;
      }

      // The final lookup; a null here takes the same path as any other, and the message names
      // tvStaticThreshold.
      id = R.id.tvStaticThreshold;
      TextView tvStaticThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvStaticThreshold == null) {
        break missingId;
      }

      // Reached only with all forty-five views non-null. The cast of rootView to LinearLayout
      // happens here, so a root of another class surfaces as ClassCastException only after all
      // lookups have passed.
      return new ActivityAlarmSettingBinding((LinearLayout) rootView, ivOverTimeIcon,
          llRestrictedDriveWarningTimes, resDriveTime1, resDriveTime2, resDriveTime3, rlAccFires,
          rlAccFlameOut, rlAntiInterference, rlFuelStealAlarm, rlHighTemperatureAlarm,
          rlIdlingSpeed, rlLowTemperatureAlarm, rlLowVoltageAlarm, rlOffLineAlarm, rlOfflineAlarm,
          rlOverSpeedAlarm, rlOverTimeAlarm, rlRestrictedDriveWarning, rlSos, rlStaticThreshold,
          scAccFiresStatus, scAccFlameOutStatus, scAntiInterferenceStatus, scFatigueDriveStatus,
          scFuelStealAlarmStatus, scHighTemperatureAlarmStatus, scIdlingSpeed,
          scLowTemperatureAlarmStatus, scLowVoltageAlarmStatus, scOffLineAlarmStatus,
          scOfflineAlarmStatus, scOverSpeedAlarmStatus, scOverTimeAlarmStatus,
          scRestrictedDriveWarning, scSos, scStaticThresholdStatus, scView, scWarningNoticeStatus,
          tvFuelSteal, tvIdlingSpeed, tvLowVoltage, tvOfflineAlert, tvOverSpeed, tvOverTime,
          tvStaticThreshold);
    }
    // Builds the message from the failed id's resource name. Example: if every view through scView
    // is found but scWarningNoticeStatus is not, id holds R.id.scWarningNoticeStatus and the
    // message ends with that id's package:id/scWarningNoticeStatus name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
