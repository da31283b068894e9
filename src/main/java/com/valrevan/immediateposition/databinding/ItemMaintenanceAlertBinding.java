/*
 * Wraps an inflated alert row. inflate builds the view tree from the layout without attaching it,
 * adds it to a parent only on request, and hands it to bind. bind resolves eleven TextViews and
 * stores them, with the LinearLayout root, in final fields. Because every reference is fixed at
 * construction, callers read the fields directly. bind is where a layout that lacks a required
 * view is caught: the first id it cannot find ends construction with a NullPointerException naming
 * that id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.item_maintenance_alert, looked up once in bind.
 */
public final class ItemMaintenanceAlertBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. bind casts the view it is given to LinearLayout, so a root of
   * any other class fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the private constructor and never reassigned, so
   * one binding object serves exactly one inflated tree. A new row needs a new inflate or bind
   * call.
   */
  @NonNull
  public final TextView tvAddRecordBtn;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvMaintenanceTypeVal;

  @NonNull
  public final TextView tvMileageUnit;

  @NonNull
  public final TextView tvPlannedMileageVal;

  @NonNull
  public final TextView tvPlannedRunTimeVal;

  @NonNull
  public final TextView tvPlannedTimeVal;

  @NonNull
  public final TextView tvStatusTag;

  @NonNull
  public final TextView tvTotalMileageVal;

  @NonNull
  public final TextView tvTotalRunTimeVal;

  @NonNull
  public final TextView tvWarningTimeVal;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup returned non-null. Many arguments share the TextView type, so swapping two in the call
   * would compile silently; keep bind's argument order matched to this signature.
   */
  private ItemMaintenanceAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddRecordBtn, @NonNull TextView tvDeviceName,
      @NonNull TextView tvMaintenanceTypeVal, @NonNull TextView tvMileageUnit,
      @NonNull TextView tvPlannedMileageVal, @NonNull TextView tvPlannedRunTimeVal,
      @NonNull TextView tvPlannedTimeVal, @NonNull TextView tvStatusTag,
      @NonNull TextView tvTotalMileageVal, @NonNull TextView tvTotalRunTimeVal,
      @NonNull TextView tvWarningTimeVal) {
    this.rootView = rootView;
    this.tvAddRecordBtn = tvAddRecordBtn;
    this.tvDeviceName = tvDeviceName;
    this.tvMaintenanceTypeVal = tvMaintenanceTypeVal;
    this.tvMileageUnit = tvMileageUnit;
    this.tvPlannedMileageVal = tvPlannedMileageVal;
    this.tvPlannedRunTimeVal = tvPlannedRunTimeVal;
    this.tvPlannedTimeVal = tvPlannedTimeVal;
    this.tvStatusTag = tvStatusTag;
    this.tvTotalMileageVal = tvTotalMileageVal;
    this.tvTotalRunTimeVal = tvTotalRunTimeVal;
    this.tvWarningTimeVal = tvWarningTimeVal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenanceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build layout params from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenanceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true. The parent only supplies
    // layout params here; attaching is done by the explicit addView below. As a result, the value
    // passed to bind is always the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.item_maintenance_alert, parent, false);
    // Asking to attach while passing a null parent fails at addView with a NullPointerException,
    // so a non-null parent is required whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenanceAlertBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set just before each lookup. After a break it
    // still holds the id that was not found, and the message after the block depends on this
    // ordering.
    int id;
    missingId: {
      id = R.id.tvAddRecordBtn;
      // findChildViewById searches the views below rootView and returns null when none has this
      // id. A null leaves the block at once, so no later ids are looked up.
      TextView tvAddRecordBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRecordBtn == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvMaintenanceTypeVal;
      TextView tvMaintenanceTypeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceTypeVal == null) {
        break missingId;
      }

      id = R.id.tvMileageUnit;
      TextView tvMileageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageUnit == null) {
        break missingId;
      }

      id = R.id.tvPlannedMileageVal;
      TextView tvPlannedMileageVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPlannedMileageVal == null) {
        break missingId;
      }

      id = R.id.tvPlannedRunTimeVal;
      TextView tvPlannedRunTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPlannedRunTimeVal == null) {
        break missingId;
      }

      id = R.id.tvPlannedTimeVal;
      TextView tvPlannedTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvPlannedTimeVal == null) {
        break missingId;
      }

      id = R.id.tvStatusTag;
      TextView tvStatusTag = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusTag == null) {
        break missingId;
      }

      id = R.id.tvTotalMileageVal;
      TextView tvTotalMileageVal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMileageVal == null) {
        break missingId;
      }

      id = R.id.tvTotalRunTimeVal;
      TextView tvTotalRunTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalRunTimeVal == null) {
        break missingId;
      }

      id = R.id.tvWarningTimeVal;
      TextView tvWarningTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningTimeVal == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new ItemMaintenanceAlertBinding((LinearLayout) rootView, tvAddRecordBtn, tvDeviceName,
          tvMaintenanceTypeVal, tvMileageUnit, tvPlannedMileageVal, tvPlannedRunTimeVal,
          tvPlannedTimeVal, tvStatusTag, tvTotalMileageVal, tvTotalRunTimeVal, tvWarningTimeVal);
    }
    // Converts the numeric id into its resource name. For example, if only tvStatusTag is missing,
    // the first seven lookups pass, id equals R.id.tvStatusTag, and the name ends in
    // id/tvStatusTag, which tells the reader which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
