/*
 * Binds R.layout.fragment_barcode_statistic, whose LinearLayout root holds a search row (a
 * RelativeLayout, an EditText and an ImageView), a SmartRefreshLayout with a RecyclerView, and two
 * included layouts. inflate always delegates to bind. bind first turns the two included views into
 * their own bindings, then finds the plain views, and returns the holder only when every lookup
 * succeeded.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_barcode_statistic, looked up once in bind.
 */
public final class FragmentBarcodeStatisticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds the binding of the included layout with ID include. Code that needs its inner
   * views goes through this object.
   */
  @NonNull
  public final LayoutStatisticTimeBinding include;

  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvData;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchRt;

  private FragmentBarcodeStatisticBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutStatisticTimeBinding include, @NonNull LayoutNoDataBinding includeNoData,
      @NonNull ImageView ivSearch, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvData, @NonNull EditText searchEt, @NonNull RelativeLayout searchRt) {
    this.rootView = rootView;
    this.include = include;
    this.includeNoData = includeNoData;
    this.ivSearch = ivSearch;
    this.refreshLayout = refreshLayout;
    this.rvData = rvData;
    this.searchEt = searchEt;
    this.searchRt = searchRt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarcodeStatisticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarcodeStatisticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params at this point. Attaching, when requested, is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_barcode_statistic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBarcodeStatisticBinding bind(@NonNull View rootView) {
    int id;
    // The break exits skip straight to the exception with id set to the view that failed. For
    // example, if both included layouts and ivSearch are found but refreshLayout is missing, the
    // message names refreshLayout.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // If an inner view of this included layout is missing, LayoutStatisticTimeBinding.bind
      // throws first, before includeNoData is even searched.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.includeNoData;
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_includeNoData = LayoutNoDataBinding.bind(includeNoData);

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvData;
      RecyclerView rvData = ViewBindings.findChildViewById(rootView, id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.searchEt;
      // The generic lookup casts to EditText on assignment. A view of another type under searchEt
      // therefore throws ClassCastException rather than returning null.
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchRt;
      RelativeLayout searchRt = ViewBindings.findChildViewById(rootView, id);
      if (searchRt == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, which differs from the lookup order only by the
      // root that comes first. Reordering either side requires matching the other.
      return new FragmentBarcodeStatisticBinding((LinearLayout) rootView, binding_include,
          binding_includeNoData, ivSearch, refreshLayout, rvData, searchEt, searchRt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
