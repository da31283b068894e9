/*
 * Wraps the view tree of fragment_platform_inform2: a SmartRefreshLayout, a RecyclerView and one
 * included layout kept as a LayoutNoDataBinding. inflate passes the root to bind, which resolves
 * the three ids in order and throws at the first one missing. getRoot returns the top
 * LinearLayout.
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
import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.fragment_platform_inform2, looked up once in bind.
 */
public final class FragmentPlatformInform2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Nested binding built from the view under R.id.rl_noData rather than that view itself.
   */
  @NonNull
  public final LayoutNoDataBinding rlNoData;

  @NonNull
  public final RecyclerView rvInform;

  private FragmentPlatformInform2Binding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LayoutNoDataBinding rlNoData,
      @NonNull RecyclerView rvInform) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rlNoData = rlNoData;
    this.rvInform = rvInform;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlatformInform2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlatformInform2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the inflated view, not the parent, goes to bind;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_platform_inform2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlatformInform2Binding bind(@NonNull View rootView) {
    int id;
    // If refreshLayout is found but rl_noData is not, the break leaves id at R.id.rl_noData and
    // rv_inform is never searched.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_noData;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      // The nested bind runs before rv_inform is looked up, so its own failures come first.
      LayoutNoDataBinding binding_rlNoData = LayoutNoDataBinding.bind(rlNoData);

      id = R.id.rv_inform;
      RecyclerView rvInform = ViewBindings.findChildViewById(rootView, id);
      if (rvInform == null) {
        break missingId;
      }

      // The root given to bind must be a LinearLayout for this cast.
      return new FragmentPlatformInform2Binding((LinearLayout) rootView, refreshLayout,
          binding_rlNoData, rvInform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
