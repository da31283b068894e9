/*
 * Inflates or wraps the view_home_expire layout and exposes its single HomeExpireView child, found
 * by the homeExpireView ID, under a LinearLayout root. bind is the only producer of instances, and
 * it either returns a binding with that child set or throws naming the missing ID.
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

import com.valrevan.immediateposition.ui.widget.view.HomeExpireView;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.view_home_expire, looked up once in bind.
 */
public final class ViewHomeExpireBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the project's own HomeExpireView class; the layout element with this ID must be that
   * class or a subclass, or the typed lookup fails with ClassCastException.
   */
  @NonNull
  public final HomeExpireView homeExpireView;

  private ViewHomeExpireBinding(@NonNull LinearLayout rootView,
      @NonNull HomeExpireView homeExpireView) {
    this.rootView = rootView;
    this.homeExpireView = homeExpireView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeExpireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeExpireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_home_expire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeExpireBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeExpireView;
      HomeExpireView homeExpireView = ViewBindings.findChildViewById(rootView, id);
      if (homeExpireView == null) {
        break missingId;
      }

      return new ViewHomeExpireBinding((LinearLayout) rootView, homeExpireView);
    }
    // Converts the numeric ID into its package:type/entry name, so the message ends with
    // id/homeExpireView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
