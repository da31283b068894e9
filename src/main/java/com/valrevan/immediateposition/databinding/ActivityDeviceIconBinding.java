/*
 * Wraps a screen with two map preview images, a RecyclerView, two labels and an included title
 * layout. The title is held as a nested LayoutCommonTitleBinding rather than a raw View. The
 * inflate overloads lead to bind, which checks each id in turn and either builds the binding or
 * throws, naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_device_icon, looked up once in bind.
 */
public final class ActivityDeviceIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMapPreviewCar;

  @NonNull
  public final ImageView ivMapPreviewDir;

  @NonNull
  public final RecyclerView rvDeviceLogo;

  /**
   * A nested binding rather than a view; its own fields are reached through titleView, and its
   * root is the view found under R.id.titleView.
   */
  @NonNull
  public final LayoutCommonTitleBinding titleView;

  @NonNull
  public final TextView tvManageCustomIcon;

  @NonNull
  public final TextView tvPlatformIconTitle;

  private ActivityDeviceIconBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMapPreviewCar, @NonNull ImageView ivMapPreviewDir,
      @NonNull RecyclerView rvDeviceLogo, @NonNull LayoutCommonTitleBinding titleView,
      @NonNull TextView tvManageCustomIcon, @NonNull TextView tvPlatformIconTitle) {
    this.rootView = rootView;
    this.ivMapPreviewCar = ivMapPreviewCar;
    this.ivMapPreviewDir = ivMapPreviewDir;
    this.rvDeviceLogo = rvDeviceLogo;
    this.titleView = titleView;
    this.tvManageCustomIcon = tvManageCustomIcon;
    this.tvPlatformIconTitle = tvPlatformIconTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and the attachToParent branch below adds the root itself, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivMapPreviewCar;
      ImageView ivMapPreviewCar = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreviewCar == null) {
        break missingId;
      }

      id = R.id.ivMapPreviewDir;
      ImageView ivMapPreviewDir = ViewBindings.findChildViewById(rootView, id);
      if (ivMapPreviewDir == null) {
        break missingId;
      }

      id = R.id.rvDeviceLogo;
      RecyclerView rvDeviceLogo = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceLogo == null) {
        break missingId;
      }

      // Fetched as a plain View because it is the root of an included layout, and its typed
      // children are resolved by the nested binding instead of here.
      id = R.id.titleView;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // Runs only after the null check above, and before the remaining ids are looked up, so any
      // exception it raises comes out of this bind before tvManageCustomIcon is checked.
      LayoutCommonTitleBinding binding_titleView = LayoutCommonTitleBinding.bind(titleView);

      id = R.id.tvManageCustomIcon;
      TextView tvManageCustomIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvManageCustomIcon == null) {
        break missingId;
      }

      id = R.id.tvPlatformIconTitle;
      TextView tvPlatformIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatformIconTitle == null) {
        break missingId;
      }

      // The LinearLayout cast applies only to the root, and binding_titleView is stored in the
      // titleView field in place of the raw view.
      return new ActivityDeviceIconBinding((LinearLayout) rootView, ivMapPreviewCar,
          ivMapPreviewDir, rvDeviceLogo, binding_titleView, tvManageCustomIcon,
          tvPlatformIconTitle);
    }
    // id still holds the id of the failed lookup, so the message names the first missing view in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
