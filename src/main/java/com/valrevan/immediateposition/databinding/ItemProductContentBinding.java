/*
 * Wraps the item_product_content layout, whose root is a single MediumBoldTextView with no
 * children. bind therefore does no id lookups, and rootView and tvContent refer to the same
 * object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.MediumBoldTextView;

public final class ItemProductContentBinding implements ViewBinding {
  @NonNull
  private final MediumBoldTextView rootView;

  @NonNull
  public final MediumBoldTextView tvContent;

  private ItemProductContentBinding(@NonNull MediumBoldTextView rootView,
      @NonNull MediumBoldTextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public MediumBoldTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductContentBinding bind(@NonNull View rootView) {
    // With no lookups, a null root is the only failure checked here. Without this check the casts
    // below would let null through, since casting null succeeds in Java.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a MediumBoldTextView.
    MediumBoldTextView tvContent = (MediumBoldTextView) rootView;

    return new ItemProductContentBinding((MediumBoldTextView) rootView, tvContent);
  }
}
