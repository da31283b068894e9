/*
 * Resolves the activity_expired_list_car layout into six final child references and a LinearLayout
 * root. inflate builds the tree, attaches it if asked, then delegates to bind. bind checks the IDs
 * one by one and throws on the first missing one. No included layout is bound here; every field is
 * a plain view.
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

/**
 * Holds the views of R.layout.activity_expired_list_car, looked up once in bind.
 */
public final class ActivityExpiredListCarBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to LinearLayout, so another root class
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownLoad;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvExpireNumber;

  @NonNull
  public final TextView tvExpireTime;

  private ActivityExpiredListCarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivDownLoad, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView tvExpireNumber,
      @NonNull TextView tvExpireTime) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivDownLoad = ivDownLoad;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvExpireNumber = tvExpireNumber;
    this.tvExpireTime = tvExpireTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExpiredListCarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent, so the root's layout attributes are not applied
    // as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpiredListCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflated view, not parent, is returned. The addView below attaches
    // it, and that call needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_expired_list_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpiredListCarBinding bind(@NonNull View rootView) {
    int id;
    // Each null check jumps past the return to the throw below, leaving id at the failing lookup.
    // For example, with ivBack present and ivDownLoad absent, the message names id/ivDownLoad and
    // nothing after it is checked.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDownLoad;
      ImageView ivDownLoad = ViewBindings.findChildViewById(rootView, id);
      if (ivDownLoad == null) {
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

      id = R.id.tv_expire_number;
      TextView tvExpireNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireNumber == null) {
        break missingId;
      }

      id = R.id.tvExpireTime;
      TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      // Two arguments are ImageViews and two are TextViews, so their order must match the
      // constructor's or the fields swap without a compile error.
      return new ActivityExpiredListCarBinding((LinearLayout) rootView, ivBack, ivDownLoad,
          recyclerView, refreshLayout, tvExpireNumber, tvExpireTime);
    }
    // getResourceName gives the package:type/name form of the ID, which is appended to the fixed
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
