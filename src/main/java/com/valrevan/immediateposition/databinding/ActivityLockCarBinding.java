/*
 * Gives typed access to the activity_lock_car layout: two Buttons, three ImageViews, a
 * LinearLayout, a RelativeLayout and two TextViews under a LinearLayout root. The inflate
 * overloads create the tree and delegate to bind. bind resolves all nine children by id in field
 * order, then calls the private constructor. If any child is missing it throws immediately, so
 * callers never see a partly filled binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityLockCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btLock;

  @NonNull
  public final Button btUnlock;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and every field is set once from a view already
   * checked for null.
   */
  private ActivityLockCarBinding(@NonNull LinearLayout rootView, @NonNull Button btLock,
      @NonNull Button btUnlock, @NonNull ImageView ivBack, @NonNull ImageView ivFilter,
      @NonNull ImageView ivStatus, @NonNull LinearLayout llTitle, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvStatus, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btLock = btLock;
    this.btUnlock = btUnlock;
    this.ivBack = ivBack;
    this.ivFilter = ivFilter;
    this.ivStatus = ivStatus;
    this.llTitle = llTitle;
    this.rlTitle = rlTitle;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the interface's View return type to LinearLayout, the type bind cast the root to.
    return rootView;
  }

  @NonNull
  public static ActivityLockCarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return parent rather than this layout's root, so attaching
    // is done separately by addView, and bind always receives the root.
    View root = inflater.inflate(R.layout.activity_lock_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLockCarBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so when a break leaves the block, id identifies
      // exactly the view that was not found.
      id = R.id.btLock;
      Button btLock = ViewBindings.findChildViewById(rootView, id);
      if (btLock == null) {
        break missingId;
      }

      id = R.id.btUnlock;
      Button btUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btUnlock == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here,
      // after all nine lookups have succeeded.
      return new ActivityLockCarBinding((LinearLayout) rootView, btLock, btUnlock, ivBack, ivFilter,
          ivStatus, llTitle, rlTitle, tvStatus, tvTitle);
    }
    // For example, if ivStatus and tvTitle are both absent, the search stops at ivStatus, and the
    // message ends in id/ivStatus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
