/*
 * Binds the week_mode_setting_pop layout: a LinearLayout root with seven CheckBoxes named for the
 * days of the week, a SwitchCompat, text and image views, LinearLayout and RelativeLayout groups,
 * and an included layout bound through LayoutBottomButtonsPartBinding. inflate either leaves the
 * root detached or adds it to a given parent, then hands it to bind. bind resolves all fifteen
 * children in a fixed order, binds the include and passes everything to the private constructor.
 * If any child is missing, bind throws a NullPointerException naming the first absent id, so it
 * never returns a partly filled object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class WeekModeSettingPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The day fields are in alphabetical order, not week order. The same order is used in the
   * constructor parameters and in the lookups and call in bind.
   */
  @NonNull
  public final CheckBox checkBoxFri;

  @NonNull
  public final CheckBox checkBoxMon;

  @NonNull
  public final CheckBox checkBoxSat;

  @NonNull
  public final CheckBox checkBoxSun;

  @NonNull
  public final CheckBox checkBoxThur;

  @NonNull
  public final CheckBox checkBoxTues;

  @NonNull
  public final CheckBox checkBoxWed;

  @NonNull
  public final TextView clockTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Holds the binding of the included layout, not a view. The include's root must carry
   * useless_include_id for bind to find it.
   */
  @NonNull
  public final LayoutBottomButtonsPartBinding uselessIncludeId;

  /**
   * Typed ImageView, so the element under warning_tip_tv must be an ImageView, or the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final ImageView warningTipTv;

  @NonNull
  public final LinearLayout weekClockAlarmLL;

  @NonNull
  public final LinearLayout weekDayChoseLL;

  /**
   * Typed as SwitchCompat, so the element under week_mode_SC must be that class or a subclass of
   * it.
   */
  @NonNull
  public final SwitchCompat weekModeSC;

  @NonNull
  public final RelativeLayout weekModeSwitchRL;

  /**
   * Arguments are positional and the seven CheckBoxes share a type. Swapping two of them here or
   * in the call in bind would still compile and would silently mix up the day fields.
   */
  private WeekModeSettingPopBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxFri, @NonNull CheckBox checkBoxMon, @NonNull CheckBox checkBoxSat,
      @NonNull CheckBox checkBoxSun, @NonNull CheckBox checkBoxThur,
      @NonNull CheckBox checkBoxTues, @NonNull CheckBox checkBoxWed, @NonNull TextView clockTv,
      @NonNull TextView titleTv, @NonNull LayoutBottomButtonsPartBinding uselessIncludeId,
      @NonNull ImageView warningTipTv, @NonNull LinearLayout weekClockAlarmLL,
      @NonNull LinearLayout weekDayChoseLL, @NonNull SwitchCompat weekModeSC,
      @NonNull RelativeLayout weekModeSwitchRL) {
    this.rootView = rootView;
    this.checkBoxFri = checkBoxFri;
    this.checkBoxMon = checkBoxMon;
    this.checkBoxSat = checkBoxSat;
    this.checkBoxSun = checkBoxSun;
    this.checkBoxThur = checkBoxThur;
    this.checkBoxTues = checkBoxTues;
    this.checkBoxWed = checkBoxWed;
    this.clockTv = clockTv;
    this.titleTv = titleTv;
    this.uselessIncludeId = uselessIncludeId;
    this.warningTipTv = warningTipTv;
    this.weekClockAlarmLL = weekClockAlarmLL;
    this.weekDayChoseLL = weekDayChoseLL;
    this.weekModeSC = weekModeSC;
    this.weekModeSwitchRL = weekModeSwitchRL;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekModeSettingPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekModeSettingPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root. The root is added to the parent below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.week_mode_setting_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekModeSettingPopBinding bind(@NonNull View view) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Lookup order decides which id the error names. If checkBoxFri and clock_tv are both
      // absent, the message names checkBoxFri.
      id = R.id.checkBoxFri;
      CheckBox checkBoxFri = ViewBindings.findChildViewById(view, id);
      if (checkBoxFri == null) {
        break missingId;
      }

      id = R.id.checkBoxMon;
      CheckBox checkBoxMon = ViewBindings.findChildViewById(view, id);
      if (checkBoxMon == null) {
        break missingId;
      }

      id = R.id.checkBoxSat;
      CheckBox checkBoxSat = ViewBindings.findChildViewById(view, id);
      if (checkBoxSat == null) {
        break missingId;
      }

      id = R.id.checkBoxSun;
      CheckBox checkBoxSun = ViewBindings.findChildViewById(view, id);
      if (checkBoxSun == null) {
        break missingId;
      }

      id = R.id.checkBoxThur;
      CheckBox checkBoxThur = ViewBindings.findChildViewById(view, id);
      if (checkBoxThur == null) {
        break missingId;
      }

      id = R.id.checkBoxTues;
      CheckBox checkBoxTues = ViewBindings.findChildViewById(view, id);
      if (checkBoxTues == null) {
        break missingId;
      }

      id = R.id.checkBoxWed;
      CheckBox checkBoxWed = ViewBindings.findChildViewById(view, id);
      if (checkBoxWed == null) {
        break missingId;
      }

      id = R.id.clock_tv;
      TextView clockTv = ViewBindings.findChildViewById(view, id);
      if (clockTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(view, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.useless_include_id;
      View uselessIncludeId = ViewBindings.findChildViewById(view, id);
      if (uselessIncludeId == null) {
        break missingId;
      }
      // LayoutBottomButtonsPartBinding.bind checks the include's own children. A failure there
      // surfaces before warning_tip_tv and the later ids are examined.
      LayoutBottomButtonsPartBinding binding_uselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

      id = R.id.warning_tip_tv;
      ImageView warningTipTv = ViewBindings.findChildViewById(view, id);
      if (warningTipTv == null) {
        break missingId;
      }

      id = R.id.week_clock_alarm_LL;
      LinearLayout weekClockAlarmLL = ViewBindings.findChildViewById(view, id);
      if (weekClockAlarmLL == null) {
        break missingId;
      }

      id = R.id.week_day_chose_LL;
      LinearLayout weekDayChoseLL = ViewBindings.findChildViewById(view, id);
      if (weekDayChoseLL == null) {
        break missingId;
      }

      id = R.id.week_mode_SC;
      SwitchCompat weekModeSC = ViewBindings.findChildViewById(view, id);
      if (weekModeSC == null) {
        break missingId;
      }

      id = R.id.week_mode_switch_RL;
      RelativeLayout weekModeSwitchRL = ViewBindings.findChildViewById(view, id);
      if (weekModeSwitchRL == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout without a lookup. Any other root type throws
      // ClassCastException here.
      return new WeekModeSettingPopBinding((LinearLayout) view, checkBoxFri, checkBoxMon,
          checkBoxSat, checkBoxSun, checkBoxThur, checkBoxTues, checkBoxWed, clockTv, titleTv,
          binding_uselessIncludeId, warningTipTv, weekClockAlarmLL, weekDayChoseLL, weekModeSC,
          weekModeSwitchRL);
    }
    // Reached only through a break, so id names the first missing view in the form
    // package:type/name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
