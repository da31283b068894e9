/*
 * Binds activity_single_device_statistics: inflate creates the view tree and bind resolves nine
 * children, a RecyclerView and eight text views, in a fixed order before building the instance.
 * The first lookup that returns null stops binding with an exception naming that id. Callers can
 * therefore use every public field without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_single_device_statistics, looked up once in bind.
 */
public final class ActivitySingleDeviceStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEntrance;

  @NonNull
  public final TextView tvAlarmCount;

  /**
   * Typed as AppCompatTextView, unlike the other text fields; the view under tvAverageSpeed must
   * be of that class or the lookup's cast fails.
   */
  @NonNull
  public final AppCompatTextView tvAverageSpeed;

  @NonNull
  public final TextView tvDrivingCarMileage;

  @NonNull
  public final TextView tvDrivingCarTime;

  @NonNull
  public final TextView tvDrivingCarTimes;

  @NonNull
  public final TextView tvThisMonth;

  @NonNull
  public final TextView tvThisWeek;

  @NonNull
  public final TextView tvToday;

  private ActivitySingleDeviceStatisticsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvEntrance, @NonNull TextView tvAlarmCount,
      @NonNull AppCompatTextView tvAverageSpeed, @NonNull TextView tvDrivingCarMileage,
      @NonNull TextView tvDrivingCarTime, @NonNull TextView tvDrivingCarTimes,
      @NonNull TextView tvThisMonth, @NonNull TextView tvThisWeek, @NonNull TextView tvToday) {
    this.rootView = rootView;
    this.rvEntrance = rvEntrance;
    this.tvAlarmCount = tvAlarmCount;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvDrivingCarMileage = tvDrivingCarMileage;
    this.tvDrivingCarTime = tvDrivingCarTime;
    this.tvDrivingCarTimes = tvDrivingCarTimes;
    this.tvThisMonth = tvThisMonth;
    this.tvThisWeek = tvThisWeek;
    this.tvToday = tvToday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleDeviceStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleDeviceStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned and only takes layout params from parent;
    // addView below attaches it and needs a non-null parent when asked to.
    View root = inflater.inflate(R.layout.activity_single_device_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleDeviceStatisticsBinding bind(@NonNull View rootView) {
    // Declared outside the block so the error path can read the id of the view that was missing.
    int id;
    // Labeled block: a null lookup breaks to the throw, skipping all later lookups and the
    // constructor.
    missingId: {
      id = R.id.rvEntrance;
      RecyclerView rvEntrance = ViewBindings.findChildViewById(rootView, id);
      if (rvEntrance == null) {
        break missingId;
      }

      id = R.id.tv_alarm_count;
      TextView tvAlarmCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmCount == null) {
        break missingId;
      }

      // Example: with rvEntrance and tv_alarm_count present but no tvAverageSpeed, id stays
      // R.id.tvAverageSpeed at the break and the message names it.
      id = R.id.tvAverageSpeed;
      AppCompatTextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tvDrivingCarMileage;
      TextView tvDrivingCarMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingCarMileage == null) {
        break missingId;
      }

      id = R.id.tvDrivingCarTime;
      TextView tvDrivingCarTime = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingCarTime == null) {
        break missingId;
      }

      id = R.id.tvDrivingCarTimes;
      TextView tvDrivingCarTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvDrivingCarTimes == null) {
        break missingId;
      }

      id = R.id.tv_this_month;
      TextView tvThisMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvThisMonth == null) {
        break missingId;
      }

      id = R.id.tv_this_week;
      TextView tvThisWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvThisWeek == null) {
        break missingId;
      }

      // Last lookup; control reaches the constructor below only after it succeeds.
      id = R.id.tv_today;
      TextView tvToday = ViewBindings.findChildViewById(rootView, id);
      if (tvToday == null) {
        break missingId;
      }

      // The root passed in must itself be a LinearLayout; the cast throws ClassCastException
      // otherwise.
      return new ActivitySingleDeviceStatisticsBinding((LinearLayout) rootView, rvEntrance,
          tvAlarmCount, tvAverageSpeed, tvDrivingCarMileage, tvDrivingCarTime, tvDrivingCarTimes,
          tvThisMonth, tvThisWeek, tvToday);
    }
    // Turns the failed int id into its resource name so the exception pinpoints the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
