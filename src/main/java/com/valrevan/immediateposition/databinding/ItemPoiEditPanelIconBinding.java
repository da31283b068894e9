/*
 * Wraps the item_poi_edit_panel_icon layout, a FrameLayout root with a single ImageView child, and
 * exposes the image as a field. The inflate overloads pass the inflated root to bind, which throws
 * at once when the image is absent.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;

public final class ItemPoiEditPanelIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPoiIcon;

  private ItemPoiEditPanelIconBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPoiIcon) {
    this.rootView = rootView;
    this.ivPoiIcon = ivPoiIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPoiEditPanelIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPoiEditPanelIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. Attaching is done separately so bind always gets the
    // layout root, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_poi_edit_panel_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPoiEditPanelIconBinding bind(@NonNull View rootView) {
    // With only one required view no labeled block is needed; the same id constant serves both the
    // lookup and the error message.
    ImageView ivPoiIcon = ViewBindings.findChildViewById(rootView, R.id.iv_poi_icon);
    if (ivPoiIcon == null) {
      String missingId = rootView.getResources().getResourceName(R.id.iv_poi_icon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a FrameLayout.
    return new ItemPoiEditPanelIconBinding((FrameLayout) rootView, ivPoiIcon);
  }
}
