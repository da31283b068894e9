/*
 * Binds the views of the activity_mileage_maintenance layout to typed final fields, so callers can
 * reach them without their own findViewById calls. Both inflate overloads end in bind. bind looks
 * up each of the fifteen child views by id and builds the binding only after every lookup
 * succeeds. getRoot then hands back the RelativeLayout that was bound. The fields are final, so a
 * binding always refers to the one tree it was built from.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityMileageMaintenanceBinding implements ViewBinding {

  /**
   * The layout root, exposed only through getRoot. bind casts the given view to this type, so a
   * root of any other class fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clCurrentMileageContainer;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMileageMaintenanceSign;

  @NonNull
  public final ImageView ivModify;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout top;

  @NonNull
  public final TextView tvCurrentMileageTitle;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvMileageMaintenance;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private, so instances come only from bind, which passes every argument after checking it for
   * null. The constructor simply keeps those references.
   */
  private ActivityMileageMaintenanceBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clCurrentMileageContainer, @NonNull FrameLayout flRight,
      @NonNull FrameLayout flStart, @NonNull ImageView ivBack,
      @NonNull ImageView ivMileageMaintenanceSign, @NonNull ImageView ivModify,
      @NonNull ImageView ivTick, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull FrameLayout top,
      @NonNull TextView tvCurrentMileageTitle, @NonNull TextView tvEdit,
      @NonNull TextView tvMileageMaintenance, @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.clCurrentMileageContainer = clCurrentMileageContainer;
    this.flRight = flRight;
    this.flStart = flStart;
    this.ivBack = ivBack;
    this.ivMileageMaintenanceSign = ivMileageMaintenanceSign;
    this.ivModify = ivModify;
    this.ivTick = ivTick;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.top = top;
    this.tvCurrentMileageTitle = tvCurrentMileageTitle;
    this.tvEdit = tvEdit;
    this.tvMileageMaintenance = tvMileageMaintenance;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMileageMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMileageMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself rather than the parent,
    // while parent still supplies layout parameters. Attachment is then done by hand, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_mileage_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all fifteen views are found under rootView. The first lookup that
   * returns null ends the labeled block, and the lookups after it are skipped.
   */
  @NonNull
  public static ActivityMileageMaintenanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return, so control reaches the throw with id still
    // holding the id whose lookup failed. For example, if every view but ivTick exists, the break
    // after R.id.iv_tick leaves id at that value, and the message names that resource.
    missingId: {
      id = R.id.clCurrentMileageContainer;
      ConstraintLayout clCurrentMileageContainer = rootView.findViewById(id);
      if (clCurrentMileageContainer == null) {
        break missingId;
      }

      id = R.id.flRight;
      FrameLayout flRight = rootView.findViewById(id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.flStart;
      FrameLayout flStart = rootView.findViewById(id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivMileageMaintenanceSign;
      ImageView ivMileageMaintenanceSign = rootView.findViewById(id);
      if (ivMileageMaintenanceSign == null) {
        break missingId;
      }

      id = R.id.iv_modify;
      ImageView ivModify = rootView.findViewById(id);
      if (ivModify == null) {
        break missingId;
      }

      id = R.id.iv_tick;
      ImageView ivTick = rootView.findViewById(id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.top;
      FrameLayout top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tvCurrentMileageTitle;
      TextView tvCurrentMileageTitle = rootView.findViewById(id);
      if (tvCurrentMileageTitle == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvMileageMaintenance;
      TextView tvMileageMaintenance = rootView.findViewById(id);
      if (tvMileageMaintenance == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ActivityMileageMaintenanceBinding((RelativeLayout) rootView,
          clCurrentMileageContainer, flRight, flStart, ivBack, ivMileageMaintenanceSign, ivModify,
          ivTick, recyclerView, refreshLayout, top, tvCurrentMileageTitle, tvEdit,
          tvMileageMaintenance, tvTitle, tvUnit);
    }
    // Turns the numeric id into its resource name for the exception message. This runs only on the
    // failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
