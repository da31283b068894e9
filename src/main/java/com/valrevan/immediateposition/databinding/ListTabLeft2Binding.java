/*
 * Binds a tab layout with a LinearLayout root and no id-bearing children, so the binding exposes
 * only getRoot. bind validates only the root: it must be non-null, and it must be a LinearLayout,
 * or the cast throws ClassCastException.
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
 * Holds the views of R.layout.list_tab_left2, looked up once in bind.
 */
public final class ListTabLeft2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ListTabLeft2Binding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListTabLeft2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListTabLeft2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params even though attachment is deferred. When attachToParent is
    // true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.list_tab_left2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListTabLeft2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast is the only type check here. The root type in the layout must remain LinearLayout
    // for bind to succeed.
    return new ListTabLeft2Binding((LinearLayout) rootView);
  }
}
