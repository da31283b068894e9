/*
 * Binds activity_search_user_car: inflate creates the view tree and bind looks up eight children
 * by id in a fixed order. One of them, noData, is an included layout bound through
 * LayoutNoDataBinding.bind and stored as that binding rather than as a bare view. A missing id
 * aborts with an exception naming it, so a returned instance has every field set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_search_user_car, looked up once in bind.
 */
public final class ActivitySearchUserCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHistorySearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llSearchHistory;

  /**
   * A nested binding, not a view; the included layout's own child views are reached through it.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvSearchUser;

  private ActivitySearchUserCarBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHistorySearch, @NonNull EditText etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivDelete, @NonNull LinearLayout llSearchHistory,
      @NonNull LayoutNoDataBinding noData, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvSearchUser) {
    this.rootView = rootView;
    this.clHistorySearch = clHistorySearch;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivDelete = ivDelete;
    this.llSearchHistory = llSearchHistory;
    this.noData = noData;
    this.refreshLayout = refreshLayout;
    this.rvSearchUser = rvSearchUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchUserCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchUserCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here, since attach is false and the root itself is
    // returned; when attachToParent is true, addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_search_user_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchUserCarBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the error path can name whichever view was absent.
    int id;
    // Example: if clHistorySearch, etSearch and ivBack are found but iv_delete is absent, the
    // break leaves id at R.id.iv_delete and the message names that resource.
    missingId: {
      id = R.id.clHistorySearch;
      ConstraintLayout clHistorySearch = ViewBindings.findChildViewById(rootView, id);
      if (clHistorySearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ll_search_history;
      LinearLayout llSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (llSearchHistory == null) {
        break missingId;
      }

      id = R.id.noData;
      // Fetched as a plain View since it is the root of an included layout, whose children
      // LayoutNoDataBinding.bind resolves next.
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it raises surfaces ahead of a missing
      // refreshLayout or rvSearchUser.
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvSearchUser;
      RecyclerView rvSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchUser == null) {
        break missingId;
      }

      // Both the root cast to LinearLayout and the constructor run only after all eight lookups
      // succeed.
      return new ActivitySearchUserCarBinding((LinearLayout) rootView, clHistorySearch, etSearch,
          ivBack, ivDelete, llSearchHistory, binding_noData, refreshLayout, rvSearchUser);
    }
    // Only reached by a break; the resource name of the id that failed becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
