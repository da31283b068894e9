/*
 * Wraps the view tree of fragment_overspeed_detail: three plain child views plus two included
 * sub-layouts, each held as its own nested binding. inflate builds the tree and hands the root to
 * bind. For an include, bind finds its root view by id and passes it to the nested class's bind,
 * then continues with the next id. The first id not found stops bind with an exception, so a built
 * instance has all five fields set.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Holds the views of R.layout.fragment_overspeed_detail, looked up once in bind.
 */
public final class FragmentOverspeedDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding made by LayoutStatisticTimeBinding.bind from the view found under R.id.include,
   * not the raw view.
   */
  @NonNull
  public final LayoutStatisticTimeBinding include;

  /**
   * Also a nested binding, built from the view under R.id.includeNoData.
   */
  @NonNull
  public final LayoutNoDataBinding includeNoData;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvOverSpeeding;

  @NonNull
  public final TextView tvAccumulatedNumberOfSpeeding;

  private FragmentOverspeedDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutStatisticTimeBinding include, @NonNull LayoutNoDataBinding includeNoData,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvOverSpeeding,
      @NonNull TextView tvAccumulatedNumberOfSpeeding) {
    this.rootView = rootView;
    this.include = include;
    this.includeNoData = includeNoData;
    this.refreshLayout = refreshLayout;
    this.rvOverSpeeding = rvOverSpeeding;
    this.tvAccumulatedNumberOfSpeeding = tvAccumulatedNumberOfSpeeding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOverspeedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOverspeedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not the parent, is returned because attach is false; a given parent still
    // shapes layout params. addView then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_overspeed_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOverspeedDetailBinding bind(@NonNull View rootView) {
    int id;
    // The two includes are resolved first, so if R.id.include is missing, the error names it even
    // when the other four are also absent; id always holds the last id tried.
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Runs before includeNoData is looked up; an exception from inside this nested bind is not
      // caught and leaves this method at once.
      LayoutStatisticTimeBinding binding_include = LayoutStatisticTimeBinding.bind(include);

      id = R.id.includeNoData;
      View includeNoData = ViewBindings.findChildViewById(rootView, id);
      if (includeNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_includeNoData = LayoutNoDataBinding.bind(includeNoData);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvOverSpeeding;
      RecyclerView rvOverSpeeding = ViewBindings.findChildViewById(rootView, id);
      if (rvOverSpeeding == null) {
        break missingId;
      }

      id = R.id.tvAccumulatedNumberOfSpeeding;
      TextView tvAccumulatedNumberOfSpeeding = ViewBindings.findChildViewById(rootView, id);
      if (tvAccumulatedNumberOfSpeeding == null) {
        break missingId;
      }

      return new FragmentOverspeedDetailBinding((LinearLayout) rootView, binding_include,
          binding_includeNoData, refreshLayout, rvOverSpeeding, tvAccumulatedNumberOfSpeeding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
