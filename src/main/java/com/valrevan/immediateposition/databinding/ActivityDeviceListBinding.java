/*
 * Gives a device list screen typed access to its three filter rows with their labels, the sort
 * controls, a title, a cancel label, a search label and a spacer view, all held beneath one root
 * LinearLayout. inflate builds the tree and hands it to bind. bind resolves the thirteen child ids
 * in a fixed order and either builds the binding or throws a NullPointerException, naming the
 * first id it could not find. Each field of a returned instance therefore refers to a found view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_device_list, looked up once in bind.
 */
public final class ActivityDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout allLv;

  @NonNull
  public final TextView allTv;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout llSort;

  @NonNull
  public final LinearLayout offlineLv;

  @NonNull
  public final TextView offlineTv;

  @NonNull
  public final LinearLayout onlineLv;

  @NonNull
  public final TextView onlineTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSearchDevice;

  @NonNull
  public final TextView tvTextSort;

  /**
   * Kept as a plain View, so no cast narrower than View is applied to it, and any view class under
   * R.id.view_top will do.
   */
  @NonNull
  public final View viewTop;

  /**
   * Only bind calls this, and only once every argument has been checked for null.
   */
  private ActivityDeviceListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout allLv,
      @NonNull TextView allTv, @NonNull ImageView ivSort, @NonNull LinearLayout llSort,
      @NonNull LinearLayout offlineLv, @NonNull TextView offlineTv, @NonNull LinearLayout onlineLv,
      @NonNull TextView onlineTv, @NonNull TextView titleTv, @NonNull TextView tvCancel,
      @NonNull TextView tvSearchDevice, @NonNull TextView tvTextSort, @NonNull View viewTop) {
    this.rootView = rootView;
    this.allLv = allLv;
    this.allTv = allTv;
    this.ivSort = ivSort;
    this.llSort = llSort;
    this.offlineLv = offlineLv;
    this.offlineTv = offlineTv;
    this.onlineLv = onlineLv;
    this.onlineTv = onlineTv;
    this.titleTv = titleTv;
    this.tvCancel = tvCancel;
    this.tvSearchDevice = tvSearchDevice;
    this.tvTextSort = tvTextSort;
    this.viewTop = viewTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToRoot false and added by hand below. That is why a null
    // parent is acceptable only while attachToParent is false.
    View root = inflater.inflate(R.layout.activity_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup updates id first, so the error path after the block can report whichever
      // lookup broke out.
      id = R.id.allLv;
      LinearLayout allLv = ViewBindings.findChildViewById(rootView, id);
      if (allLv == null) {
        break missingId;
      }

      id = R.id.allTv;
      TextView allTv = ViewBindings.findChildViewById(rootView, id);
      if (allTv == null) {
        break missingId;
      }

      id = R.id.ivSort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.llSort;
      LinearLayout llSort = ViewBindings.findChildViewById(rootView, id);
      if (llSort == null) {
        break missingId;
      }

      id = R.id.offlineLv;
      LinearLayout offlineLv = ViewBindings.findChildViewById(rootView, id);
      if (offlineLv == null) {
        break missingId;
      }

      id = R.id.offlineTv;
      TextView offlineTv = ViewBindings.findChildViewById(rootView, id);
      if (offlineTv == null) {
        break missingId;
      }

      id = R.id.onlineLv;
      LinearLayout onlineLv = ViewBindings.findChildViewById(rootView, id);
      if (onlineLv == null) {
        break missingId;
      }

      id = R.id.onlineTv;
      TextView onlineTv = ViewBindings.findChildViewById(rootView, id);
      if (onlineTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The id is tv_search_device while the field is tvSearchDevice, so renaming the layout id
      // changes this constant but not the field name.
      id = R.id.tv_search_device;
      TextView tvSearchDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchDevice == null) {
        break missingId;
      }

      id = R.id.tvTextSort;
      TextView tvTextSort = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSort == null) {
        break missingId;
      }

      // The last lookup. If only view_top is absent, every earlier lookup succeeds and id equals
      // R.id.view_top at the throw.
      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // The root is cast to LinearLayout with no check, so a tree whose root is another ViewGroup
      // fails with ClassCastException here even when all thirteen children were found.
      return new ActivityDeviceListBinding((LinearLayout) rootView, allLv, allTv, ivSort, llSort,
          offlineLv, offlineTv, onlineLv, onlineTv, titleTv, tvCancel, tvSearchDevice, tvTextSort,
          viewTop);
    }
    // Looks up the resource name of the failing id, so the exception text reads Missing required
    // view with ID: followed by a name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
