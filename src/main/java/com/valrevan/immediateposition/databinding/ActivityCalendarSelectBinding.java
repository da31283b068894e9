/*
 * Gives typed access to the views of the activity_calendar_select layout, so callers read fields
 * instead of repeating id lookups. Either inflate overload builds the view tree and passes its
 * root to bind, or a caller with an existing tree calls bind directly. bind looks up every
 * required view by id in a fixed order, then either returns one holder or throws a
 * NullPointerException naming the first id it could not find. All fields are final and set once in
 * the private constructor, so a rebuilt tree needs a fresh bind call.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ActivityCalendarSelectBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it stays private and is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final CalendarView calendarTravel;

  @NonNull
  public final ConstraintLayout clCalendar;

  /**
   * Same object as rootView, not a separate child: bind fills it by casting the root, so changes
   * through either field reach one layout.
   */
  @NonNull
  public final ConstraintLayout constantId;

  @NonNull
  public final ImageView ivCalendarLeft;

  @NonNull
  public final ImageView ivCalendarRight;

  @NonNull
  public final RecyclerView rvCustomTime;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final MediumBoldTextView tvCalendarTitle;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final MediumBoldTextView tvMileage;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final MediumBoldTextView tvViewTracks;

  /**
   * Only bind calls this, after every lookup has returned non-null, so no view argument arrives as
   * null.
   */
  private ActivityCalendarSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull CalendarView calendarTravel,
      @NonNull ConstraintLayout clCalendar, @NonNull ConstraintLayout constantId,
      @NonNull ImageView ivCalendarLeft, @NonNull ImageView ivCalendarRight,
      @NonNull RecyclerView rvCustomTime, @NonNull NestedScrollView scrollView,
      @NonNull CommonTitleView titleView, @NonNull MediumBoldTextView tvCalendarTitle,
      @NonNull TextView tvEndTime, @NonNull MediumBoldTextView tvMileage,
      @NonNull TextView tvStartTime, @NonNull TextView tvUnit,
      @NonNull MediumBoldTextView tvViewTracks) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.calendarTravel = calendarTravel;
    this.clCalendar = clCalendar;
    this.constantId = constantId;
    this.ivCalendarLeft = ivCalendarLeft;
    this.ivCalendarRight = ivCalendarRight;
    this.rvCustomTime = rvCustomTime;
    this.scrollView = scrollView;
    this.titleView = titleView;
    this.tvCalendarTitle = tvCalendarTitle;
    this.tvEndTime = tvEndTime;
    this.tvMileage = tvMileage;
    this.tvStartTime = tvStartTime;
    this.tvUnit = tvUnit;
    this.tvViewTracks = tvViewTracks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attach, so the returned root stays detached until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ActivityCalendarSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns this layout's own root rather than the
    // parent; a non-null parent is used only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_calendar_select, parent, false);
    // Adding by hand keeps bind working on the layout root either way; attachToParent true needs a
    // non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that failed and skips
    // the rest; for example, if calendar_layout is found but calendar_travel is not, id equals
    // R.id.calendar_travel when control leaves the block, even if later views are also absent.
    missingId: {
      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.calendar_travel;
      CalendarView calendarTravel = ViewBindings.findChildViewById(rootView, id);
      if (calendarTravel == null) {
        break missingId;
      }

      id = R.id.cl_calendar;
      ConstraintLayout clCalendar = ViewBindings.findChildViewById(rootView, id);
      if (clCalendar == null) {
        break missingId;
      }

      // Taken from the root itself rather than looked up, because ViewBindings.findChildViewById
      // searches only below the view it is given; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      ConstraintLayout constantId = (ConstraintLayout) rootView;

      id = R.id.iv_calendar_left;
      ImageView ivCalendarLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarLeft == null) {
        break missingId;
      }

      id = R.id.iv_calendar_right;
      ImageView ivCalendarRight = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendarRight == null) {
        break missingId;
      }

      id = R.id.rv_custom_time;
      RecyclerView rvCustomTime = ViewBindings.findChildViewById(rootView, id);
      if (rvCustomTime == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_view;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_calendar_title;
      MediumBoldTextView tvCalendarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarTitle == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_mileage;
      MediumBoldTextView tvMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvMileage == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_view_tracks;
      MediumBoldTextView tvViewTracks = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTracks == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root goes in twice, once as rootView
      // and once as constantId.
      return new ActivityCalendarSelectBinding((ConstraintLayout) rootView, calendarLayout,
          calendarTravel, clCalendar, constantId, ivCalendarLeft, ivCalendarRight, rvCustomTime,
          scrollView, titleView, tvCalendarTitle, tvEndTime, tvMileage, tvStartTime, tvUnit,
          tvViewTracks);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // as a resource name instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block, and a layout lacking a required view
    // fails at bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
