/*
 * Binds the activity_fence layout to typed fields: inflate builds the view tree and passes its
 * root to bind, which finds four required children by id and stores them with the root in final
 * fields. The status bar and title children are included layouts, so bind wraps each found view in
 * its own binding class. If any child is absent, no instance is built and a NullPointerException
 * names the first missing id.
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

public final class ActivityFenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FenceTypeSwitchView fenceSwitchView;

  /**
   * An included layout's binding rather than a view; its children are reached through this object.
   */
  @NonNull
  public final LayoutStatusBarBinding flViewStatusBar;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FenceTypeTitleBinding titleView;

  private ActivityFenceBinding(@NonNull LinearLayout rootView,
      @NonNull FenceTypeSwitchView fenceSwitchView, @NonNull LayoutStatusBarBinding flViewStatusBar,
      @NonNull FrameLayout fragmentContainer, @NonNull FenceTypeTitleBinding titleView) {
    this.rootView = rootView;
    this.fenceSwitchView = fenceSwitchView;
    this.flViewStatusBar = flViewStatusBar;
    this.fragmentContainer = fragmentContainer;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root instead of parent, so bind always gets
    // the root; attaching is done by addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_fence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFenceBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the id being searched, and the
    // code after the block reports it.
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

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      FenceTypeTitleBinding binding_titleView = FenceTypeTitleBinding.bind(titleView);

      return new ActivityFenceBinding((LinearLayout) rootView, fenceSwitchView,
          binding_flViewStatusBar, fragmentContainer, binding_titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
