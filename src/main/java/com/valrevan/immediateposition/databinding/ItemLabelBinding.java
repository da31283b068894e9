package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonSearchView;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.item_label, looked up once in bind.
 */
public final class ItemLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final CommonTitleView commonTitleView;

  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final SmartRefreshLayout srlLabel;

  @NonNull
  public final TextView tvSubTagsName;

  @NonNull
  public final CommonSearchView viewSearchBar;

  private ItemLabelBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull CommonTitleView commonTitleView, @NonNull RecyclerView recycle,
      @NonNull SmartRefreshLayout srlLabel, @NonNull TextView tvSubTagsName,
      @NonNull CommonSearchView viewSearchBar) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.commonTitleView = commonTitleView;
    this.recycle = recycle;
    this.srlLabel = srlLabel;
    this.tvSubTagsName = tvSubTagsName;
    this.viewSearchBar = viewSearchBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clLayout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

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

      id = R.id.srlLabel;
      SmartRefreshLayout srlLabel = ViewBindings.findChildViewById(rootView, id);
      if (srlLabel == null) {
        break missingId;
      }

      id = R.id.tv_subTagsName;
      TextView tvSubTagsName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTagsName == null) {
        break missingId;
      }

      id = R.id.viewSearchBar;
      CommonSearchView viewSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (viewSearchBar == null) {
        break missingId;
      }

      return new ItemLabelBinding((LinearLayout) rootView, clLayout, commonTitleView, recycle,
          srlLabel, tvSubTagsName, viewSearchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
