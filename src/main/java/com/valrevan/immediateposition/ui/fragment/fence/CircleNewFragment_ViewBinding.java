/*
 * Finds each widget of a CircleNewFragment layout by id under a root view, assigns it to the
 * matching fragment field, and nulls those fields again on unbind. The field set matches the
 * CircleFragment binding, except that the map slot is accepted as a FrameLayout. Lookups run
 * eagerly in the constructor, so a layout change that drops an id breaks construction at once. The
 * stored target reference is the only shared state, and one unbind call consumes it.
 */
package com.valrevan.immediateposition.ui.fragment.fence;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public class CircleNewFragment_ViewBinding implements Unbinder {
  /**
   * Live from construction until unbind; afterwards null, which turns any further unbind into an
   * exception.
   */
  private CircleNewFragment target;

  /**
   * Must be called on the UI thread, as the annotation states, since views are read here.
   */
  @UiThread
  public CircleNewFragment_ViewBinding(CircleNewFragment target, View source) {
    this.target = target;

    // A missing id or an incompatible view class makes findRequiredViewAsType throw
    // IllegalStateException with the quoted field name. Fields set on earlier lines remain set.
    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    target.person_oilpowerCB = Utils.findRequiredViewAsType(source, R.id.person_oilpowerCB, "field 'person_oilpowerCB'", CheckBox.class);
    target.person_oilpower_in_CB = Utils.findRequiredViewAsType(source, R.id.person_oilpower_in_CB, "field 'person_oilpower_in_CB'", CheckBox.class);
    target.person_submitTv = Utils.findRequiredViewAsType(source, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    // Only a FrameLayout is required under this id, whereas CircleFragment's binding demands a
    // TextureMapView.
    target.mv_bmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mv_bmapView'", FrameLayout.class);
    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.llPersonalAssociation, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positionCarView, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);

    target.cbAlarmNotification = Utils.findRequiredViewAsType(source, R.id.cbAlarmNotification, "field 'cbAlarmNotification'", CheckBox.class);
    target.editTextSpeedLimit = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit, "field 'editTextSpeedLimit'", EditText.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tvSpeedUnit, "field 'tvSpeedUnit'", TextView.class);

    // The second alarm, speed-limit and unit widgets come from their own ids and fields, and are
    // bound independently of the first group.
    target.cbAlarmNotification2 = Utils.findRequiredViewAsType(source, R.id.cbAlarmNotification2, "field 'cbAlarmNotification2'", CheckBox.class);
    target.editTextSpeedLimit2 = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit2, "field 'editTextSpeedLimit2'", EditText.class);
    target.tvSpeedUnit2 = Utils.findRequiredViewAsType(source, R.id.tvSpeedUnit2, "field 'tvSpeedUnit2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewFragment target = this.target;
    // A second unbind finds the reference already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marking the binding as released first leaves only the local copy for the resets.
    this.target = null;

    // The field list matches the constructor exactly. Once it runs, the fragment drops every bound
    // view, and later reads of these fields return null.
    target.personal_car_fenceLv = null;
    target.poly_panel_layout = null;
    target.person_nameEt = null;
    target.person_inCB = null;
    target.person_outCB = null;
    target.person_oilpowerCB = null;
    target.person_oilpower_in_CB = null;
    target.person_submitTv = null;
    target.mv_bmapView = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;
    target.tvSubmit = null;
    target.cbAlarmNotification = null;
    target.editTextSpeedLimit = null;
    target.tvSpeedUnit = null;
    target.cbAlarmNotification2 = null;
    target.editTextSpeedLimit2 = null;
    target.tvSpeedUnit2 = null;
  }
}
