/*
 * Wraps an inflated POI icon layout, a LinearLayout holding a TextView and an ImageView, so
 * callers reach those views through typed fields instead of repeated lookups. Either inflate
 * overload creates the view tree and hands it to bind, which resolves both children by ID and
 * builds the instance. bind can also be called directly on a view inflated elsewhere. Once built,
 * the binding holds fixed references and does no further lookups.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

/**
 * POI 气泡
 */
@SuppressWarnings({"unused"})
public final class MonitorFragmentPoiIconBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView poiIconTv;

  @NonNull
  public final ImageView poiTypeIv;

  private MonitorFragmentPoiIconBinding(@NonNull LinearLayout rootView,
      @NonNull TextView poiIconTv, @NonNull ImageView poiTypeIv) {
    this.rootView = rootView;
    this.poiIconTv = poiIconTv;
    this.poiTypeIv = poiTypeIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorFragmentPoiIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorFragmentPoiIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false keeps the view
    // detached so attaching is decided below; with attachToParent true, a null parent makes
    // addView throw.
    View root = inflater.inflate(R.layout.monitor_fragment_poi_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorFragmentPoiIconBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.poiIconTv;
      TextView poiIconTv = ViewBindings.findChildViewById(rootView, id);
      if (poiIconTv == null) {
        break missingId;
      }

      id = R.id.poiTypeIv;
      ImageView poiTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (poiTypeIv == null) {
        break missingId;
      }

      return new MonitorFragmentPoiIconBinding((LinearLayout) rootView, poiIconTv, poiTypeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
