/*
 * Binds the views of the item_statistics_overview_normal_customer layout: a LinearLayout root
 * holding two TextViews, an ImageView inside a FrameLayout, a RecyclerView and a plain View.
 * inflate creates the views and passes the root to bind. bind resolves each child by ID and builds
 * the binding only when all of them are present. The root is exposed twice, through getRoot and as
 * llContainer.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

public final class ItemStatisticsOverviewNormalCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flUnfoldContainer;

  @NonNull
  public final ImageView ivUnfold;

  /**
   * Same object as rootView. bind assigns it from the root itself rather than from an ID lookup.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RecyclerView rvStatisticsFunction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTip;

  @NonNull
  public final View viewLine;

  private ItemStatisticsOverviewNormalCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flUnfoldContainer, @NonNull ImageView ivUnfold,
      @NonNull LinearLayout llContainer, @NonNull RecyclerView rvStatisticsFunction,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleTip, @NonNull View viewLine) {
    this.rootView = rootView;
    this.flUnfoldContainer = flUnfoldContainer;
    this.ivUnfold = ivUnfold;
    this.llContainer = llContainer;
    this.rvStatisticsFunction = rvStatisticsFunction;
    this.tvTitle = tvTitle;
    this.tvTitleTip = tvTitleTip;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStatisticsOverviewNormalCustomerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStatisticsOverviewNormalCustomerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching, when requested, happens through
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_statistics_overview_normal_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStatisticsOverviewNormalCustomerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and nothing is constructed if any child is absent. The first
      // missing child decides which ID is reported.
      id = R.id.fl_unfold_container;
      FrameLayout flUnfoldContainer = rootView.findViewById(id);
      if (flUnfoldContainer == null) {
        break missingId;
      }

      id = R.id.iv_unfold;
      ImageView ivUnfold = rootView.findViewById(id);
      if (ivUnfold == null) {
        break missingId;
      }

      // The root is the container itself, so there is nothing to search for and no null check. id
      // is left unchanged, and a later failure still reports the child being looked up; a root
      // that is not a LinearLayout fails here with a ClassCastException before the remaining
      // children are checked.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.rv_statistics_function;
      RecyclerView rvStatisticsFunction = rootView.findViewById(id);
      if (rvStatisticsFunction == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_tip;
      TextView tvTitleTip = rootView.findViewById(id);
      if (tvTitleTip == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      return new ItemStatisticsOverviewNormalCustomerBinding((LinearLayout) rootView,
          flUnfoldContainer, ivUnfold, llContainer, rvStatisticsFunction, tvTitle, tvTitleTip,
          viewLine);
    }
    // Reached only through a break, with id holding the first child that was not found. Its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
