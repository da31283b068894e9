/*
 * Binds the item_trip_record layout: a LinearLayout root holding a TimelineView from the
 * timelineview library and seven text views. Some of the text views are typed AppCompatTextView
 * and some plain TextView. inflate builds the tree and bind finds each of the eight children by
 * id, in field order. bind constructs the binding only when all eight are present, and otherwise
 * throws a NullPointerException naming the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.vipulasri.timelineview.TimelineView;
import com.valrevan.immediateposition.R;

public final class ItemTripRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TimelineView, so the view with id timeline in the layout must be that class. A
   * different type fails with ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final TimelineView timeline;

  @NonNull
  public final AppCompatTextView tvAverageSpeed;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final AppCompatTextView tvMaxSpeed;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final AppCompatTextView tvStop;

  @NonNull
  public final AppCompatTextView tvTimelineDate;

  @NonNull
  public final AppCompatTextView tvTripDistance;

  /**
   * Private, so instances only come from bind, which has checked all eight children for null
   * beforehand.
   */
  private ItemTripRecordBinding(@NonNull LinearLayout rootView, @NonNull TimelineView timeline,
      @NonNull AppCompatTextView tvAverageSpeed, @NonNull TextView tvEndAddress,
      @NonNull AppCompatTextView tvMaxSpeed, @NonNull TextView tvStartAddress,
      @NonNull AppCompatTextView tvStop, @NonNull AppCompatTextView tvTimelineDate,
      @NonNull AppCompatTextView tvTripDistance) {
    this.rootView = rootView;
    this.timeline = timeline;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvEndAddress = tvEndAddress;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvStartAddress = tvStartAddress;
    this.tvStop = tvStop;
    this.tvTimelineDate = tvTimelineDate;
    this.tvTripDistance = tvTripDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params at this point. Attaching happens below when requested,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_trip_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so a break leaves the failing id in place. For
    // example, with timeline and tvAverageSpeed found but tvEndAddress absent, the message names
    // R.id.tvEndAddress and none of the later views are searched.
    missingId: {
      id = R.id.timeline;
      TimelineView timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tvAverageSpeed;
      // The generic lookup result is cast to the declared type on assignment. A layout view of
      // another class throws ClassCastException, not the missing-id error.
      AppCompatTextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tvEndAddress;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeed;
      AppCompatTextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tvStartAddress;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tvStop;
      AppCompatTextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      id = R.id.tvTimelineDate;
      AppCompatTextView tvTimelineDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimelineDate == null) {
        break missingId;
      }

      id = R.id.tvTripDistance;
      AppCompatTextView tvTripDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDistance == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemTripRecordBinding((LinearLayout) rootView, timeline, tvAverageSpeed,
          tvEndAddress, tvMaxSpeed, tvStartAddress, tvStop, tvTimelineDate, tvTripDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
