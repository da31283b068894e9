/*
 * Binds the map icon layout, whose LinearLayout root contains one required ImageView; inflate
 * leads to bind, which returns a binding holding both views or throws naming the missing id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class MapIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCarSrc;

  private MapIconBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCarSrc) {
    this.rootView = rootView;
    this.ivCarSrc = ivCarSrc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached by the inflater, so bind gets the layout root; when attachToParent is true the
    // parent, which must then be non-null, receives it through addView.
    View root = inflater.inflate(R.layout.map_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_car_src;
      ImageView ivCarSrc = ViewBindings.findChildViewById(rootView, id);
      if (ivCarSrc == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root of another type fails here with
      // a ClassCastException.
      return new MapIconBinding((LinearLayout) rootView, ivCarSrc);
    }
    // Reached only when iv_car_src is absent; its full resource name goes into the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
