/*
 * Maps the activity_expiration_reminder layout onto sixteen typed, final references plus the root.
 * These include a DrawerLayout, a SmartRefreshLayout, a RecyclerView, a Button and several text
 * and image views. inflate only creates the tree; bind does all the checking, walking the IDs in
 * one fixed order and building the object only once every one is found. viewFilter is the one
 * nested binding: its subtree is handed to LayoutExpiredFilterBinding.bind after its lookup.
 * Because every field is final and set once, picking up a replaced tree needs a new call to bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_expiration_reminder, looked up once in bind.
 */
public final class ActivityExpirationReminderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so any other root class fails
   * with a ClassCastException instead of the missing-ID message.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRenewal;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final DrawerLayout dlLayout;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivFilter;

  @NonNull
  public final ImageView ivSelectAllStatus;

  @NonNull
  public final LinearLayout llSelectedAll;

  @NonNull
  public final RecyclerView rvExpirationReminder;

  @NonNull
  public final SmartRefreshLayout srLayout;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvExpiredReminderNumber;

  @NonNull
  public final TextView tvQuickExpirationReminderNumber;

  @NonNull
  public final TextView tvRenewal;

  @NonNull
  public final TextView tvStatisticsTimeContent;

  /**
   * Not a View but the binding of an included subtree, so callers reach its children through that
   * binding's own fields.
   */
  @NonNull
  public final LayoutExpiredFilterBinding viewFilter;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private ActivityExpirationReminderBinding(@NonNull LinearLayout rootView,
      @NonNull Button btRenewal, @NonNull ConstraintLayout clBottom, @NonNull DrawerLayout dlLayout,
      @NonNull FrameLayout flStart, @NonNull ImageView ivAccount, @NonNull ImageView ivFilter,
      @NonNull ImageView ivSelectAllStatus, @NonNull LinearLayout llSelectedAll,
      @NonNull RecyclerView rvExpirationReminder, @NonNull SmartRefreshLayout srLayout,
      @NonNull TextView tvCancel, @NonNull TextView tvExpiredReminderNumber,
      @NonNull TextView tvQuickExpirationReminderNumber, @NonNull TextView tvRenewal,
      @NonNull TextView tvStatisticsTimeContent, @NonNull LayoutExpiredFilterBinding viewFilter) {
    this.rootView = rootView;
    this.btRenewal = btRenewal;
    this.clBottom = clBottom;
    this.dlLayout = dlLayout;
    this.flStart = flStart;
    this.ivAccount = ivAccount;
    this.ivFilter = ivFilter;
    this.ivSelectAllStatus = ivSelectAllStatus;
    this.llSelectedAll = llSelectedAll;
    this.rvExpirationReminder = rvExpirationReminder;
    this.srLayout = srLayout;
    this.tvCancel = tvCancel;
    this.tvExpiredReminderNumber = tvExpiredReminderNumber;
    this.tvQuickExpirationReminderNumber = tvQuickExpirationReminderNumber;
    this.tvRenewal = tvRenewal;
    this.tvStatisticsTimeContent = tvStatisticsTimeContent;
    this.viewFilter = viewFilter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpirationReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree. With no parent, the root's own layout attributes do not become
    // layout params until something attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpirationReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done by addView so that root
    // stays the inflated view. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_expiration_reminder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpirationReminderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Sixteen lookups follow, each with the same shape: set id, look up, break on null. The
      // first null ends the block, and the lookups after it are never tried.
      id = R.id.bt_renewal;
      Button btRenewal = ViewBindings.findChildViewById(rootView, id);
      if (btRenewal == null) {
        break missingId;
      }

      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      id = R.id.dlLayout;
      DrawerLayout dlLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlLayout == null) {
        break missingId;
      }

      id = R.id.flStart;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.iv_account;
      ImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
      if (ivAccount == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivFilter == null) {
        break missingId;
      }

      id = R.id.iv_select_all_status;
      ImageView ivSelectAllStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAllStatus == null) {
        break missingId;
      }

      id = R.id.ll_selected_all;
      LinearLayout llSelectedAll = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedAll == null) {
        break missingId;
      }

      id = R.id.rv_expiration_reminder;
      RecyclerView rvExpirationReminder = ViewBindings.findChildViewById(rootView, id);
      if (rvExpirationReminder == null) {
        break missingId;
      }

      id = R.id.sr_layout;
      SmartRefreshLayout srLayout = ViewBindings.findChildViewById(rootView, id);
      if (srLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_expired_reminder_number;
      TextView tvExpiredReminderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredReminderNumber == null) {
        break missingId;
      }

      id = R.id.tv_quick_expiration_reminder_number;
      TextView tvQuickExpirationReminderNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvQuickExpirationReminderNumber == null) {
        break missingId;
      }

      id = R.id.tv_renewal;
      TextView tvRenewal = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewal == null) {
        break missingId;
      }

      id = R.id.tv_statistics_time_content;
      TextView tvStatisticsTimeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatisticsTimeContent == null) {
        break missingId;
      }

      // Looked up as a plain View because it is an included layout; the typed binding is made from
      // it in the next statement.
      id = R.id.viewFilter;
      View viewFilter = ViewBindings.findChildViewById(rootView, id);
      if (viewFilter == null) {
        break missingId;
      }
      // Runs after the other fifteen lookups, so a view missing inside the filter subtree is
      // reported only once every view above has been found.
      LayoutExpiredFilterBinding binding_viewFilter = LayoutExpiredFilterBinding.bind(viewFilter);

      // The positional arguments must stay in the constructor's parameter order. Five are
      // TextViews and three are ImageViews, so a swap among them would still compile but mix up
      // the fields.
      return new ActivityExpirationReminderBinding((LinearLayout) rootView, btRenewal, clBottom,
          dlLayout, flStart, ivAccount, ivFilter, ivSelectAllStatus, llSelectedAll,
          rvExpirationReminder, srLayout, tvCancel, tvExpiredReminderNumber,
          tvQuickExpirationReminderNumber, tvRenewal, tvStatisticsTimeContent, binding_viewFilter);
    }
    // For example, when sr_layout is absent, id holds R.id.sr_layout here and the message ends in
    // id/sr_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
