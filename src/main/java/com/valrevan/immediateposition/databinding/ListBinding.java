/*
 * Binds the list layout, whose FrameLayout root holds a plain View and a RecyclerView. bind looks
 * up both views and builds the binding only if both exist. The inflate methods inflate the layout
 * and pass its root to bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

public final class ListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View lineV2;

  @NonNull
  public final RecyclerView listGroup;

  private ListBinding(@NonNull FrameLayout rootView, @NonNull View lineV2,
      @NonNull RecyclerView listGroup) {
    this.rootView = rootView;
    this.lineV2 = lineV2;
    this.listGroup = listGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout's own FrameLayout root. attachToParent true relies on
    // parent being non-null for the addView call.
    View root = inflater.inflate(R.layout.list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // If lineV2 is missing, listGroup is never looked up. The error then names lineV2.
    missingId: {
      id = R.id.lineV2;
      View lineV2 = rootView.findViewById(id);
      if (lineV2 == null) {
        break missingId;
      }

      id = R.id.listGroup;
      RecyclerView listGroup = rootView.findViewById(id);
      if (listGroup == null) {
        break missingId;
      }

      // The root passed to bind must be a FrameLayout, or this cast throws ClassCastException.
      return new ListBinding((FrameLayout) rootView, lineV2, listGroup);
    }
    // The stored id is turned into its package:id/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
