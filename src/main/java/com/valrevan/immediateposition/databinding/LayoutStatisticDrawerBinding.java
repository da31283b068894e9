/*
 * Binds a drawer layout with a LinearLayout root and exposes an inner LinearLayout and a
 * RecyclerView. bind looks up llDrawer first and then rvTitle. Either both views are found and the
 * binding is built, or a NullPointerException names the first one that is absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_statistic_drawer, looked up once in bind.
 */
public final class LayoutStatisticDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDrawer;

  @NonNull
  public final RecyclerView rvTitle;

  private LayoutStatisticDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDrawer, @NonNull RecyclerView rvTitle) {
    this.rootView = rootView;
    this.llDrawer = llDrawer;
    this.rvTitle = rvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStatisticDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStatisticDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null, as in the one-argument inflate. In that case the inflated root gets no
    // parent-derived layout params.
    View root = inflater.inflate(R.layout.layout_statistic_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatisticDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llDrawer;
      LinearLayout llDrawer = ViewBindings.findChildViewById(rootView, id);
      if (llDrawer == null) {
        break missingId;
      }

      id = R.id.rvTitle;
      RecyclerView rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      // Reaching this line means both lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new LayoutStatisticDrawerBinding((LinearLayout) rootView, llDrawer, rvTitle);
    }
    // This line runs only after a break, when id still holds the last id assigned, which is the
    // lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
