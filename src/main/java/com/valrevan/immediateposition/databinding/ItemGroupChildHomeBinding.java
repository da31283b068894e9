/*
 * Binds the item_group_child_home layout, whose root is a ConstraintLayout, to typed fields. The
 * fields hold a CustomInfoView, a RoundedImageView from the roundedimageview library, two
 * MediumBoldTextView labels, plain image and text views, a divider-like View and a nested
 * ConstraintLayout. inflate builds the tree and passes it to bind. bind checks eleven descendants
 * in a fixed order and throws a NullPointerException naming the first missing id. It reuses the
 * root as listItemLv, so that field and getRoot share one object.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CustomInfoView;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ItemGroupChildHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomInfoView customView;

  @NonNull
  public final ImageView ivBaseIcon;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final RoundedImageView ivCar;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final View line1;

  /**
   * The root itself, cast in bind rather than found by id. It always equals getRoot().
   */
  @NonNull
  public final ConstraintLayout listItemLv;

  /**
   * A separate ConstraintLayout found under its own id, llCarName. It is a descendant of the root,
   * not the root.
   */
  @NonNull
  public final ConstraintLayout llCarName;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final MediumBoldTextView title;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final MediumBoldTextView tvStatus;

  private ItemGroupChildHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomInfoView customView, @NonNull ImageView ivBaseIcon,
      @NonNull ImageView ivCamera, @NonNull RoundedImageView ivCar, @NonNull ImageView ivMore,
      @NonNull View line1, @NonNull ConstraintLayout listItemLv,
      @NonNull ConstraintLayout llCarName, @NonNull TextView subTitle,
      @NonNull MediumBoldTextView title, @NonNull TextView tvBottom,
      @NonNull MediumBoldTextView tvStatus) {
    this.rootView = rootView;
    this.customView = customView;
    this.ivBaseIcon = ivBaseIcon;
    this.ivCamera = ivCamera;
    this.ivCar = ivCar;
    this.ivMore = ivMore;
    this.line1 = line1;
    this.listItemLv = listItemLv;
    this.llCarName = llCarName;
    this.subTitle = subTitle;
    this.title = title;
    this.tvBottom = tvBottom;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChildHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupChildHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here. A true attachToParent
    // then adds the view, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_group_child_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChildHomeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with id updated before each one. A failed check breaks out with
    // id naming the missing view, so only the first gap in this order is reported.
    missingId: {
      id = R.id.customView;
      CustomInfoView customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.ivBaseIcon;
      ImageView ivBaseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBaseIcon == null) {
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

      id = R.id.ivMore;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      // findChildViewById skips the root, so listItemLv is the root cast directly. A root that is
      // not a ConstraintLayout throws ClassCastException here, after the first six lookups have
      // passed.
      ConstraintLayout listItemLv = (ConstraintLayout) rootView;

      id = R.id.llCarName;
      ConstraintLayout llCarName = ViewBindings.findChildViewById(rootView, id);
      if (llCarName == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      MediumBoldTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Filled from the id tv_bottom into the camel-case field tvBottom.
      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      // tvStatus here is a MediumBoldTextView, so the layout must declare that type under this id
      // for the assignment to hold.
      id = R.id.tvStatus;
      MediumBoldTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root and listItemLv go in as the same reference. Every other argument has already
      // passed its null check.
      return new ItemGroupChildHomeBinding((ConstraintLayout) rootView, customView, ivBaseIcon,
          ivCamera, ivCar, ivMore, line1, listItemLv, llCarName, subTitle, title, tvBottom,
          tvStatus);
    }
    // Reached only by a break. The numeric id is turned into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
