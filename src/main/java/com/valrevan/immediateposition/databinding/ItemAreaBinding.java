/*
 * Binds the item_area layout, whose root is a RelativeLayout, to an image view and two text views.
 * inflate builds the view tree from the layout and delegates to bind. bind looks the three
 * children up by id in order and constructs the instance only when all are found. Otherwise it
 * throws a NullPointerException naming the first absent view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemAreaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChecked;

  @NonNull
  public final TextView tvAreaName;

  @NonNull
  public final TextView tvInitial;

  /**
   * Private, so every instance has passed bind's null checks.
   */
  private ItemAreaBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivChecked,
      @NonNull TextView tvAreaName, @NonNull TextView tvInitial) {
    this.rootView = rootView;
    this.ivChecked = ivChecked;
    this.tvAreaName = tvAreaName;
    this.tvInitial = tvInitial;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is returned detached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes layout parameters. Attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up so a missing one can be reported.
    int id;
    // Lookups go iv_checked, tv_areaName, tv_initial. The first null one is the one reported, and
    // the rest are skipped.
    missingId: {
      id = R.id.iv_checked;
      ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.tv_areaName;
      TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaName == null) {
        break missingId;
      }

      id = R.id.tv_initial;
      TextView tvInitial = ViewBindings.findChildViewById(rootView, id);
      if (tvInitial == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ItemAreaBinding((RelativeLayout) rootView, ivChecked, tvAreaName, tvInitial);
    }
    // Resolves the stored id to a full name such as package:id/tv_initial for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
