/*
 * Inflates or wraps the dialog_date_time_car layout and exposes its eleven child views as typed
 * final fields. Both inflate overloads end in bind, which looks up each child by id in a fixed
 * order. If every child is found, bind builds the binding through the private constructor;
 * otherwise it throws a NullPointerException naming the first id it could not find. The root must
 * be a LinearLayout, returned by getRoot, and every field is non-null once an instance exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarView;
import com.jzxiang.pickerview.wheel.WheelView;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.dialog_date_time_car, looked up once in bind.
 */
public final class DialogDateTimeCarBinding implements ViewBinding {
  /**
   * The layout root as passed to bind and cast to LinearLayout there; getRoot hands back this same
   * object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final ImageView ibLeft;

  @NonNull
  public final ImageView ibNext;

  @NonNull
  public final ImageView ibRight;

  @NonNull
  public final WheelView minute;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final View time;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvOk;

  private DialogDateTimeCarBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull WheelView hour, @NonNull ImageView ibLeft,
      @NonNull ImageView ibNext, @NonNull ImageView ibRight, @NonNull WheelView minute,
      @NonNull RelativeLayout rlBottom, @NonNull View time, @NonNull TextView tvCancel,
      @NonNull TextView tvInfo, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.hour = hour;
    this.ibLeft = ibLeft;
    this.ibNext = ibNext;
    this.ibRight = ibRight;
    this.minute = minute;
    this.rlBottom = rlBottom;
    this.time = time;
    this.tvCancel = tvCancel;
    this.tvInfo = tvInfo;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateTimeCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and the caller
    // decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateTimeCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the new layout root rather than the parent,
    // which bind needs; a given parent is still used by the inflater to build the root's
    // LayoutParams.
    View root = inflater.inflate(R.layout.dialog_date_time_car, parent, false);
    // When attachToParent is true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateTimeCarBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw below, and the block can never fall
    // through its end because it finishes with a return.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that was
      // not found.
      id = R.id.calendarView;
      // findChildViewById searches below rootView; the result is cast to the declared type, so a
      // view of another class at this id throws ClassCastException instead of yielding null.
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.ibLeft;
      ImageView ibLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibLeft == null) {
        break missingId;
      }

      id = R.id.ibNext;
      ImageView ibNext = ViewBindings.findChildViewById(rootView, id);
      if (ibNext == null) {
        break missingId;
      }

      id = R.id.ibRight;
      ImageView ibRight = ViewBindings.findChildViewById(rootView, id);
      if (ibRight == null) {
        break missingId;
      }

      id = R.id.minute;
      WheelView minute = ViewBindings.findChildViewById(rootView, id);
      if (minute == null) {
        break missingId;
      }

      id = R.id.rlBottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.time;
      View time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The layout id is tv_info while the field is tvInfo, so a rename on either side must be
      // matched on the other.
      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvOk;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      // Reached only when all eleven views were found; the cast throws ClassCastException if the
      // view given to bind is not a LinearLayout.
      return new DialogDateTimeCarBinding((LinearLayout) rootView, calendarView, hour, ibLeft,
          ibNext, ibRight, minute, rlBottom, time, tvCancel, tvInfo, tvOk);
    }
    // Example: if calendarView is found but hour is missing, id still holds R.id.hour here and the
    // message ends with its resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
