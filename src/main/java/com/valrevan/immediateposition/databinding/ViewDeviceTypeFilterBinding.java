/*
 * Inflates or wraps the view_device_type_filter layout and binds two Buttons, btnReset and
 * btnSure, and three TextViews, tvTypeVideo, tvWired and tvWireless, under a LinearLayout root.
 * inflate routes through bind, which resolves the five in field order and constructs the binding
 * only if all are found; the first absent ID is reported by resource name. No listeners or state
 * are set here, so any behaviour of these controls comes from the code holding the binding.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.view_device_type_filter, looked up once in bind.
 */
public final class ViewDeviceTypeFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as android.widget.Button, so the layout view for this ID must be a Button or a subclass,
   * or the lookup throws ClassCastException.
   */
  @NonNull
  public final Button btnReset;

  @NonNull
  public final Button btnSure;

  @NonNull
  public final TextView tvTypeVideo;

  @NonNull
  public final TextView tvWired;

  @NonNull
  public final TextView tvWireless;

  private ViewDeviceTypeFilterBinding(@NonNull LinearLayout rootView, @NonNull Button btnReset,
      @NonNull Button btnSure, @NonNull TextView tvTypeVideo, @NonNull TextView tvWired,
      @NonNull TextView tvWireless) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.btnSure = btnSure;
    this.tvTypeVideo = tvTypeVideo;
    this.tvWired = tvWired;
    this.tvWireless = tvWireless;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceTypeFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceTypeFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params but is not attached by the inflater, so the returned view is
    // this layout's root; addView attaches it when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_device_type_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceTypeFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnReset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btnSure;
      Button btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.tvTypeVideo;
      TextView tvTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeVideo == null) {
        break missingId;
      }

      id = R.id.tvWired;
      TextView tvWired = ViewBindings.findChildViewById(rootView, id);
      if (tvWired == null) {
        break missingId;
      }

      id = R.id.tvWireless;
      TextView tvWireless = ViewBindings.findChildViewById(rootView, id);
      if (tvWireless == null) {
        break missingId;
      }

      return new ViewDeviceTypeFilterBinding((LinearLayout) rootView, btnReset, btnSure,
          tvTypeVideo, tvWired, tvWireless);
    }
    // For instance, a layout lacking tvWired stops after three successful lookups, and the message
    // ends with id/tvWired.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
