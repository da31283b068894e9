/*
 * Binds the item_group_child_normal layout to typed fields. Its ConstraintLayout root holds a
 * CustomCheckBoxView, a camera ImageView, a RoundedImageView, two MediumBoldTextView labels and a
 * plain View. inflate builds the tree and always finishes in bind. bind finds the six descendants
 * in a fixed order and either returns a binding with no null fields or throws a
 * NullPointerException naming the first absent id. listItemLv is the root itself, not a separate
 * view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.CustomCheckBoxView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ItemGroupChildNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomCheckBoxView cbSelect;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final RoundedImageView ivCar;

  /**
   * The same object as rootView, assigned in bind by casting the root.
   */
  @NonNull
  public final ConstraintLayout listItemLv;

  @NonNull
  public final MediumBoldTextView tvCarName;

  @NonNull
  public final MediumBoldTextView tvStatus;

  @NonNull
  public final View viewLine;

  private ItemGroupChildNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomCheckBoxView cbSelect, @NonNull ImageView ivCamera,
      @NonNull RoundedImageView ivCar, @NonNull ConstraintLayout listItemLv,
      @NonNull MediumBoldTextView tvCarName, @NonNull MediumBoldTextView tvStatus,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.ivCamera = ivCamera;
    this.ivCar = ivCar;
    this.listItemLv = listItemLv;
    this.tvCarName = tvCarName;
    this.tvStatus = tvStatus;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChildNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupChildNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives correct layout params. The add below
    // runs only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_child_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChildNormalBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed. For example, if both cb_select and
    // view_line are missing, cb_select is named because it is checked first.
    missingId: {
      id = R.id.cb_select;
      CustomCheckBoxView cbSelect = ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivCar;
      RoundedImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      // The root is taken directly, because findChildViewById searches only descendants. A root
      // that is not a ConstraintLayout throws ClassCastException here, after the first three
      // lookups.
      ConstraintLayout listItemLv = (ConstraintLayout) rootView;

      // Filled from the id tv_carName into the field tvCarName.
      id = R.id.tv_carName;
      MediumBoldTextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      MediumBoldTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The final lookup; the id view_line feeds the field viewLine.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView and listItemLv receive the same cast root, so both refer to one view.
      return new ItemGroupChildNormalBinding((ConstraintLayout) rootView, cbSelect, ivCamera,
          ivCar, listItemLv, tvCarName, tvStatus, viewLine);
    }
    // Reached only through a break. The failed id is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
