/*
 * Binds the activity_language layout, which has a LinearLayout root, a search field with its two
 * icons, a RecyclerView, a title view and an included no-data layout. The included layout is
 * wrapped in its own LayoutNoDataBinding. bind resolves the children in order and stops at the
 * first missing id. A nested binding is created in the middle of that sequence, so the language
 * binding owns a second binding whose root sits inside its own tree.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivSearch;

  /**
   * Holds a nested binding, not a view, so the included layout's children are reached through
   * noDataView's fields and its root through noDataView.getRoot().
   */
  @NonNull
  public final LayoutNoDataBinding noDataView;

  @NonNull
  public final RecyclerView rvLanguage;

  @NonNull
  public final CommonTitleView titleView;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivCloseSearch, @NonNull ImageView ivSearch,
      @NonNull LayoutNoDataBinding noDataView, @NonNull RecyclerView rvLanguage,
      @NonNull CommonTitleView titleView) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.ivSearch = ivSearch;
    this.noDataView = noDataView;
    this.rvLanguage = rvLanguage;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies LayoutParams to the inflated root. If attachToParent is true, parent must be
   * non-null, because the root is added to it with addView.
   */
  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // Only the id of the included root is known here, so it is fetched as a plain View and then
      // handed to LayoutNoDataBinding.bind.
      id = R.id.noDataView;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // The nested bind runs before rvLanguage and titleView are looked up, so anything it throws
      // surfaces before a later missing id here could be reported.
      LayoutNoDataBinding binding_noDataView = LayoutNoDataBinding.bind(noDataView);

      id = R.id.rvLanguage;
      RecyclerView rvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (rvLanguage == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityLanguageBinding((LinearLayout) rootView, etSearch, ivCloseSearch, ivSearch,
          binding_noDataView, rvLanguage, titleView);
    }
    // Because id is reassigned before each lookup, the name resolved here is always that of the
    // first view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
