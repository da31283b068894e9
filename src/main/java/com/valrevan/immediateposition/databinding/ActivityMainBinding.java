/*
 * Wraps the main activity layout's views in typed final fields so callers avoid repeated lookups.
 * Either inflate overload builds the view tree and passes its root to bind. bind finds each
 * required child by id, wraps the two included sub-layouts in their own binding classes and
 * constructs the object. If a required child is absent, bind throws a NullPointerException naming
 * the first missing id, so a returned binding holds every field non-null.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final View line;

  /**
   * Binding for the included bottom layout, made by LayoutMainBottomBinding.bind on the view found
   * under main_bottom; callers get that binding, not the view itself.
   */
  @NonNull
  public final LayoutMainBottomBinding mainBottom;

  @NonNull
  public final LayoutMainMessageDelBinding messageDel;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout flBottom,
      @NonNull FrameLayout layoutContainer, @NonNull View line,
      @NonNull LayoutMainBottomBinding mainBottom, @NonNull LayoutMainMessageDelBinding messageDel) {
    this.rootView = rootView;
    this.flBottom = flBottom;
    this.layoutContainer = layoutContainer;
    this.line = line;
    this.mainBottom = mainBottom;
    this.messageDel = messageDel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the parent only supplies layout params. A true
    // attachToParent then needs a non-null parent for the explicit add below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.fl_bottom;
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.main_bottom;
      View mainBottom = ViewBindings.findChildViewById(rootView, id);
      if (mainBottom == null) {
        break missingId;
      }
      // The nested bind runs the same checks on the included layout's own views, so a view missing
      // there throws from that class instead.
      LayoutMainBottomBinding binding_mainBottom = LayoutMainBottomBinding.bind(mainBottom);

      id = R.id.message_del;
      View messageDel = ViewBindings.findChildViewById(rootView, id);
      if (messageDel == null) {
        break missingId;
      }
      LayoutMainMessageDelBinding binding_messageDel = LayoutMainMessageDelBinding.bind(messageDel);

      return new ActivityMainBinding((ConstraintLayout) rootView, flBottom, layoutContainer, line,
          binding_mainBottom, binding_messageDel);
    }
    // For example, if fl_bottom and layout_container exist but line does not, id still holds
    // R.id.line here, and the message names it in package:id/line form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
