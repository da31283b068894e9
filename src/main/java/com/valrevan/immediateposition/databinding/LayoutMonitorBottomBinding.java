/*
 * Gives typed, non-null references to the seven child views of the layout_monitor_bottom layout:
 * six TextViews and one plain View. Instances come only from bind, called either directly or
 * through inflate. bind checks each id in field order before building the object and throws a
 * NullPointerException that names the first id with no matching descendant.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class LayoutMonitorBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvState;

  /**
   * Declared as a plain View, so any view class placed under view_line satisfies the lookup.
   */
  @NonNull
  public final View viewLine;

  /**
   * Private, so every instance has passed all the null checks in bind.
   */
  private LayoutMonitorBottomBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDate,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDuration, @NonNull TextView tvMore,
      @NonNull TextView tvSpeed, @NonNull TextView tvState, @NonNull View viewLine) {
    this.rootView = rootView;
    this.tvDate = tvDate;
    this.tvDeviceName = tvDeviceName;
    this.tvDuration = tvDuration;
    this.tvMore = tvMore;
    this.tvSpeed = tvSpeed;
    this.tvState = tvState;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMonitorBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMonitorBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the layout's own root, so bind receives
    // that root and its layout params still match parent's type.
    View root = inflater.inflate(R.layout.layout_monitor_bottom, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMonitorBottomBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out of this block, and the error path after it is reached only that
    // way.
    missingId: {
      // Ids mix camelCase, such as tvDate, and snake_case, such as tv_duration; both map to
      // camelCase field names.
      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new LayoutMonitorBottomBinding((ConstraintLayout) rootView, tvDate, tvDeviceName,
          tvDuration, tvMore, tvSpeed, tvState, viewLine);
    }
    // id still holds the value from the failing lookup, so a layout without tv_speed, for example,
    // yields a message ending in id/tv_speed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
