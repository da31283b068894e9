/*
 * Wraps an inflated right-operation layout and exposes its viewLayer and viewRefresh children as
 * typed, non-null fields. Both inflate overloads end in bind, and bind looks up every child before
 * the private constructor runs, so an instance never holds a missing view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_right_operation, looked up once in bind.
 */
public final class LayoutRightOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View viewLayer;

  @NonNull
  public final SmartRefreshLayout viewRefresh;

  private LayoutRightOperationBinding(@NonNull LinearLayout rootView, @NonNull View viewLayer,
      @NonNull SmartRefreshLayout viewRefresh) {
    this.rootView = rootView;
    this.viewLayer = viewLayer;
    this.viewRefresh = viewRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRightOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRightOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new layout root rather than parent, while parent
    // still supplies layout params. Attaching happens separately below, so bind always gets the
    // inflated root.
    View root = inflater.inflate(R.layout.layout_right_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRightOperationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the id that failed. If
      // viewLayer is found but viewRefresh is not, the exception names viewRefresh.
      id = R.id.viewLayer;
      View viewLayer = ViewBindings.findChildViewById(rootView, id);
      if (viewLayer == null) {
        break missingId;
      }

      id = R.id.viewRefresh;
      SmartRefreshLayout viewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (viewRefresh == null) {
        break missingId;
      }

      return new LayoutRightOperationBinding((LinearLayout) rootView, viewLayer, viewRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
