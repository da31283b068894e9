/*
 * Binds the item_alarm_overview_detail layout to typed fields. inflate creates the view tree and
 * always finishes in bind. bind resolves six children in a fixed order, wraps the one under b_line
 * in its own binding object, and passes everything to the private constructor. The first required
 * view that cannot be found stops the process with a NullPointerException naming its resource. No
 * state is shared beyond the final references the instance keeps.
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

public final class ItemAlarmOverviewDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding object rather than a View for the child found under b_line.
   */
  @NonNull
  public final LineF6f6f61DpHeightBinding bLine;

  @NonNull
  public final ImageView ivAlarmType;

  @NonNull
  public final ImageView ivPosition;

  @NonNull
  public final TextView tvAlarmTime;

  @NonNull
  public final TextView tvAlarmType;

  @NonNull
  public final TextView tvCarName;

  /**
   * Private, so instances only come from bind after every lookup has succeeded.
   */
  private ItemAlarmOverviewDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LineF6f6f61DpHeightBinding bLine, @NonNull ImageView ivAlarmType,
      @NonNull ImageView ivPosition, @NonNull TextView tvAlarmTime, @NonNull TextView tvAlarmType,
      @NonNull TextView tvCarName) {
    this.rootView = rootView;
    this.bLine = bLine;
    this.ivAlarmType = ivAlarmType;
    this.ivPosition = ivPosition;
    this.tvAlarmTime = tvAlarmTime;
    this.tvAlarmType = tvAlarmType;
    this.tvCarName = tvCarName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmOverviewDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmOverviewDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout parameters. Attaching is left to the addView
    // call below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_alarm_overview_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmOverviewDetailBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code after it, with id
    // still set to the view that was not found.
    missingId: {
      id = R.id.b_line;
      View bLine = ViewBindings.findChildViewById(rootView, id);
      if (bLine == null) {
        break missingId;
      }
      // The raw view found under b_line is passed to LineF6f6f61DpHeightBinding.bind, and only the
      // returned binding is kept. Any exception from that call leaves this method before the image
      // and text lookups run.
      LineF6f6f61DpHeightBinding bLineBinding = LineF6f6f61DpHeightBinding.bind(bLine);

      id = R.id.iv_alarmType;
      ImageView ivAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarmType == null) {
        break missingId;
      }

      id = R.id.iv_position;
      ImageView ivPosition = ViewBindings.findChildViewById(rootView, id);
      if (ivPosition == null) {
        break missingId;
      }

      id = R.id.tv_alarmTime;
      TextView tvAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmTime == null) {
        break missingId;
      }

      id = R.id.tv_alarmType;
      TextView tvAlarmType = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmType == null) {
        break missingId;
      }

      id = R.id.tv_carName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a ConstraintLayout.
      return new ItemAlarmOverviewDetailBinding((ConstraintLayout) rootView, bLineBinding,
          ivAlarmType, ivPosition, tvAlarmTime, tvAlarmType, tvCarName);
    }
    // Builds a readable message from id, for example package:id/tv_carName when that text view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
