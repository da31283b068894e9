/*
 * Binds activity_setting_car: inflate builds the view tree and bind looks up eleven children in a
 * fixed order. They include two CheckBox views, three SwitchCompat toggles and two
 * RelativeLayouts. Any missing id stops binding with an exception naming it, so no instance exists
 * with a null field. Screen code reads and wires the views through the public fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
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
 * Holds the views of R.layout.activity_setting_car, looked up once in bind.
 */
public final class ActivitySettingCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flForUs;

  @NonNull
  public final CheckBox ibList;

  @NonNull
  public final CheckBox ibMonitor;

  @NonNull
  public final TextView langaugeTv;

  @NonNull
  public final RelativeLayout rlLanguage;

  @NonNull
  public final RelativeLayout rlUnit;

  /**
   * The three SwitchCompat fields are distinct views found under sc_anim, sc_line and sc_window;
   * their checked state lives on the views, not in this class.
   */
  @NonNull
  public final SwitchCompat scAnim;

  @NonNull
  public final SwitchCompat scLine;

  @NonNull
  public final SwitchCompat scWindow;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView valueAbout;

  private ActivitySettingCarBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flForUs,
      @NonNull CheckBox ibList, @NonNull CheckBox ibMonitor, @NonNull TextView langaugeTv,
      @NonNull RelativeLayout rlLanguage, @NonNull RelativeLayout rlUnit,
      @NonNull SwitchCompat scAnim, @NonNull SwitchCompat scLine, @NonNull SwitchCompat scWindow,
      @NonNull TextView tvUnit, @NonNull TextView valueAbout) {
    this.rootView = rootView;
    this.flForUs = flForUs;
    this.ibList = ibList;
    this.ibMonitor = ibMonitor;
    this.langaugeTv = langaugeTv;
    this.rlLanguage = rlLanguage;
    this.rlUnit = rlUnit;
    this.scAnim = scAnim;
    this.scLine = scLine;
    this.scWindow = scWindow;
    this.tvUnit = tvUnit;
    this.valueAbout = valueAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the root itself while parent provides layout params;
    // attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_setting_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingCarBinding bind(@NonNull View rootView) {
    // Id of the current lookup; declared outside the block so the throw below can read it.
    int id;
    // With eleven lookups, any of eleven ids can end up in the error message; the first null one
    // wins.
    missingId: {
      id = R.id.fl_for_us;
      FrameLayout flForUs = ViewBindings.findChildViewById(rootView, id);
      if (flForUs == null) {
        break missingId;
      }

      id = R.id.ib_list;
      CheckBox ibList = ViewBindings.findChildViewById(rootView, id);
      if (ibList == null) {
        break missingId;
      }

      id = R.id.ib_monitor;
      CheckBox ibMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ibMonitor == null) {
        break missingId;
      }

      // Example: with fl_for_us, ib_list and ib_monitor present but no langaugeTv, the break
      // leaves id at R.id.langaugeTv and the message names it.
      id = R.id.langaugeTv;
      TextView langaugeTv = ViewBindings.findChildViewById(rootView, id);
      if (langaugeTv == null) {
        break missingId;
      }

      id = R.id.rl_language;
      RelativeLayout rlLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rlLanguage == null) {
        break missingId;
      }

      id = R.id.rl_unit;
      RelativeLayout rlUnit = ViewBindings.findChildViewById(rootView, id);
      if (rlUnit == null) {
        break missingId;
      }

      // Each SwitchCompat local is typed by the generic lookup, so a view of another class under
      // this id throws ClassCastException here rather than returning null.
      id = R.id.sc_anim;
      SwitchCompat scAnim = ViewBindings.findChildViewById(rootView, id);
      if (scAnim == null) {
        break missingId;
      }

      id = R.id.sc_line;
      SwitchCompat scLine = ViewBindings.findChildViewById(rootView, id);
      if (scLine == null) {
        break missingId;
      }

      id = R.id.sc_window;
      SwitchCompat scWindow = ViewBindings.findChildViewById(rootView, id);
      if (scWindow == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.valueAbout;
      TextView valueAbout = ViewBindings.findChildViewById(rootView, id);
      if (valueAbout == null) {
        break missingId;
      }

      // Only reached with all eleven views found; the root itself is cast to LinearLayout.
      return new ActivitySettingCarBinding((LinearLayout) rootView, flForUs, ibList, ibMonitor,
          langaugeTv, rlLanguage, rlUnit, scAnim, scLine, scWindow, tvUnit, valueAbout);
    }
    // The error path turns the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
