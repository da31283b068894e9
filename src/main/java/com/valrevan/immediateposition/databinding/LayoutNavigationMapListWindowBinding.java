/*
 * Binds the views of the layout_navigation_map_list_window resource to typed fields. The inflate
 * overloads create the view tree and pass its root to bind, which looks up each required child by
 * ID and builds an immutable holder. The holder keeps the root LinearLayout, four TextViews and an
 * inner LinearLayout, and exposes the root through getRoot. If any required child is absent, bind
 * throws before a holder exists, so a caller never sees a partly filled binding.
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

public final class LayoutNavigationMapListWindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView baiduMapTv;

  @NonNull
  public final TextView cancelTv;

  @NonNull
  public final TextView gaodeMapTv;

  @NonNull
  public final TextView googleMapTv;

  @NonNull
  public final LinearLayout navigationMapListLl;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LayoutNavigationMapListWindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView baiduMapTv, @NonNull TextView cancelTv, @NonNull TextView gaodeMapTv,
      @NonNull TextView googleMapTv, @NonNull LinearLayout navigationMapListLl) {
    this.rootView = rootView;
    this.baiduMapTv = baiduMapTv;
    this.cancelTv = cancelTv;
    this.gaodeMapTv = gaodeMapTv;
    this.googleMapTv = googleMapTv;
    this.navigationMapListLl = navigationMapListLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationMapListWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attachToRoot false, so the inflater uses it only to build the root's
   * layout params; adding happens separately below, so attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static LayoutNavigationMapListWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_navigation_map_list_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationMapListWindowBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id holding the first
    // missing one; for example, if cancel_tv is absent, the lookups stop there and the message
    // names cancel_tv, not the views checked after it.
    missingId: {
      id = R.id.baidu_map_tv;
      TextView baiduMapTv = ViewBindings.findChildViewById(rootView, id);
      if (baiduMapTv == null) {
        break missingId;
      }

      id = R.id.cancel_tv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.gaode_map_tv;
      TextView gaodeMapTv = ViewBindings.findChildViewById(rootView, id);
      if (gaodeMapTv == null) {
        break missingId;
      }

      id = R.id.google_map_tv;
      TextView googleMapTv = ViewBindings.findChildViewById(rootView, id);
      if (googleMapTv == null) {
        break missingId;
      }

      id = R.id.navigation_map_list_ll;
      LinearLayout navigationMapListLl = ViewBindings.findChildViewById(rootView, id);
      if (navigationMapListLl == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new LayoutNavigationMapListWindowBinding((LinearLayout) rootView, baiduMapTv,
          cancelTv, gaodeMapTv, googleMapTv, navigationMapListLl);
    }
    // Turns the numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
