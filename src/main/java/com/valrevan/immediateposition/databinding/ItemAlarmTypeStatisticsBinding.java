/*
 * Binds the item_alarm_type_statistics layout to typed fields: an image view, a progress bar,
 * three text views and a placeholder view under a ConstraintLayout root. Control runs from either
 * inflate overload into bind. bind looks each child up by id in a fixed order and calls the
 * private constructor only when all six are present. Otherwise it throws a NullPointerException
 * whose message is the full resource name of the first child it could not find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemAlarmTypeStatisticsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAlarmType;

  /**
   * Typed as ProgressBar, so bind fails with ClassCastException if the view under p_bar is of
   * another type.
   */
  @NonNull
  public final ProgressBar pBar;

  @NonNull
  public final TextView tvAlarmName;

  @NonNull
  public final TextView tvNumber;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final View viewPlaceholder;

  /**
   * Private, so the non-null guarantees on the public fields rest on bind's checks.
   */
  private ItemAlarmTypeStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAlarmType, @NonNull ProgressBar pBar, @NonNull TextView tvAlarmName,
      @NonNull TextView tvNumber, @NonNull TextView tvPercent, @NonNull View viewPlaceholder) {
    this.rootView = rootView;
    this.ivAlarmType = ivAlarmType;
    this.pBar = pBar;
    this.tvAlarmName = tvAlarmName;
    this.tvNumber = tvNumber;
    this.tvPercent = tvPercent;
    this.viewPlaceholder = viewPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmTypeStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row detached, and its XML root layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmTypeStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens below through addView only when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_alarm_type_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmTypeStatisticsBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // Lookups run in field order; id is reassigned before each one so the error path reports the
    // right view.
    missingId: {
      id = R.id.iv_alarmType;
      ImageView ivAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmType == null) {
        break missingId;
      }

      id = R.id.p_bar;
      ProgressBar pBar = ViewBindings.findChildViewById(rootView, id);
      if (pBar == null) {
        break missingId;
      }

      id = R.id.tv_alarmName;
      TextView tvAlarmName = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmName == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.view_placeholder;
      View viewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewPlaceholder == null) {
        break missingId;
      }

      // The cast succeeds only if the root is a ConstraintLayout; otherwise ClassCastException is
      // thrown despite all lookups passing.
      return new ItemAlarmTypeStatisticsBinding((ConstraintLayout) rootView, ivAlarmType, pBar,
          tvAlarmName, tvNumber, tvPercent, viewPlaceholder);
    }
    // Turns id into a name such as package:id/p_bar for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
