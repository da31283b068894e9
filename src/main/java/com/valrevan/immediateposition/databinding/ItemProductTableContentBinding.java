/*
 * Wraps the item_product_table_content layout, whose root is itself a ContentTabLayout. No child
 * lookups happen, and ctLayout and rootView are the same object.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.me.ContentTabLayout;

public final class ItemProductTableContentBinding implements ViewBinding {
  @NonNull
  private final ContentTabLayout rootView;

  @NonNull
  public final ContentTabLayout ctLayout;

  private ItemProductTableContentBinding(@NonNull ContentTabLayout rootView,
      @NonNull ContentTabLayout ctLayout) {
    this.rootView = rootView;
    this.ctLayout = ctLayout;
  }

  @Override
  @NonNull
  public ContentTabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductTableContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductTableContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_product_table_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductTableContentBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. Casting null succeeds in Java, so without it a null root
    // would give a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than ContentTabLayout fails here with ClassCastException.
    ContentTabLayout ctLayout = (ContentTabLayout) rootView;

    return new ItemProductTableContentBinding((ContentTabLayout) rootView, ctLayout);
  }
}
