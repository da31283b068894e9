/*
 * Connects a FencePolyFragment to the views of an inflated layout, and later disconnects it. The
 * constructor looks up each view by resource id inside the given source view and writes it into a
 * field of the fragment. For seven views it also installs a click listener that forwards to the
 * fragment's onViewClicked. Those seven views are kept in fields of this object so that unbind can
 * remove their listeners after it nulls every fragment field. The constructor runs first, and
 * unbind may run only once, because a second call throws.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.ui.widget.fence.PositionCarView;
import com.valrevan.immediateposition.ui.widget.monitor.PositionItselfView;
import com.valrevan.immediateposition.ui.widget.monitor.ZoomView;

import org.osmdroid.views.MapView;

public class FencePolyFragment_ViewBinding implements Unbinder {
    /**
     * The fragment that receives the views. The constructor sets it and unbind clears it first, so
     * a null here means the bindings are already gone.
     */
    private FencePolyFragment target;

    /**
     * Each of these seven fields holds a view that carries a click listener, kept so unbind can
     * reach it and detach that listener. The first five are also written to fragment fields;
     * groupView and personalView are not.
     */
    private View fleetFenceView;

    private View personSubmitView;

    private View associationView;

    private View deleteView;

    private View personalAssociationView;

    private View groupView;

    private View personalView;

    /**
     * Must be called on the main thread with a source view that contains every id used below. The
     * first missing id, or a view of the wrong class, makes the lookup helper throw
     * IllegalStateException, and fields assigned before that point stay assigned.
     */
    @UiThread
    public FencePolyFragment_ViewBinding(final FencePolyFragment target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only to build the error message when the id is absent or
        // the view is not a MapView.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
        target.nameEt = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'nameEt'", EditText.class);
        target.inCB = Utils.findRequiredViewAsType(source, R.id.cb_in, "field 'inCB'", CheckBox.class);
        target.outCB = Utils.findRequiredViewAsType(source, R.id.cb_out, "field 'outCB'", CheckBox.class);
        target.tvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'tvContact'", TextView.class);
        target.supplierLv = Utils.findRequiredViewAsType(source, R.id.lv_supplier, "field 'supplierLv'", LinearLayout.class);
        // A clickable view is first fetched untyped and then cast separately, because the raw View
        // is what gets stored and given the listener. The message names both the field and the
        // method, so a missing id points at both.
        view = Utils.findRequiredView(source, R.id.fleet_fenceCB, "field 'fleet_fenceCB' and method 'onViewClicked'");
        target.fleet_fenceCB = Utils.castView(view, R.id.fleet_fenceCB, "field 'fleet_fenceCB'", CheckBox.class);
        fleetFenceView = view;
        // The listener captures the final target, which is why unbind must remove it. The
        // debouncing base class ignores further clicks, across all such listeners, until its
        // re-enable callback runs on the main thread, so a fast double tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor calls the same method with the clicked view,
                // so onViewClicked has to tell the seven sources apart by the view it is given.
                target.onViewClicked(v);
            }
        });
        target.alarm_notificationCB = Utils.findRequiredViewAsType(source, R.id.alarm_notificationCB, "field 'alarm_notificationCB'", CheckBox.class);
        target.poly_panel_layout = Utils.findRequiredViewAsType(source, R.id.poly_panel_layout, "field 'poly_panel_layout'", LinearLayout.class);
        target.alarm_notificationLv = Utils.findRequiredViewAsType(source, R.id.alarm_notificationLv, "field 'alarm_notificationLv'", LinearLayout.class);
        target.personal_car_fenceLv = Utils.findRequiredViewAsType(source, R.id.personal_car_fenceLv, "field 'personal_car_fenceLv'", LinearLayout.class);
        target.person_nameEt = Utils.findRequiredViewAsType(source, R.id.person_nameEt, "field 'person_nameEt'", EditText.class);
        target.person_inCB = Utils.findRequiredViewAsType(source, R.id.person_inCB, "field 'person_inCB'", CheckBox.class);
        target.person_outCB = Utils.findRequiredViewAsType(source, R.id.person_outCB, "field 'person_outCB'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.person_submitTv, "field 'person_submitTv' and method 'onViewClicked'");
        target.person_submitTv = Utils.castView(view, R.id.person_submitTv, "field 'person_submitTv'", TextView.class);
        personSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.positionCarView = Utils.findRequiredViewAsType(source, R.id.positionCarView, "field 'positionCarView'", PositionCarView.class);
        target.positionItselfView = Utils.findRequiredViewAsType(source, R.id.positionItselfView, "field 'positionItselfView'", PositionItselfView.class);
        target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomView.class);
        view = Utils.findRequiredView(source, R.id.association_ly, "field 'associationLy' and method 'onViewClicked'");
        target.associationLy = Utils.castView(view, R.id.association_ly, "field 'associationLy'", LinearLayout.class);
        associationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_person_association, "field 'llPersonalAssociation' and method 'onViewClicked'");
        target.llPersonalAssociation = Utils.castView(view, R.id.ll_person_association, "field 'llPersonalAssociation'", LinearLayout.class);
        personalAssociationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvContactNumber = Utils.findRequiredViewAsType(source, R.id.tv_contact_number, "field 'tvContactNumber'", TextView.class);
        target.person_oilpowerCB = Utils.findRequiredViewAsType(source, R.id.person_oilpowerCB, "field 'person_oilpowerCB'", CheckBox.class);
        target.person_oilpower_in_CB = Utils.findRequiredViewAsType(source, R.id.person_oilpower_in_CB, "field 'person_oilpower_in_CB'", CheckBox.class);
        target.cbAlarmNotification = Utils.findRequiredViewAsType(source, R.id.cb_alarm_notification, "field 'cbAlarmNotification'", CheckBox.class);
        target.editTextSpeedLimit = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit, "field 'editTextSpeedLimit'", EditText.class);
        target.tvSpeedUnit = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit, "field 'tvSpeedUnit'", TextView.class);
        target.cbAlarmNotification2 = Utils.findRequiredViewAsType(source, R.id.cb_alarm_notification2, "field 'cbAlarmNotification2'", CheckBox.class);
        target.editTextSpeedLimit2 = Utils.findRequiredViewAsType(source, R.id.editTextSpeedLimit2, "field 'editTextSpeedLimit2'", EditText.class);
        target.tvSpeedUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_speed_unit2, "field 'tvSpeedUnit2'", TextView.class);
        // tv_group and tv_personal are bound only for their clicks, and no fragment field receives
        // them. The only references kept to them here are groupView and personalView.
        view = Utils.findRequiredView(source, R.id.tv_group, "method 'onViewClicked'");
        groupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_personal, "method 'onViewClicked'");
        personalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Subclasses that override this must call it, as the annotation requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        FencePolyFragment target = this.target;
        // Reading the field before clearing it means only the first unbind gets past this check,
        // and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment fields lets the views be collected when the fragment outlives its
        // layout. Any fragment code that touches these fields after unbind sees null.
        target.mMapView = null;
        target.nameEt = null;
        target.inCB = null;
        target.outCB = null;
        target.tvContact = null;
        target.supplierLv = null;
        target.fleet_fenceCB = null;
        target.alarm_notificationCB = null;
        target.poly_panel_layout = null;
        target.alarm_notificationLv = null;
        target.personal_car_fenceLv = null;
        target.person_nameEt = null;
        target.person_inCB = null;
        target.person_outCB = null;
        target.person_submitTv = null;
        target.positionCarView = null;
        target.positionItselfView = null;
        target.zoomView = null;
        target.associationLy = null;
        target.tvDelete = null;
        target.llPersonalAssociation = null;
        target.tvContactNumber = null;
        target.person_oilpowerCB = null;
        target.person_oilpower_in_CB = null;
        target.cbAlarmNotification = null;
        target.editTextSpeedLimit = null;
        target.tvSpeedUnit = null;
        target.cbAlarmNotification2 = null;
        target.editTextSpeedLimit2 = null;
        target.tvSpeedUnit2 = null;

        // These holder fields are this object's only references to the clickable views, so each
        // listener is removed before its field is dropped. A listener left in place would keep
        // that view pointing at the fragment.
        fleetFenceView.setOnClickListener(null);
        fleetFenceView = null;
        personSubmitView.setOnClickListener(null);
        personSubmitView = null;
        associationView.setOnClickListener(null);
        associationView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        personalAssociationView.setOnClickListener(null);
        personalAssociationView = null;
        groupView.setOnClickListener(null);
        groupView = null;
        personalView.setOnClickListener(null);
        personalView = null;
    }
}
