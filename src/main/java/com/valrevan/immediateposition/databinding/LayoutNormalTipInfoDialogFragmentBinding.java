/*
 * Binds the layout_normal_tip_info_dialog_fragment resource: inflate builds the tree, and bind
 * resolves two TextViews and an included section under the LinearLayout root. The included section
 * is found as a plain View and then handed to LayoutBottomButtonsPartBinding.bind, so the holder
 * exposes it as a nested binding rather than as a raw view. Lookups run in a fixed order, and the
 * first missing ID stops bind with an exception.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class LayoutNormalTipInfoDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView queryContentTv;

  @NonNull
  public final TextView queryTitleTv;

  /**
   * Nested binding for the view found by useless_include_id; its children are reached through this
   * object.
   */
  @NonNull
  public final LayoutBottomButtonsPartBinding uselessIncludeId;

  private LayoutNormalTipInfoDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView queryContentTv, @NonNull TextView queryTitleTv,
      @NonNull LayoutBottomButtonsPartBinding uselessIncludeId) {
    this.rootView = rootView;
    this.queryContentTv = queryContentTv;
    this.queryTitleTv = queryTitleTv;
    this.uselessIncludeId = uselessIncludeId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNormalTipInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNormalTipInfoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_normal_tip_info_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNormalTipInfoDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.query_content_tv;
      TextView queryContentTv = ViewBindings.findChildViewById(rootView, id);
      if (queryContentTv == null) {
        break missingId;
      }

      id = R.id.query_title_tv;
      TextView queryTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (queryTitleTv == null) {
        break missingId;
      }

      id = R.id.useless_include_id;
      View uselessIncludeId = ViewBindings.findChildViewById(rootView, id);
      if (uselessIncludeId == null) {
        break missingId;
      }
      // The nested bind runs only after the included view is found and receives that view as its
      // root; this method's own missing-ID check covers only useless_include_id itself.
      LayoutBottomButtonsPartBinding binduselessIncludeId = LayoutBottomButtonsPartBinding.bind(uselessIncludeId);

      return new LayoutNormalTipInfoDialogFragmentBinding((LinearLayout) rootView, queryContentTv,
          queryTitleTv, binduselessIncludeId);
    }
    // id is query_content_tv, query_title_tv or useless_include_id, in that checking order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
