/*
 * Binds the activity_fence_type_manager layout, whose root must be a LinearLayout holding three
 * required children: the same fenceSwitchView and flViewStatusBar ids that ActivityFenceBinding
 * resolves, plus a FrameLayout found under R.id.layout_container. inflate hands the inflated root
 * to bind, and bind either returns a fully populated instance or throws a NullPointerException for
 * the first absent id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.FenceTypeSwitchView;

public final class ActivityFenceTypeManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FenceTypeSwitchView fenceSwitchView;

  /**
   * Holds the included status bar's binding, built by LayoutStatusBarBinding.bind on the found
   * view.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final FrameLayout layoutContainer;

  private ActivityFenceTypeManagerBinding(@NonNull LinearLayout rootView,
      @NonNull FenceTypeSwitchView fenceSwitchView, @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.fenceSwitchView = fenceSwitchView;
    this.flViewStatusBar = flViewStatusBar;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceTypeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceTypeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the layout root comes back and bind can run on it; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_fence_type_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceTypeManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fenceSwitchView;
      FenceTypeSwitchView fenceSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (fenceSwitchView == null) {
        break missingId;
      }

      id = R.id.flViewStatusBar;
      View flViewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (flViewStatusBar == null) {
        break missingId;
      }
      LayoutStatusBarBinding binding_flViewStatusBar = LayoutStatusBarBinding.bind(flViewStatusBar);

      // The XML id is layout_container; the field name is its camel-case form, so a rename in the
      // layout must be mirrored here.
      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      return new ActivityFenceTypeManagerBinding((LinearLayout) rootView, fenceSwitchView,
          binding_flViewStatusBar, layoutContainer);
    }
    // Lookups go fenceSwitchView, flViewStatusBar, layout_container, so with all three absent the
    // message names fenceSwitchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
