/*
 * Binds a small item layout with a LinearLayout root that holds an inner LinearLayout and a
 * TextView. Instances come only from bind, called directly or through inflate. bind finds the two
 * children in order and returns the binding only when both exist; otherwise it throws with the
 * missing id's resource name.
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

public final class LockItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested container, separate from rootView even though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout lockLinearlayout;

  @NonNull
  public final TextView lockText;

  private LockItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lockLinearlayout,
      @NonNull TextView lockText) {
    this.rootView = rootView;
    this.lockLinearlayout = lockLinearlayout;
    this.lockText = lockText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind then casts and stores.
    View root = inflater.inflate(R.layout.lock_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.lock_linearlayout;
      LinearLayout lockLinearlayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLinearlayout == null) {
        break missingId;
      }

      // Reached only after lock_linearlayout was found, so a failure here reports lock_text.
      id = R.id.lock_text;
      TextView lockText = ViewBindings.findChildViewById(rootView, id);
      if (lockText == null) {
        break missingId;
      }

      return new LockItemBinding((LinearLayout) rootView, lockLinearlayout, lockText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
