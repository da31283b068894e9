/*
 * Binds the views of the pop_label_alarm_setting layout to typed public fields, so callers reach
 * them without their own ID lookups. Either inflate method loads the layout and passes its root to
 * bind, which can also be called directly on a root inflated elsewhere. bind looks up each of the
 * 29 required children by ID in a fixed order. It stops at the first one that is absent and throws
 * a NullPointerException naming it; only when all are found does it call the private constructor.
 * The fields form a temperature set and a humidity set, each with a switch, a group, a title,
 * high, low and duration labels, and tips and background images, plus the shared title, close and
 * confirm views and two dividers.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class PopLabelAlarmSettingBinding implements ViewBinding {
  /**
   * The layout's root, held privately and exposed only through getRoot; bind casts it to
   * ConstraintLayout, so a root of any other type fails there with a ClassCastException rather
   * than the missing-view exception.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final MediumBoldTextView etHumidityDuration;

  @NonNull
  public final MediumBoldTextView etHumidityHigh;

  @NonNull
  public final MediumBoldTextView etHumidityLow;

  @NonNull
  public final MediumBoldTextView etTempDuration;

  @NonNull
  public final MediumBoldTextView etTempHigh;

  @NonNull
  public final MediumBoldTextView etTempLow;

  /**
   * A ConstraintLayout Group applies its own visibility to every view it references, so changing
   * groupHumidity's visibility shows or hides those views together.
   */
  @NonNull
  public final Group groupHumidity;

  /**
   * Same role as groupHumidity, for the views this group references.
   */
  @NonNull
  public final Group groupTemp;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHumidityBackground;

  @NonNull
  public final ImageView ivHumidityTips;

  @NonNull
  public final ImageView ivTempBackground;

  @NonNull
  public final ImageView ivTempTips;

  @NonNull
  public final LinearLayout llHumidity;

  @NonNull
  public final LinearLayout llTemp;

  /**
   * switchHumidity and switchTemperature keep their own checked state; this class neither reads
   * nor changes it.
   */
  @NonNull
  public final SwitchCompat switchHumidity;

  @NonNull
  public final SwitchCompat switchTemperature;

  @NonNull
  public final MediumBoldTextView tvConfirm;

  @NonNull
  public final MediumBoldTextView tvHumidityDuration;

  @NonNull
  public final MediumBoldTextView tvHumidityHigh;

  @NonNull
  public final MediumBoldTextView tvHumidityLow;

  @NonNull
  public final MediumBoldTextView tvHumidityTitle;

  @NonNull
  public final MediumBoldTextView tvTempDuration;

  @NonNull
  public final MediumBoldTextView tvTempHigh;

  @NonNull
  public final MediumBoldTextView tvTempLow;

  @NonNull
  public final MediumBoldTextView tvTempTitle;

  @NonNull
  public final MediumBoldTextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null; the constructor just stores each reference with no further checks.
   */
  private PopLabelAlarmSettingBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull MediumBoldTextView etHumidityDuration,
      @NonNull MediumBoldTextView etHumidityHigh, @NonNull MediumBoldTextView etHumidityLow,
      @NonNull MediumBoldTextView etTempDuration, @NonNull MediumBoldTextView etTempHigh,
      @NonNull MediumBoldTextView etTempLow, @NonNull Group groupHumidity,
      @NonNull Group groupTemp, @NonNull ImageView ivClose, @NonNull ImageView ivHumidityBackground,
      @NonNull ImageView ivHumidityTips, @NonNull ImageView ivTempBackground,
      @NonNull ImageView ivTempTips, @NonNull LinearLayout llHumidity,
      @NonNull LinearLayout llTemp, @NonNull SwitchCompat switchHumidity,
      @NonNull SwitchCompat switchTemperature, @NonNull MediumBoldTextView tvConfirm,
      @NonNull MediumBoldTextView tvHumidityDuration, @NonNull MediumBoldTextView tvHumidityHigh,
      @NonNull MediumBoldTextView tvHumidityLow, @NonNull MediumBoldTextView tvHumidityTitle,
      @NonNull MediumBoldTextView tvTempDuration, @NonNull MediumBoldTextView tvTempHigh,
      @NonNull MediumBoldTextView tvTempLow, @NonNull MediumBoldTextView tvTempTitle,
      @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.etHumidityDuration = etHumidityDuration;
    this.etHumidityHigh = etHumidityHigh;
    this.etHumidityLow = etHumidityLow;
    this.etTempDuration = etTempDuration;
    this.etTempHigh = etTempHigh;
    this.etTempLow = etTempLow;
    this.groupHumidity = groupHumidity;
    this.groupTemp = groupTemp;
    this.ivClose = ivClose;
    this.ivHumidityBackground = ivHumidityBackground;
    this.ivHumidityTips = ivHumidityTips;
    this.ivTempBackground = ivTempBackground;
    this.ivTempTips = ivTempTips;
    this.llHumidity = llHumidity;
    this.llTemp = llTemp;
    this.switchHumidity = switchHumidity;
    this.switchTemperature = switchTemperature;
    this.tvConfirm = tvConfirm;
    this.tvHumidityDuration = tvHumidityDuration;
    this.tvHumidityHigh = tvHumidityHigh;
    this.tvHumidityLow = tvHumidityLow;
    this.tvHumidityTitle = tvHumidityTitle;
    this.tvTempDuration = tvTempDuration;
    this.tvTempHigh = tvTempHigh;
    this.tvTempLow = tvTempLow;
    this.tvTempTitle = tvTempTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the same root object that was passed to bind, typed as ConstraintLayout because of the
   * cast made there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLabelAlarmSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied until the view is added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params for the root during inflation; if attachToParent is true, parent
   * must be non-null, or addView throws a NullPointerException.
   */
  @NonNull
  public static PopLabelAlarmSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root; with true,
    // LayoutInflater would return the parent instead, and bind must receive the layout's root.
    View root = inflater.inflate(R.layout.pop_label_alarm_setting, parent, false);
    if (attachToParent) {
      // Adds the root only after inflation; its layout params were already built from parent in
      // the call above.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself. A
   * root that is not a ViewGroup makes every lookup return null, so the first ID, divider1, is the
   * one reported.
   */
  @NonNull
  public static PopLabelAlarmSettingBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    // A labeled block lets each failed lookup jump with one break straight to the error path
    // below, skipping the remaining lookups and the constructor call.
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed;
      // for example, if divider1 is found but divider2 is not, id holds R.id.divider2 and the
      // message names divider2.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.etHumidityDuration;
      // The lookup is generic, so its result is cast to the declared type on assignment; a view
      // with this ID but of another class fails here with a ClassCastException, not with the
      // missing-view exception.
      MediumBoldTextView etHumidityDuration = ViewBindings.findChildViewById(rootView, id);
      if (etHumidityDuration == null) {
        break missingId;
      }

      id = R.id.etHumidityHigh;
      MediumBoldTextView etHumidityHigh = ViewBindings.findChildViewById(rootView, id);
      if (etHumidityHigh == null) {
        break missingId;
      }

      id = R.id.etHumidityLow;
      MediumBoldTextView etHumidityLow = ViewBindings.findChildViewById(rootView, id);
      if (etHumidityLow == null) {
        break missingId;
      }

      id = R.id.etTempDuration;
      MediumBoldTextView etTempDuration = ViewBindings.findChildViewById(rootView, id);
      if (etTempDuration == null) {
        break missingId;
      }

      id = R.id.etTempHigh;
      MediumBoldTextView etTempHigh = ViewBindings.findChildViewById(rootView, id);
      if (etTempHigh == null) {
        break missingId;
      }

      id = R.id.etTempLow;
      MediumBoldTextView etTempLow = ViewBindings.findChildViewById(rootView, id);
      if (etTempLow == null) {
        break missingId;
      }

      id = R.id.groupHumidity;
      Group groupHumidity = ViewBindings.findChildViewById(rootView, id);
      if (groupHumidity == null) {
        break missingId;
      }

      id = R.id.groupTemp;
      Group groupTemp = ViewBindings.findChildViewById(rootView, id);
      if (groupTemp == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivHumidityBackground;
      ImageView ivHumidityBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHumidityBackground == null) {
        break missingId;
      }

      id = R.id.ivHumidityTips;
      ImageView ivHumidityTips = ViewBindings.findChildViewById(rootView, id);
      if (ivHumidityTips == null) {
        break missingId;
      }

      id = R.id.ivTempBackground;
      ImageView ivTempBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTempBackground == null) {
        break missingId;
      }

      id = R.id.ivTempTips;
      ImageView ivTempTips = ViewBindings.findChildViewById(rootView, id);
      if (ivTempTips == null) {
        break missingId;
      }

      id = R.id.llHumidity;
      LinearLayout llHumidity = ViewBindings.findChildViewById(rootView, id);
      if (llHumidity == null) {
        break missingId;
      }

      id = R.id.llTemp;
      LinearLayout llTemp = ViewBindings.findChildViewById(rootView, id);
      if (llTemp == null) {
        break missingId;
      }

      id = R.id.switchHumidity;
      SwitchCompat switchHumidity = ViewBindings.findChildViewById(rootView, id);
      if (switchHumidity == null) {
        break missingId;
      }

      id = R.id.switchTemperature;
      SwitchCompat switchTemperature = ViewBindings.findChildViewById(rootView, id);
      if (switchTemperature == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvHumidityDuration;
      MediumBoldTextView tvHumidityDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityDuration == null) {
        break missingId;
      }

      id = R.id.tvHumidityHigh;
      MediumBoldTextView tvHumidityHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityHigh == null) {
        break missingId;
      }

      id = R.id.tvHumidityLow;
      MediumBoldTextView tvHumidityLow = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityLow == null) {
        break missingId;
      }

      id = R.id.tvHumidityTitle;
      MediumBoldTextView tvHumidityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityTitle == null) {
        break missingId;
      }

      id = R.id.tvTempDuration;
      MediumBoldTextView tvTempDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTempDuration == null) {
        break missingId;
      }

      id = R.id.tvTempHigh;
      MediumBoldTextView tvTempHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvTempHigh == null) {
        break missingId;
      }

      id = R.id.tvTempLow;
      MediumBoldTextView tvTempLow = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLow == null) {
        break missingId;
      }

      id = R.id.tvTempTitle;
      MediumBoldTextView tvTempTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTempTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 29 lookups succeeded; the root is cast here, and the views are
      // passed in the same order as the constructor's parameters.
      return new PopLabelAlarmSettingBinding((ConstraintLayout) rootView, divider1, divider2,
          etHumidityDuration, etHumidityHigh, etHumidityLow, etTempDuration, etTempHigh, etTempLow,
          groupHumidity, groupTemp, ivClose, ivHumidityBackground, ivHumidityTips, ivTempBackground,
          ivTempTips, llHumidity, llTemp, switchHumidity, switchTemperature, tvConfirm,
          tvHumidityDuration, tvHumidityHigh, tvHumidityLow, tvHumidityTitle, tvTempDuration,
          tvTempHigh, tvTempLow, tvTempTitle, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name, which says far more in the
    // message than the number would.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time, before any caller can touch a field that would otherwise
    // be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
