/*
 * Gives typed access to nineteen child views of R.layout.layout_replay_bottom_new_view under a
 * LinearLayout root. Besides TextViews, these include a SeekBar, two ImageViews, a
 * MediumBoldTextView and one untyped View. inflate builds the tree and hands its root to bind, and
 * bind can also wrap a tree inflated elsewhere. bind resolves the ids one after another in field
 * order, casting each result to its field type. It returns a binding only when all nineteen are
 * found, and otherwise throws NullPointerException for the first one missing. Fields are final, so
 * a binding always refers to the one tree it was created from.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.layout_replay_bottom_new_view, looked up once in bind.
 */
public final class LayoutReplayBottomNewViewBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the view under R.id.detailGroup may be any View subclass without a
   * cast failure in bind.
   */
  @NonNull
  public final View detailGroup;

  @NonNull
  public final ImageView ivEndPoint;

  @NonNull
  public final ImageView ivStartPoint;

  /**
   * The binding only holds the SeekBar; it sets no range, progress or listener on it.
   */
  @NonNull
  public final SeekBar sbPlayProgress;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCalendar;

  /**
   * Typed as MediumBoldTextView; bind fails with ClassCastException if the view under
   * R.id.tvDeviceName has another class.
   */
  @NonNull
  public final MediumBoldTextView tvDeviceName;

  @NonNull
  public final TextView tvEndAddress;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMillageUnit;

  @NonNull
  public final TextView tvNowMillage;

  @NonNull
  public final TextView tvNowTime;

  @NonNull
  public final TextView tvPlaySpeedSelect;

  @NonNull
  public final TextView tvReplayRecord;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvSpeedUnit;

  @NonNull
  public final TextView tvStartAddress;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTotalMillage;

  /**
   * Arguments follow the lookup order in bind. Fifteen of them are TextView, so a swapped pair
   * still compiles but points a field at the wrong view.
   */
  private LayoutReplayBottomNewViewBinding(@NonNull LinearLayout rootView,
      @NonNull View detailGroup, @NonNull ImageView ivEndPoint, @NonNull ImageView ivStartPoint,
      @NonNull SeekBar sbPlayProgress, @NonNull TextView tvAddress, @NonNull TextView tvCalendar,
      @NonNull MediumBoldTextView tvDeviceName, @NonNull TextView tvEndAddress,
      @NonNull TextView tvEndTime, @NonNull TextView tvMillageUnit, @NonNull TextView tvNowMillage,
      @NonNull TextView tvNowTime, @NonNull TextView tvPlaySpeedSelect,
      @NonNull TextView tvReplayRecord, @NonNull TextView tvSpeed, @NonNull TextView tvSpeedUnit,
      @NonNull TextView tvStartAddress, @NonNull TextView tvStartTime,
      @NonNull TextView tvTotalMillage) {
    this.rootView = rootView;
    this.detailGroup = detailGroup;
    this.ivEndPoint = ivEndPoint;
    this.ivStartPoint = ivStartPoint;
    this.sbPlayProgress = sbPlayProgress;
    this.tvAddress = tvAddress;
    this.tvCalendar = tvCalendar;
    this.tvDeviceName = tvDeviceName;
    this.tvEndAddress = tvEndAddress;
    this.tvEndTime = tvEndTime;
    this.tvMillageUnit = tvMillageUnit;
    this.tvNowMillage = tvNowMillage;
    this.tvNowTime = tvNowTime;
    this.tvPlaySpeedSelect = tvPlaySpeedSelect;
    this.tvReplayRecord = tvReplayRecord;
    this.tvSpeed = tvSpeed;
    this.tvSpeedUnit = tvSpeedUnit;
    this.tvStartAddress = tvStartAddress;
    this.tvStartTime = tvStartTime;
    this.tvTotalMillage = tvTotalMillage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReplayBottomNewViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReplayBottomNewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params from it, while the
    // attach itself is the addView below; that call needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_replay_bottom_new_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReplayBottomNewViewBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after a break it holds the id that was not found.
    int id;
    // Exits either through the return at the end or through a break that drops to the exception
    // below.
    missingId: {
      id = R.id.detailGroup;
      // The first of nineteen lookups; if this one fails, none of the later ids are checked.
      View detailGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup == null) {
        break missingId;
      }

      id = R.id.ivEndPoint;
      ImageView ivEndPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivEndPoint == null) {
        break missingId;
      }

      id = R.id.ivStartPoint;
      ImageView ivStartPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivStartPoint == null) {
        break missingId;
      }

      id = R.id.sbPlayProgress;
      // Cast to SeekBar on assignment, so a view of another class under this id throws
      // ClassCastException rather than yielding null.
      SeekBar sbPlayProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbPlayProgress == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCalendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      // The same id name is bound as MediumBoldTextView in the monitor car info binding as well;
      // in both, the view must be of that class.
      MediumBoldTextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvEndAddress;
      TextView tvEndAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEndAddress == null) {
        break missingId;
      }

      id = R.id.tvEndTime;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tvMillageUnit;
      TextView tvMillageUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMillageUnit == null) {
        break missingId;
      }

      id = R.id.tvNowMillage;
      TextView tvNowMillage = ViewBindings.findChildViewById(rootView, id);
      if (tvNowMillage == null) {
        break missingId;
      }

      id = R.id.tvNowTime;
      TextView tvNowTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNowTime == null) {
        break missingId;
      }

      id = R.id.tvPlaySpeedSelect;
      TextView tvPlaySpeedSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaySpeedSelect == null) {
        break missingId;
      }

      id = R.id.tvReplayRecord;
      TextView tvReplayRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvReplayRecord == null) {
        break missingId;
      }

      id = R.id.tvSpeed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tvSpeedUnit;
      TextView tvSpeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedUnit == null) {
        break missingId;
      }

      id = R.id.tvStartAddress;
      TextView tvStartAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvStartAddress == null) {
        break missingId;
      }

      id = R.id.tvStartTime;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tvTotalMillage;
      TextView tvTotalMillage = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalMillage == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new LayoutReplayBottomNewViewBinding((LinearLayout) rootView, detailGroup, ivEndPoint,
          ivStartPoint, sbPlayProgress, tvAddress, tvCalendar, tvDeviceName, tvEndAddress,
          tvEndTime, tvMillageUnit, tvNowMillage, tvNowTime, tvPlaySpeedSelect, tvReplayRecord,
          tvSpeed, tvSpeedUnit, tvStartAddress, tvStartTime, tvTotalMillage);
    }
    // For example, if every id up to tvSpeed resolves but tvSpeedUnit does not, the message names
    // R.id.tvSpeedUnit. tvStartAddress, tvStartTime and tvTotalMillage are never looked up in that
    // case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
