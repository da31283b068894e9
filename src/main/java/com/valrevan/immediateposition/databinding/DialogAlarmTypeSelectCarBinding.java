/*
 * Binds the car alarm-type selection dialog: reset and confirm buttons, a close icon and a
 * LabelsView of alarm types, all under a LinearLayout root. Callers get an instance from inflate
 * or bind, which both run the same four ordered lookups, and then work with the views through the
 * public fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.dialog_alarm_type_select_car, looked up once in bind.
 */
public final class DialogAlarmTypeSelectCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final ImageView ivClose;

  /**
   * A LabelsView from the com.donkingliang.labels library; bind only locates it and sets no labels
   * or selection on it.
   */
  @NonNull
  public final LabelsView lbAlarmType;

  private DialogAlarmTypeSelectCarBinding(@NonNull LinearLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnSure, @NonNull ImageView ivClose, @NonNull LabelsView lbAlarmType) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.ivClose = ivClose;
    this.lbAlarmType = lbAlarmType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlarmTypeSelectCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlarmTypeSelectCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view at the dialog root for bind. With
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_alarm_type_select_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlarmTypeSelectCarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so a break reports the first missing view. For
    // example, if btnReset and btnSure exist but ivClose does not, the message names ivClose and
    // lbAlarmType is never searched.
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

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lbAlarmType;
      LabelsView lbAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (lbAlarmType == null) {
        break missingId;
      }

      return new DialogAlarmTypeSelectCarBinding((LinearLayout) rootView, btnReset, btnSure,
          ivClose, lbAlarmType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
