/*
 * Binds activity_command_record_single, a DrawerLayout whose subtree holds text and image views, a
 * FrameLayout container and three children wrapped in their own binding classes. Callers use
 * inflate, or pass an existing root to bind. bind looks up twelve child IDs in a fixed order and
 * takes the root itself by cast. It returns an instance only when every lookup succeeds; otherwise
 * it throws NullPointerException carrying the resource name of the first ID it could not find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityCommandRecordSingleBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * The same object as the root: child lookups do not include the root, so bind takes it by cast
   * instead.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * This field, instructionFilterLayout and titleView hold nested binding objects built from
   * included children, not the child views themselves.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final InstructionFilterLayoutBinding instructionFilterLayout;

  @NonNull
  public final ImageView ivCopyImei;

  @NonNull
  public final ImageView ivCopySimno;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final FrameLayout recordContainer;

  @NonNull
  public final TitleWhiteBgBinding titleView;

  @NonNull
  public final TextView tvDeviceImei;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceSimno;

  @NonNull
  public final TextView tvDeviceStatus;

  /**
   * Private, so every instance comes from bind with all references already found non-null.
   */
  private ActivityCommandRecordSingleBinding(@NonNull DrawerLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull DrawerLayout drawerLayout,
      @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull InstructionFilterLayoutBinding instructionFilterLayout,
      @NonNull ImageView ivCopyImei, @NonNull ImageView ivCopySimno,
      @NonNull ImageView ivDeviceIcon, @NonNull FrameLayout recordContainer,
      @NonNull TitleWhiteBgBinding titleView, @NonNull TextView tvDeviceImei,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceSimno,
      @NonNull TextView tvDeviceStatus) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.drawerLayout = drawerLayout;
    this.flViewStatusBar = flViewStatusBar;
    this.instructionFilterLayout = instructionFilterLayout;
    this.ivCopyImei = ivCopyImei;
    this.ivCopySimno = ivCopySimno;
    this.ivDeviceIcon = ivDeviceIcon;
    this.recordContainer = recordContainer;
    this.titleView = titleView;
    this.tvDeviceImei = tvDeviceImei;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceSimno = tvDeviceSimno;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommandRecordSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommandRecordSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; a non-null parent only lends layout parameters, and
    // attaching happens below only on request.
    View root = inflater.inflate(R.layout.activity_command_record_single, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommandRecordSingleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Any break jumps past the return to the error path, with id holding the lookup that just
    // failed.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      // This cast sits after the cl_top lookup, so a missing cl_top is reported before a root of
      // the wrong type raises ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.fl_view_status_bar;
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      id = R.id.instructionFilterLayout;
      View instructionFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructionFilterLayout == null) {
        break missingId;
      }
      // The nested bind runs only once the child is known to exist, and its exceptions pass
      // straight through.
      InstructionFilterLayoutBinding binding_instructionFilterLayout = InstructionFilterLayoutBinding.bind(instructionFilterLayout);

      id = R.id.iv_copy_imei;
      ImageView ivCopyImei = ViewBindings.findChildViewById(rootView, id);
      if (ivCopyImei == null) {
        break missingId;
      }

      id = R.id.iv_copy_simno;
      ImageView ivCopySimno = ViewBindings.findChildViewById(rootView, id);
      if (ivCopySimno == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.record_container;
      FrameLayout recordContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordContainer == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // A view with the titleView ID is wrapped as a TitleWhiteBgBinding here, so its inner views
      // are reached through that binding.
      TitleWhiteBgBinding binding_titleView = TitleWhiteBgBinding.bind(titleView);

      id = R.id.tv_device_imei;
      TextView tvDeviceImei = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceImei == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_simno;
      TextView tvDeviceSimno = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceSimno == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      // rootView is cast again for the private root and also passed as drawerLayout, so both
      // fields refer to one object.
      return new ActivityCommandRecordSingleBinding((DrawerLayout) rootView, clTop, drawerLayout,
          binding_flViewStatusBar, binding_instructionFilterLayout, ivCopyImei, ivCopySimno,
          ivDeviceIcon, recordContainer, binding_titleView, tvDeviceImei, tvDeviceName,
          tvDeviceSimno, tvDeviceStatus);
    }
    // For example, if every lookup up to tv_device_name succeeds but tv_device_simno fails, id is
    // R.id.tv_device_simno and the message ends with a name of the form
    // package:id/tv_device_simno.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
