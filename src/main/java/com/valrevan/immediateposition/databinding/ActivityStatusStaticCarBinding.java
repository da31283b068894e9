/*
 * Binds the activity_status_static_car layout: three image views, a RecyclerView and a
 * SmartRefreshLayout under a LinearLayout root. inflate builds the tree and hands the root to
 * bind, which finds all five children and only then constructs the binding, so each public field
 * is set once and never null. A missing child aborts bind with a NullPointerException that names
 * the first unresolved id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_status_static_car, looked up once in bind.
 */
public final class ActivityStatusStaticCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivTitleFilter;

  @NonNull
  public final ImageView ivTitleSwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private ActivityStatusStaticCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivTitleFilter, @NonNull ImageView ivTitleSwitch,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivTitleFilter = ivTitleFilter;
    this.ivTitleSwitch = ivTitleSwitch;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStatusStaticCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStatusStaticCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root, which bind needs to cast.
    View root = inflater.inflate(R.layout.activity_status_static_car, parent, false);
    // The caller must supply a parent when asking to attach, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStatusStaticCarBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the return below and lands on the error path with id still set to the
    // failed lookup.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivTitleFilter;
      ImageView ivTitleFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleFilter == null) {
        break missingId;
      }

      id = R.id.ivTitleSwitch;
      ImageView ivTitleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleSwitch == null) {
        break missingId;
      }

      // The RecyclerView and SmartRefreshLayout are found independently; this class does not check
      // how they nest.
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

      // Reached only with all five views found; the root must be a LinearLayout for the cast.
      return new ActivityStatusStaticCarBinding((LinearLayout) rootView, ivBack, ivTitleFilter,
          ivTitleSwitch, recyclerView, refreshLayout);
    }
    // E.g. with ivBack and ivTitleFilter present but ivTitleSwitch absent, the message carries the
    // resource name of R.id.ivTitleSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
