/*
 * Wraps the activity_modify_info layout and exposes an EditText, an ImageView, a TextView and a
 * nested LayoutCommonTitleBinding over a LinearLayout root. inflate builds the tree and hands it
 * to bind, which checks the ids et_content, iv_delete, title and tvSubmit in that order. The view
 * found for title is passed to LayoutCommonTitleBinding.bind, so this class holds a binding for
 * the included layout rather than the raw view.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_modify_info, looked up once in bind.
 */
public final class ActivityModifyInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LayoutCommonTitleBinding title;

  @NonNull
  public final TextView tvSubmit;

  private ActivityModifyInfoBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull ImageView ivDelete, @NonNull LayoutCommonTitleBinding title,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivDelete = ivDelete;
    this.title = title;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the returned root is unattached and has no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modify_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // If et_content or iv_delete is missing, the method has already broken out before this
      // point, so the reported id is the first missing one in this order.
      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates from here as its own exception, not as the
      // missing-id message built below.
      LayoutCommonTitleBinding binding_title = LayoutCommonTitleBinding.bind(title);

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      return new ActivityModifyInfoBinding((LinearLayout) rootView, etContent, ivDelete,
          binding_title, tvSubmit);
    }
    // Reached only through a break, when id holds the failed lookup. For example, a layout that
    // lacks tvSubmit yields "Missing required view with ID: " followed by the name for
    // R.id.tvSubmit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
