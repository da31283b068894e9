/*
 * Gives typed access to the views of the activity_length_util layout: its ConstraintLayout root,
 * two ImageViews, two RelativeLayouts and a CommonTitleView. Both inflate overloads end in bind,
 * which looks up each child by id and only then calls the private constructor, so a returned
 * binding never holds a null view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityLengthUtilBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivKm;

  @NonNull
  public final ImageView ivMi;

  @NonNull
  public final RelativeLayout rlKm;

  @NonNull
  public final RelativeLayout rlMi;

  @NonNull
  public final CommonTitleView titleView;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check there.
   */
  private ActivityLengthUtilBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivKm,
      @NonNull ImageView ivMi, @NonNull RelativeLayout rlKm, @NonNull RelativeLayout rlMi,
      @NonNull CommonTitleView titleView) {
    this.rootView = rootView;
    this.ivKm = ivKm;
    this.ivMi = ivMi;
    this.rlKm = rlKm;
    this.rlMi = rlMi;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLengthUtilBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLengthUtilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, because an attaching inflate returns parent instead of
    // the layout root and bind would then search the wrong view; parent is still passed so the
    // root gets layout params suited to it.
    View root = inflater.inflate(R.layout.activity_length_util, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLengthUtilBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      id = R.id.ivKm;
      ImageView ivKm = ViewBindings.findChildViewById(rootView, id);
      if (ivKm == null) {
        break missingId;
      }

      id = R.id.ivMi;
      ImageView ivMi = ViewBindings.findChildViewById(rootView, id);
      if (ivMi == null) {
        break missingId;
      }

      id = R.id.rlKm;
      RelativeLayout rlKm = ViewBindings.findChildViewById(rootView, id);
      if (rlKm == null) {
        break missingId;
      }

      id = R.id.rlMi;
      RelativeLayout rlMi = ViewBindings.findChildViewById(rootView, id);
      if (rlMi == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a ConstraintLayout, so bind needs
      // this layout's own root, not an ancestor.
      return new ActivityLengthUtilBinding((ConstraintLayout) rootView, ivKm, ivMi, rlKm, rlMi,
          titleView);
    }
    // Lookups run in field order, so if both rlKm and titleView are absent the message names only
    // rlKm, as a full resource name ending in id/rlKm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
