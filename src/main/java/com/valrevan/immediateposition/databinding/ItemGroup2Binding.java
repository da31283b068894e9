/*
 * Wraps the item_group2 layout, whose root is a FrameLayout. Both inflate overloads build the view
 * tree and then call bind. bind finds six required descendants by id and passes them, with the
 * root, to the private constructor, so a returned binding never holds a null view. A layout that
 * lacks any of these ids fails at creation with a NullPointerException that names the first
 * missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ItemGroup2Binding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a FrameLayout, so callers
   * need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout groupRl;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View lineV2;

  /**
   * Filled from the id llContent_2, not llContent, so a change to that id in the layout must also
   * be made in bind.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final MediumBoldTextView tvName;

  @NonNull
  public final TextView tvNum;

  private ItemGroup2Binding(@NonNull FrameLayout rootView, @NonNull RelativeLayout groupRl,
      @NonNull ImageView ivArrow, @NonNull View lineV2, @NonNull LinearLayout llContent,
      @NonNull MediumBoldTextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.groupRl = groupRl;
    this.ivArrow = ivArrow;
    this.lineV2 = lineV2;
    this.llContent = llContent;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroup2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroup2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from the
    // parent without adding the view. The add is done below, and only when it is asked for.
    View root = inflater.inflate(R.layout.item_group2, parent, false);
    // A true attachToParent needs a non-null parent, because parent is used directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroup2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error path while id still holds the id
    // it was looking for. The checks run in field order, so if both groupRl and ivArrow are
    // absent, groupRl is the one reported.
    missingId: {
      id = R.id.groupRl;
      RelativeLayout groupRl = ViewBindings.findChildViewById(rootView, id);
      if (groupRl == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.lineV2;
      View lineV2 = ViewBindings.findChildViewById(rootView, id);
      if (lineV2 == null) {
        break missingId;
      }

      id = R.id.llContent_2;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      MediumBoldTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast to succeed; any other root type throws
      // ClassCastException here.
      return new ItemGroup2Binding((FrameLayout) rootView, groupRl, ivArrow, lineV2, llContent,
          tvName, tvNum);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
