/*
 * Binds the name bubble layout: a LinearLayout root with an ImageView, a TextView and a status
 * View as children, and the root also exposed as nameLy. Inflation delegates to bind, which
 * resolves carNameIv, nameTv and statusView in that order and throws on the first one that is
 * absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

@SuppressWarnings({"unused"})
public final class NamePopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carNameIv;

  // Not a separate view: holds the same LinearLayout as rootView.
  @NonNull
  public final LinearLayout nameLy;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final View statusView;

  private NamePopBinding(@NonNull LinearLayout rootView, @NonNull ImageView carNameIv,
      @NonNull LinearLayout nameLy, @NonNull TextView nameTv, @NonNull View statusView) {
    this.rootView = rootView;
    this.carNameIv = carNameIv;
    this.nameLy = nameLy;
    this.nameTv = nameTv;
    this.statusView = statusView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NamePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NamePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent only for layout params, then attaches explicitly when asked; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.name_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NamePopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.carNameIv;
      ImageView carNameIv = ViewBindings.findChildViewById(rootView, id);
      if (carNameIv == null) {
        break missingId;
      }

      // Taken from the root rather than looked up; a root of another type throws
      // ClassCastException here, which happens only if carNameIv was found first.
      LinearLayout nameLy = (LinearLayout) rootView;

      id = R.id.nameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.statusView;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      return new NamePopBinding((LinearLayout) rootView, carNameIv, nameLy, nameTv, statusView);
    }
    // id still holds the ID whose lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
