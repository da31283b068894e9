/*
 * Collects the area list screen's views under a LinearLayout root: a back image, three
 * LinearLayouts paired with three TextViews, a RecyclerView, and two more TextViews. inflate
 * builds R.layout.activity_area_list and hands the root to bind. bind checks all ten children in a
 * fixed order and builds the binding only if none is missing. Otherwise it throws a
 * NullPointerException naming the first absent view, leaving the rest unchecked.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ActivityAreaListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the ten public fields are views found beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llFirstArea;

  @NonNull
  public final LinearLayout llSecondArea;

  @NonNull
  public final LinearLayout llThirdlyArea;

  /**
   * Only the view is bound here; any adapter or layout manager must be set by the caller.
   */
  @NonNull
  public final RecyclerView rvArea;

  @NonNull
  public final TextView tvChooseTip;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvFirstArea;

  @NonNull
  public final TextView tvSecondArea;

  @NonNull
  public final TextView tvThirdlyArea;

  /**
   * Private, with ten view arguments that bind supplies only after each has been found.
   */
  private ActivityAreaListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llFirstArea, @NonNull LinearLayout llSecondArea,
      @NonNull LinearLayout llThirdlyArea, @NonNull RecyclerView rvArea,
      @NonNull TextView tvChooseTip, @NonNull TextView tvConfirm, @NonNull TextView tvFirstArea,
      @NonNull TextView tvSecondArea, @NonNull TextView tvThirdlyArea) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llFirstArea = llFirstArea;
    this.llSecondArea = llSecondArea;
    this.llThirdlyArea = llThirdlyArea;
    this.rvArea = rvArea;
    this.tvChooseTip = tvChooseTip;
    this.tvConfirm = tvConfirm;
    this.tvFirstArea = tvFirstArea;
    this.tvSecondArea = tvSecondArea;
    this.tvThirdlyArea = tvThirdlyArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAreaListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAreaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if non-null, gives the root its layout params, and
    // addView below attaches only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_area_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAreaListBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups in this order: for example, if iv_back is found but llFirstArea is not, the
    // break reports llFirstArea and the eight views after it are never searched.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llFirstArea;
      LinearLayout llFirstArea = ViewBindings.findChildViewById(rootView, id);
      if (llFirstArea == null) {
        break missingId;
      }

      id = R.id.ll_second_area;
      LinearLayout llSecondArea = ViewBindings.findChildViewById(rootView, id);
      if (llSecondArea == null) {
        break missingId;
      }

      id = R.id.ll_thirdly_area;
      LinearLayout llThirdlyArea = ViewBindings.findChildViewById(rootView, id);
      if (llThirdlyArea == null) {
        break missingId;
      }

      id = R.id.rvArea;
      RecyclerView rvArea = ViewBindings.findChildViewById(rootView, id);
      if (rvArea == null) {
        break missingId;
      }

      id = R.id.tvChooseTip;
      TextView tvChooseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseTip == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_first_area;
      TextView tvFirstArea = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstArea == null) {
        break missingId;
      }

      id = R.id.tv_second_area;
      TextView tvSecondArea = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondArea == null) {
        break missingId;
      }

      id = R.id.tv_thirdly_area;
      TextView tvThirdlyArea = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdlyArea == null) {
        break missingId;
      }

      // Reached only with all ten views non-null; the root must be a LinearLayout for this cast.
      return new ActivityAreaListBinding((LinearLayout) rootView, ivBack, llFirstArea, llSecondArea,
          llThirdlyArea, rvArea, tvChooseTip, tvConfirm, tvFirstArea, tvSecondArea, tvThirdlyArea);
    }
    // getResourceName gives the package-qualified name of the id left by the failed step, so the
    // message names the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
