/*
 * Gives typed access to the views of the activity_sub_main layout. Either inflate method builds
 * the view tree and hands its root to bind, which looks up twelve child ids in a fixed order. Only
 * when every one is found does bind build the binding, with the root cast to LinearLayout. The
 * resulting object holds final references, so it can be kept for as long as that view tree lives.
 * A missing id ends bind with a NullPointerException that names that id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;

/**
 * Holds the views of R.layout.activity_sub_main, looked up once in bind.
 */
public final class ActivitySubMainBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. It is private, unlike the child fields, so
   * callers reach it only through the ViewBinding method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBottomView;

  /**
   * groupNormal and groupSelect are held as plain View, so only View members are reachable on them
   * without a cast.
   */
  @NonNull
  public final View groupNormal;

  @NonNull
  public final View groupSelect;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final RecyclerView rvSubTags;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvBatchSettings;

  @NonNull
  public final TextView tvCancelAssociated;

  @NonNull
  public final TextView tvImportChanges;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSubTagsNum;

  @NonNull
  public final TextView tvTemperatureAlarm;

  /**
   * Private, so instances come only from bind, which passes views already checked to be non-null;
   * that is what lets every field keep its NonNull promise.
   */
  private ActivitySubMainBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBottomView, @NonNull View groupNormal, @NonNull View groupSelect,
      @NonNull ImageView ivCircle, @NonNull RecyclerView rvSubTags,
      @NonNull CommonTitleView titleView, @NonNull TextView tvBatchSettings,
      @NonNull TextView tvCancelAssociated, @NonNull TextView tvImportChanges,
      @NonNull TextView tvSelect, @NonNull TextView tvSubTagsNum,
      @NonNull TextView tvTemperatureAlarm) {
    this.rootView = rootView;
    this.clBottomView = clBottomView;
    this.groupNormal = groupNormal;
    this.groupSelect = groupSelect;
    this.ivCircle = ivCircle;
    this.rvSubTags = rvSubTags;
    this.titleView = titleView;
    this.tvBatchSettings = tvBatchSettings;
    this.tvCancelAssociated = tvCancelAssociated;
    this.tvImportChanges = tvImportChanges;
    this.tvSelect = tvSelect;
    this.tvSubTagsNum = tvSubTagsNum;
    this.tvTemperatureAlarm = tvTemperatureAlarm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached, with no parent to supply
    // layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root, which bind needs; with true
    // the inflater would return the parent instead. The root is added to the parent separately, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sub_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubMainBinding bind(@NonNull View rootView) {
    // id always holds the id tried last, so after a break it names the first view that was not
    // found.
    int id;
    // Each lookup breaks out of this labelled block on a null result; leaving the block that way
    // skips the return and reaches the throw below.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one in this
      // sequence is reported.
      id = R.id.clBottomView;
      ConstraintLayout clBottomView = ViewBindings.findChildViewById(rootView, id);
      if (clBottomView == null) {
        break missingId;
      }

      id = R.id.groupNormal;
      View groupNormal = ViewBindings.findChildViewById(rootView, id);
      if (groupNormal == null) {
        break missingId;
      }

      id = R.id.groupSelect;
      View groupSelect = ViewBindings.findChildViewById(rootView, id);
      if (groupSelect == null) {
        break missingId;
      }

      id = R.id.ivCircle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.rvSubTags;
      RecyclerView rvSubTags = ViewBindings.findChildViewById(rootView, id);
      if (rvSubTags == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvBatchSettings;
      TextView tvBatchSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvBatchSettings == null) {
        break missingId;
      }

      id = R.id.tvCancelAssociated;
      TextView tvCancelAssociated = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelAssociated == null) {
        break missingId;
      }

      id = R.id.tvImportChanges;
      TextView tvImportChanges = ViewBindings.findChildViewById(rootView, id);
      if (tvImportChanges == null) {
        break missingId;
      }

      // The resource id is tv_select while the field is tvSelect, the camel-case form of that id.
      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvSubTagsNum;
      TextView tvSubTagsNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTagsNum == null) {
        break missingId;
      }

      id = R.id.tvTemperatureAlarm;
      TextView tvTemperatureAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvTemperatureAlarm == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, for example
      // when bind is handed a child view instead of this layout's root.
      return new ActivitySubMainBinding((LinearLayout) rootView, clBottomView, groupNormal,
          groupSelect, ivCircle, rvSubTags, titleView, tvBatchSettings, tvCancelAssociated,
          tvImportChanges, tvSelect, tvSubTagsNum, tvTemperatureAlarm);
    }
    // getResourceName returns the full package:type/entry form, so a missing tvSubTagsNum gives a
    // message ending in id/tvSubTagsNum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
