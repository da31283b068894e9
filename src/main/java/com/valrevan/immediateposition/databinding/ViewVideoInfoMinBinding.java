/*
 * Wraps the view_video_info_min layout; with no named children it holds just the RelativeLayout
 * root, reached through getRoot.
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
 * Holds the views of R.layout.view_video_info_min, looked up once in bind.
 */
public final class ViewVideoInfoMinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ViewVideoInfoMinBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoInfoMinBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoInfoMinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_video_info_min, parent, false);
    // Only attaches when asked; a true flag with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoInfoMinBinding bind(@NonNull View rootView) {
    // Checks at run time what NonNull only declares, so passing null throws with the message
    // rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewVideoInfoMinBinding((RelativeLayout) rootView);
  }
}
