/*
 * Binds the window_group_list_home layout: a LinearLayout root holding a close ImageView, a
 * RecyclerView and a TextView. Both inflate overloads produce the root and pass it to bind. bind
 * resolves the three ids in order and either builds the object or throws a NullPointerException
 * naming the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class WindowGroupListHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  /**
   * Held exactly as found. This class attaches no adapter or layout manager to it.
   */
  @NonNull
  public final RecyclerView rvGroupManagement;

  @NonNull
  public final TextView tvManagement;

  private WindowGroupListHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull RecyclerView rvGroupManagement, @NonNull TextView tvManagement) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.rvGroupManagement = rvGroupManagement;
    this.tvManagement = tvManagement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WindowGroupListHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WindowGroupListHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so bind always receives the inflated root, never the
    // parent. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.window_group_list_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WindowGroupListHomeBinding bind(@NonNull View view) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.iv_close;
      // The lookup runs over the children of view, and its result is checked for null before the
      // next id is tried.
      ImageView ivClose = ViewBindings.findChildViewById(view, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_group_management;
      RecyclerView rvGroupManagement = ViewBindings.findChildViewById(view, id);
      if (rvGroupManagement == null) {
        break missingId;
      }

      id = R.id.tv_management;
      TextView tvManagement = ViewBindings.findChildViewById(view, id);
      if (tvManagement == null) {
        break missingId;
      }

      // The root is cast, not found by id, so a layout whose root is not a LinearLayout fails here
      // with ClassCastException.
      return new WindowGroupListHomeBinding((LinearLayout) view, ivClose, rvGroupManagement,
          tvManagement);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
