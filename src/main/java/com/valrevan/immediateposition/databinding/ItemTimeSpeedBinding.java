/*
 * Binds the item_time_speed layout, a LinearLayout root with one TextView, tv_speed. inflate
 * builds the tree and bind looks the text view up by id. A missing view ends in a
 * NullPointerException that carries the id's resource name.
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

public final class ItemTimeSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSpeed;

  private ItemTimeSpeedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Adding the root to parent happens below, only when
    // asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_time_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeSpeedBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block, so the missing-id error is thrown inline from
    // the if.
    int id = R.id.tv_speed;
    TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
    if (tvSpeed == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root of any type other than LinearLayout throws ClassCastException.
    return new ItemTimeSpeedBinding((LinearLayout) rootView, tvSpeed);
  }
}
