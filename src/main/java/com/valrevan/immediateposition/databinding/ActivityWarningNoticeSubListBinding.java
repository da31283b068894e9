/*
 * Gives typed access to the views of the warning notice sub-list screen: a top bar, a common title
 * include, a search field, a selection status row, an edit bar, an empty-state include, an alert
 * list and two action texts. inflate creates the layout and passes its root to bind, which can
 * also be called alone on an existing root. bind resolves each child in a fixed order, wrapping
 * the two included layouts in their own bindings, and either builds the instance or throws naming
 * the first missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityWarningNoticeSubListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clTop;

  /**
   * A nested binding for the included title layout; its views are reached through this object, not
   * through findViewById on the root.
   */
  @NonNull
  public final LayoutCommonTitleBinding commonTitle;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSelectedStatus;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSelectedStatus;

  @NonNull
  public final RelativeLayout rlEdit;

  /**
   * Also a nested binding, for the included empty-state layout, even though the field name reads
   * like a RelativeLayout.
   */
  @NonNull
  public final LayoutEmptyBinding rlNoData;

  @NonNull
  public final RecyclerView rvAlert;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvDelete;

  private ActivityWarningNoticeSubListBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clTop, @NonNull LayoutCommonTitleBinding commonTitle,
      @NonNull EditText etSearch, @NonNull ImageView ivSelectedStatus,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llSelectedStatus,
      @NonNull RelativeLayout rlEdit, @NonNull LayoutEmptyBinding rlNoData,
      @NonNull RecyclerView rvAlert, @NonNull TextView tvAll, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.clTop = clTop;
    this.commonTitle = commonTitle;
    this.etSearch = etSearch;
    this.ivSelectedStatus = ivSelectedStatus;
    this.llSearch = llSearch;
    this.llSelectedStatus = llSelectedStatus;
    this.rlEdit = rlEdit;
    this.rlNoData = rlNoData;
    this.rvAlert = rvAlert;
    this.tvAll = tvAll;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWarningNoticeSubListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without container layout params; the caller must supply
    // them when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWarningNoticeSubListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here; attachment happens on the next lines, and a true
    // flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_warning_notice_sub_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWarningNoticeSubListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to the single error path below with id
    // already set, instead of repeating the throw after each check.
    missingId: {
      id = R.id.cl_top;
      ConstraintLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.common_title;
      // Typed as View because an include's root is found first and then handed to
      // LayoutCommonTitleBinding.bind for wrapping.
      View commonTitle = ViewBindings.findChildViewById(rootView, id);
      if (commonTitle == null) {
        break missingId;
      }
      LayoutCommonTitleBinding binding_commonTitle = LayoutCommonTitleBinding.bind(commonTitle);

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_selected_status;
      ImageView ivSelectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedStatus == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.ll_selected_status;
      LinearLayout llSelectedStatus = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedStatus == null) {
        break missingId;
      }

      id = R.id.rl_edit;
      RelativeLayout rlEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlEdit == null) {
        break missingId;
      }

      id = R.id.rl_no_data;
      View rlNoData = ViewBindings.findChildViewById(rootView, id);
      if (rlNoData == null) {
        break missingId;
      }
      LayoutEmptyBinding binding_rlNoData = LayoutEmptyBinding.bind(rlNoData);

      id = R.id.rv_alert;
      RecyclerView rvAlert = ViewBindings.findChildViewById(rootView, id);
      if (rvAlert == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all lookups
      // have passed.
      return new ActivityWarningNoticeSubListBinding((LinearLayout) rootView, clTop,
          binding_commonTitle, etSearch, ivSelectedStatus, llSearch, llSelectedStatus, rlEdit,
          binding_rlNoData, rvAlert, tvAll, tvDelete);
    }
    // For example, a missing search field gives a message ending in the full resource name of
    // et_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
