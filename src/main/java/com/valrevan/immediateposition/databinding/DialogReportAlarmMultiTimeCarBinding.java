/*
 * Wraps the dialog_report_alarm_multi_time_car layout: one ConstraintLayout and six TextViews,
 * with a LinearLayout as root. Both inflate overloads produce the root and pass it to bind, which
 * resolves each child by id in a fixed order. Success builds the binding through the private
 * constructor; the first missing child aborts with a NullPointerException carrying that child's
 * resource name. Callers reach the views only through the public fields and getRoot.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.dialog_report_alarm_multi_time_car, looked up once in bind.
 */
public final class DialogReportAlarmMultiTimeCarBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind guarantees it is a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id cl_alarmType, whose spelling differs from this field name.
   */
  @NonNull
  public final ConstraintLayout clAlarmType;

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

  @NonNull
  public final TextView typeArrow;

  /**
   * Only bind calls this, after every lookup returned a view, so no field is ever null.
   */
  private DialogReportAlarmMultiTimeCarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAlarmType, @NonNull TextView tvCancel,
      @NonNull TextView tvEndTime, @NonNull TextView tvOk, @NonNull TextView tvStartTime,
      @NonNull TextView tvTitle, @NonNull TextView typeArrow) {
    this.rootView = rootView;
    this.clAlarmType = clAlarmType;
    this.tvCancel = tvCancel;
    this.tvEndTime = tvEndTime;
    this.tvOk = tvOk;
    this.tvStartTime = tvStartTime;
    this.tvTitle = tvTitle;
    this.typeArrow = typeArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportAlarmMultiTimeCarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller gets a free-standing root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportAlarmMultiTimeCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent; bind must receive the layout's own root.
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_report_alarm_multi_time_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportAlarmMultiTimeCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup so a break leaves the failing id in it for the message
      // below.
      id = R.id.cl_alarmType;
      ConstraintLayout clAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (clAlarmType == null) {
        break missingId;
      }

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

      // typeArrow is declared as a TextView, so the view at this id must be a TextView or a
      // subclass, or the assignment throws ClassCastException.
      id = R.id.typeArrow;
      TextView typeArrow = ViewBindings.findChildViewById(rootView, id);
      if (typeArrow == null) {
        break missingId;
      }

      // Reached only with all seven children found; the root cast throws ClassCastException for a
      // non-LinearLayout root.
      return new DialogReportAlarmMultiTimeCarBinding((LinearLayout) rootView, clAlarmType,
          tvCancel, tvEndTime, tvOk, tvStartTime, tvTitle, typeArrow);
    }
    // Example: if cl_alarmType and tvCancel resolve but tvEndTime does not, id is R.id.tvEndTime
    // here and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
