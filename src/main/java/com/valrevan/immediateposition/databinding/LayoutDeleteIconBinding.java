/*
 * Wraps the delete-icon layout, whose RelativeLayout root has no child views to look up, so the
 * binding holds only the root. Both inflate overloads end in bind, which checks the root for null
 * and then casts it.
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
 * Holds the views of R.layout.layout_delete_icon, looked up once in bind.
 */
public final class LayoutDeleteIconBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutDeleteIconBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeleteIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeleteIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so the parent only supplies layout
    // params; when attachToParent is true, parent must be non-null for addView to succeed.
    View root = inflater.inflate(R.layout.layout_delete_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeleteIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutDeleteIconBinding((RelativeLayout) rootView);
  }
}
