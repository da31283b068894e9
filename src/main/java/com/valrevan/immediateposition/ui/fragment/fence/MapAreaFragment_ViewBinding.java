/*
 * Connects a MapAreaFragment to the views of an inflated layout by writing each looked-up view
 * into a fragment field, and undoes that in unbind. No view here gets a listener, so unbind only
 * has to null the same fields the constructor set, after which the object is spent and another
 * unbind throws.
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

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

public class MapAreaFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is null after unbind, which is how a repeated unbind is detected.
   */
  private MapAreaFragment target;

  /**
   * Runs on the main thread. Each id below must exist in source and be of the named widget class;
   * otherwise the lookup throws IllegalStateException quoting the field description, leaving the
   * fragment partly bound.
   */
  @UiThread
  public MapAreaFragment_ViewBinding(MapAreaFragment target, View source) {
    this.target = target;

    // Only plain field lookups happen here, with no click handling attached, so nothing beyond
    // these fields has to be undone later.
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
    // cl_area and cl_person_area are looked up as LinearLayout, so the views under those ids in
    // the layout must be LinearLayout or a subclass, or the type check throws.
    target.cl_area = Utils.findRequiredViewAsType(source, R.id.cl_area, "field 'cl_area'", LinearLayout.class);
    target.tv_current_area_content = Utils.findRequiredViewAsType(source, R.id.tv_current_area_content, "field 'tv_current_area_content'", TextView.class);
    target.cl_person_area = Utils.findRequiredViewAsType(source, R.id.cl_person_area, "field 'cl_person_area'", LinearLayout.class);
    target.tv_person_current_area_content = Utils.findRequiredViewAsType(source, R.id.tv_person_current_area_content, "field 'tv_person_current_area_content'", TextView.class);
    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.ll_person_association, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
    target.cbAlarmNotification = Utils.findRequiredViewAsType(source, R.id.cb_alarm_notification, "field 'cbAlarmNotification'", CheckBox.class);
    target.editTextSpeedLimit = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit, "field 'editTextSpeedLimit'", EditText.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'tvSpeedUnit'", TextView.class);
    target.cbAlarmNotification2 = Utils.findRequiredViewAsType(source, R.id.cb_alarm_notification2, "field 'cbAlarmNotification2'", CheckBox.class);
    target.editTextSpeedLimit2 = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit2, "field 'editTextSpeedLimit2'", EditText.class);
    target.tvSpeedUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit2, "field 'tvSpeedUnit2'", TextView.class);
  }

  /**
   * Overrides must call through to this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    MapAreaFragment target = this.target;
    // The reference is read, checked and then cleared before any field is touched, so a second
    // call fails here instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is cleared, so the views can be collected while the fragment
    // object lives on. Fragment code that reads them afterwards sees null.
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
    target.cl_area = null;
    target.tv_current_area_content = null;
    target.cl_person_area = null;
    target.tv_person_current_area_content = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
    target.cbAlarmNotification = null;
    target.editTextSpeedLimit = null;
    target.tvSpeedUnit = null;
    target.cbAlarmNotification2 = null;
    target.editTextSpeedLimit2 = null;
    target.tvSpeedUnit2 = null;
  }
}
