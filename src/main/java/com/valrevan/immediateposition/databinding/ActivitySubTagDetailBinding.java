/*
 * Binds the activity_sub_tag_detail layout to typed fields. inflate builds the view tree and hands
 * its root to bind. bind finds all twenty-three required children by id in a fixed order and only
 * then calls the private constructor. If any child is absent, bind throws a NullPointerException
 * naming the first id that failed, so no partial binding is ever returned. The root view must be a
 * ConstraintLayout, which bind casts it to.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Exposes each child as a public final field whose type matches the cast made in bind. Callers
 * therefore see the declared type, for instance FrameLayout for ivStatus and ImageView for
 * etTagName, regardless of what the names suggest.
 */
public final class ActivitySubTagDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot(). It is the same object that was passed to bind, after the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from R.id.div1, not from an id matching the field name. The same holds for divider2 and
   * R.id.div2.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView etTagName;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBaseBackground;

  @NonNull
  public final ImageView ivBindBackground;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivHumidityBackground;

  @NonNull
  public final FrameLayout ivStatus;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final ImageView ivTempBackground;

  @NonNull
  public final ImageView ivUnbind;

  /**
   * Typed as SwitchCompat, so callers can read and set the checked state directly without a cast.
   * The same applies to switchTemperature.
   */
  @NonNull
  public final SwitchCompat switchHumidity;

  @NonNull
  public final SwitchCompat switchTemperature;

  @NonNull
  public final TextView tvAlarmTitle;

  @NonNull
  public final TextView tvBaseMsg;

  @NonNull
  public final MediumBoldTextView tvBindDevice;

  @NonNull
  public final MediumBoldTextView tvHumidity;

  @NonNull
  public final MediumBoldTextView tvHumidityTitle;

  @NonNull
  public final MediumBoldTextView tvTagName;

  @NonNull
  public final MediumBoldTextView tvTemp;

  @NonNull
  public final MediumBoldTextView tvTempTitle;

  @NonNull
  public final MediumBoldTextView tvTitle;

  /**
   * Private, so instances come only from bind. The argument order must match the field order used
   * in the return statement of bind, since several parameters share a type and a swap would
   * compile silently.
   */
  private ActivitySubTagDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull ImageView etTagName, @NonNull ImageView ivBack,
      @NonNull ImageView ivBaseBackground, @NonNull ImageView ivBindBackground,
      @NonNull ImageView ivDelete, @NonNull ImageView ivHumidityBackground,
      @NonNull FrameLayout ivStatus, @NonNull ImageView ivSwitch,
      @NonNull ImageView ivTempBackground, @NonNull ImageView ivUnbind,
      @NonNull SwitchCompat switchHumidity, @NonNull SwitchCompat switchTemperature,
      @NonNull TextView tvAlarmTitle, @NonNull TextView tvBaseMsg,
      @NonNull MediumBoldTextView tvBindDevice, @NonNull MediumBoldTextView tvHumidity,
      @NonNull MediumBoldTextView tvHumidityTitle, @NonNull MediumBoldTextView tvTagName,
      @NonNull MediumBoldTextView tvTemp, @NonNull MediumBoldTextView tvTempTitle,
      @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.etTagName = etTagName;
    this.ivBack = ivBack;
    this.ivBaseBackground = ivBaseBackground;
    this.ivBindBackground = ivBindBackground;
    this.ivDelete = ivDelete;
    this.ivHumidityBackground = ivHumidityBackground;
    this.ivStatus = ivStatus;
    this.ivSwitch = ivSwitch;
    this.ivTempBackground = ivTempBackground;
    this.ivUnbind = ivUnbind;
    this.switchHumidity = switchHumidity;
    this.switchTemperature = switchTemperature;
    this.tvAlarmTitle = tvAlarmTitle;
    this.tvBaseMsg = tvBaseMsg;
    this.tvBindDevice = tvBindDevice;
    this.tvHumidity = tvHumidity;
    this.tvHumidityTitle = tvHumidityTitle;
    this.tvTagName = tvTagName;
    this.tvTemp = tvTemp;
    this.tvTempTitle = tvTempTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubTagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching, which leaves the root
    // unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create matching layout params, while attachToRoot
    // stays false. The view is added by hand below only when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_sub_tag_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child under rootView with ViewBindings.findChildViewById. Each result is held in
   * a local and checked for null before the next lookup starts.
   */
  @NonNull
  public static ActivitySubTagDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call. For example, if
    // iv_switch is missing, the break leaves id equal to R.id.iv_switch, and the thrown message
    // names that resource.
    missingId: {
      id = R.id.div1;
      // Bound as a plain View, so any view type with this id passes the lookup.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.div2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.et_tag_name;
      ImageView etTagName = ViewBindings.findChildViewById(rootView, id);
      if (etTagName == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_base_background;
      ImageView ivBaseBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBaseBackground == null) {
        break missingId;
      }

      id = R.id.iv_bind_background;
      ImageView ivBindBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBindBackground == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_humidity_background;
      ImageView ivHumidityBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHumidityBackground == null) {
        break missingId;
      }

      id = R.id.iv_status;
      FrameLayout ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.iv_temp_background;
      ImageView ivTempBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTempBackground == null) {
        break missingId;
      }

      id = R.id.iv_unbind;
      ImageView ivUnbind = ViewBindings.findChildViewById(rootView, id);
      if (ivUnbind == null) {
        break missingId;
      }

      id = R.id.switch_humidity;
      // SwitchCompat lookups follow the same null check as the others. A view with this id that is
      // not a SwitchCompat would fail at the assignment with a ClassCastException rather than
      // reaching the missing-view error.
      SwitchCompat switchHumidity = ViewBindings.findChildViewById(rootView, id);
      if (switchHumidity == null) {
        break missingId;
      }

      id = R.id.switch_temperature;
      SwitchCompat switchTemperature = ViewBindings.findChildViewById(rootView, id);
      if (switchTemperature == null) {
        break missingId;
      }

      id = R.id.tv_alarm_title;
      TextView tvAlarmTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTitle == null) {
        break missingId;
      }

      id = R.id.tv_base_msg;
      TextView tvBaseMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvBaseMsg == null) {
        break missingId;
      }

      id = R.id.tv_bind_device;
      MediumBoldTextView tvBindDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvBindDevice == null) {
        break missingId;
      }

      id = R.id.tv_humidity;
      MediumBoldTextView tvHumidity = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidity == null) {
        break missingId;
      }

      id = R.id.tv_humidity_title;
      MediumBoldTextView tvHumidityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityTitle == null) {
        break missingId;
      }

      id = R.id.tv_tag_name;
      MediumBoldTextView tvTagName = ViewBindings.findChildViewById(rootView, id);
      if (tvTagName == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      MediumBoldTextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      id = R.id.tv_temp_title;
      MediumBoldTextView tvTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTempTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast is attempted only after all twenty-three lookups succeed.
      return new ActivitySubTagDetailBinding((ConstraintLayout) rootView, divider1, divider2,
          etTagName, ivBack, ivBaseBackground, ivBindBackground, ivDelete, ivHumidityBackground,
          ivStatus, ivSwitch, ivTempBackground, ivUnbind, switchHumidity, switchTemperature,
          tvAlarmTitle, tvBaseMsg, tvBindDevice, tvHumidity, tvHumidityTitle, tvTagName, tvTemp,
          tvTempTitle, tvTitle);
    }
    // Converts the numeric id to its resource name so the exception message names the layout
    // entry. The name is in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
