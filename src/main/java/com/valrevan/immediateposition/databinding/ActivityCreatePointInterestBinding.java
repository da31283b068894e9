/*
 * Binds the views of the activity_create_point_interest layout to typed fields. inflate loads the
 * layout without attaching it, optionally adds it to a parent, then hands the root to bind. bind
 * looks up six required children by id in a fixed order and stops at the first one that is absent,
 * throwing with that id's resource name. Otherwise it passes every found view to the private
 * constructor, so each public field holds a non-null view.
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

import com.baidu.mapapi.map.MapView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.CommonTitleView;
import com.valrevan.immediateposition.ui.widget.PoiEditPanelView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public final class ActivityCreatePointInterestBinding implements ViewBinding {
  /**
   * This is the view bind received, cast to LinearLayout, and getRoot hands it back; bind fails
   * with a ClassCastException if the layout's root is another class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addPoiLv;

  @NonNull
  public final MapView bmapView;

  @NonNull
  public final PoiEditPanelView poiEditView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final PositionItselfView vPositionItself;

  @NonNull
  public final ZoomView vZoom;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument against null.
   */
  private ActivityCreatePointInterestBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addPoiLv, @NonNull MapView bmapView,
      @NonNull PoiEditPanelView poiEditView, @NonNull CommonTitleView titleView,
      @NonNull PositionItselfView vPositionItself, @NonNull ZoomView vZoom) {
    this.rootView = rootView;
    this.addPoiLv = addPoiLv;
    this.bmapView = bmapView;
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
  public static ActivityCreatePointInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreatePointInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to inflate; false is passed there, and the flag is applied
    // below with addView, while the parent still supplies layout params. A true flag with a null
    // parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_create_point_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreatePointInterestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any break leaves id at the id that failed. For example, if bmapView is missing, addPoiLv was
    // found, id equals R.id.bmapView, and the block is left before the constructor runs.
    missingId: {
      id = R.id.add_poi_lv;
      LinearLayout addPoiLv = ViewBindings.findChildViewById(rootView, id);
      if (addPoiLv == null) {
        break missingId;
      }

      id = R.id.bmapView;
      MapView bmapView = ViewBindings.findChildViewById(rootView, id);
      if (bmapView == null) {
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

      return new ActivityCreatePointInterestBinding((LinearLayout) rootView, addPoiLv, bmapView,
          poiEditView, titleView, vPositionItself, vZoom);
    }
    // getResourceName turns the int id into its package:type/entry form, such as
    // <package>:id/bmapView, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
