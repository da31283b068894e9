/*
 * Binds a small layout whose LinearLayout root holds one TextView and one ImageView. Both inflate
 * overloads end in bind, which finds the two children in order and throws naming the first one
 * absent, so a returned binding always has all three views.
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

public final class MonitorFragmentPoiIconBaiduBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView poiIconTv;

  @NonNull
  public final ImageView poiTypeIv;

  private MonitorFragmentPoiIconBaiduBinding(@NonNull LinearLayout rootView,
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
  public static MonitorFragmentPoiIconBaiduBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorFragmentPoiIconBaiduBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the layout root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.monitor_fragment_poi_icon_baidu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorFragmentPoiIconBaiduBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both children are absent the exception names poi_icon_tv.
      id = R.id.poi_icon_tv;
      TextView poiIconTv = ViewBindings.findChildViewById(rootView, id);
      if (poiIconTv == null) {
        break missingId;
      }

      id = R.id.poi_type_iv;
      ImageView poiTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (poiTypeIv == null) {
        break missingId;
      }

      // The root is cast only after both children were found; a root of another type throws
      // ClassCastException here.
      return new MonitorFragmentPoiIconBaiduBinding((LinearLayout) rootView, poiIconTv,
          poiTypeIv);
    }
    // Reached only after a failed lookup; the id still holds the view that was not found, and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
