/*
 * Wraps the dialog_status_report_car layout: six CheckBoxes and five TextViews under a
 * LinearLayout root. Both inflate overloads create the tree, optionally add it to a parent and
 * hand it to bind. bind walks the ids in declaration order and builds the binding only when every
 * view is present. The first missing view stops the walk with a NullPointerException that names
 * its resource, so an instance always has all eleven fields set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.dialog_status_report_car, looked up once in bind.
 */
public final class DialogStatusReportCarBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six CheckBox fields must map to CheckBox views or subclasses; another class at one of
   * these ids fails its assignment in bind.
   */
  @NonNull
  public final CheckBox cbAccOff;

  @NonNull
  public final CheckBox cbAccOn;

  @NonNull
  public final CheckBox cbAirOn;

  @NonNull
  public final CheckBox cbIdel;

  @NonNull
  public final CheckBox cbOffline;

  @NonNull
  public final CheckBox cbSpeed;

  /**
   * tvCancel to tvTitle are the TextView children; like the CheckBoxes they are set once in the
   * constructor and never reassigned.
   */
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller and passes only views it found.
   */
  private DialogStatusReportCarBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAccOff,
      @NonNull CheckBox cbAccOn, @NonNull CheckBox cbAirOn, @NonNull CheckBox cbIdel,
      @NonNull CheckBox cbOffline, @NonNull CheckBox cbSpeed, @NonNull TextView tvCancel,
      @NonNull TextView tvEndTime, @NonNull TextView tvOk, @NonNull TextView tvStartTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cbAccOff = cbAccOff;
    this.cbAccOn = cbAccOn;
    this.cbAirOn = cbAirOn;
    this.cbIdel = cbIdel;
    this.cbOffline = cbOffline;
    this.cbSpeed = cbSpeed;
    this.tvCancel = tvCancel;
    this.tvEndTime = tvEndTime;
    this.tvOk = tvOk;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatusReportCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatusReportCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's own root; attaching is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_status_report_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatusReportCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is written before each lookup so that a break leaves the missing id in it.
      id = R.id.cbAccOff;
      CheckBox cbAccOff = ViewBindings.findChildViewById(rootView, id);
      if (cbAccOff == null) {
        break missingId;
      }

      id = R.id.cbAccOn;
      CheckBox cbAccOn = ViewBindings.findChildViewById(rootView, id);
      if (cbAccOn == null) {
        break missingId;
      }

      id = R.id.cbAirOn;
      CheckBox cbAirOn = ViewBindings.findChildViewById(rootView, id);
      if (cbAirOn == null) {
        break missingId;
      }

      id = R.id.cbIdel;
      CheckBox cbIdel = ViewBindings.findChildViewById(rootView, id);
      if (cbIdel == null) {
        break missingId;
      }

      id = R.id.cbOffline;
      CheckBox cbOffline = ViewBindings.findChildViewById(rootView, id);
      if (cbOffline == null) {
        break missingId;
      }

      id = R.id.cbSpeed;
      CheckBox cbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (cbSpeed == null) {
        break missingId;
      }

      // The CheckBox lookups all run before the TextView lookups, so a missing CheckBox is
      // reported even if TextViews are missing too.
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned views; the root cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new DialogStatusReportCarBinding((LinearLayout) rootView, cbAccOff, cbAccOn, cbAirOn,
          cbIdel, cbOffline, cbSpeed, tvCancel, tvEndTime, tvOk, tvStartTime, tvTitle);
    }
    // Example: with the first three CheckBoxes found and R.id.cbIdel missing, id is R.id.cbIdel
    // here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
