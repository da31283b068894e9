/*
 * Connects the item_label layout to a binding whose root is a ConstraintLayout containing one
 * required text view. bind casts the root, looks up the text view and throws a
 * NullPointerException naming the id if it is absent. inflate builds the tree and calls bind.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.item_label, looked up once in bind.
 */
public final class ItemLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout object as rootView, since bind assigns both from the
   * single root view.
   */
  @NonNull
  public final ConstraintLayout clLayout;

  @NonNull
  public final TextView tvSubTagsName;

  private ItemLabelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clLayout,
      @NonNull TextView tvSubTagsName) {
    this.rootView = rootView;
    this.clLayout = clLayout;
    this.tvSubTagsName = tvSubTagsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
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
      // This cast runs before any lookup, so a root of another class throws ClassCastException
      // even if the text view is present.
      ConstraintLayout clLayout = (ConstraintLayout) rootView;

      id = R.id.tv_subTagsName;
      // Only this lookup can fail with a missing id, so the message after the block always names
      // R.id.tv_subTagsName.
      TextView tvSubTagsName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTagsName == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as clLayout, so both fields hold the same view.
      return new ItemLabelBinding((ConstraintLayout) rootView, clLayout, tvSubTagsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
