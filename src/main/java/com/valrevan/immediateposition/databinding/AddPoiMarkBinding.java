/*
 * Binds the POI marker layout, a LinearLayout root holding an icon image, to typed fields. inflate
 * creates the layout and passes it to bind, which treats the root as the locator layout and looks
 * up the icon. Only the icon is searched for, so the only way bind fails on a missing view is a
 * missing poi_icon_iv.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class AddPoiMarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object that getRoot returns, so changes through either one affect the same
   * view.
   */
  @NonNull
  public final LinearLayout circleLocatorLayout;

  @NonNull
  public final ImageView poiIconIv;

  private AddPoiMarkBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout circleLocatorLayout, @NonNull ImageView poiIconIv) {
    this.rootView = rootView;
    this.circleLocatorLayout = circleLocatorLayout;
    this.poiIconIv = poiIconIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddPoiMarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddPoiMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_poi_mark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddPoiMarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the circle locator layout
      LinearLayout circleLocatorLayout = (LinearLayout) rootView;

      // The root is cast before this lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any id is checked.
      id = R.id.poi_icon_iv;
      ImageView poiIconIv = ViewBindings.findChildViewById(rootView, id);
      if (poiIconIv == null) {
        break missingId;
      }

      return new AddPoiMarkBinding((LinearLayout) rootView, circleLocatorLayout, poiIconIv);
    }
    // id is assigned only once before any break, so the message always names poi_icon_iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
