/*
 * Binds the four views of the pop_login_agreement layout, a button, a line image and two text
 * views, to public fields under a ConstraintLayout root. The inflate methods load the layout and
 * hand its root to bind. bind looks each view up by ID, stops at the first one that is absent and
 * throws a NullPointerException naming it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class PopLoginAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvTips;

  private PopLoginAgreementBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAgree,
      @NonNull ImageView ivLine, @NonNull TextView tvAgree, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.ivLine = ivLine;
    this.tvAgree = tvAgree;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLoginAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLoginAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root, not the parent, comes back and reaches
    // bind; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.pop_login_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLoginAgreementBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with id holding that view's ID.
    int id;
    missingId: {
      // Lookups run in the order btnAgree, ivLine, tvAgree, tvTips, so when several views are
      // absent only the first of them is reported.
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.tvAgree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws a ClassCastException if the root is of another type.
      return new PopLoginAgreementBinding((ConstraintLayout) rootView, btnAgree, ivLine, tvAgree,
          tvTips);
    }
    // Resolves the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
