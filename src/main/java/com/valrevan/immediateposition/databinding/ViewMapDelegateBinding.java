/*
 * Wraps the view_map_delegate layout, whose root is the only view it exposes: the inflate
 * overloads build the tree and bind casts the root to LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.view_map_delegate, looked up once in bind.
 */
public final class ViewMapDelegateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewMapDelegateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapDelegateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapDelegateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below so that bind always gets the layout's root, not the parent.
    View root = inflater.inflate(R.layout.view_map_delegate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapDelegateBinding bind(@NonNull View rootView) {
    // NonNull is only an annotation, so this check makes a null root fail here with the message
    // rootView instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewMapDelegateBinding((LinearLayout) rootView);
  }
}
