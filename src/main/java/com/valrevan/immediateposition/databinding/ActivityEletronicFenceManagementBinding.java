/*
 * Turns the activity_eletronic_fence_management layout into a typed holder. inflate builds the
 * view tree and hands it to bind, which resolves five required children by ID and passes them to
 * the private constructor. The instance keeps only these final references, so it reflects the tree
 * as it was when bind ran. Lookup stops at the first absent ID and throws, so a returned object
 * never holds a null view. The llNoData entry is wrapped by LayoutNoDataBinding.bind, which can
 * fail on its own.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_eletronic_fence_management, looked up once in bind.
 */
public final class ActivityEletronicFenceManagementBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the passed view to LinearLayout, so a root of any other type
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutNoDataBinding llNoData;

  @NonNull
  public final ClassicsHeader rfHeader;

  @NonNull
  public final SmartRefreshLayout rfLayout;

  @NonNull
  public final RecyclerView rvFence;

  @NonNull
  public final CommonTitleView title;

  private ActivityEletronicFenceManagementBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutNoDataBinding llNoData, @NonNull ClassicsHeader rfHeader,
      @NonNull SmartRefreshLayout rfLayout, @NonNull RecyclerView rvFence,
      @NonNull CommonTitleView title) {
    this.rootView = rootView;
    this.llNoData = llNoData;
    this.rfHeader = rfHeader;
    this.rfLayout = rfLayout;
    this.rvFence = rvFence;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEletronicFenceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEletronicFenceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // while still returning the inflated view rather than parent. The explicit addView then
    // attaches it, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_eletronic_fence_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEletronicFenceManagementBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was missing.
    // For example, if rf_layout is absent, the first two lookups pass and the message ends in
    // id/rf_layout.
    missingId: {
      id = R.id.llNoData;
      View llNoData = ViewBindings.findChildViewById(rootView, id);
      if (llNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_llNoData = LayoutNoDataBinding.bind(llNoData);

      id = R.id.rfHeader;
      // findChildViewById is generic, so its result is cast to the declared type. A view with this
      // ID but another class throws ClassCastException here rather than taking the missing-ID
      // path.
      ClassicsHeader rfHeader = ViewBindings.findChildViewById(rootView, id);
      if (rfHeader == null) {
        break missingId;
      }

      id = R.id.rf_layout;
      SmartRefreshLayout rfLayout = ViewBindings.findChildViewById(rootView, id);
      if (rfLayout == null) {
        break missingId;
      }

      id = R.id.rvFence;
      RecyclerView rvFence = ViewBindings.findChildViewById(rootView, id);
      if (rvFence == null) {
        break missingId;
      }

      id = R.id.title;
      CommonTitleView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityEletronicFenceManagementBinding((LinearLayout) rootView, binding_llNoData,
          rfHeader, rfLayout, rvFence, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
