/*
 * Collects the alert home screen's views into one object: three FrameLayouts, two ImageViews and
 * two TextViews under a LinearLayout root. inflate builds R.layout.activity_alert_home and passes
 * the root to bind, which checks the seven children in turn. bind returns a binding only when
 * every one is present. Otherwise it throws a NullPointerException naming the first one absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityAlertHomeBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, so callers add the whole screen by its root and
   * reach children through the public fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTick;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private ActivityAlertHomeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull FrameLayout flRight, @NonNull FrameLayout flStart,
      @NonNull ImageView ivBack, @NonNull ImageView ivTick, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.flRight = flRight;
    this.flStart = flStart;
    this.ivBack = ivBack;
    this.ivTick = ivTick;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlertHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree, for example one later handed to setContentView; the root then
    // has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlertHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the same bind path serves both cases; when
    // attachToParent is true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_alert_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlertHomeBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labelled block skips the return and falls to the error path, with id
    // left at the lookup that failed.
    missingId: {
      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.fl_right;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.fl_start;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_tick;
      ImageView ivTick = ViewBindings.findChildViewById(rootView, id);
      if (ivTick == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven views were found; a root of any type other than LinearLayout throws
      // ClassCastException here.
      return new ActivityAlertHomeBinding((LinearLayout) rootView, flContainer, flRight, flStart,
          ivBack, ivTick, tvRight, tvTitle);
    }
    // The message carries the resource's full name, for example a missing tv_right is reported by
    // its package-qualified entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
