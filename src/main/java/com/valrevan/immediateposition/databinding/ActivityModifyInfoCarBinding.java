/*
 * Binds the activity_modify_info_car layout into six final view fields over a LinearLayout root:
 * an EditText, two FrameLayouts, an ImageView and two TextViews. Unlike ActivityModifyInfoBinding,
 * which also uses et_content and iv_delete, it has no nested binding; titleContent and tvTitle are
 * plain TextView fields. Control runs from inflate to bind to the constructor, and bind stops at
 * the first id it cannot find.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_modify_info_car, looked up once in bind.
 */
public final class ActivityModifyInfoCarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final FrameLayout flStart;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView titleContent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the call at the end of bind. flRight and flStart share a type, and
   * so do titleContent and tvTitle, so a swap would compile and still put views in the wrong
   * fields.
   */
  private ActivityModifyInfoCarBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull FrameLayout flRight, @NonNull FrameLayout flStart, @NonNull ImageView ivDelete,
      @NonNull TextView titleContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.flRight = flRight;
    this.flStart = flStart;
    this.ivDelete = ivDelete;
    this.titleContent = titleContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyInfoCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyInfoCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false. When attachToParent is true, the root is added with
    // parent.addView, which places it after parent's existing children.
    View root = inflater.inflate(R.layout.activity_modify_info_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyInfoCarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource ids here mix snake case (et_content, iv_delete) and camel case (flRight); the
      // fields use camel case either way, so a renamed id in the XML must be matched by the R.id
      // constant used on lines like this one.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.flRight;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.flStart;
      FrameLayout flStart = ViewBindings.findChildViewById(rootView, id);
      if (flStart == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.titleContent;
      TextView titleContent = ViewBindings.findChildViewById(rootView, id);
      if (titleContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every argument is non-null here, because each lookup above breaks out on null.
      return new ActivityModifyInfoCarBinding((LinearLayout) rootView, etContent, flRight, flStart,
          ivDelete, titleContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
