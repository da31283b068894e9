/*
 * Binds a reminder row that mixes an ImageView, a ProgressBar, a RecyclerView and three TextViews
 * under a LinearLayout root. inflate builds the tree without attaching it, adds it to a parent
 * only on request, and passes it to bind. bind resolves the six views in a fixed order and stops
 * at the first missing one with a NullPointerException carrying its resource name. The binding
 * only holds references: no adapter, layout manager, progress or text is set here, so callers
 * configure these after binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.item_maintenance_reminder, looked up once in bind: one maintenance item of the list.
 */
public final class ItemMaintenanceReminderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMileageBackground;

  @NonNull
  public final ProgressBar pbProgress;

  /**
   * Only the RecyclerView itself is bound. The list items inside it belong to whatever adapter the
   * caller attaches.
   */
  @NonNull
  public final RecyclerView rvMetricList;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvProgressValue;

  @NonNull
  public final TextView tvTitle;

  private ItemMaintenanceReminderBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMileageBackground, @NonNull ProgressBar pbProgress, @NonNull RecyclerView rvMetricList, @NonNull TextView tvProgressStatus, @NonNull TextView tvProgressValue, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivMileageBackground = ivMileageBackground;
    this.pbProgress = pbProgress;
    this.rvMetricList = rvMetricList;
    this.tvProgressStatus = tvProgressStatus;
    this.tvProgressValue = tvProgressValue;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaintenanceReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaintenanceReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root. Attaching is left to the addView below.
    View root = inflater.inflate(R.layout.item_maintenance_reminder, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaintenanceReminderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed null check leave with one break and share the single
    // throw after the block.
    missingId: {
      id = R.id.ivMileageBackground;
      ImageView ivMileageBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivMileageBackground == null) {
        break missingId;
      }

      id = R.id.pbProgress;
      ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbProgress == null) {
        break missingId;
      }

      id = R.id.rvMetricList;
      // findChildViewById is generic, so the cast to RecyclerView happens at this assignment. A
      // view of another class under this id throws a ClassCastException instead of the
      // missing-view exception.
      RecyclerView rvMetricList = ViewBindings.findChildViewById(rootView, id);
      if (rvMetricList == null) {
        break missingId;
      }

      id = R.id.tvProgressStatus;
      TextView tvProgressStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressStatus == null) {
        break missingId;
      }

      id = R.id.tvProgressValue;
      TextView tvProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressValue == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All six views were found. The root must also be a LinearLayout for this cast to succeed.
      return new ItemMaintenanceReminderBinding((LinearLayout) rootView, ivMileageBackground, pbProgress, rvMetricList, tvProgressStatus, tvProgressValue, tvTitle);
    }
    // For example, if only tvTitle is missing, the first five lookups succeed, id ends as
    // R.id.tvTitle, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
