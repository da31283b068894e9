/*
 * Connects an AreaNewFragment to its layout by finding each widget by id under a root view and
 * writing it into the fragment's matching field. Unbind later sets those fields back to null. The
 * widget set is the same as in the AreaFragment binding, but here the map slot is a FrameLayout
 * rather than a map view class. Construction must come first. Unbind may follow only once, because
 * the stored target reference is the only marker of whether the binding is live.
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

public class AreaNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; after that, a null value makes further unbind
   * calls throw.
   */
  private AreaNewFragment target;

  /**
   * The UI-thread annotation holds because the constructor reads and stores views.
   */
  @UiThread
  public AreaNewFragment_ViewBinding(AreaNewFragment target, View source) {
    this.target = target;

    // If an id is missing from source, or its view cannot be cast to the requested class, the call
    // throws IllegalStateException naming the field. The constructor then stops, with the earlier
    // fields already filled in.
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
    // The map area is requested only as a FrameLayout, so any view of that class or a subclass
    // under this id satisfies the lookup. The AreaFragment binding instead requires a
    // TextureMapView here.
    target.mv_bmapView = Utils.findRequiredViewAsType(source, R.id.mv_bmapView, "field 'mv_bmapView'", FrameLayout.class);

    // This fragment's layout must also carry the cl_area and cl_person_area containers with their
    // content TextViews. Dropping either id makes construction throw.
    target.cl_area = Utils.findRequiredViewAsType(source, R.id.cl_area, "field 'cl_area'", LinearLayout.class);
    target.tv_current_area_content = Utils.findRequiredViewAsType(source, R.id.tv_current_area_content, "field 'tv_current_area_content'", TextView.class);

    target.cl_person_area = Utils.findRequiredViewAsType(source, R.id.cl_person_area, "field 'cl_person_area'", LinearLayout.class);
    target.tv_person_current_area_content = Utils.findRequiredViewAsType(source, R.id.tv_person_current_area_content, "field 'tv_person_current_area_content'", TextView.class);

    target.llPersonalAssociation = Utils.findRequiredViewAsType(source, R.id.llPersonalAssociation, "field 'llPersonalAssociation'", LinearLayout.class);
    target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tvContactNumber, "field 'tvContactNumber'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);

    target.cbAlarmNotification = Utils.findRequiredViewAsType(source, R.id.cbAlarmNotification, "field 'cbAlarmNotification'", CheckBox.class);
    target.editTextSpeedLimit = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit, "field 'editTextSpeedLimit'", EditText.class);
    target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tvSpeedUnit, "field 'tvSpeedUnit'", TextView.class);

    // A second alarm check box, speed-limit input and unit label, bound from their own ids. They
    // are independent of the group above.
    target.cbAlarmNotification2 = Utils.findRequiredViewAsType(source, R.id.cbAlarmNotification2, "field 'cbAlarmNotification2'", CheckBox.class);
    target.editTextSpeedLimit2 = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit2, "field 'editTextSpeedLimit2'", EditText.class);
    target.tvSpeedUnit2 = Utils.findRequiredViewAsType(source, R.id.tvSpeedUnit2, "field 'tvSpeedUnit2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaNewFragment target = this.target;
    // Guards against a second unbind: the reference was nulled on the first call, so this throws
    // instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the resets, so the binding reads as released even while the fragment's fields
    // are being cleared.
    this.target = null;

    // Mirrors the constructor field for field. After this the fragment no longer references any
    // view from the unbound layout, and code that reads these fields must cope with null.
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
    target.cl_area = null;
    target.tv_current_area_content = null;
    target.cl_person_area = null;
    target.tv_person_current_area_content = null;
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
