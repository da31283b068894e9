/*
 * Wraps one inflated add-maintenance-record layout so callers reach its fifteen child views
 * through typed final fields instead of repeated id lookups. Both inflate overloads end in bind,
 * which looks up each required id beneath the root, stops at the first one that is absent, and
 * otherwise passes every view to the private constructor. The root itself must be a LinearLayout,
 * because bind casts it once all lookups have succeeded. After construction the object only holds
 * references and never searches the view tree again.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_add_maintenance_record, looked up once in bind.
 */
public final class ActivityAddMaintenanceRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Unlike the public fields, it is the view bind was
   * given, not one found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and set once by the constructor. Since bind constructs only after
   * every lookup returned non-null, no field is null on a built instance.
   */
  @NonNull
  public final Button btnSave;

  @NonNull
  public final ConstraintLayout clRecordContainer;

  @NonNull
  public final ImageView ivArrowDate;

  @NonNull
  public final ImageView ivArrowMileage;

  @NonNull
  public final ImageView ivArrowRunTime;

  /**
   * Typed as the app's CommonTitleView. The lookup is generic, so a view of another class under
   * R.id.title fails at the assignment in bind with ClassCastException rather than with the
   * missing-view error.
   */
  @NonNull
  public final CommonTitleView title;

  @NonNull
  public final TextView tvLabelDate;

  @NonNull
  public final TextView tvLabelMileage;

  @NonNull
  public final TextView tvLabelRunTime;

  @NonNull
  public final TextView tvMaintenanceItemName;

  @NonNull
  public final TextView tvValueDate;

  @NonNull
  public final TextView tvValueMileage;

  @NonNull
  public final TextView tvValueRunTime;

  @NonNull
  public final View vDivider1;

  @NonNull
  public final View vDivider2;

  /**
   * Private, so bind is the only way to get an instance. Arguments are positional and several
   * share a type (seven TextView, three ImageView). Two of these swapped at the call would still
   * compile but bind the wrong views.
   */
  private ActivityAddMaintenanceRecordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSave, @NonNull ConstraintLayout clRecordContainer,
      @NonNull ImageView ivArrowDate, @NonNull ImageView ivArrowMileage,
      @NonNull ImageView ivArrowRunTime, @NonNull CommonTitleView title,
      @NonNull TextView tvLabelDate, @NonNull TextView tvLabelMileage,
      @NonNull TextView tvLabelRunTime, @NonNull TextView tvMaintenanceItemName,
      @NonNull TextView tvValueDate, @NonNull TextView tvValueMileage,
      @NonNull TextView tvValueRunTime, @NonNull View vDivider1, @NonNull View vDivider2) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.clRecordContainer = clRecordContainer;
    this.ivArrowDate = ivArrowDate;
    this.ivArrowMileage = ivArrowMileage;
    this.ivArrowRunTime = ivArrowRunTime;
    this.title = title;
    this.tvLabelDate = tvLabelDate;
    this.tvLabelMileage = tvLabelMileage;
    this.tvLabelRunTime = tvLabelRunTime;
    this.tvMaintenanceItemName = tvMaintenanceItemName;
    this.tvValueDate = tvValueDate;
    this.tvValueMileage = tvValueMileage;
    this.tvValueRunTime = tvValueRunTime;
    this.vDivider1 = vDivider1;
    this.vDivider2 = vDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMaintenanceRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMaintenanceRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when the caller asked to attach, so the
    // parent only supplies layout params. This keeps the returned view the inflated root; with
    // attach set to true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_add_maintenance_record, parent, false);
    // attachToParent true requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if it throws, the inflated view has already been added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityAddMaintenanceRecordBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it stays in scope after a break. Each step assigns it
    // before its lookup, so after a break it holds exactly the id that was not found.
    int id;
    // Lookups run in field order, and any null jumps past the return. Example: if btnSave is found
    // but clRecordContainer is not, id is R.id.clRecordContainer at the break, and the error names
    // that id even if later views are also absent.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clRecordContainer;
      ConstraintLayout clRecordContainer = ViewBindings.findChildViewById(rootView, id);
      if (clRecordContainer == null) {
        break missingId;
      }

      id = R.id.ivArrowDate;
      ImageView ivArrowDate = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowDate == null) {
        break missingId;
      }

      id = R.id.ivArrowMileage;
      ImageView ivArrowMileage = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowMileage == null) {
        break missingId;
      }

      id = R.id.ivArrowRunTime;
      ImageView ivArrowRunTime = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRunTime == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvLabelDate;
      TextView tvLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelDate == null) {
        break missingId;
      }

      id = R.id.tvLabelMileage;
      TextView tvLabelMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelMileage == null) {
        break missingId;
      }

      id = R.id.tvLabelRunTime;
      TextView tvLabelRunTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRunTime == null) {
        break missingId;
      }

      id = R.id.tvMaintenanceItemName;
      TextView tvMaintenanceItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaintenanceItemName == null) {
        break missingId;
      }

      id = R.id.tvValueDate;
      TextView tvValueDate = ViewBindings.findChildViewById(rootView, id);
      if (tvValueDate == null) {
        break missingId;
      }

      id = R.id.tvValueMileage;
      TextView tvValueMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvValueMileage == null) {
        break missingId;
      }

      id = R.id.tvValueRunTime;
      TextView tvValueRunTime = ViewBindings.findChildViewById(rootView, id);
      if (tvValueRunTime == null) {
        break missingId;
      }

      id = R.id.vDivider1;
      View vDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider1 == null) {
        break missingId;
      }

      id = R.id.vDivider2;
      View vDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vDivider2 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root cast comes last, so a root that
      // is not a LinearLayout fails with ClassCastException only after every child was found.
      return new ActivityAddMaintenanceRecordBinding((LinearLayout) rootView, btnSave,
          clRecordContainer, ivArrowDate, ivArrowMileage, ivArrowRunTime, title, tvLabelDate,
          tvLabelMileage, tvLabelRunTime, tvMaintenanceItemName, tvValueDate, tvValueMileage,
          tvValueRunTime, vDivider1, vDivider2);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
