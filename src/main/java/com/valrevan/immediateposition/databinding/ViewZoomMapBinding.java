/*
 * Binds the view_zoom_map layout, a LinearLayout holding two FrameLayouts and an ImageView that
 * are found by id. inflate creates the layout and calls bind. bind checks flMapMinus, flMapPlus
 * and map_plus in that order and throws a NullPointerException naming the first missing one.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ViewZoomMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMapMinus;

  @NonNull
  public final FrameLayout flMapPlus;

  /**
   * Only the plus image is bound. The minus frame has no image field, so its content is reached
   * only through flMapMinus.
   */
  @NonNull
  public final ImageView mapPlus;

  private ViewZoomMapBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMapMinus,
      @NonNull FrameLayout flMapPlus, @NonNull ImageView mapPlus) {
    this.rootView = rootView;
    this.flMapMinus = flMapMinus;
    this.flMapPlus = flMapPlus;
    this.mapPlus = mapPlus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewZoomMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewZoomMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView does so below when asked, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_zoom_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewZoomMapBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ids mix styles: flMapMinus and flMapPlus are camelCase while map_plus uses underscores,
    // and each must match the layout exactly.
    missingId: {
      id = R.id.flMapMinus;
      FrameLayout flMapMinus = ViewBindings.findChildViewById(rootView, id);
      if (flMapMinus == null) {
        break missingId;
      }

      id = R.id.flMapPlus;
      FrameLayout flMapPlus = ViewBindings.findChildViewById(rootView, id);
      if (flMapPlus == null) {
        break missingId;
      }

      id = R.id.map_plus;
      ImageView mapPlus = ViewBindings.findChildViewById(rootView, id);
      if (mapPlus == null) {
        break missingId;
      }

      // Any LinearLayout root passes this cast; another root type throws ClassCastException.
      return new ViewZoomMapBinding((LinearLayout) rootView, flMapMinus, flMapPlus, mapPlus);
    }
    // For example, if flMapPlus is missing, id holds R.id.flMapPlus here and the message ends in
    // id/flMapPlus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
