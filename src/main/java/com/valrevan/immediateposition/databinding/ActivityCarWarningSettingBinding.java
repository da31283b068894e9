/*
 * Gives the car warning settings screen typed access to its views. inflate builds the tree from
 * R.layout.activity_car_warning_setting, and bind finds thirty-five required children, eleven
 * ImageViews, nine RelativeLayouts, ten SwitchCompats and five TextViews, then passes them all to
 * the private constructor in one positional call. Lookups run in alphabetical order of field name,
 * so when several ids are missing the NullPointerException names the alphabetically first. The
 * root must be a LinearLayout, and getRoot returns it with that type. Every public field is final
 * and non-null once bind returns.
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

/**
 * Holds the views of R.layout.activity_car_warning_setting, looked up once in bind.
 */
public final class ActivityCarWarningSettingBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, whose LinearLayout return type spares callers a cast. The
   * cast in bind is what guarantees that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The eleven ImageView fields are looked up first in bind, with ivBack among them, since the
   * order follows field names rather than position on screen.
   */
  @NonNull
  public final ImageView ivAccFiresIcon;

  @NonNull
  public final ImageView ivAccOutIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFatigueDriveIcon;

  @NonNull
  public final ImageView ivIdlingSpeed;

  @NonNull
  public final ImageView ivOffLineIcon;

  @NonNull
  public final ImageView ivOfflineAlarmIcon;

  @NonNull
  public final ImageView ivOverSpeedIcon;

  @NonNull
  public final ImageView ivSos;

  @NonNull
  public final ImageView ivStaticThresholdIcon;

  @NonNull
  public final ImageView ivWarningNoticeIcon;

  /**
   * The nine RelativeLayout fields follow the icons. bind looks each one up under the id of the
   * same spelling.
   */
  @NonNull
  public final RelativeLayout rlAccFires;

  @NonNull
  public final RelativeLayout rlAccFlameOut;

  @NonNull
  public final RelativeLayout rlFatigueDrive;

  @NonNull
  public final RelativeLayout rlIdlingSpeed;

  /**
   * rlOffLineAlarm and the next field, rlOfflineAlarm, differ only in the case of one letter. They
   * are filled from two separate ids, and both are required.
   */
  @NonNull
  public final RelativeLayout rlOffLineAlarm;

  @NonNull
  public final RelativeLayout rlOfflineAlarm;

  @NonNull
  public final RelativeLayout rlOverSpeedAlarm;

  @NonNull
  public final RelativeLayout rlSos;

  @NonNull
  public final RelativeLayout rlStaticThreshold;

  /**
   * Ten SwitchCompat fields. scWarningNoticeStatus, looked up last of them, is the one switch with
   * no RelativeLayout field of matching name.
   */
  @NonNull
  public final SwitchCompat scAccFiresStatus;

  @NonNull
  public final SwitchCompat scAccFlameOutStatus;

  @NonNull
  public final SwitchCompat scFatigueDriveStatus;

  @NonNull
  public final SwitchCompat scIdlingSpeed;

  /**
   * Like the rows, scOffLineAlarmStatus and scOfflineAlarmStatus are distinct ids that differ only
   * in letter case.
   */
  @NonNull
  public final SwitchCompat scOffLineAlarmStatus;

  @NonNull
  public final SwitchCompat scOfflineAlarmStatus;

  @NonNull
  public final SwitchCompat scOverSpeedAlarmStatus;

  @NonNull
  public final SwitchCompat scSos;

  @NonNull
  public final SwitchCompat scStaticThresholdStatus;

  @NonNull
  public final SwitchCompat scWarningNoticeStatus;

  /**
   * The five TextView fields are looked up last, so one of them is named in the exception only
   * when every ImageView, row and switch was found.
   */
  @NonNull
  public final TextView tvFatigueDrive;

  @NonNull
  public final TextView tvIdlingSpeed;

  @NonNull
  public final TextView tvOffLine;

  @NonNull
  public final TextView tvOverSpeed;

  @NonNull
  public final TextView tvStaticThreshold;

  /**
   * Takes all thirty-six views positionally, with runs of parameters of the same type. Swapping
   * two adjacent arguments in the call from bind would still compile but would put views in the
   * wrong fields, so that call must keep this exact order.
   */
  private ActivityCarWarningSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAccFiresIcon, @NonNull ImageView ivAccOutIcon, @NonNull ImageView ivBack,
      @NonNull ImageView ivFatigueDriveIcon, @NonNull ImageView ivIdlingSpeed,
      @NonNull ImageView ivOffLineIcon, @NonNull ImageView ivOfflineAlarmIcon,
      @NonNull ImageView ivOverSpeedIcon, @NonNull ImageView ivSos,
      @NonNull ImageView ivStaticThresholdIcon, @NonNull ImageView ivWarningNoticeIcon,
      @NonNull RelativeLayout rlAccFires, @NonNull RelativeLayout rlAccFlameOut,
      @NonNull RelativeLayout rlFatigueDrive, @NonNull RelativeLayout rlIdlingSpeed,
      @NonNull RelativeLayout rlOffLineAlarm, @NonNull RelativeLayout rlOfflineAlarm,
      @NonNull RelativeLayout rlOverSpeedAlarm, @NonNull RelativeLayout rlSos,
      @NonNull RelativeLayout rlStaticThreshold, @NonNull SwitchCompat scAccFiresStatus,
      @NonNull SwitchCompat scAccFlameOutStatus, @NonNull SwitchCompat scFatigueDriveStatus,
      @NonNull SwitchCompat scIdlingSpeed, @NonNull SwitchCompat scOffLineAlarmStatus,
      @NonNull SwitchCompat scOfflineAlarmStatus, @NonNull SwitchCompat scOverSpeedAlarmStatus,
      @NonNull SwitchCompat scSos, @NonNull SwitchCompat scStaticThresholdStatus,
      @NonNull SwitchCompat scWarningNoticeStatus,
      @NonNull TextView tvFatigueDrive, @NonNull TextView tvIdlingSpeed,
      @NonNull TextView tvOffLine, @NonNull TextView tvOverSpeed,
      @NonNull TextView tvStaticThreshold) {
    // Plain assignments. Because bind has already checked each argument for null, nothing here can
    // fail.
    this.rootView = rootView;
    this.ivAccFiresIcon = ivAccFiresIcon;
    this.ivAccOutIcon = ivAccOutIcon;
    this.ivBack = ivBack;
    this.ivFatigueDriveIcon = ivFatigueDriveIcon;
    this.ivIdlingSpeed = ivIdlingSpeed;
    this.ivOffLineIcon = ivOffLineIcon;
    this.ivOfflineAlarmIcon = ivOfflineAlarmIcon;
    this.ivOverSpeedIcon = ivOverSpeedIcon;
    this.ivSos = ivSos;
    this.ivStaticThresholdIcon = ivStaticThresholdIcon;
    this.ivWarningNoticeIcon = ivWarningNoticeIcon;
    this.rlAccFires = rlAccFires;
    this.rlAccFlameOut = rlAccFlameOut;
    this.rlFatigueDrive = rlFatigueDrive;
    this.rlIdlingSpeed = rlIdlingSpeed;
    this.rlOffLineAlarm = rlOffLineAlarm;
    this.rlOfflineAlarm = rlOfflineAlarm;
    this.rlOverSpeedAlarm = rlOverSpeedAlarm;
    this.rlSos = rlSos;
    this.rlStaticThreshold = rlStaticThreshold;
    this.scAccFiresStatus = scAccFiresStatus;
    this.scAccFlameOutStatus = scAccFlameOutStatus;
    this.scFatigueDriveStatus = scFatigueDriveStatus;
    this.scIdlingSpeed = scIdlingSpeed;
    this.scOffLineAlarmStatus = scOffLineAlarmStatus;
    this.scOfflineAlarmStatus = scOfflineAlarmStatus;
    this.scOverSpeedAlarmStatus = scOverSpeedAlarmStatus;
    this.scSos = scSos;
    this.scStaticThresholdStatus = scStaticThresholdStatus;
    this.scWarningNoticeStatus = scWarningNoticeStatus;
    this.tvFatigueDrive = tvFatigueDrive;
    this.tvIdlingSpeed = tvIdlingSpeed;
    this.tvOffLine = tvOffLine;
    this.tvOverSpeed = tvOverSpeed;
    this.tvStaticThreshold = tvStaticThreshold;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarWarningSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarWarningSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching happens through the addView call below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_car_warning_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarWarningSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before searching, so a break out of the missingId block leaves id on the
      // view that was not found. The block falls through to the throw only by such a break, since
      // success returns from inside it.
      id = R.id.ivAccFiresIcon;
      ImageView ivAccFiresIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAccFiresIcon == null) {
        break missingId;
      }

      id = R.id.ivAccOutIcon;
      ImageView ivAccOutIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAccOutIcon == null) {
        break missingId;
      }

      // ivBack sits third because lookups follow alphabetical field order: ivAccFiresIcon,
      // ivAccOutIcon, then ivBack.
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFatigueDriveIcon;
      ImageView ivFatigueDriveIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFatigueDriveIcon == null) {
        break missingId;
      }

      // ivIdlingSpeed and ivSos lack the Icon suffix most icons carry, so search the layout for
      // those exact spellings.
      id = R.id.ivIdlingSpeed;
      ImageView ivIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (ivIdlingSpeed == null) {
        break missingId;
      }

      // Upper-case L sorts before lower-case l, which is why ivOffLineIcon is searched before
      // ivOfflineAlarmIcon.
      id = R.id.ivOffLineIcon;
      ImageView ivOffLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOffLineIcon == null) {
        break missingId;
      }

      id = R.id.ivOfflineAlarmIcon;
      ImageView ivOfflineAlarmIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOfflineAlarmIcon == null) {
        break missingId;
      }

      id = R.id.ivOverSpeedIcon;
      ImageView ivOverSpeedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivOverSpeedIcon == null) {
        break missingId;
      }

      id = R.id.ivSos;
      ImageView ivSos = ViewBindings.findChildViewById(rootView, id);
      if (ivSos == null) {
        break missingId;
      }

      id = R.id.ivStaticThresholdIcon;
      ImageView ivStaticThresholdIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStaticThresholdIcon == null) {
        break missingId;
      }

      id = R.id.ivWarningNoticeIcon;
      ImageView ivWarningNoticeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningNoticeIcon == null) {
        break missingId;
      }

      // Row lookups begin here. If, say, rlSos and tvOffLine were both absent, the break at rlSos
      // would fire first and the message would name rlSos.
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

      id = R.id.rlFatigueDrive;
      RelativeLayout rlFatigueDrive = ViewBindings.findChildViewById(rootView, id);
      if (rlFatigueDrive == null) {
        break missingId;
      }

      id = R.id.rlIdlingSpeed;
      RelativeLayout rlIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rlIdlingSpeed == null) {
        break missingId;
      }

      // This id and R.id.rlOfflineAlarm below are separate entries. Renaming either one in the
      // layout to match the other would make one of the two lookups fail.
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

      // Switch lookups start here. findChildViewById takes its type from the variable, so a view
      // of another class under this id fails with ClassCastException rather than at a null check.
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

      id = R.id.scFatigueDriveStatus;
      SwitchCompat scFatigueDriveStatus = ViewBindings.findChildViewById(rootView, id);
      if (scFatigueDriveStatus == null) {
        break missingId;
      }

      // scIdlingSpeed and scSos likewise lack the Status suffix that the other switches carry.
      id = R.id.scIdlingSpeed;
      SwitchCompat scIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (scIdlingSpeed == null) {
        break missingId;
      }

      id = R.id.scOffLineAlarmStatus;
      SwitchCompat scOffLineAlarmStatus = ViewBindings.findChildViewById(rootView, id);
      if (scOffLineAlarmStatus == null) {
        break missingId;
      }

      // Found only after scOffLineAlarmStatus, for the same letter-case ordering used by the icons
      // and rows.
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

      id = R.id.scWarningNoticeStatus;
      SwitchCompat scWarningNoticeStatus = ViewBindings.findChildViewById(rootView, id);
      if (scWarningNoticeStatus == null) {
        break missingId;
      }

      // Text view lookups come last. Reaching here means every icon, row and switch was found.
      id = R.id.tvFatigueDrive;
      TextView tvFatigueDrive = ViewBindings.findChildViewById(rootView, id);
      if (tvFatigueDrive == null) {
        break missingId;
      }

      id = R.id.tvIdlingSpeed;
      TextView tvIdlingSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvIdlingSpeed == null) {
        break missingId;
      }

      id = R.id.tvOffLine;
      TextView tvOffLine = ViewBindings.findChildViewById(rootView, id);
      if (tvOffLine == null) {
        break missingId;
      }

      id = R.id.tvOverSpeed;
      TextView tvOverSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvOverSpeed == null) {
        break missingId;
      }

      // Final lookup. If it succeeds, the block returns and the throw below is not reached.
      id = R.id.tvStaticThreshold;
      TextView tvStaticThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvStaticThreshold == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, the same alphabetical order as the
      // lookups. The cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCarWarningSettingBinding((LinearLayout) rootView, ivAccFiresIcon,
          ivAccOutIcon, ivBack, ivFatigueDriveIcon, ivIdlingSpeed, ivOffLineIcon,
          ivOfflineAlarmIcon, ivOverSpeedIcon, ivSos, ivStaticThresholdIcon, ivWarningNoticeIcon,
          rlAccFires, rlAccFlameOut, rlFatigueDrive, rlIdlingSpeed, rlOffLineAlarm, rlOfflineAlarm,
          rlOverSpeedAlarm, rlSos, rlStaticThreshold, scAccFiresStatus, scAccFlameOutStatus,
          scFatigueDriveStatus, scIdlingSpeed, scOffLineAlarmStatus, scOfflineAlarmStatus,
          scOverSpeedAlarmStatus, scSos,
          scStaticThresholdStatus, scWarningNoticeStatus, tvFatigueDrive, tvIdlingSpeed, tvOffLine,
          tvOverSpeed, tvStaticThreshold);
    }
    // getResourceName expands the saved id to package:id/name form, so a missing tvOverSpeed gives
    // a message ending in id/tvOverSpeed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
