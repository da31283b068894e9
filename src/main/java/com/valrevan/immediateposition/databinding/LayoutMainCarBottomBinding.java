/*
 * Gives typed access to five child views of R.layout.layout_main_car_bottom (one ImageView and
 * four TextViews) under a LinearLayout root. The inflate overloads create the tree and forward its
 * root to bind, which looks up each child in order and stops with an exception at the first absent
 * id. The binding holds only references into the tree and changes no view state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_main_car_bottom, looked up once in bind.
 */
public final class LayoutMainCarBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivHasMessage;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMe;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvMonitor;

  /**
   * Called only from bind, once every child has been found.
   */
  private LayoutMainCarBottomBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHasMessage, @NonNull TextView tvHome, @NonNull TextView tvMe,
      @NonNull TextView tvMessage, @NonNull TextView tvMonitor) {
    this.rootView = rootView;
    this.ivHasMessage = ivHasMessage;
    this.tvHome = tvHome;
    this.tvMe = tvMe;
    this.tvMessage = tvMessage;
    this.tvMonitor = tvMonitor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainCarBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainCarBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_car_bottom, parent, false);
    if (attachToParent) {
      // Attaching happens here rather than inside the inflate call; parent must be non-null
      // whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainCarBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivHasMessage;
      // The generic lookup result is cast to the variable's type. A view with this id that is not
      // an ImageView therefore throws ClassCastException here instead of yielding null.
      ImageView ivHasMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivHasMessage == null) {
        break missingId;
      }

      id = R.id.tvHome;
      TextView tvHome = ViewBindings.findChildViewById(rootView, id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tv_me;
      TextView tvMe = ViewBindings.findChildViewById(rootView, id);
      if (tvMe == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_monitor;
      TextView tvMonitor = ViewBindings.findChildViewById(rootView, id);
      if (tvMonitor == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new LayoutMainCarBottomBinding((LinearLayout) rootView, ivHasMessage, tvHome, tvMe,
          tvMessage, tvMonitor);
    }
    // id holds whichever lookup broke out first. For example, a layout lacking both tvHome and
    // tv_monitor reports only tvHome, because tvHome is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
