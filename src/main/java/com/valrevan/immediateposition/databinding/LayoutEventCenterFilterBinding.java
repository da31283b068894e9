/*
 * Binds the event-center filter panel: confirm and reset buttons, three LabelsView widgets, a
 * RecyclerView and four text views. inflate builds the tree, and bind resolves all ten children in
 * one pass and keeps them in public final fields for the screen that fills and reads them. Any
 * absent child aborts binding with an exception carrying that child's resource name. A layout edit
 * that drops or renames one of these IDs therefore fails at bind rather than later.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_event_center_filter, looked up once in bind.
 */
public final class LayoutEventCenterFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final LabelsView lbEventLevelType;

  @NonNull
  public final LabelsView lbEventTime;

  @NonNull
  public final LabelsView lbStatusType;

  @NonNull
  public final RecyclerView rvEventType;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  private LayoutEventCenterFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnSure, @NonNull LabelsView lbEventLevelType,
      @NonNull LabelsView lbEventTime, @NonNull LabelsView lbStatusType,
      @NonNull RecyclerView rvEventType, @NonNull TextView tvSelectAll, @NonNull TextView tvTime,
      @NonNull TextView tvTimeChoseEnd, @NonNull TextView tvTimeChoseStart) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.lbEventLevelType = lbEventLevelType;
    this.lbEventTime = lbEventTime;
    this.lbStatusType = lbStatusType;
    this.rvEventType = rvEventType;
    this.tvSelectAll = tvSelectAll;
    this.tvTime = tvTime;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEventCenterFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEventCenterFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only contributes layout params; when attachToParent is true
    // the view is added afterwards, and parent must not be null.
    View root = inflater.inflate(R.layout.layout_event_center_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEventCenterFilterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it names the view that was missing.
    int id;
    // Lookups follow field order and stop at the first null. For example, if lbStatusType is
    // absent, rvEventType and the later views are never searched, and the message names
    // lbStatusType.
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

      id = R.id.lbEventLevelType;
      // The lookup is generic, so the variable decides the result type; a view with this ID but of
      // another class fails with a cast error rather than this block's message.
      LabelsView lbEventLevelType = ViewBindings.findChildViewById(rootView, id);
      if (lbEventLevelType == null) {
        break missingId;
      }

      id = R.id.lbEventTime;
      LabelsView lbEventTime = ViewBindings.findChildViewById(rootView, id);
      if (lbEventTime == null) {
        break missingId;
      }

      id = R.id.lbStatusType;
      LabelsView lbStatusType = ViewBindings.findChildViewById(rootView, id);
      if (lbStatusType == null) {
        break missingId;
      }

      id = R.id.rvEventType;
      // The RecyclerView is only found here; no adapter or layout manager is set on it in this
      // binding, so the code using the binding must supply them.
      RecyclerView rvEventType = ViewBindings.findChildViewById(rootView, id);
      if (rvEventType == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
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

      // Only reached with all ten children non-null; the root cast assumes a LinearLayout root.
      return new LayoutEventCenterFilterBinding((LinearLayout) rootView, btnReset, btnSure,
          lbEventLevelType, lbEventTime, lbStatusType, rvEventType, tvSelectAll, tvTime,
          tvTimeChoseEnd, tvTimeChoseStart);
    }
    // Resolves the int ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
