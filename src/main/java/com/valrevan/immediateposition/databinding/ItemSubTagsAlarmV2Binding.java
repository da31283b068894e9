/*
 * Gives typed access to the views of the item_sub_tags_alarm_v2 layout: a LinearLayout root with a
 * FrameLayout, an ImageView and two MediumBoldTextView children. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each child by id and hands them to the private
 * constructor, which keeps them in final fields. bind also accepts a tree inflated elsewhere, and
 * it stops with a NullPointerException naming the first child it cannot find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ItemSubTagsAlarmV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flStatus;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final MediumBoldTextView tvBlueTooth;

  @NonNull
  public final MediumBoldTextView tvName;

  /**
   * Private, so an instance only comes from bind, after all four children have been found
   * non-null.
   */
  private ItemSubTagsAlarmV2Binding(@NonNull LinearLayout rootView, @NonNull FrameLayout flStatus,
      @NonNull ImageView ivCircle, @NonNull MediumBoldTextView tvBlueTooth,
      @NonNull MediumBoldTextView tvName) {
    this.rootView = rootView;
    this.flStatus = flStatus;
    this.ivCircle = ivCircle;
    this.tvBlueTooth = tvBlueTooth;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubTagsAlarmV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubTagsAlarmV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the parent supply layout params for the
    // root. When attachToParent is true, parent must be non-null, because addView is then called
    // on it.
    View root = inflater.inflate(R.layout.item_sub_tags_alarm_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubTagsAlarmV2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before testing its result, so a break leaves id holding the first view
    // not found. For example, if flStatus is present but ivCircle is absent, the lookups stop
    // there and the message names R.id.ivCircle.
    missingId: {
      id = R.id.flStatus;
      FrameLayout flStatus = ViewBindings.findChildViewById(rootView, id);
      if (flStatus == null) {
        break missingId;
      }

      id = R.id.ivCircle;
      ImageView ivCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.tvBlueTooth;
      MediumBoldTextView tvBlueTooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBlueTooth == null) {
        break missingId;
      }

      id = R.id.tv_name;
      MediumBoldTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException instead of the
      // missing-id error below.
      return new ItemSubTagsAlarmV2Binding((LinearLayout) rootView, flStatus, ivCircle,
          tvBlueTooth, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
