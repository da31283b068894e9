/*
 * Inflates or wraps the title_white_bg layout, whose root is a RelativeLayout, and resolves
 * backIv, ivCustomerChose and titleTv by ID. inflate delegates to bind, which searches for the
 * three views in that order and constructs the binding only once all are found; otherwise it
 * throws, naming the first absent ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.title_white_bg, looked up once in bind.
 */
public final class TitleWhiteBgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView ivCustomerChose;

  @NonNull
  public final TextView titleTv;

  private TitleWhiteBgBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIv,
      @NonNull ImageView ivCustomerChose, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.ivCustomerChose = ivCustomerChose;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleWhiteBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleWhiteBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView so the returned view is the inflated root, not
    // parent; a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.title_white_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleWhiteBgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backIv;
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      // If this lookup fails, the message reports iv_customer_chose, the resource entry name, not
      // the field name ivCustomerChose.
      id = R.id.iv_customer_chose;
      ImageView ivCustomerChose = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomerChose == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new TitleWhiteBgBinding((RelativeLayout) rootView, backIv, ivCustomerChose, titleTv);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, so a missing titleTv
    // yields a message ending in id/titleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
