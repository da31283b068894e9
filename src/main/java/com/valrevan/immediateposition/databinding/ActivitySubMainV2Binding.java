/*
 * Binds the activity_sub_main_v2 layout to typed fields. inflate builds the view tree from that
 * layout resource and hands its root to bind. bind looks up each required child by id and passes
 * them all to the private constructor. bind stops at the first child it cannot find and throws, so
 * an instance exists only when every field holds a view. The root must be a ConstraintLayout,
 * because bind casts it before construction.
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
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the root plus thirteen child views, all final, so the references stay fixed for the life
 * of the binding and always point into the one inflated tree.
 */
public final class ActivitySubMainV2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), typed as ConstraintLayout so callers get that
   * class's API without casting.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout clBottomView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final RecyclerView rvSubTags;

  @NonNull
  public final MediumBoldTextView tvAlarmSetting;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final MediumBoldTextView tvDelete;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final MediumBoldTextView tvTitle;

  /**
   * Private, so bind is the only way in, and bind calls it only after every lookup returned a
   * non-null view.
   */
  private ActivitySubMainV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout clBottomView, @NonNull ImageView ivAdd, @NonNull ImageView ivBack,
      @NonNull ImageView ivCircle, @NonNull ImageView ivEdit, @NonNull LinearLayout llButton,
      @NonNull LinearLayout llSelect, @NonNull RecyclerView rvSubTags,
      @NonNull MediumBoldTextView tvAlarmSetting, @NonNull TextView tvCancel,
      @NonNull MediumBoldTextView tvDelete, @NonNull TextView tvSelect,
      @NonNull MediumBoldTextView tvTitle) {
    this.rootView = rootView;
    this.clBottomView = clBottomView;
    this.ivAdd = ivAdd;
    this.ivBack = ivBack;
    this.ivCircle = ivCircle;
    this.ivEdit = ivEdit;
    this.llButton = llButton;
    this.llSelect = llSelect;
    this.rvSubTags = rvSubTags;
    this.tvAlarmSetting = tvAlarmSetting;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubMainV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubMainV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params that suit
    // parent without adding the view. The add happens below, and only on request. When
    // attachToParent is true, parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_sub_main_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view inflated elsewhere, as long as it came from this layout and its children
   * carry these ids.
   */
  @NonNull
  public static ActivitySubMainV2Binding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw below, with id still holding the lookup that
    // failed. For example, if iv_add is absent, the break at that step leaves id equal to
    // R.id.iv_add, and the message ends with that entry's full resource name.
    missingId: {
      id = R.id.clBottomView;
      LinearLayout clBottomView = ViewBindings.findChildViewById(rootView, id);
      if (clBottomView == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.ll_button;
      LinearLayout llButton = ViewBindings.findChildViewById(rootView, id);
      if (llButton == null) {
        break missingId;
      }

      id = R.id.ll_select;
      LinearLayout llSelect = ViewBindings.findChildViewById(rootView, id);
      if (llSelect == null) {
        break missingId;
      }

      id = R.id.rvSubTags;
      RecyclerView rvSubTags = ViewBindings.findChildViewById(rootView, id);
      if (rvSubTags == null) {
        break missingId;
      }

      id = R.id.tvAlarmSetting;
      MediumBoldTextView tvAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmSetting == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      MediumBoldTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_select;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      MediumBoldTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups succeed. A root of any other type fails here
      // with a ClassCastException rather than the missing-view error.
      return new ActivitySubMainV2Binding((ConstraintLayout) rootView, clBottomView, ivAdd, ivBack,
          ivCircle, ivEdit, llButton, llSelect, rvSubTags, tvAlarmSetting, tvCancel, tvDelete,
          tvSelect, tvTitle);
    }
    // Reached only through a break, so id is the first missing view in lookup order, even if later
    // ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
