/*
 * Wraps an inflated pop_sub_tags_edit_name layout with a LinearLayout root and exposes eight
 * children: a ConstraintLayout, an EditText, an ImageView and five TextViews. The inflate
 * overloads build the view tree and hand its root to bind. bind finds the eight children in field
 * order and calls the private constructor only after none came back null.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.pop_sub_tags_edit_name, looked up once in bind.
 */
public final class PopSubTagsEditNameBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, narrowing the View return type that ViewBinding
   * declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clEditName;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  /**
   * Stores the references as given, and the final fields are never reassigned, so a binding stays
   * tied to one view tree.
   */
  private PopSubTagsEditNameBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clEditName, @NonNull EditText etName, @NonNull ImageView ivClear,
      @NonNull TextView tvCancel, @NonNull TextView tvSave, @NonNull TextView tvTips,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.clEditName = clEditName;
    this.etName = etName;
    this.ivClear = ivClear;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSubTagsEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSubTagsEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated but not attached, then attached by addView only if attachToParent is
    // true. That branch needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_sub_tags_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSubTagsEditNameBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks to the code after the block, skipping the return, so the method
    // either returns with all eight views or throws.
    missingId: {
      // Ids in this layout mix snake_case (cl_edit_name, iv_clear) and camelCase, and each lookup
      // uses the name exactly as R.id declares it.
      id = R.id.cl_edit_name;
      ConstraintLayout clEditName = ViewBindings.findChildViewById(rootView, id);
      if (clEditName == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new PopSubTagsEditNameBinding((LinearLayout) rootView, clEditName, etName, ivClear,
          tvCancel, tvSave, tvTips, tvTitle, tvUnit);
    }
    // For example, if tvTips is absent, id holds R.id.tvTips here and the NullPointerException
    // text ends with its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
