/*
 * Wraps the item_temperature_statistics_interval_dropdown layout, whose root is itself an
 * AppCompatTextView with no child views to look up. Because of that, bind only checks the root for
 * null and casts it.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

/**
 * 温度统计：时间间隔下拉列表项
 */
public final class ItemTemperatureStatisticsIntervalDropdownBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private ItemTemperatureStatisticsIntervalDropdownBinding(
      @NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemperatureStatisticsIntervalDropdownBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemperatureStatisticsIntervalDropdownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching lets the parent set layout params. If attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_temperature_statistics_interval_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemperatureStatisticsIntervalDropdownBinding bind(@NonNull View rootView) {
    // A null passed the cast below and would be stored as the root, so it is rejected here with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an AppCompatTextView throws ClassCastException.
    return new ItemTemperatureStatisticsIntervalDropdownBinding((AppCompatTextView) rootView);
  }
}
