/*
 * Wraps the view tree of fragment_monitor_list so callers reach six named child views through
 * final fields instead of repeated lookups. Both inflate overloads build the tree and pass its
 * root to bind. bind resolves each child once, in a fixed order, and throws as soon as one id is
 * absent, so a binding object exists only when every field is filled. Nothing changes after
 * construction, and getRoot hands back the LinearLayout at the top of the tree.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CarStatusTotalView;

/**
 * Holds the views of R.layout.fragment_monitor_list, looked up once in bind.
 */
public final class FragmentMonitorListBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CarStatusTotalView carStatusView;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvTextSort;

  private FragmentMonitorListBinding(@NonNull LinearLayout rootView,
      @NonNull CarStatusTotalView carStatusView, @NonNull ImageView ivSort,
      @NonNull LinearLayout llSort, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvTextSort) {
    this.rootView = rootView;
    this.carStatusView = carStatusView;
    this.ivSort = ivSort;
    this.llSort = llSort;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTextSort = tvTextSort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMonitorListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMonitorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when a parent is given: the parent still supplies layout
    // params, and the inflated root itself, not the parent, is returned for bind. With
    // attachToParent true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_monitor_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMonitorListBinding bind(@NonNull View rootView) {
    int id;
    // id carries the id of the lookup in progress out of the labeled block. If carStatusView and
    // ivSort are found but llSort is not, the break leaves id equal to R.id.llSort, and only that
    // id is reported.
    missingId: {
      id = R.id.carStatusView;
      // findChildViewById searches the descendants of rootView, not rootView itself.
      CarStatusTotalView carStatusView = ViewBindings.findChildViewById(rootView, id);
      if (carStatusView == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tvTextSort;
      TextView tvTextSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSort == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast needs the view given to bind to be a
      // LinearLayout.
      return new FragmentMonitorListBinding((LinearLayout) rootView, carStatusView, ivSort, llSort,
          recyclerView, refreshLayout, tvTextSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
