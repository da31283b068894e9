/*
 * Binds a filter panel of two Buttons, two LabelsView widgets from the com.donkingliang.labels
 * library and two TextViews under a LinearLayout root. inflate creates the tree without attaching
 * it, optionally adds it to a parent, and passes it to bind. bind finds the six views in
 * declaration order and throws a NullPointerException naming the first absent id. No listeners,
 * labels or texts are set here; callers wire them onto the public fields after binding.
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
 * Holds the views of R.layout.layout_alarm_record_filter, looked up once in bind.
 */
public final class LayoutAlarmRecordFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final LabelsView lbAlarmTime;

  @NonNull
  public final LabelsView lbAlarmType;

  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  /**
   * Private and called only from bind after every lookup passed, so none of these fields is null.
   */
  private LayoutAlarmRecordFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnSure, @NonNull LabelsView lbAlarmTime, @NonNull LabelsView lbAlarmType,
      @NonNull TextView tvTimeChoseEnd, @NonNull TextView tvTimeChoseStart) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.lbAlarmTime = lbAlarmTime;
    this.lbAlarmType = lbAlarmType;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlarmRecordFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmRecordFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only shapes layout params, and attaching is done
    // explicitly below.
    View root = inflater.inflate(R.layout.layout_alarm_record_filter, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmRecordFilterBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.lbAlarmTime;
      // findChildViewById is generic, so the cast to LabelsView happens at this assignment. A view
      // of another class under R.id.lbAlarmTime throws a ClassCastException rather than the
      // missing-view exception.
      LabelsView lbAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (lbAlarmTime == null) {
        break missingId;
      }

      id = R.id.lbAlarmType;
      LabelsView lbAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (lbAlarmType == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseEnd;
      TextView tvTimeChoseEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseStart;
      TextView tvTimeChoseStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseStart == null) {
        break missingId;
      }

      // The two trailing TextViews are passed end first, then start, to match the constructor.
      // Both have the same type, so swapping them would still compile but would bind each field to
      // the other view.
      return new LayoutAlarmRecordFilterBinding((LinearLayout) rootView, btnReset, btnSure,
          lbAlarmTime, lbAlarmType, tvTimeChoseEnd, tvTimeChoseStart);
    }
    // The resource name, for instance one ending in id/btnSure when only the confirm button is
    // absent, tells the reader which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
