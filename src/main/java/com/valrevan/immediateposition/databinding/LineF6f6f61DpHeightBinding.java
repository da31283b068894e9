/*
 * Binds a layout that has no child views with ids, so the binding holds only its root. bind checks
 * that the root is non-null and wraps it. There is no cast, because the root is kept as a plain
 * View.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.line_f6f6f6_1dp_height, looked up once in bind.
 */
public final class LineF6f6f61DpHeightBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LineF6f6f61DpHeightBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineF6f6f61DpHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LineF6f6f61DpHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is returned as is. Because bind stores it without a type check, any root
    // type in the layout is accepted.
    View root = inflater.inflate(R.layout.line_f6f6f6_1dp_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineF6f6f61DpHeightBinding bind(@NonNull View rootView) {
    // This null check is the only validation bind performs. Without it, a null root would be
    // wrapped silently and only fail later in getRoot callers.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LineF6f6f61DpHeightBinding(rootView);
  }
}
