/*
 * Binds the item_sub_tags layout, whose ConstraintLayout root holds a CustomCheckBoxView, an
 * ImageView and a TextView. inflate creates the tree and bind finds each child by id, in the order
 * cbSubTags, ic_parentDevice, tv_subTagsName. bind throws a NullPointerException with the resource
 * name of the first child it misses.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.CustomCheckBoxView;

public final class ItemSubTagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCheckBoxView cbSubTags;

  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final ImageView icParentDevice;

  @NonNull
  public final TextView tvSubTagsName;

  private ItemSubTagsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCheckBoxView cbSubTags, @NonNull ConstraintLayout clLayout,
      @NonNull ImageView icParentDevice, @NonNull TextView tvSubTagsName) {
    this.rootView = rootView;
    this.cbSubTags = cbSubTags;
    this.clLayout = clLayout;
    this.icParentDevice = icParentDevice;
    this.tvSubTagsName = tvSubTagsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params for the root.
    // Attaching is done by hand afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sub_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubTagsBinding bind(@NonNull View rootView) {
    int id;
    // Every break happens right after id is set, so id always holds the view that failed. For
    // example, a missing tv_subTagsName reports R.id.tv_subTagsName.
    missingId: {
      id = R.id.cbSubTags;
      CustomCheckBoxView cbSubTags = ViewBindings.findChildViewById(rootView, id);
      if (cbSubTags == null) {
        break missingId;
      }

      // clLayout is the root itself, cast rather than looked up, so clLayout and getRoot() return
      // the same object. A root that is not a ConstraintLayout throws ClassCastException here, not
      // the missing-id error.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.ic_parentDevice;
      ImageView icParentDevice = ViewBindings.findChildViewById(rootView, id);
      if (icParentDevice == null) {
        break missingId;
      }

      id = R.id.tv_subTagsName;
      TextView tvSubTagsName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTagsName == null) {
        break missingId;
      }

      return new ItemSubTagsBinding((ConstraintLayout) rootView, cbSubTags, clLayout,
          icParentDevice, tvSubTagsName);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
