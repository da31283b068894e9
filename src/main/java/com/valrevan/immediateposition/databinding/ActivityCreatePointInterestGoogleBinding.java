/*
 * Binds the views of the activity_create_point_interest_google layout to typed fields, holding the
 * map as an osmdroid MapView under the id mapview. inflate builds the layout detached, adds it to
 * the parent only on request, and calls bind. bind searches for six children in a fixed order and
 * throws a NullPointerException naming the first absent id. Otherwise it builds the binding, so
 * every public field is non-null.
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

import org.osmdroid.views.MapView;

public final class ActivityCreatePointInterestGoogleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addPoiLv;

  /**
   * Declared fully qualified as org.osmdroid.views.MapView. The lookup below casts whatever view
   * carries R.id.mapview to this type, so a different map class in the layout causes a
   * ClassCastException.
   */
  @NonNull
  public final org.osmdroid.views.MapView mapview;

  @NonNull
  public final PoiEditPanelView poiEditView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final PositionItselfView vPositionItself;

  @NonNull
  public final ZoomView vZoom;

  private ActivityCreatePointInterestGoogleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addPoiLv, @NonNull org.osmdroid.views.MapView mapview,
      @NonNull PoiEditPanelView poiEditView, @NonNull CommonTitleView titleView,
      @NonNull PositionItselfView vPositionItself, @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.addPoiLv = addPoiLv;
    this.mapview = mapview;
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
  public static ActivityCreatePointInterestGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and a false flag, the root is returned detached and without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePointInterestGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here never attaches. When attachToParent is true, the root is added afterwards
    // with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_create_point_interest_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePointInterestGoogleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Each failed lookup breaks out with id still set to the view it was looking for, and the
    // later lookups are skipped; a layout missing both mapview and v_zoom reports only mapview.
    missingId: {
      id = R.id.add_poi_lv;
      LinearLayout addPoiLv = ViewBindings.findChildViewById(rootView, id);
      if (addPoiLv == null) {
        break missingId;
      }

      id = R.id.mapview;
      org.osmdroid.views.MapView mapview = ViewBindings.findChildViewById(rootView, id);
      if (mapview == null) {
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

      id = R.id.v_position_itself;
      PositionItselfView vPositionItself = ViewBindings.findChildViewById(rootView, id);
      if (vPositionItself == null) {
        break missingId;
      }

      id = R.id.v_zoom;
      ZoomView vZoom = ViewBindings.findChildViewById(rootView, id);
      if (vZoom == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the layout's root to be a
      // LinearLayout.
      return new ActivityCreatePointInterestGoogleBinding((LinearLayout) rootView, addPoiLv, mapview,
          poiEditView, titleView, vPositionItself, vZoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
