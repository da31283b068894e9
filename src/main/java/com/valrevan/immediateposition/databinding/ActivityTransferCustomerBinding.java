/*
 * Binds the activity_transfer_customer layout: inflate creates the tree and bind looks up five
 * required children by id in a fixed order before building the binding. A missing child ends the
 * labeled block early and becomes a NullPointerException naming that id; the root must be a
 * LinearLayout.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_transfer_customer, looked up once in bind.
 */
public final class ActivityTransferCustomerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCustomer;

  @NonNull
  public final FrameLayout flTargetCustomer;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvTargetCustomer;

  private ActivityTransferCustomerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCustomer, @NonNull FrameLayout flTargetCustomer, @NonNull Button okBtn,
      @NonNull TextView tvCustomer, @NonNull TextView tvTargetCustomer) {
    this.rootView = rootView;
    this.flCustomer = flCustomer;
    this.flTargetCustomer = flTargetCustomer;
    this.okBtn = okBtn;
    this.tvCustomer = tvCustomer;
    this.tvTargetCustomer = tvTargetCustomer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTransferCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching, if requested, happens next and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_transfer_customer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTransferCustomerBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor call, so a binding is only built when all
    // five lookups returned a view.
    missingId: {
      id = R.id.flCustomer;
      FrameLayout flCustomer = ViewBindings.findChildViewById(rootView, id);
      if (flCustomer == null) {
        break missingId;
      }

      id = R.id.flTargetCustomer;
      FrameLayout flTargetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (flTargetCustomer == null) {
        break missingId;
      }

      id = R.id.okBtn;
      // okBtn is typed Button, so a view with this id of a different class fails with
      // ClassCastException at this assignment rather than returning null.
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.tvCustomer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tvTargetCustomer;
      TextView tvTargetCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetCustomer == null) {
        break missingId;
      }

      // The root cast to LinearLayout fails if the layout's top view is of another type.
      return new ActivityTransferCustomerBinding((LinearLayout) rootView, flCustomer,
          flTargetCustomer, okBtn, tvCustomer, tvTargetCustomer);
    }
    // For example, if tvCustomer is absent, id equals R.id.tvCustomer and getResourceName gives a
    // qualified name, so the message ends with id/tvCustomer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
