/*
 * Connects the five child views of the item_door_magnet layout to typed fields. inflate builds the
 * tree and calls bind, which finds each child by id and stops at the first one missing. If all
 * five are found, they go to the private constructor. Callers read the final fields and place the
 * tree through getRoot.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

/**
 * Holds the views of R.layout.item_door_magnet, looked up once in bind.
 */
public final class ItemDoorMagnetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDoorClose;

  @NonNull
  public final TextView tvDoorName;

  @NonNull
  public final TextView tvDoorOpen;

  /**
   * Declared as MediumBoldTextView, so the view with R.id.tv_location must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MediumBoldTextView tvLocation;

  @NonNull
  public final TextView tvTitle;

  private ItemDoorMagnetBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDoorClose,
      @NonNull TextView tvDoorName, @NonNull TextView tvDoorOpen,
      @NonNull MediumBoldTextView tvLocation, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvDoorClose = tvDoorClose;
    this.tvDoorName = tvDoorName;
    this.tvDoorOpen = tvDoorOpen;
    this.tvLocation = tvLocation;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoorMagnetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent without being attached, then added by hand only when
   * attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemDoorMagnetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_door_magnet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored in id before its lookup, so a null result breaks out of the block and the
   * code after it names the view that is missing.
   */
  @NonNull
  public static ItemDoorMagnetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvDoorClose;
      TextView tvDoorClose = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorClose == null) {
        break missingId;
      }

      id = R.id.tvDoorName;
      TextView tvDoorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorName == null) {
        break missingId;
      }

      id = R.id.tvDoorOpen;
      TextView tvDoorOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvDoorOpen == null) {
        break missingId;
      }

      id = R.id.tv_location;
      MediumBoldTextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only if every lookup succeeded; the root must be a LinearLayout for this cast to
      // pass.
      return new ItemDoorMagnetBinding((LinearLayout) rootView, tvDoorClose, tvDoorName,
          tvDoorOpen, tvLocation, tvTitle);
    }
    // Builds the message from the full resource name of the id that failed, not the numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
