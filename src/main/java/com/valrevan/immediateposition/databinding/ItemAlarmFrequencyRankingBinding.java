/*
 * Binds the item_alarm_frequency_ranking layout to typed fields so callers reach its views without
 * repeated lookups. Both inflate overloads end in bind. bind fetches an image view, three text
 * views and a placeholder view by id under the given root, then hands them to the private
 * constructor. A caller either inflates a fresh row or wraps an already inflated view with bind.
 * The resulting object holds only final references and keeps no other state.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemAlarmFrequencyRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCarAlarmType;

  @NonNull
  public final TextView tvAlarmTime;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvCarStatus;

  @NonNull
  public final View viewPlaceholder;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ItemAlarmFrequencyRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCarAlarmType, @NonNull TextView tvAlarmTime,
      @NonNull TextView tvCarName, @NonNull TextView tvCarStatus, @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.ivCarAlarmType = ivCarAlarmType;
    this.tvAlarmTime = tvAlarmTime;
    this.tvCarName = tvCarName;
    this.tvCarStatus = tvCarStatus;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view bind received, cast to ConstraintLayout; all bound fields are
    // descendants of it.
    return rootView;
  }

  @NonNull
  public static ItemAlarmFrequencyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the XML root's layout parameters are not applied and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmFrequencyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A given parent only supplies layout parameters, and attaching
    // happens through addView below. So attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.item_alarm_frequency_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmFrequencyRankingBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // Each step sets id before its lookup. A null result breaks out with id naming the first
    // absent view in this order, and later lookups are skipped.
    missingId: {
      id = R.id.iv_carAlarmType;
      ImageView ivCarAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (ivCarAlarmType == null) {
        break missingId;
      }

      id = R.id.tv_alarmTime;
      TextView tvAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      id = R.id.tv_carName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.tv_carStatus;
      TextView tvCarStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCarStatus == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all five
      // children were found.
      return new ItemAlarmFrequencyRankingBinding((ConstraintLayout) rootView, ivCarAlarmType,
          tvAlarmTime, tvCarName, tvCarStatus, viewPlaceholder);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/entry, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
