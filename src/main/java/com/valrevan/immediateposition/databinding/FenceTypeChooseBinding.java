/*
 * Wraps the LinearLayout inflated from R.layout.fence_type_choose together with the three
 * TextViews found under it, so callers use fields instead of repeated lookups. Either inflate
 * overload inflates the layout and passes the root to bind, which finds every child once and
 * builds the holder. bind can also be called on a root that was inflated elsewhere.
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

/**
 * Holds the views of R.layout.fence_type_choose, looked up once in bind.
 */
public final class FenceTypeChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allFenceTv;

  @NonNull
  public final TextView bicycleFenceTv;

  @NonNull
  public final TextView fleetFenceTv;

  private FenceTypeChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView allFenceTv,
      @NonNull TextView bicycleFenceTv, @NonNull TextView fleetFenceTv) {
    this.rootView = rootView;
    this.allFenceTv = allFenceTv;
    this.bicycleFenceTv = bicycleFenceTv;
    this.fleetFenceTv = fleetFenceTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FenceTypeChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FenceTypeChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout params without attaching.
    // Attaching happens separately below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fence_type_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FenceTypeChooseBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so the first null breaks out with id still naming
    // that view. For example, if allFenceTv is found but bicycleFenceTv is not, the loop stops
    // there and the message names bicycleFenceTv.
    missingId: {
      id = R.id.allFenceTv;
      TextView allFenceTv = ViewBindings.findChildViewById(rootView, id);
      if (allFenceTv == null) {
        break missingId;
      }

      id = R.id.bicycleFenceTv;
      TextView bicycleFenceTv = ViewBindings.findChildViewById(rootView, id);
      if (bicycleFenceTv == null) {
        break missingId;
      }

      id = R.id.fleetFenceTv;
      TextView fleetFenceTv = ViewBindings.findChildViewById(rootView, id);
      if (fleetFenceTv == null) {
        break missingId;
      }

      // This is reached only when all three lookups succeed. The cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FenceTypeChooseBinding((LinearLayout) rootView, allFenceTv, bicycleFenceTv,
          fleetFenceTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
