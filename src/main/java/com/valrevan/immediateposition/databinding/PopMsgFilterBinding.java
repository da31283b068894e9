/*
 * Wraps an inflated pop_msg_filter layout with a LinearLayout root, exposing two buttons, two
 * LabelsView widgets from the com.donkingliang.labels library and start and end time texts.
 * Creation always runs through bind, whether the caller inflates via the overloads or supplies an
 * existing root. bind returns a fully populated instance or throws.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.pop_msg_filter, looked up once in bind.
 */
public final class PopMsgFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btOk;

  @NonNull
  public final Button btReset;

  @NonNull
  public final LabelsView lbAlarmTime;

  @NonNull
  public final LabelsView lbAlarmType;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  private PopMsgFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btOk,
      @NonNull Button btReset, @NonNull LabelsView lbAlarmTime, @NonNull LabelsView lbAlarmType,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.btOk = btOk;
    this.btReset = btReset;
    this.lbAlarmTime = lbAlarmTime;
    this.lbAlarmType = lbAlarmType;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMsgFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach, so the root carries no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMsgFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater returns the layout root
    // itself rather than the parent. The addView below does the attaching.
    View root = inflater.inflate(R.layout.pop_msg_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMsgFilterBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a break leaves the block it still names the view that
    // failed.
    int id;
    missingId: {
      id = R.id.btOk;
      Button btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.btReset;
      Button btReset = ViewBindings.findChildViewById(rootView, id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.lbAlarmTime;
      // findChildViewById returns a generic View type that is cast to the local's declared type. A
      // view with this id that is not a LabelsView makes this line throw ClassCastException.
      LabelsView lbAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (lbAlarmTime == null) {
        break missingId;
      }

      id = R.id.lbAlarmType;
      LabelsView lbAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (lbAlarmType == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded, and the LinearLayout cast requires the root
      // passed to bind to be one.
      return new PopMsgFilterBinding((LinearLayout) rootView, btOk, btReset, lbAlarmTime,
          lbAlarmType, tvEndTime, tvStartTime);
    }
    // For example, a layout lacking lbAlarmType leaves id at R.id.lbAlarmType, and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
