/*
 * Binds a search bar layout whose root is a LinearLayout and exposes five children: a text field,
 * two images, a text view and a check box. Callers reach bind either directly with an existing
 * view or through inflate. bind checks the children one by one, in the order the fields are
 * declared, and stops at the first one that is absent. On success the five views are handed to the
 * private constructor. On failure it throws a NullPointerException naming that single id, so only
 * the first absent view is ever reported.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.layout_search_view, looked up once in bind.
 */
public final class LayoutSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final CheckBox tvSubFlag;

  private LayoutSearchViewBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivCloseSearch, @NonNull ImageView ivScan, @NonNull TextView tvSearch,
      @NonNull CheckBox tvSubFlag) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivCloseSearch = ivCloseSearch;
    this.ivScan = ivScan;
    this.tvSearch = tvSearch;
    this.tvSubFlag = tvSubFlag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchViewBinding bind(@NonNull View rootView) {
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

      id = R.id.ivScan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The resource id uses underscores while the field is tvSubFlag, so an error message for
      // this view shows tv_sub_flag.
      id = R.id.tv_sub_flag;
      CheckBox tvSubFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvSubFlag == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after all five children were found.
      return new LayoutSearchViewBinding((LinearLayout) rootView, etSearch, ivCloseSearch, ivScan,
          tvSearch, tvSubFlag);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message identifies
    // both the view and its package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
