/*
 * Binds a layout whose LinearLayout root holds one child view with the mLine ID, exposing that
 * child and the root as fields. The inflate overloads build the tree and delegate to bind, which
 * can also be used on a view inflated elsewhere.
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

/**
 * 监控 "Line" 布局
 */
@SuppressWarnings({"unused"})
public final class MonitorLineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View mLine;

  private MonitorLineBinding(@NonNull LinearLayout rootView, @NonNull View mLine) {
    this.rootView = rootView;
    this.mLine = mLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.monitor_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mLine;
      // The lookup searches beneath rootView; if the ID is absent, control breaks out of the
      // labeled block with id still set, so the message below names this ID.
      View mLine = ViewBindings.findChildViewById(rootView, id);
      if (mLine == null) {
        break missingId;
      }

      // The root is cast, so a root of another type throws ClassCastException here.
      return new MonitorLineBinding((LinearLayout) rootView, mLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
