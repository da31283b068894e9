/*
 * Binds activity_create_map_poi, a LinearLayout whose children include a LinearLayout, a
 * PoiEditPanelView, a CommonTitleView, a PositionItselfView and a ZoomView, all found directly
 * with no nested bindings. Callers go through inflate, which inflates and then calls bind, or they
 * call bind on an existing root. bind either returns an instance with every field non-null or
 * throws NullPointerException naming the first absent ID.
 */
package com.valrevan.immediateposition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.PoiEditPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public final class ActivityCreateMapPoiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addPoiLv;

  @NonNull
  public final PoiEditPanelView poiEditView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final PositionItselfView vPositionItself;

  @NonNull
  public final ZoomView vZoom;

  /**
   * Private, so every instance comes from bind after all five lookups succeed.
   */
  private ActivityCreateMapPoiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addPoiLv, @NonNull PoiEditPanelView poiEditView,
      @NonNull CommonTitleView titleView, @NonNull PositionItselfView vPositionItself,
      @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.addPoiLv = addPoiLv;
    this.poiEditView = poiEditView;
    this.titleView = titleView;
    this.vPositionItself = vPositionItself;
    this.vZoom = vZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateMapPoiBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateMapPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a non-null parent supply layout parameters without
    // adding the root; addView below does that on request.
    View root = inflater.inflate(R.layout.activity_create_map_poi, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateMapPoiBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Children are checked in field order, and a break leaves id on the first failure; for
    // example, with add_poi_lv present and poi_edit_view absent, id is R.id.poi_edit_view.
    missingId: {
      id = R.id.add_poi_lv;
      LinearLayout addPoiLv = ViewBindings.findChildViewById(rootView, id);
      if (addPoiLv == null) {
        break missingId;
      }

      id = R.id.poi_edit_view;
      PoiEditPanelView poiEditView = ViewBindings.findChildViewById(rootView, id);
      if (poiEditView == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vPositionItself;
      PositionItselfView vPositionItself = ViewBindings.findChildViewById(rootView, id);
      if (vPositionItself == null) {
        break missingId;
      }

      id = R.id.vZoom;
      ZoomView vZoom = ViewBindings.findChildViewById(rootView, id);
      if (vZoom == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; reached only when every child
      // was found.
      return new ActivityCreateMapPoiBinding((LinearLayout) rootView, addPoiLv, poiEditView,
          titleView, vPositionItself, vZoom);
    }
    // Converts the failed id to a name such as package:id/poi_edit_view for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
