/*
 * Binds a MapCircleFragment's view fields from an inflated layout and clears them again in unbind.
 * The constructor fills nineteen fields by id, checking each view's type, and unbind nulls the
 * same nineteen after refusing a repeated call. No listeners are installed, so assigning fields is
 * the whole of the binding.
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

public class MapCircleFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, held until unbind and null afterwards.
   */
  private MapCircleFragment target;

  /**
   * Call on the main thread with the fragment's root view. A missing id, or a view of another
   * class, makes the helper throw IllegalStateException naming the quoted field, and fields set
   * before it stay set.
   */
  @UiThread
  public MapCircleFragment_ViewBinding(MapCircleFragment target, View source) {
    this.target = target;

    // The order of lookups does not affect the result, because each one reads a different id from
    // source and writes a different field.
    target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
    target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
    target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
    target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
    target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
    target.person_oilpowerCB = Utils.findRequiredViewAsType(source, R.id.person_oilpowerCB, "field 'person_oilpowerCB'", CheckBox.class);
    target.person_oilpower_in_CB = Utils.findRequiredViewAsType(source, R.id.person_oilpower_in_CB, "field 'person_oilpower_in_CB'", CheckBox.class);
    target.person_submitTv = Utils.findRequiredViewAsType(source, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.ll_person_association, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
    target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positionCarView, "field 'positionCarView'", PositionCarView.class);
    target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
    target.cbAlarmNotification = Utils.findRequiredViewAsType(source, R.id.cb_alarm_notification, "field 'cbAlarmNotification'", CheckBox.class);
    target.editTextSpeedLimit = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit, "field 'editTextSpeedLimit'", EditText.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'tvSpeedUnit'", TextView.class);
    target.cbAlarmNotification2 = Utils.findRequiredViewAsType(source, R.id.cb_alarm_notification2, "field 'cbAlarmNotification2'", CheckBox.class);
    target.editTextSpeedLimit2 = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit2, "field 'editTextSpeedLimit2'", EditText.class);
    target.tvSpeedUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit2, "field 'tvSpeedUnit2'", TextView.class);
  }

  /**
   * Subclasses overriding this must invoke it.
   */
  @Override
  @CallSuper
  public void unbind() {
    MapCircleFragment target = this.target;
    // Reading and then nulling the reference makes a second unbind throw rather than silently
    // repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing mirrors the constructor's list field for field. A field added to one list must be
    // added to the other, or its view stays reachable through the fragment.
    target.personal_car_fenceLv = null;
    target.poly_panel_layout = null;
    target.person_nameEt = null;
    target.person_inCB = null;
    target.person_outCB = null;
    target.person_oilpowerCB = null;
    target.person_oilpower_in_CB = null;
    target.person_submitTv = null;
    target.llPersonalAssociation = null;
    target.tvContactNumber = null;
    target.positionCarView = null;
    target.positionItselfView = null;
    target.zoomView = null;
    target.cbAlarmNotification = null;
    target.editTextSpeedLimit = null;
    target.tvSpeedUnit = null;
    target.cbAlarmNotification2 = null;
    target.editTextSpeedLimit2 = null;
    target.tvSpeedUnit2 = null;
  }
}
