/*
 * Looks up the twenty-four child views of the add-maintenance-item layout once and keeps them as
 * final fields beside the root LinearLayout. inflate creates the layout and hands its root to
 * bind. bind searches for each view id in a fixed order and either builds the binding with all of
 * them or throws, naming the first id it could not find. Callers then reach the views through the
 * public fields without further lookups.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_add_maintenance_item, looked up once in bind.
 */
public final class ActivityAddMaintenanceItemBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public view field below is final and non-null, because bind constructs the binding only
   * after all twenty-four lookups succeed.
   */
  @NonNull
  public final Button btnSave;

  /**
   * cl_top_bar must be a CommonTitleView in the layout, or the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final CommonTitleView clTopBar;

  @NonNull
  public final EditText etMaintenanceName;

  @NonNull
  public final ImageView ivClearMaintenanceName;

  @NonNull
  public final ImageView ivEditName;

  @NonNull
  public final ImageView ivReminderTips;

  @NonNull
  public final ImageView ivRuntimeTips;

  @NonNull
  public final LinearLayout llMaintenanceName;

  @NonNull
  public final LinearLayout llMileageSetting;

  @NonNull
  public final LinearLayout llReminderDays;

  @NonNull
  public final LinearLayout llReminderMileage;

  @NonNull
  public final LinearLayout llReminderTime;

  @NonNull
  public final LinearLayout llRunTimeSetting;

  @NonNull
  public final LinearLayout llTimeCycleSetting;

  /**
   * The four switches are androidx SwitchCompat, so the layout must use that class for these ids;
   * a platform Switch is not a SwitchCompat and would fail the cast in bind.
   */
  @NonNull
  public final SwitchCompat switchMaintenanceReminder;

  @NonNull
  public final SwitchCompat switchMileageCycle;

  @NonNull
  public final SwitchCompat switchRunTimeCycle;

  @NonNull
  public final SwitchCompat switchTimeCycle;

  /**
   * The six value TextViews are only held here. Any text they show is set by the code that uses
   * the binding.
   */
  @NonNull
  public final TextView tvMileageVal;

  @NonNull
  public final TextView tvReminderDaysVal;

  @NonNull
  public final TextView tvReminderMileageVal;

  @NonNull
  public final TextView tvReminderTimeVal;

  @NonNull
  public final TextView tvRunTimeVal;

  @NonNull
  public final TextView tvTimeCycleVal;

  /**
   * Private, so a binding exists only through bind, which passes views already checked for null in
   * the same order as these parameters.
   */
  private ActivityAddMaintenanceItemBinding(@NonNull LinearLayout rootView, @NonNull Button btnSave,
      @NonNull CommonTitleView clTopBar, @NonNull EditText etMaintenanceName,
      @NonNull ImageView ivClearMaintenanceName, @NonNull ImageView ivEditName,
      @NonNull ImageView ivReminderTips, @NonNull ImageView ivRuntimeTips,
      @NonNull LinearLayout llMaintenanceName, @NonNull LinearLayout llMileageSetting,
      @NonNull LinearLayout llReminderDays, @NonNull LinearLayout llReminderMileage,
      @NonNull LinearLayout llReminderTime, @NonNull LinearLayout llRunTimeSetting,
      @NonNull LinearLayout llTimeCycleSetting, @NonNull SwitchCompat switchMaintenanceReminder,
      @NonNull SwitchCompat switchMileageCycle, @NonNull SwitchCompat switchRunTimeCycle,
      @NonNull SwitchCompat switchTimeCycle, @NonNull TextView tvMileageVal,
      @NonNull TextView tvReminderDaysVal, @NonNull TextView tvReminderMileageVal,
      @NonNull TextView tvReminderTimeVal, @NonNull TextView tvRunTimeVal,
      @NonNull TextView tvTimeCycleVal) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.clTopBar = clTopBar;
    this.etMaintenanceName = etMaintenanceName;
    this.ivClearMaintenanceName = ivClearMaintenanceName;
    this.ivEditName = ivEditName;
    this.ivReminderTips = ivReminderTips;
    this.ivRuntimeTips = ivRuntimeTips;
    this.llMaintenanceName = llMaintenanceName;
    this.llMileageSetting = llMileageSetting;
    this.llReminderDays = llReminderDays;
    this.llReminderMileage = llReminderMileage;
    this.llReminderTime = llReminderTime;
    this.llRunTimeSetting = llRunTimeSetting;
    this.llTimeCycleSetting = llTimeCycleSetting;
    this.switchMaintenanceReminder = switchMaintenanceReminder;
    this.switchMileageCycle = switchMileageCycle;
    this.switchRunTimeCycle = switchRunTimeCycle;
    this.switchTimeCycle = switchTimeCycle;
    this.tvMileageVal = tvMileageVal;
    this.tvReminderDaysVal = tvReminderDaysVal;
    this.tvReminderMileageVal = tvReminderMileageVal;
    this.tvReminderTimeVal = tvReminderTimeVal;
    this.tvRunTimeVal = tvRunTimeVal;
    this.tvTimeCycleVal = tvTimeCycleVal;
  }

  /**
   * Typed as LinearLayout, narrowing ViewBinding's View return type, so callers can use
   * LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent, so the root is inflated detached and without container layout params.
   */
  @NonNull
  public static ActivityAddMaintenanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMaintenanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because with true inflate would return the
    // parent, not the layout root. Passing parent still gives the root its layout params, and
    // addView attaches it afterwards when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_add_maintenance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs in both branches, so a missing view id fails here with the same exception.
    return bind(root);
  }

  @NonNull
  public static ActivityAddMaintenanceItemBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so when a lookup fails it names the view that was
    // missing.
    int id;
    // Each break leaves this labelled block, skips the constructor call and lands on the throw
    // below. Reaching the end of the block returns the binding instead.
    missingId: {
      id = R.id.btnSave;
      // findChildViewById searches the descendants of rootView and returns null when none carries
      // the id, which triggers the break.
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // Lookups run in this fixed order, and only the first missing id is reported, even if later
      // ones are missing too.
      id = R.id.cl_top_bar;
      CommonTitleView clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.etMaintenanceName;
      EditText etMaintenanceName = ViewBindings.findChildViewById(rootView, id);
      if (etMaintenanceName == null) {
        break missingId;
      }

      id = R.id.ivClearMaintenanceName;
      ImageView ivClearMaintenanceName = ViewBindings.findChildViewById(rootView, id);
      if (ivClearMaintenanceName == null) {
        break missingId;
      }

      id = R.id.ivEditName;
      ImageView ivEditName = ViewBindings.findChildViewById(rootView, id);
      if (ivEditName == null) {
        break missingId;
      }

      id = R.id.ivReminderTips;
      ImageView ivReminderTips = ViewBindings.findChildViewById(rootView, id);
      if (ivReminderTips == null) {
        break missingId;
      }

      id = R.id.ivRuntimeTips;
      ImageView ivRuntimeTips = ViewBindings.findChildViewById(rootView, id);
      if (ivRuntimeTips == null) {
        break missingId;
      }

      id = R.id.llMaintenanceName;
      LinearLayout llMaintenanceName = ViewBindings.findChildViewById(rootView, id);
      if (llMaintenanceName == null) {
        break missingId;
      }

      id = R.id.llMileageSetting;
      LinearLayout llMileageSetting = ViewBindings.findChildViewById(rootView, id);
      if (llMileageSetting == null) {
        break missingId;
      }

      id = R.id.llReminderDays;
      LinearLayout llReminderDays = ViewBindings.findChildViewById(rootView, id);
      if (llReminderDays == null) {
        break missingId;
      }

      id = R.id.llReminderMileage;
      LinearLayout llReminderMileage = ViewBindings.findChildViewById(rootView, id);
      if (llReminderMileage == null) {
        break missingId;
      }

      id = R.id.llReminderTime;
      LinearLayout llReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (llReminderTime == null) {
        break missingId;
      }

      id = R.id.llRunTimeSetting;
      LinearLayout llRunTimeSetting = ViewBindings.findChildViewById(rootView, id);
      if (llRunTimeSetting == null) {
        break missingId;
      }

      id = R.id.llTimeCycleSetting;
      LinearLayout llTimeCycleSetting = ViewBindings.findChildViewById(rootView, id);
      if (llTimeCycleSetting == null) {
        break missingId;
      }

      // From here the lookups are typed SwitchCompat, so a view with the right id but another
      // class fails the assignment with a ClassCastException rather than taking the break.
      id = R.id.switchMaintenanceReminder;
      SwitchCompat switchMaintenanceReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchMaintenanceReminder == null) {
        break missingId;
      }

      id = R.id.switchMileageCycle;
      SwitchCompat switchMileageCycle = ViewBindings.findChildViewById(rootView, id);
      if (switchMileageCycle == null) {
        break missingId;
      }

      id = R.id.switchRunTimeCycle;
      SwitchCompat switchRunTimeCycle = ViewBindings.findChildViewById(rootView, id);
      if (switchRunTimeCycle == null) {
        break missingId;
      }

      id = R.id.switchTimeCycle;
      SwitchCompat switchTimeCycle = ViewBindings.findChildViewById(rootView, id);
      if (switchTimeCycle == null) {
        break missingId;
      }

      id = R.id.tvMileageVal;
      TextView tvMileageVal = ViewBindings.findChildViewById(rootView, id);
      if (tvMileageVal == null) {
        break missingId;
      }

      id = R.id.tvReminderDaysVal;
      TextView tvReminderDaysVal = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderDaysVal == null) {
        break missingId;
      }

      id = R.id.tvReminderMileageVal;
      TextView tvReminderMileageVal = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderMileageVal == null) {
        break missingId;
      }

      id = R.id.tvReminderTimeVal;
      TextView tvReminderTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTimeVal == null) {
        break missingId;
      }

      id = R.id.tvRunTimeVal;
      TextView tvRunTimeVal = ViewBindings.findChildViewById(rootView, id);
      if (tvRunTimeVal == null) {
        break missingId;
      }

      // Example: if every earlier id resolves but tvTimeCycleVal is absent, id equals
      // R.id.tvTimeCycleVal at the break, and the message ends with id/tvTimeCycleVal.
      id = R.id.tvTimeCycleVal;
      TextView tvTimeCycleVal = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeCycleVal == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found. A root of another class
      // fails here with a ClassCastException.
      return new ActivityAddMaintenanceItemBinding((LinearLayout) rootView, btnSave, clTopBar,
          etMaintenanceName, ivClearMaintenanceName, ivEditName, ivReminderTips, ivRuntimeTips,
          llMaintenanceName, llMileageSetting, llReminderDays, llReminderMileage, llReminderTime,
          llRunTimeSetting, llTimeCycleSetting, switchMaintenanceReminder, switchMileageCycle,
          switchRunTimeCycle, switchTimeCycle, tvMileageVal, tvReminderDaysVal,
          tvReminderMileageVal, tvReminderTimeVal, tvRunTimeVal, tvTimeCycleVal);
    }
    // The label and this local share the name missingId, which Java allows because labels and
    // variables are separate namespaces. getResourceName turns the numeric id into a readable
    // package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required view stops bind here, so no binding is ever returned with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
