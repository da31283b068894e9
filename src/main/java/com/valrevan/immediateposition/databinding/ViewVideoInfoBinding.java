/*
 * Wraps the view_video_info layout, whose root is its only exposed view; inflate builds the tree
 * and bind wraps the root as a RelativeLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.view_video_info, looked up once in bind.
 */
public final class ViewVideoInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewVideoInfoBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned view is the layout's root because attaching is left to the addView below, which
    // in turn needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout; there are no child IDs to
    // check.
    return new ViewVideoInfoBinding((RelativeLayout) rootView);
  }
}
