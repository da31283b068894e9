/*
 * Gives typed access to the views of the activity_capture layout: a cancel image, a SurfaceView, a
 * title row with its text and a ViewfinderView, all under a RelativeLayout root. The inflate
 * overloads build the tree and hand its root to bind, which finds five required views by id in a
 * fixed order and either returns a holder whose final fields never change or throws naming the
 * first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.zxing.ViewfinderView;

public final class ActivityCaptureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final SurfaceView previewView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewfinderView viewfinderView;

  /**
   * Only bind calls this, once all five children were found.
   */
  private ActivityCaptureBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCancel,
      @NonNull SurfaceView previewView, @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle,
      @NonNull ViewfinderView viewfinderView) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.previewView = previewView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
    this.viewfinderView = viewfinderView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached; the caller must add getRoot to a window or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; adding it afterwards means bind always
    // receives this layout's root, never the parent.
    View root = inflater.inflate(R.layout.activity_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // Lookups run iv_cancel, previewView, rl_title, tv_title, viewfinder_view; if tv_title and
    // viewfinder_view are both absent, only tv_title is reported, because the break comes first.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.previewView;
      SurfaceView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewfinder_view;
      ViewfinderView viewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (viewfinderView == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root; any other root type throws ClassCastException here
      // even though all five children were found.
      return new ActivityCaptureBinding((RelativeLayout) rootView, ivCancel, previewView, rlTitle,
          tvTitle, viewfinderView);
    }
    // The id left by the failed lookup becomes a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
