/*
 * Inflates or wraps the pop_provider layout and exposes its ok_btn and tv_info1 to tv_info5 views
 * as the camelCase fields okBtn and tvInfo1 to tvInfo5. inflate builds the tree unattached,
 * optionally adds it to a parent, then calls bind. bind checks the six ids in order and returns a
 * holder only when all are present.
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

public final class PopProviderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView okBtn;

  @NonNull
  public final TextView tvInfo1;

  @NonNull
  public final TextView tvInfo2;

  @NonNull
  public final TextView tvInfo3;

  @NonNull
  public final TextView tvInfo4;

  @NonNull
  public final TextView tvInfo5;

  private PopProviderBinding(@NonNull LinearLayout rootView, @NonNull TextView okBtn,
      @NonNull TextView tvInfo1, @NonNull TextView tvInfo2, @NonNull TextView tvInfo3,
      @NonNull TextView tvInfo4, @NonNull TextView tvInfo5) {
    this.rootView = rootView;
    this.okBtn = okBtn;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvInfo3 = tvInfo3;
    this.tvInfo4 = tvInfo4;
    this.tvInfo5 = tvInfo5;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopProviderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root is unattached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching happens only via addView, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pop_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopProviderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id below.
    int id;
    // id is reassigned before each search, so a break leaves it on the missing view. With tv_info4
    // absent, okBtn and tvInfo1 to tvInfo3 are found, and id is R.id.tv_info4 at the throw.
    missingId: {
      id = R.id.ok_btn;
      TextView okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tv_info1;
      TextView tvInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.id.tv_info2;
      TextView tvInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = R.id.tv_info3;
      TextView tvInfo3 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo3 == null) {
        break missingId;
      }

      id = R.id.tv_info4;
      TextView tvInfo4 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo4 == null) {
        break missingId;
      }

      id = R.id.tv_info5;
      TextView tvInfo5 = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo5 == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new PopProviderBinding((LinearLayout) rootView, okBtn, tvInfo1, tvInfo2, tvInfo3,
          tvInfo4, tvInfo5);
    }
    // The resource name, such as one ending in id/tv_info4, goes into the exception text so the
    // failing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
