/*
 * Binds the expired filter layout: a LinearLayout root holding one ViewFilterExpired under
 * R.id.filter. bind looks it up once and exposes it as the public field filter. If the layout
 * lacks it, bind throws with its resource name.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.ViewFilterExpired;

/**
 * Holds the views of R.layout.layout_expired_filter, looked up once in bind.
 */
public final class LayoutExpiredFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewFilterExpired filter;

  private LayoutExpiredFilterBinding(@NonNull LinearLayout rootView,
      @NonNull ViewFilterExpired filter) {
    this.rootView = rootView;
    this.filter = filter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExpiredFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExpiredFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params; attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.layout_expired_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExpiredFilterBinding bind(@NonNull View rootView) {
    int id;
    // The single lookup either yields the view or breaks out with id set to R.id.filter for the
    // message below.
    missingId: {
      id = R.id.filter;
      ViewFilterExpired filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; another root type fails here.
      return new LayoutExpiredFilterBinding((LinearLayout) rootView, filter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
