/*
 * Gives typed access to the five views of R.layout.fence_type_title: two ImageViews, an inner
 * LinearLayout, an EditText and a TextView. Both inflate overloads end in bind, which looks each
 * view up in a fixed order, stops at the first one missing and throws, or else returns a holder
 * whose fields stay fixed for the life of that view tree.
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
 * Holds the views of R.layout.fence_type_title, looked up once in bind.
 */
public final class FenceTypeTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView fenceTypeIv;

  @NonNull
  public final LinearLayout fenceTypeLv;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final TextView typeTv;

  private FenceTypeTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView fenceTypeIv, @NonNull LinearLayout fenceTypeLv, @NonNull EditText searchEt,
      @NonNull TextView typeTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.fenceTypeIv = fenceTypeIv;
    this.fenceTypeLv = fenceTypeLv;
    this.searchEt = searchEt;
    this.typeTv = typeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceTypeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceTypeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params. The manual addView
    // below then does the attaching, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.fence_type_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceTypeTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as a single exit for failure. Every break leaves id holding the last
    // ID tried, so the exception names exactly the view that was missing. For example, if backIv
    // and fenceTypeIv are found but fenceTypeLv is not, the message names fenceTypeLv, and
    // searchEt and typeTv are never searched.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.fenceTypeIv;
      ImageView fenceTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (fenceTypeIv == null) {
        break missingId;
      }

      id = R.id.fenceTypeLv;
      // fenceTypeLv is a LinearLayout nested under the root and is distinct from rootView itself.
      // The generic lookup casts to the declared type on assignment, so a view of another type
      // under this ID throws ClassCastException.
      LinearLayout fenceTypeLv = ViewBindings.findChildViewById(rootView, id);
      if (fenceTypeLv == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.typeTv;
      TextView typeTv = ViewBindings.findChildViewById(rootView, id);
      if (typeTv == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, because getRoot returns it with that type.
      return new FenceTypeTitleBinding((LinearLayout) rootView, backIv, fenceTypeIv, fenceTypeLv,
          searchEt, typeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
