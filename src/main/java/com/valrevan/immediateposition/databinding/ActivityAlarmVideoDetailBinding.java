/*
 * Collects the alarm video detail screen's views into one object: the video player, two image
 * views, the bottom LinearLayout, the seek bar, the title view and two text views. Either inflate
 * overload builds R.layout.activity_alarm_video_detail and hands its root to bind. bind looks up
 * each required child in a fixed order and builds the instance only when all eight are found. A
 * missing child ends binding with a NullPointerException that names it, and a root that is not a
 * LinearLayout fails the cast.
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
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.view.MyVideoPlayer;

public final class ActivityAlarmVideoDetailBinding implements ViewBinding {
  /**
   * The top of the inflated tree, reachable only through getRoot; every public field below holds a
   * view found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyVideoPlayer detailPlayer;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so instances come only from bind, after each lookup has returned a non-null view.
   */
  private ActivityAlarmVideoDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MyVideoPlayer detailPlayer, @NonNull ImageView ivFullscreen,
      @NonNull ImageView ivStart, @NonNull LinearLayout layoutBottom, @NonNull SeekBar sbProgress,
      @NonNull CommonTitleView titleView, @NonNull TextView tvCurrent, @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.ivFullscreen = ivFullscreen;
    this.ivStart = ivStart;
    this.layoutBottom = layoutBottom;
    this.sbProgress = sbProgress;
    this.titleView = titleView;
    this.tvCurrent = tvCurrent;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent layout params and stays detached, so false is the
    // only valid flag here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while parent, when given, still supplies
    // layout params for root; attaching happens below only on request, and attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_alarm_video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmVideoDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id holding the first missing
    // view in this order; later views are never searched.
    missingId: {
      id = R.id.detailPlayer;
      MyVideoPlayer detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout's root element
      // to be a LinearLayout.
      return new ActivityAlarmVideoDetailBinding((LinearLayout) rootView, detailPlayer, ivFullscreen,
          ivStart, layoutBottom, sbProgress, titleView, tvCurrent, tvTotal);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so a missing
    // sb_progress is reported by that name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
