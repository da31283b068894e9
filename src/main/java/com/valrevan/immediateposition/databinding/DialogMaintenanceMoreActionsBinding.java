/*
 * Wraps the dialog_maintenance_more_actions layout: three ConstraintLayout children, an ImageView
 * and a SwitchCompat. Each inflate call yields a detached or attached root and passes it to bind.
 * bind looks up the five children in declaration order and constructs the binding only when all
 * are present. A missing child ends in a NullPointerException naming its resource; a root that is
 * not a LinearLayout ends in a ClassCastException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.dialog_maintenance_more_actions, looked up once in bind.
 */
public final class DialogMaintenanceMoreActionsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; typed LinearLayout because bind casts to that.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAddRecord;

  @NonNull
  public final ConstraintLayout clDelete;

  @NonNull
  public final ConstraintLayout clEditItem;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SwitchCompat switchReminder;

  /**
   * Private; bind is the sole caller, so all five public fields always hold views that were
   * actually found.
   */
  private DialogMaintenanceMoreActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAddRecord, @NonNull ConstraintLayout clDelete,
      @NonNull ConstraintLayout clEditItem, @NonNull ImageView ivClose,
      @NonNull SwitchCompat switchReminder) {
    this.rootView = rootView;
    this.clAddRecord = clAddRecord;
    this.clDelete = clDelete;
    this.clEditItem = clEditItem;
    this.ivClose = ivClose;
    this.switchReminder = switchReminder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMaintenanceMoreActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root comes back unattached and without a parent to build
    // LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMaintenanceMoreActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root itself, which bind needs; attaching, if
    // asked for, is done afterwards by hand.
    View root = inflater.inflate(R.layout.dialog_maintenance_more_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMaintenanceMoreActionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, so when several ids are missing only the first one reaches the
      // error message.
      id = R.id.clAddRecord;
      ConstraintLayout clAddRecord = ViewBindings.findChildViewById(rootView, id);
      if (clAddRecord == null) {
        break missingId;
      }

      id = R.id.clDelete;
      ConstraintLayout clDelete = ViewBindings.findChildViewById(rootView, id);
      if (clDelete == null) {
        break missingId;
      }

      id = R.id.clEditItem;
      ConstraintLayout clEditItem = ViewBindings.findChildViewById(rootView, id);
      if (clEditItem == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.switchReminder;
      // The found view must be a SwitchCompat; any other class under this id fails the cast in
      // this assignment.
      SwitchCompat switchReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchReminder == null) {
        break missingId;
      }

      // All five lookups passed; the root cast is the last point where bind can fail.
      return new DialogMaintenanceMoreActionsBinding((LinearLayout) rootView, clAddRecord, clDelete,
          clEditItem, ivClose, switchReminder);
    }
    // id holds whichever lookup broke out of the block, e.g. R.id.ivClose if the three
    // ConstraintLayouts were found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
