/*
 * Binds the layout_oil_marker_view resource: a LinearLayout root and sixteen required children,
 * covering the blue, cyan and red groups plus divider, tv_green_down and tv_time. inflate builds
 * the tree and passes its root to bind. bind looks each child up in a fixed order, stops at the
 * first ID that returns null and reports that ID in a NullPointerException. On success every field
 * is final and non-null, so callers can set text or visibility on them without null checks.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class LayoutOilMarkerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, like ivBlue and ivCyan, so any widget class is accepted for these three
   * IDs; callers need a cast for anything beyond View methods.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View ivBlue;

  @NonNull
  public final View ivCyan;

  /**
   * Unlike ivBlue and ivCyan, this one is an ImageView, so image setters work on it directly.
   */
  @NonNull
  public final ImageView ivRed;

  @NonNull
  public final LinearLayout llBlue;

  @NonNull
  public final LinearLayout llCyan;

  /**
   * Held as a ConstraintLayout, unlike llBlue and llCyan; a view of another class under ll_red
   * makes the generic lookup in bind fail with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llRed;

  @NonNull
  public final TextView tvBlueContent;

  @NonNull
  public final TextView tvBlueDown;

  @NonNull
  public final TextView tvBlueTitle;

  @NonNull
  public final TextView tvCyanContent;

  @NonNull
  public final TextView tvCyanTitle;

  @NonNull
  public final TextView tvGreenDown;

  @NonNull
  public final TextView tvRedContent;

  @NonNull
  public final TextView tvRedTitle;

  @NonNull
  public final TextView tvTime;

  /**
   * Takes views in the same order as the fields; the call in bind must keep this order, since most
   * arguments share the type TextView and a swap would still compile.
   */
  private LayoutOilMarkerViewBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View ivBlue, @NonNull View ivCyan, @NonNull ImageView ivRed,
      @NonNull LinearLayout llBlue, @NonNull LinearLayout llCyan, @NonNull ConstraintLayout llRed,
      @NonNull TextView tvBlueContent, @NonNull TextView tvBlueDown, @NonNull TextView tvBlueTitle,
      @NonNull TextView tvCyanContent, @NonNull TextView tvCyanTitle, @NonNull TextView tvGreenDown,
      @NonNull TextView tvRedContent, @NonNull TextView tvRedTitle, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivBlue = ivBlue;
    this.ivCyan = ivCyan;
    this.ivRed = ivRed;
    this.llBlue = llBlue;
    this.llCyan = llCyan;
    this.llRed = llRed;
    this.tvBlueContent = tvBlueContent;
    this.tvBlueDown = tvBlueDown;
    this.tvBlueTitle = tvBlueTitle;
    this.tvCyanContent = tvCyanContent;
    this.tvCyanTitle = tvCyanTitle;
    this.tvGreenDown = tvGreenDown;
    this.tvRedContent = tvRedContent;
    this.tvRedTitle = tvRedTitle;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOilMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOilMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards means the binding's root is
    // the inflated LinearLayout whether or not it was attached.
    View root = inflater.inflate(R.layout.layout_oil_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOilMarkerViewBinding bind(@NonNull View rootView) {
    // id is updated before each search, so after a break it names the lookup that failed.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_blue;
      View ivBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivBlue == null) {
        break missingId;
      }

      id = R.id.iv_cyan;
      View ivCyan = ViewBindings.findChildViewById(rootView, id);
      if (ivCyan == null) {
        break missingId;
      }

      id = R.id.iv_red;
      ImageView ivRed = ViewBindings.findChildViewById(rootView, id);
      if (ivRed == null) {
        break missingId;
      }

      id = R.id.ll_blue;
      LinearLayout llBlue = ViewBindings.findChildViewById(rootView, id);
      if (llBlue == null) {
        break missingId;
      }

      id = R.id.ll_cyan;
      LinearLayout llCyan = ViewBindings.findChildViewById(rootView, id);
      if (llCyan == null) {
        break missingId;
      }

      id = R.id.ll_red;
      ConstraintLayout llRed = ViewBindings.findChildViewById(rootView, id);
      if (llRed == null) {
        break missingId;
      }

      // The text lookups follow the container lookups; if both ll_red and tv_time are missing,
      // only ll_red is reported, since the search stops at the first null.
      id = R.id.tv_blue_content;
      TextView tvBlueContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueContent == null) {
        break missingId;
      }

      id = R.id.tv_blue_down;
      TextView tvBlueDown = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueDown == null) {
        break missingId;
      }

      id = R.id.tv_blue_title;
      TextView tvBlueTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueTitle == null) {
        break missingId;
      }

      id = R.id.tv_cyan_content;
      TextView tvCyanContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCyanContent == null) {
        break missingId;
      }

      id = R.id.tv_cyan_title;
      TextView tvCyanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCyanTitle == null) {
        break missingId;
      }

      id = R.id.tv_green_down;
      TextView tvGreenDown = ViewBindings.findChildViewById(rootView, id);
      if (tvGreenDown == null) {
        break missingId;
      }

      id = R.id.tv_red_content;
      TextView tvRedContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRedContent == null) {
        break missingId;
      }

      id = R.id.tv_red_title;
      TextView tvRedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRedTitle == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; the sixteen found views are passed in constructor
      // order.
      return new LayoutOilMarkerViewBinding((LinearLayout) rootView, divider, ivBlue, ivCyan, ivRed,
          llBlue, llCyan, llRed, tvBlueContent, tvBlueDown, tvBlueTitle, tvCyanContent, tvCyanTitle,
          tvGreenDown, tvRedContent, tvRedTitle, tvTime);
    }
    // Resolves the integer in id to its package-qualified resource name, such as
    // com.valrevan.immediateposition:id/tv_time, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
