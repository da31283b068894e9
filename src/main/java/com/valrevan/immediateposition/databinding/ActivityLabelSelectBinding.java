/*
 * Binds the activity_label_select layout: a title view, a RecyclerView, a SmartRefreshLayout with
 * its classic header and footer, and a search view, all under a ConstraintLayout root. inflate
 * produces the view tree and hands its root to bind, which resolves all six children by id before
 * building the immutable binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonSearchView;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

public final class ActivityLabelSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final RecyclerView recycle;

  /**
   * refreshFooter and refreshHeader are found by id like every other field, so at bind time they
   * must be views in this layout's tree carrying those ids.
   */
  @NonNull
  public final ClassicsFooter refreshFooter;

  @NonNull
  public final ClassicsHeader refreshHeader;

  /**
   * Looked up separately from its header and footer even if they sit inside it, because the search
   * covers the whole tree under rootView.
   */
  @NonNull
  public final SmartRefreshLayout srlLabel;

  @NonNull
  public final CommonSearchView viewSearchBar;

  private ActivityLabelSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleView commonTitleView, @NonNull RecyclerView recycle,
      @NonNull ClassicsFooter refreshFooter, @NonNull ClassicsHeader refreshHeader,
      @NonNull SmartRefreshLayout srlLabel, @NonNull CommonSearchView viewSearchBar) {
    this.rootView = rootView;
    this.commonTitleView = commonTitleView;
    this.recycle = recycle;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.srlLabel = srlLabel;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLabelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, because addView is called on it. With
   * false, parent only lends LayoutParams to the inflated root.
   */
  @NonNull
  public static ActivityLabelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_label_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the six ids in field order and throws for the first one absent; otherwise it returns a
   * binding whose fields are all non-null.
   */
  @NonNull
  public static ActivityLabelSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If commonTitleView and srlLabel were both missing, id would hold R.id.commonTitleView at the
    // break, because that lookup comes first.
    missingId: {
      id = R.id.commonTitleView;
      CommonTitleView commonTitleView = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleView == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.refreshFooter;
      ClassicsFooter refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refreshHeader;
      ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.srlLabel;
      SmartRefreshLayout srlLabel = ViewBindings.findChildViewById(rootView, id);
      if (srlLabel == null) {
        break missingId;
      }

      id = R.id.viewSearchBar;
      CommonSearchView viewSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails here with
      // ClassCastException.
      return new ActivityLabelSelectBinding((ConstraintLayout) rootView, commonTitleView, recycle,
          refreshFooter, refreshHeader, srlLabel, viewSearchBar);
    }
    // The numeric id becomes its resource name, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
