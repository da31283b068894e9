/*
 * Binds eight required views of one layout: a search EditText, three ImageViews, a
 * ConstraintLayout, two RecyclerViews and a nested binding for a no-data part. bind checks each ID
 * in turn, converting the noData view into a LayoutNoDataBinding as soon as it is found, and
 * throws naming the first missing ID. inflate builds the tree and hands its root to bind, adding
 * it to a parent only when attachToParent is true.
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

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_search_car1, looked up once in bind.
 */
public final class ActivitySearchCar1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHistorySearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCloseSearch;

  @NonNull
  public final ImageView ivScan;

  /**
   * Only the nested binding is stored, not the raw view found under R.id.noData.
   */
  @NonNull
  public final LayoutNoDataBinding noData;

  @NonNull
  public final RecyclerView rvHistoryRecord;

  @NonNull
  public final RecyclerView rvSearchUser;

  /**
   * Three ImageViews and two RecyclerViews share types, so a swapped argument would compile; keep
   * this order matched with bind.
   */
  private ActivitySearchCar1Binding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clHistorySearch, @NonNull EditText etSearch,
      @NonNull ImageView ivBack, @NonNull ImageView ivCloseSearch, @NonNull ImageView ivScan,
      @NonNull LayoutNoDataBinding noData, @NonNull RecyclerView rvHistoryRecord,
      @NonNull RecyclerView rvSearchUser) {
    this.rootView = rootView;
    this.clHistorySearch = clHistorySearch;
    this.etSearch = etSearch;
    this.ivBack = ivBack;
    this.ivCloseSearch = ivCloseSearch;
    this.ivScan = ivScan;
    this.noData = noData;
    this.rvHistoryRecord = rvHistoryRecord;
    this.rvSearchUser = rvSearchUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchCar1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchCar1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and only joins parent through the explicit addView.
    View root = inflater.inflate(R.layout.activity_search_car1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchCar1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks follow field order, and the first missing ID ends bind, so later IDs are not
      // searched.
      id = R.id.clHistorySearch;
      ConstraintLayout clHistorySearch = ViewBindings.findChildViewById(rootView, id);
      if (clHistorySearch == null) {
        break missingId;
      }

      id = R.id.etSearch;
      // Cast to EditText at assignment; another view class under this ID throws ClassCastException
      // rather than breaking out.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      id = R.id.noData;
      View noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }
      // Called as soon as noData is found, before the two RecyclerViews are checked; anything it
      // throws ends bind at this point.
      LayoutNoDataBinding binding_noData = LayoutNoDataBinding.bind(noData);

      // The ID is rv_history_record, snake_case unlike the field rvHistoryRecord.
      id = R.id.rv_history_record;
      RecyclerView rvHistoryRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvHistoryRecord == null) {
        break missingId;
      }

      id = R.id.rvSearchUser;
      RecyclerView rvSearchUser = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchUser == null) {
        break missingId;
      }

      // Reached only after all eight lookups and the nested bind succeed; the root must be a
      // LinearLayout for the cast.
      return new ActivitySearchCar1Binding((LinearLayout) rootView, clHistorySearch, etSearch,
          ivBack, ivCloseSearch, ivScan, binding_noData, rvHistoryRecord, rvSearchUser);
    }
    // For example, if rvSearchUser alone is absent, the earlier seven checks pass and the message
    // names R.id.rvSearchUser.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
