/*
 * Wires the import screen's layout to ImportUserActivity. The constructor looks up each required
 * view in source, casts it and stores it on the target, and gives six clickable views debouncing
 * listeners that all forward to target.onViewClicked. Those six views are also kept in private
 * fields so unbind can detach their listeners later. unbind then nulls the target's view fields
 * and listeners, and may run only once.
 */
package com.valrevan.immediateposition.ui.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class ImportUserActivity_ViewBinding implements Unbinder {
  private ImportUserActivity target;

  /**
   * Kept only so unbind can remove the click listener; the target's field holds the same view cast
   * to LinearLayout.
   */
  private View superiorCustomerView;

  private View equipmentModelView;

  private View cardTypeView;

  private View timeView;

  private View okView;

  private View scanCodeView;

  @UiThread
  public ImportUserActivity_ViewBinding(final ImportUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method for that error.
    view = Utils.findRequiredView(source, R.id.superior_customerLy, "field 'superior_customerLy' and method 'onViewClicked'");
    target.superior_customerLy = Utils.castView(view, R.id.superior_customerLy, "field 'superior_customerLy'", LinearLayout.class);
    superiorCustomerView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view shares this one handler, which receives the clicked view so it can
        // tell them apart by id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.equipment_modelLy, "field 'equipment_modelLy' and method 'onViewClicked'");
    target.equipment_modelLy = Utils.castView(view, R.id.equipment_modelLy, "field 'equipment_modelLy'", LinearLayout.class);
    equipmentModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views get a field but no listener, so unbind needs no stored reference for
    // them.
    target.superior_customerTv = Utils.findRequiredViewAsType(source, R.id.superior_customerTv, "field 'superior_customerTv'", TextView.class);
    target.deviceTypeTv = Utils.findRequiredViewAsType(source, R.id.deviceTypeTv, "field 'deviceTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_typeLy, "field 'card_typeLy' and method 'onViewClicked'");
    target.card_typeLy = Utils.castView(view, R.id.card_typeLy, "field 'card_typeLy'", LinearLayout.class);
    cardTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.card_typeTv = Utils.findRequiredViewAsType(source, R.id.card_typeTv, "field 'card_typeTv'", TextView.class);
    target.imeiEt = Utils.findRequiredViewAsType(source, R.id.imeiEt, "field 'imeiEt'", EditText.class);
    target.ordinary_import_pointTv = Utils.findRequiredViewAsType(source, R.id.ordinary_import_pointTv, "field 'ordinary_import_pointTv'", TextView.class);
    target.lifelongNumberTv = Utils.findRequiredViewAsType(source, R.id.lifelongNumberTv, "field 'lifelongNumberTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.timeLy, "field 'timeLy' and method 'onViewClicked'");
    target.timeLy = Utils.castView(view, R.id.timeLy, "field 'timeLy'", LinearLayout.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
    target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The scan button has no field on the target, only a listener, so scanCodeView is the only
    // reference this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.scan_code_btn, "method 'onViewClicked'");
    scanCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImportUserActivity target = this.target;
    // A second unbind fails fast here instead of dereferencing the stored views, which were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's references to these views.
    target.superior_customerLy = null;
    target.equipment_modelLy = null;
    target.superior_customerTv = null;
    target.deviceTypeTv = null;
    target.card_typeLy = null;
    target.card_typeTv = null;
    target.imeiEt = null;
    target.ordinary_import_pointTv = null;
    target.lifelongNumberTv = null;
    target.timeLy = null;
    target.timeTv = null;
    target.okBtn = null;

    // Removing each listener drops the view's reference to the listener, which captures the
    // target.
    superiorCustomerView.setOnClickListener(null);
    superiorCustomerView = null;
    equipmentModelView.setOnClickListener(null);
    equipmentModelView = null;
    cardTypeView.setOnClickListener(null);
    cardTypeView = null;
    timeView.setOnClickListener(null);
    timeView = null;
    okView.setOnClickListener(null);
    okView = null;
    scanCodeView.setOnClickListener(null);
    scanCodeView = null;
  }
}
