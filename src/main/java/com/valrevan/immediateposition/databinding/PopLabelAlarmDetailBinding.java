/*
 * Wraps the pop_label_alarm_detail layout in one object that holds its ConstraintLayout root and
 * nineteen children. These are fourteen MediumBoldTextView fields, two ConstraintLayout Groups and
 * three ImageViews. The fields come in humidity and temp sets, each with duration, high and low
 * views under both et and tv prefixes, plus a close image, a confirm view and a title. Both
 * inflate overloads end in bind, which resolves every id in a fixed order before the private
 * constructor runs, so an instance exists only when all nineteen views were found. The fields are
 * final, so a binding never changes which views it points at.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class PopLabelAlarmDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * A ConstraintLayout Group is a helper view: setting its visibility applies that visibility to
   * the views the layout lists for it, so the humidity views can be shown or hidden as one unit
   * through this field.
   */
  @NonNull
  public final Group groupHumidity;

  /**
   * Works like groupHumidity, but for the set of views the layout assigns to the temp group.
   */
  @NonNull
  public final Group groupTemp;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHumidityBackground;

  @NonNull
  public final ImageView ivTempBackground;

  @NonNull
  public final MediumBoldTextView tvConfirm;

  @NonNull
  public final MediumBoldTextView tvHumidityDuration;

  @NonNull
  public final MediumBoldTextView tvHumidityHigh;

  @NonNull
  public final MediumBoldTextView tvHumidityLow;

  @NonNull
  public final MediumBoldTextView tvTempDuration;

  @NonNull
  public final MediumBoldTextView tvTempHigh;

  @NonNull
  public final MediumBoldTextView tvTempLow;

  @NonNull
  public final MediumBoldTextView tvTitle;

  /**
   * Fourteen parameters share the type MediumBoldTextView, so the compiler does not catch two
   * swapped arguments. The argument order in bind must match this parameter order exactly, or a
   * field would point at the wrong view.
   */
  private PopLabelAlarmDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MediumBoldTextView etHumidityDuration, @NonNull MediumBoldTextView etHumidityHigh,
      @NonNull MediumBoldTextView etHumidityLow, @NonNull MediumBoldTextView etTempDuration,
      @NonNull MediumBoldTextView etTempHigh, @NonNull MediumBoldTextView etTempLow,
      @NonNull Group groupHumidity, @NonNull Group groupTemp, @NonNull ImageView ivClose,
      @NonNull ImageView ivHumidityBackground, @NonNull ImageView ivTempBackground,
      @NonNull MediumBoldTextView tvConfirm, @NonNull MediumBoldTextView tvHumidityDuration,
      @NonNull MediumBoldTextView tvHumidityHigh, @NonNull MediumBoldTextView tvHumidityLow,
      @NonNull MediumBoldTextView tvTempDuration, @NonNull MediumBoldTextView tvTempHigh,
      @NonNull MediumBoldTextView tvTempLow, @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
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
    this.ivTempBackground = ivTempBackground;
    this.tvConfirm = tvConfirm;
    this.tvHumidityDuration = tvHumidityDuration;
    this.tvHumidityHigh = tvHumidityHigh;
    this.tvHumidityLow = tvHumidityLow;
    this.tvTempDuration = tvTempDuration;
    this.tvTempHigh = tvTempHigh;
    this.tvTempLow = tvTempLow;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLabelAlarmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLabelAlarmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False makes the inflater return the layout root rather than the parent, and parent only
    // provides layout params; adding to the parent happens in the branch below.
    View root = inflater.inflate(R.layout.pop_label_alarm_detail, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLabelAlarmDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The nineteen lookups run in the order listed, and the first missing id breaks to the throw
    // with id still set to it. If tv_confirm is absent, the eleven et, group and iv lookups before
    // it have succeeded, the message names tv_confirm, and the seven tv lookups after it never
    // run.
    missingId: {
      id = R.id.et_humidity_duration;
      MediumBoldTextView etHumidityDuration = ViewBindings.findChildViewById(rootView, id);
      if (etHumidityDuration == null) {
        break missingId;
      }

      id = R.id.et_humidity_high;
      MediumBoldTextView etHumidityHigh = ViewBindings.findChildViewById(rootView, id);
      if (etHumidityHigh == null) {
        break missingId;
      }

      id = R.id.et_humidity_low;
      MediumBoldTextView etHumidityLow = ViewBindings.findChildViewById(rootView, id);
      if (etHumidityLow == null) {
        break missingId;
      }

      id = R.id.et_temp_duration;
      MediumBoldTextView etTempDuration = ViewBindings.findChildViewById(rootView, id);
      if (etTempDuration == null) {
        break missingId;
      }

      id = R.id.et_temp_high;
      MediumBoldTextView etTempHigh = ViewBindings.findChildViewById(rootView, id);
      if (etTempHigh == null) {
        break missingId;
      }

      id = R.id.et_temp_low;
      MediumBoldTextView etTempLow = ViewBindings.findChildViewById(rootView, id);
      if (etTempLow == null) {
        break missingId;
      }

      id = R.id.group_humidity;
      // Group is a View subclass, so the same child lookup used for the text and image views finds
      // it.
      Group groupHumidity = ViewBindings.findChildViewById(rootView, id);
      if (groupHumidity == null) {
        break missingId;
      }

      id = R.id.group_temp;
      Group groupTemp = ViewBindings.findChildViewById(rootView, id);
      if (groupTemp == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_humidity_background;
      ImageView ivHumidityBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivHumidityBackground == null) {
        break missingId;
      }

      id = R.id.iv_temp_background;
      ImageView ivTempBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivTempBackground == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      MediumBoldTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_humidity_duration;
      MediumBoldTextView tvHumidityDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityDuration == null) {
        break missingId;
      }

      id = R.id.tv_humidity_high;
      MediumBoldTextView tvHumidityHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityHigh == null) {
        break missingId;
      }

      id = R.id.tv_humidity_low;
      MediumBoldTextView tvHumidityLow = ViewBindings.findChildViewById(rootView, id);
      if (tvHumidityLow == null) {
        break missingId;
      }

      id = R.id.tv_temp_duration;
      MediumBoldTextView tvTempDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTempDuration == null) {
        break missingId;
      }

      id = R.id.tv_temp_high;
      MediumBoldTextView tvTempHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvTempHigh == null) {
        break missingId;
      }

      id = R.id.tv_temp_low;
      MediumBoldTextView tvTempLow = ViewBindings.findChildViewById(rootView, id);
      if (tvTempLow == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root class
      // throws here even when all nineteen children were found.
      return new PopLabelAlarmDetailBinding((ConstraintLayout) rootView, etHumidityDuration,
          etHumidityHigh, etHumidityLow, etTempDuration, etTempHigh, etTempLow, groupHumidity,
          groupTemp, ivClose, ivHumidityBackground, ivTempBackground, tvConfirm, tvHumidityDuration,
          tvHumidityHigh, tvHumidityLow, tvTempDuration, tvTempHigh, tvTempLow, tvTitle);
    }
    // Reached only through a break, so id names the single view that was missing, and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
