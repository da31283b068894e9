/*
 * Binds the activity_custom_rank layout: a LinearLayout root, a RecyclerView under rv_rank, and
 * the view under title wrapped in its own LayoutCommonTitleBinding. inflate loads the layout
 * detached, adds it to a parent on request, and calls bind. bind checks each id in order and
 * throws, naming the first one missing.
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

import com.valrevan.immediateposition.R;

public final class ActivityCustomRankBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRank;

  /**
   * This field is a nested binding rather than a view; its own views are checked when
   * LayoutCommonTitleBinding.bind runs on the title view.
   */
  @NonNull
  public final LayoutCommonTitleBinding title;

  private ActivityCustomRankBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvRank,
      @NonNull LayoutCommonTitleBinding title) {
    this.rootView = rootView;
    this.rvRank = rvRank;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_custom_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomRankBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.rv_rank;
      RecyclerView rvRank = ViewBindings.findChildViewById(rootView, id);
      if (rvRank == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Runs only after the title view is found, and any exception thrown inside
      // LayoutCommonTitleBinding.bind leaves this bind uncaught.
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      return new ActivityCustomRankBinding((LinearLayout) rootView, rvRank, binding_title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
