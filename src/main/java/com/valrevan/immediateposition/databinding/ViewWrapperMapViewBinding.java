/*
 * Binds the view_wrapper_map_view layout, whose root is itself a WrapperMapView, so no child
 * lookup is done: bind casts the root and stores it in both fields.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.view.map.WrapperMapView;

public final class ViewWrapperMapViewBinding implements ViewBinding {
  @NonNull
  private final WrapperMapView rootView;

  /**
   * This is the same object as rootView, since the map view is the layout root.
   */
  @NonNull
  public final WrapperMapView myMapView;

  private ViewWrapperMapViewBinding(@NonNull WrapperMapView rootView,
      @NonNull WrapperMapView myMapView) {
    this.rootView = rootView;
    this.myMapView = myMapView;
  }

  @Override
  @NonNull
  public WrapperMapView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWrapperMapViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWrapperMapViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_wrapper_map_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWrapperMapViewBinding bind(@NonNull View rootView) {
    // With no lookups that could fail, the only check is on the argument, which throws with the
    // message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This fails with ClassCastException if the view passed in is not a WrapperMapView.
    WrapperMapView myMapView = (WrapperMapView) rootView;

    return new ViewWrapperMapViewBinding((WrapperMapView) rootView, myMapView);
  }
}
