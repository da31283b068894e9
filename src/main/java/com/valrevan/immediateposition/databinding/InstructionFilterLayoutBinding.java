/*
 * Gives typed access to the two buttons, the RelativeLayout container and the option text views of
 * the instruction_filter_layout layout. inflate builds the tree and calls bind, which must find
 * all nineteen ids below the root before the private constructor stores them. The first id that
 * cannot be found stops the search and is reported in a NullPointerException. Callers then read
 * the public final fields directly and use getRoot to place or show the tree.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.instruction_filter_layout, looked up once in bind.
 */
public final class InstructionFilterLayoutBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind, returned by getRoot; the field views below all sit inside it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  /**
   * Declared as RelativeLayout, so the view with R.id.rlTypeContainer must be a RelativeLayout or
   * subclass; any other class makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout rlTypeContainer;

  /**
   * Found through the snake_case id R.id.tv_command_customize, not an id spelled like the field;
   * changing the id in the layout means changing the reference in bind.
   */
  @NonNull
  public final TextView tvCommandCustomize;

  @NonNull
  public final TextView tvCommandQuery;

  @NonNull
  public final TextView tvCommandSetting;

  @NonNull
  public final TextView tvStatusExpired;

  @NonNull
  public final TextView tvStatusFailure;

  @NonNull
  public final TextView tvStatusNoResponse;

  @NonNull
  public final TextView tvStatusSent;

  @NonNull
  public final TextView tvStatusSuccess;

  @NonNull
  public final TextView tvStatusUnsent;

  /**
   * Uses the camelCase id R.id.tvTimeChoseEnd, while tvTimeToday is found through
   * R.id.tv_time_today; bind names each id exactly as the layout declares it.
   */
  @NonNull
  public final TextView tvTimeChoseEnd;

  @NonNull
  public final TextView tvTimeChoseStart;

  @NonNull
  public final TextView tvTimeLast30Days;

  @NonNull
  public final TextView tvTimeLast7Days;

  @NonNull
  public final TextView tvTimeToday;

  @NonNull
  public final TextView tvTypeOffline;

  @NonNull
  public final TextView tvTypeOnline;

  /**
   * Private, so only bind creates instances, and only after all nineteen lookups have returned
   * non-null views.
   */
  private InstructionFilterLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button cancelBtn,
      @NonNull Button okBtn, @NonNull RelativeLayout rlTypeContainer,
      @NonNull TextView tvCommandCustomize, @NonNull TextView tvCommandQuery,
      @NonNull TextView tvCommandSetting, @NonNull TextView tvStatusExpired,
      @NonNull TextView tvStatusFailure, @NonNull TextView tvStatusNoResponse,
      @NonNull TextView tvStatusSent, @NonNull TextView tvStatusSuccess,
      @NonNull TextView tvStatusUnsent, @NonNull TextView tvTimeChoseEnd,
      @NonNull TextView tvTimeChoseStart, @NonNull TextView tvTimeLast30Days,
      @NonNull TextView tvTimeLast7Days, @NonNull TextView tvTimeToday,
      @NonNull TextView tvTypeOffline, @NonNull TextView tvTypeOnline) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.rlTypeContainer = rlTypeContainer;
    this.tvCommandCustomize = tvCommandCustomize;
    this.tvCommandQuery = tvCommandQuery;
    this.tvCommandSetting = tvCommandSetting;
    this.tvStatusExpired = tvStatusExpired;
    this.tvStatusFailure = tvStatusFailure;
    this.tvStatusNoResponse = tvStatusNoResponse;
    this.tvStatusSent = tvStatusSent;
    this.tvStatusSuccess = tvStatusSuccess;
    this.tvStatusUnsent = tvStatusUnsent;
    this.tvTimeChoseEnd = tvTimeChoseEnd;
    this.tvTimeChoseStart = tvTimeChoseStart;
    this.tvTimeLast30Days = tvTimeLast30Days;
    this.tvTimeLast7Days = tvTimeLast7Days;
    this.tvTimeToday = tvTimeToday;
    this.tvTypeOffline = tvTypeOffline;
    this.tvTypeOnline = tvTypeOnline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that parent only contributes layout parameters, then adds the
   * root itself when attachToParent is true; that case needs a non-null parent, and the no-parent
   * overload passes false to avoid it.
   */
  @NonNull
  public static InstructionFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.instruction_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Looks up the views one by one inside the labelled block; the first null breaks out before the
   * constructor, so a partly bound object is never returned.
   */
  @NonNull
  public static InstructionFilterLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the block so that its last value, the id that was not found, survives the
    // break.
    int id;
    missingId: {
      // The two buttons are searched first; if R.id.cancelBtn were absent, the message would name
      // it and no other view would be searched.
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.okBtn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.rlTypeContainer;
      RelativeLayout rlTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlTypeContainer == null) {
        break missingId;
      }

      id = R.id.tv_command_customize;
      TextView tvCommandCustomize = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandCustomize == null) {
        break missingId;
      }

      id = R.id.tv_command_query;
      TextView tvCommandQuery = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandQuery == null) {
        break missingId;
      }

      id = R.id.tv_command_setting;
      TextView tvCommandSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvCommandSetting == null) {
        break missingId;
      }

      id = R.id.tv_status_expired;
      TextView tvStatusExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusExpired == null) {
        break missingId;
      }

      id = R.id.tv_status_failure;
      TextView tvStatusFailure = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusFailure == null) {
        break missingId;
      }

      id = R.id.tv_status_no_response;
      TextView tvStatusNoResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusNoResponse == null) {
        break missingId;
      }

      id = R.id.tv_status_sent;
      TextView tvStatusSent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSent == null) {
        break missingId;
      }

      id = R.id.tv_status_success;
      TextView tvStatusSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusSuccess == null) {
        break missingId;
      }

      id = R.id.tv_status_unsent;
      TextView tvStatusUnsent = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusUnsent == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseEnd;
      TextView tvTimeChoseEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseEnd == null) {
        break missingId;
      }

      id = R.id.tvTimeChoseStart;
      TextView tvTimeChoseStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeChoseStart == null) {
        break missingId;
      }

      id = R.id.tvTimeLast30Days;
      TextView tvTimeLast30Days = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLast30Days == null) {
        break missingId;
      }

      id = R.id.tvTimeLast7Days;
      TextView tvTimeLast7Days = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLast7Days == null) {
        break missingId;
      }

      id = R.id.tv_time_today;
      TextView tvTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeToday == null) {
        break missingId;
      }

      id = R.id.tv_type_offline;
      TextView tvTypeOffline = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOffline == null) {
        break missingId;
      }

      id = R.id.tv_type_online;
      TextView tvTypeOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeOnline == null) {
        break missingId;
      }

      // Reached only if every lookup found a view; the cast of rootView fails with
      // ClassCastException if the root is not a LinearLayout.
      return new InstructionFilterLayoutBinding((LinearLayout) rootView, cancelBtn, okBtn,
          rlTypeContainer, tvCommandCustomize, tvCommandQuery, tvCommandSetting, tvStatusExpired,
          tvStatusFailure, tvStatusNoResponse, tvStatusSent, tvStatusSuccess, tvStatusUnsent,
          tvTimeChoseEnd, tvTimeChoseStart, tvTimeLast30Days, tvTimeLast7Days, tvTimeToday,
          tvTypeOffline, tvTypeOnline);
    }
    // Turns the numeric id into its full resource name, for example ending in id/okBtn if only
    // that button were missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
