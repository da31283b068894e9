/*
 * Gives typed, non-null references to the views of the layout_monitor_bottom_single layout:
 * TextViews, ImageViews, two LinearLayouts, several plain Views, a DashboardView, and the root
 * itself exposed a second time as parent. inflate builds the tree and hands its root to bind,
 * which may also be called on a root inflated elsewhere. bind looks up each child by id in a fixed
 * order and reaches the private constructor only if all are found. The first missing id ends the
 * lookups and is reported in a NullPointerException.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.motorcade.view.DashboardView;

public final class LayoutMonitorBottomSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView acStatus;

  /**
   * The lookup assigns straight to DashboardView, so a layout that declares another class under
   * dashboard_view fails with a ClassCastException instead of the missing-id exception.
   */
  @NonNull
  public final DashboardView dashboardView;

  @NonNull
  public final ImageView ivKm;

  @NonNull
  public final ImageView ivTime;

  @NonNull
  public final TextView kmInfo1;

  @NonNull
  public final TextView kmInfo2;

  @NonNull
  public final TextView kmInfo3;

  @NonNull
  public final TextView kmInfo4;

  /**
   * line1, line2 and oval1 to oval4 are plain Views, so any view class under those ids passes the
   * lookup.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout llMiddle;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ImageView networkStrength;

  @NonNull
  public final View oval1;

  @NonNull
  public final View oval2;

  @NonNull
  public final View oval3;

  @NonNull
  public final View oval4;

  /**
   * Refers to the same object as rootView; it is the root cast to ConstraintLayout, not a separate
   * child found by id.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView timeInfo1;

  @NonNull
  public final TextView timeInfo2;

  @NonNull
  public final TextView timeInfo3;

  @NonNull
  public final TextView timeInfo4;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvMenu0;

  @NonNull
  public final TextView tvMenu1;

  @NonNull
  public final TextView tvMenu2;

  @NonNull
  public final TextView tvMenu3;

  @NonNull
  public final TextView tvMileage;

  @NonNull
  public final ImageView voltageStatus;

  /**
   * The thirty arguments are assigned by position, so bind must pass them in exactly this order.
   * Since several share a type, swapping, say, kmInfo1 and timeInfo1 would still compile and would
   * bind the wrong views.
   */
  private LayoutMonitorBottomSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView acStatus, @NonNull DashboardView dashboardView, @NonNull ImageView ivKm,
      @NonNull ImageView ivTime, @NonNull TextView kmInfo1, @NonNull TextView kmInfo2,
      @NonNull TextView kmInfo3, @NonNull TextView kmInfo4, @NonNull View line1,
      @NonNull View line2, @NonNull LinearLayout llMiddle, @NonNull LinearLayout llTop,
      @NonNull ImageView networkStrength, @NonNull View oval1, @NonNull View oval2,
      @NonNull View oval3, @NonNull View oval4, @NonNull ConstraintLayout parent,
      @NonNull TextView timeInfo1, @NonNull TextView timeInfo2, @NonNull TextView timeInfo3,
      @NonNull TextView timeInfo4, @NonNull TextView tvAddress, @NonNull TextView tvMenu0,
      @NonNull TextView tvMenu1, @NonNull TextView tvMenu2, @NonNull TextView tvMenu3,
      @NonNull TextView tvMileage, @NonNull ImageView voltageStatus) {
    this.rootView = rootView;
    this.acStatus = acStatus;
    this.dashboardView = dashboardView;
    this.ivKm = ivKm;
    this.ivTime = ivTime;
    this.kmInfo1 = kmInfo1;
    this.kmInfo2 = kmInfo2;
    this.kmInfo3 = kmInfo3;
    this.kmInfo4 = kmInfo4;
    this.line1 = line1;
    this.line2 = line2;
    this.llMiddle = llMiddle;
    this.llTop = llTop;
    this.networkStrength = networkStrength;
    this.oval1 = oval1;
    this.oval2 = oval2;
    this.oval3 = oval3;
    this.oval4 = oval4;
    this.parent = parent;
    this.timeInfo1 = timeInfo1;
    this.timeInfo2 = timeInfo2;
    this.timeInfo3 = timeInfo3;
    this.timeInfo4 = timeInfo4;
    this.tvAddress = tvAddress;
    this.tvMenu0 = tvMenu0;
    this.tvMenu1 = tvMenu1;
    this.tvMenu2 = tvMenu2;
    this.tvMenu3 = tvMenu3;
    this.tvMileage = tvMileage;
    this.voltageStatus = voltageStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonitorBottomSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes cannot become layout params and are dropped;
    // the container's defaults apply once the root is added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonitorBottomSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching makes the returned view the layout's root, not
    // parent, while giving it layout params of parent's kind.
    View root = inflater.inflate(R.layout.layout_monitor_bottom_single, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonitorBottomSingleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup jumps past the return to the error path after this block.
    missingId: {
      // id is reassigned before each lookup so that, on a break, it names the view that was not
      // found.
      id = R.id.ac_status;
      ImageView acStatus = ViewBindings.findChildViewById(rootView, id);
      if (acStatus == null) {
        break missingId;
      }

      id = R.id.dashboard_view;
      DashboardView dashboardView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardView == null) {
        break missingId;
      }

      id = R.id.iv_km;
      ImageView ivKm = ViewBindings.findChildViewById(rootView, id);
      if (ivKm == null) {
        break missingId;
      }

      id = R.id.iv_time;
      ImageView ivTime = ViewBindings.findChildViewById(rootView, id);
      if (ivTime == null) {
        break missingId;
      }

      id = R.id.km_info_1;
      TextView kmInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (kmInfo1 == null) {
        break missingId;
      }

      id = R.id.km_info_2;
      TextView kmInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (kmInfo2 == null) {
        break missingId;
      }

      id = R.id.km_info_3;
      TextView kmInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (kmInfo3 == null) {
        break missingId;
      }

      id = R.id.km_info_4;
      TextView kmInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (kmInfo4 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll_middle;
      LinearLayout llMiddle = ViewBindings.findChildViewById(rootView, id);
      if (llMiddle == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.network_strength;
      ImageView networkStrength = ViewBindings.findChildViewById(rootView, id);
      if (networkStrength == null) {
        break missingId;
      }

      id = R.id.oval1;
      View oval1 = ViewBindings.findChildViewById(rootView, id);
      if (oval1 == null) {
        break missingId;
      }

      id = R.id.oval2;
      View oval2 = ViewBindings.findChildViewById(rootView, id);
      if (oval2 == null) {
        break missingId;
      }

      id = R.id.oval3;
      View oval3 = ViewBindings.findChildViewById(rootView, id);
      if (oval3 == null) {
        break missingId;
      }

      id = R.id.oval4;
      View oval4 = ViewBindings.findChildViewById(rootView, id);
      if (oval4 == null) {
        break missingId;
      }

      // parent is taken from rootView rather than looked up, because findChildViewById searches
      // the root's children and their descendants, not the root itself. The cast throws a
      // ClassCastException here, before the time_info lookups, if the root is not a
      // ConstraintLayout.
      ConstraintLayout parent = (ConstraintLayout) rootView;

      // Lookups resume after the cast with the same id bookkeeping, so a missing time_info_1 is
      // reported only if every view before it was found.
      id = R.id.time_info_1;
      TextView timeInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo1 == null) {
        break missingId;
      }

      id = R.id.time_info_2;
      TextView timeInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo2 == null) {
        break missingId;
      }

      id = R.id.time_info_3;
      TextView timeInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo3 == null) {
        break missingId;
      }

      id = R.id.time_info_4;
      TextView timeInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (timeInfo4 == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      // tv_menu_0 to tv_menu_3 are resolved one by one, so a layout missing tv_menu_2 yields a
      // message naming that id even if tv_menu_3 is also absent.
      id = R.id.tv_menu_0;
      TextView tvMenu0 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu0 == null) {
        break missingId;
      }

      id = R.id.tv_menu_1;
      TextView tvMenu1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu1 == null) {
        break missingId;
      }

      id = R.id.tv_menu_2;
      TextView tvMenu2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu2 == null) {
        break missingId;
      }

      id = R.id.tv_menu_3;
      TextView tvMenu3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu3 == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      TextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      // Being last, this check passing means all 28 id lookups succeeded.
      id = R.id.voltage_status;
      ImageView voltageStatus = ViewBindings.findChildViewById(rootView, id);
      if (voltageStatus == null) {
        break missingId;
      }

      // The repeated cast returns the object already held in parent, so the rootView and parent
      // passed here are identical.
      return new LayoutMonitorBottomSingleBinding((ConstraintLayout) rootView, acStatus,
          dashboardView, ivKm, ivTime, kmInfo1, kmInfo2, kmInfo3, kmInfo4, line1, line2, llMiddle,
          llTop, networkStrength, oval1, oval2, oval3, oval4, parent, timeInfo1, timeInfo2,
          timeInfo3, timeInfo4, tvAddress, tvMenu0, tvMenu1, tvMenu2, tvMenu3, tvMileage,
          voltageStatus);
    }
    // The message carries the full resource name, for example one ending in id/voltage_status when
    // only the last view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
