/*
 * Wraps the activity_mileage_chart_fullscreen layout in a binding that holds only the root
 * LinearLayout and no child views. inflate creates the view tree, and bind casts its root into the
 * single field, with no id lookups that could fail.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;

/**
 * Holds the views of R.layout.activity_mileage_chart_fullscreen, looked up once in bind.
 */
public final class ActivityMileageChartFullscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityMileageChartFullscreenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMileageChartFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMileageChartFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mileage_chart_fullscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMileageChartFullscreenBinding bind(@NonNull View rootView) {
    // With no child lookups, this explicit check is the only place a null root is reported, as a
    // NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new ActivityMileageChartFullscreenBinding((LinearLayout) rootView);
  }
}
