/*
 * Connects a PolyFragment to the views of an inflated layout and later disconnects them. The
 * constructor looks up twenty-one views by resource id under the given source view and writes each
 * into a field of the fragment. unbind clears those same fields and the stored fragment reference.
 * Construction comes first, and unbind may run only once per binder.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

/**
 * Implements the ButterKnife Unbinder contract so the owner can drop its view references. The
 * fragment fields are assigned directly from this class, so they cannot be private.
 */
public class PolyFragment_ViewBinding implements Unbinder {
  /**
   * Set for the whole time between construction and unbind; null afterwards marks the bindings as
   * cleared.
   */
  private PolyFragment target;

  /**
   * Must run on the UI thread because it reads the view hierarchy. Every lookup is required: a
   * missing id, or a view of an incompatible type, throws IllegalStateException with the quoted
   * field description in its message.
   */
  @UiThread
  public PolyFragment_ViewBinding(PolyFragment target, View source) {
    this.target = target;

    // Lookups run in this fixed order. If a later one throws, the fields set before it stay
    // assigned, and since no binder is returned, unbind can never clear them.
    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    target.person_oilpowerCB = Utils.findRequiredViewAsType(source, R.id.person_oilpowerCB, "field 'person_oilpowerCB'", CheckBox.class);
    target.person_oilpower_in_CB = Utils.findRequiredViewAsType(source, R.id.person_oilpower_in_CB, "field 'person_oilpower_in_CB'", CheckBox.class);
    target.person_submitTv = Utils.findRequiredViewAsType(source, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positionCarView, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    // The map field is bound as the Baidu TextureMapView type, so the element with this id must be
    // that view or a subclass of it.
    target.mv_bmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mv_bmapView'", TextureMapView.class);
    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.llPersonalAssociation, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    // Two parallel groups of checkbox, edit text and unit label follow; the second group differs
    // only by the 2 suffix on each id and field.
    target.cbAlarmNotification = Utils.findRequiredViewAsType(source, R.id.cbAlarmNotification, "field 'cbAlarmNotification'", CheckBox.class);
    target.editTextSpeedLimit = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit, "field 'editTextSpeedLimit'", EditText.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tvSpeedUnit, "field 'tvSpeedUnit'", TextView.class);
    target.cbAlarmNotification2 = Utils.findRequiredViewAsType(source, R.id.cbAlarmNotification2, "field 'cbAlarmNotification2'", CheckBox.class);
    target.editTextSpeedLimit2 = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit2, "field 'editTextSpeedLimit2'", EditText.class);
    target.tvSpeedUnit2 = Utils.findRequiredViewAsType(source, R.id.tvSpeedUnit2, "field 'tvSpeedUnit2'", TextView.class);
  }

  /**
   * CallSuper obliges any override to call this body, so the fields still get nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    PolyFragment target = this.target;
    // A second call finds the reference already null and throws rather than doing nothing, so
    // callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared; the local copy is used for the rest, and the binder
    // keeps no link to the fragment afterwards.
    this.target = null;

    // Removes the fragment's references to every bound view so the old hierarchy is not held
    // through the fragment. Fragment code that reads these fields after unbind sees null.
    target.personal_car_fenceLv = null;
    target.poly_panel_layout = null;
    target.person_nameEt = null;
    target.person_inCB = null;
    target.person_outCB = null;
    target.person_oilpowerCB = null;
    target.person_oilpower_in_CB = null;
    target.person_submitTv = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;
    target.mv_bmapView = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
    target.tvSubmit = null;
    target.cbAlarmNotification = null;
    target.editTextSpeedLimit = null;
    target.tvSpeedUnit = null;
    target.cbAlarmNotification2 = null;
    target.editTextSpeedLimit2 = null;
    target.tvSpeedUnit2 = null;
  }
}
