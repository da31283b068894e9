/*
 * Binds the views of the item_platform_notice layout to typed final fields: a CardView root
 * holding a frame, an icon, three text views and a plain view. Both inflate overloads build the
 * view tree and then call bind. bind looks up each child by id and builds the object only when all
 * six are found, so a caller holding an instance can use every field without null checks. If any
 * child is absent, bind throws and no instance is created.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemPlatformNoticeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns it as a CardView so callers get the
   * card API without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FrameLayout flReminder;

  @NonNull
  public final ImageView ivReminderType;

  @NonNull
  public final TextView tvReminderName;

  @NonNull
  public final TextView tvReminderTime;

  @NonNull
  public final TextView tvRenewTip;

  @NonNull
  public final View vRedReminder;

  private ItemPlatformNoticeBinding(@NonNull CardView rootView, @NonNull FrameLayout flReminder,
      @NonNull ImageView ivReminderType, @NonNull TextView tvReminderName,
      @NonNull TextView tvReminderTime, @NonNull TextView tvRenewTip, @NonNull View vRedReminder) {
    this.rootView = rootView;
    this.flReminder = flReminder;
    this.ivReminderType = ivReminderType;
    this.tvReminderName = tvReminderName;
    this.tvReminderTime = tvReminderTime;
    this.tvRenewTip = tvRenewTip;
    this.vRedReminder = vRedReminder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the root get no container to produce
   * layout params for; attaching is left to the caller.
   */
  @NonNull
  public static ItemPlatformNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlatformNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent's
    // type while still returning the layout's own root, which is what bind needs. A true
    // attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.item_platform_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlatformNoticeBinding bind(@NonNull View rootView) {
    // When a lookup fails, id holds the id of the missing view.
    int id;
    // Each step sets id before its search, so a break leaves id naming the failed lookup. The
    // return inside the block means the throw below runs only after a break.
    missingId: {
      id = R.id.fl_reminder;
      FrameLayout flReminder = ViewBindings.findChildViewById(rootView, id);
      if (flReminder == null) {
        break missingId;
      }

      id = R.id.iv_reminder_type;
      ImageView ivReminderType = ViewBindings.findChildViewById(rootView, id);
      if (ivReminderType == null) {
        break missingId;
      }

      id = R.id.tv_reminder_name;
      TextView tvReminderName = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderName == null) {
        break missingId;
      }

      id = R.id.tv_reminder_time;
      TextView tvReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvReminderTime == null) {
        break missingId;
      }

      id = R.id.tv_renew_tip;
      TextView tvRenewTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewTip == null) {
        break missingId;
      }

      id = R.id.v_red_reminder;
      View vRedReminder = ViewBindings.findChildViewById(rootView, id);
      if (vRedReminder == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a CardView; any other root type ends in
      // ClassCastException here, after all six lookups have passed.
      return new ItemPlatformNoticeBinding((CardView) rootView, flReminder, ivReminderType,
          tvReminderName, tvReminderTime, tvRenewTip, vRedReminder);
    }
    // getResourceName turns the numeric id into a readable name ending in id/ plus the entry, such
    // as id/tv_reminder_time when that TextView is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
