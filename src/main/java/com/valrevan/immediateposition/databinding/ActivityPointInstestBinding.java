/*
 * Holds the five required views of activity_point_instest. These are a search EditText, a close
 * ImageView, an ExpandableListView, and two includes kept as nested bindings: a no-data layout and
 * a title layout. Views come from either inflate, which builds the tree and passes it on, or from
 * bind called directly on an existing tree. bind finds each id in order and builds the immutable
 * binding only when all five are present.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_point_instest, looked up once in bind.
 */
public final class ActivityPointInstestBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  /**
   * Nested binding over the included no-data layout; the raw include view is not kept.
   */
  @NonNull
  public final LayoutNoDataBinding layoutNoData;

  @NonNull
  public final ExpandableListView pointExpandable;

  @NonNull
  public final LayoutPointInterestTitleBinding titleView;

  /**
   * Private, so instances come only from bind once every view is known to be present.
   */
  private ActivityPointInstestBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivCloseSearch, @NonNull LayoutNoDataBinding layoutNoData,
      @NonNull ExpandableListView pointExpandable,
      @NonNull LayoutPointInterestTitleBinding titleView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.layoutNoData = layoutNoData;
    this.pointExpandable = pointExpandable;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPointInstestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPointInstestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the parent as a source of layout parameters only. The manual addView below
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_point_instest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPointInstestBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found. For example, with etSearch present but ivCloseSearch absent, the message names
    // ivCloseSearch.
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivCloseSearch;
      ImageView ivCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSearch == null) {
        break missingId;
      }

      id = R.id.layoutNoData;
      View layoutNoData = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoData == null) {
        break missingId;
      }
      LayoutNoDataBinding binding_layoutNoData = LayoutNoDataBinding.bind(layoutNoData);

      id = R.id.pointExpandable;
      ExpandableListView pointExpandable = ViewBindings.findChildViewById(rootView, id);
      if (pointExpandable == null) {
        break missingId;
      }

      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // The title include is bound last. An exception from its nested bind propagates unchanged
      // instead of producing the missing-id message below.
      LayoutPointInterestTitleBinding binding_titleView = LayoutPointInterestTitleBinding.bind(titleView);

      // ClassCastException here if the root is not a LinearLayout.
      return new ActivityPointInstestBinding((LinearLayout) rootView, etSearch, ivCloseSearch,
          binding_layoutNoData, pointExpandable, binding_titleView);
    }
    // Runs only after a break; the int id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
