/*
 * Binds the item_temperature_statistics_interval_selected layout: a LinearLayout root holding one
 * AppCompatTextView, tvIntervalValue. inflate creates the tree and bind finds the text view by id,
 * then constructs the binding. If the view is absent, bind throws a NullPointerException naming
 * its id.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * 温度统计：时间间隔选中项
 */
public final class ItemTemperatureStatisticsIntervalSelectedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvIntervalValue;

  private ItemTemperatureStatisticsIntervalSelectedBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvIntervalValue) {
    this.rootView = rootView;
    this.tvIntervalValue = tvIntervalValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemperatureStatisticsIntervalSelectedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemperatureStatisticsIntervalSelectedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that bind always works on the standalone root, while parent
    // still supplies layout params. A true attachToParent then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_temperature_statistics_interval_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemperatureStatisticsIntervalSelectedBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here can only mean tvIntervalValue was not found, and id still
    // holds R.id.tvIntervalValue for the message.
    missingId: {
      id = R.id.tvIntervalValue;
      AppCompatTextView tvIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvIntervalValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException instead of the missing-id
      // error.
      return new ItemTemperatureStatisticsIntervalSelectedBinding((LinearLayout) rootView,
          tvIntervalValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
