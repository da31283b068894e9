/*
 * Inflates or wraps the view_car_status layout and binds clMonitorView, a ConstraintLayout, and
 * the two TextViews tvCarNum and tvStatus under a LinearLayout root. bind resolves the three in
 * that order and builds the instance only when every one is present, so callers can use the fields
 * without null checks.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.view_car_status, looked up once in bind.
 */
public final class ViewCarStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed with the androidx ConstraintLayout, so the layout must declare that class for this ID or
   * binding fails with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clMonitorView;

  @NonNull
  public final TextView tvCarNum;

  @NonNull
  public final TextView tvStatus;

  private ViewCarStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clMonitorView, @NonNull TextView tvCarNum,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.clMonitorView = clMonitorView;
    this.tvCarNum = tvCarNum;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCarStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCarStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes the return value the layout root itself; the explicit addView
    // then requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_car_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCarStatusBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so when tvStatus alone is absent the first two searches
    // succeed, the third breaks out, and the error names id/tvStatus.
    missingId: {
      id = R.id.clMonitorView;
      ConstraintLayout clMonitorView = ViewBindings.findChildViewById(rootView, id);
      if (clMonitorView == null) {
        break missingId;
      }

      id = R.id.tvCarNum;
      TextView tvCarNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCarNum == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ViewCarStatusBinding((LinearLayout) rootView, clMonitorView, tvCarNum, tvStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
