/*
 * Wraps the activity_customer_sub layout, whose root is a LinearLayout, in an object exposing nine
 * required child views. Either inflate overload hands the new tree to bind. bind searches for each
 * id in a fixed order and calls the private constructor once all are found. If an id is missing,
 * bind throws a NullPointerException naming it, and no binding is returned.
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

public final class ActivityCustomerSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHeadPortrait;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvDeleteUser;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvUserType;

  /**
   * Declared as plain View, so the element under the id view may be of any view class.
   */
  @NonNull
  public final View view;

  /**
   * bind is the only caller, so every field is set to a view that was actually found.
   */
  private ActivityCustomerSubBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHead, @NonNull ImageView ivBack,
      @NonNull ImageView ivHeadPortrait, @NonNull TextView tvAccount,
      @NonNull TextView tvDeleteUser, @NonNull TextView tvName, @NonNull TextView tvStatus,
      @NonNull TextView tvUserType, @NonNull View view) {
    this.rootView = rootView;
    this.clHead = clHead;
    this.ivBack = ivBack;
    this.ivHeadPortrait = ivHeadPortrait;
    this.tvAccount = tvAccount;
    this.tvDeleteUser = tvDeleteUser;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
    this.tvUserType = tvUserType;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, returning a root that is not in any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the real add, if any, is the explicit addView
    // below.
    View root = inflater.inflate(R.layout.activity_customer_sub, parent, false);
    // Requesting attach with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerSubBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With iv_back and view both absent, the loop-free chain breaks at iv_back, so the message
    // names iv_back and view is never checked.
    missingId: {
      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_head_portrait;
      ImageView ivHeadPortrait = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPortrait == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_delete_user;
      TextView tvDeleteUser = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteUser == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_user_type;
      TextView tvUserType = ViewBindings.findChildViewById(rootView, id);
      if (tvUserType == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // All nine lookups succeeded; a root that is not a LinearLayout makes this cast throw
      // ClassCastException.
      return new ActivityCustomerSubBinding((LinearLayout) rootView, clHead, ivBack, ivHeadPortrait,
          tvAccount, tvDeleteUser, tvName, tvStatus, tvUserType, view);
    }
    // Turns the numeric id into its package:type/entry resource name so the message shows a
    // readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
