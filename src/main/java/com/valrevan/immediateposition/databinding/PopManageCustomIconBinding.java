/*
 * Wraps an inflated pop_manage_custom_icon layout, whose root is a LinearLayout, and exposes its
 * two images and four texts as final fields. Both inflate overloads end in bind, which resolves
 * each child by id and only then calls the private constructor. Callers that already hold the root
 * view call bind directly.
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
 * Holds the views of R.layout.pop_manage_custom_icon, looked up once in bind.
 */
public final class PopManageCustomIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivIconPreview;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvReupload;

  @NonNull
  public final TextView tvStatus;

  private PopManageCustomIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivIconPreview, @NonNull TextView tvDelete, @NonNull TextView tvFileSize,
      @NonNull TextView tvReupload, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivIconPreview = ivIconPreview;
    this.tvDelete = tvDelete;
    this.tvFileSize = tvFileSize;
    this.tvReupload = tvReupload;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopManageCustomIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater with attachToRoot false so it can supply layout params for
   * the root. The root is added by hand only when attachToParent is true, and that branch needs a
   * non-null parent.
   */
  @NonNull
  public static PopManageCustomIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_manage_custom_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopManageCustomIconBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break the throw below names the first view
    // that was missing.
    int id;
    // Any null result breaks out past the return. For example, if ivClose is found but
    // ivIconPreview is not, id is R.id.ivIconPreview at the throw.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivIconPreview;
      ImageView ivIconPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivIconPreview == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvFileSize;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tvReupload;
      TextView tvReupload = ViewBindings.findChildViewById(rootView, id);
      if (tvReupload == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the given root is not a LinearLayout.
      return new PopManageCustomIconBinding((LinearLayout) rootView, ivClose, ivIconPreview,
          tvDelete, tvFileSize, tvReupload, tvStatus);
    }
    // getResourceName yields the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
