/*
 * Holds typed references to the views of the xpopup_video_map layout. Both inflate overloads build
 * the view tree and hand it to bind, which resolves each child once into a final field, so callers
 * read views from fields instead of searching again. The constructor is called only from bind
 * after every lookup succeeds, so no field is ever null.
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
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;

/**
 * Holds the views of R.layout.xpopup_video_map, looked up once in bind.
 */
public final class XpopupVideoMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseMap;

  @NonNull
  public final ImageView ivNavigation;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final PositionItselfView vLockCar;

  private XpopupVideoMapBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCloseMap,
      @NonNull ImageView ivNavigation, @NonNull TextView tvAddress,
      @NonNull PositionItselfView vLockCar) {
    this.rootView = rootView;
    this.ivCloseMap = ivCloseMap;
    this.ivNavigation = ivNavigation;
    this.tvAddress = tvAddress;
    this.vLockCar = vLockCar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static XpopupVideoMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XpopupVideoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand, so root stays the inflated
    // layout rather than the parent; parent may be null only while attachToParent is false.
    View root = inflater.inflate(R.layout.xpopup_video_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static XpopupVideoMapBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id on the first missing view; if
    // tvAddress is absent, the exception names R.id.tvAddress.
    missingId: {
      id = R.id.iv_close_map;
      ImageView ivCloseMap = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseMap == null) {
        break missingId;
      }

      id = R.id.iv_navigation;
      ImageView ivNavigation = ViewBindings.findChildViewById(rootView, id);
      if (ivNavigation == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.vLockCar;
      PositionItselfView vLockCar = ViewBindings.findChildViewById(rootView, id);
      if (vLockCar == null) {
        break missingId;
      }

      // rootView must itself be the layout's LinearLayout root, or this cast fails.
      return new XpopupVideoMapBinding((LinearLayout) rootView, ivCloseMap, ivNavigation, tvAddress,
          vLockCar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
