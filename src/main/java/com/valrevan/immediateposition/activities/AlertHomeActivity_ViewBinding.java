/*
 * Connects AlertHomeActivity's view fields to its layout and later releases them. The one-argument
 * constructor searches the window's decor view. Each field is found by id and checked for type,
 * and the field name appears in the error if a view is missing.
 */
package com.valrevan.immediateposition.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;

public class AlertHomeActivity_ViewBinding implements Unbinder {
  private AlertHomeActivity target;

  @UiThread
  public AlertHomeActivity_ViewBinding(AlertHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertHomeActivity_ViewBinding(AlertHomeActivity target, View source) {
    this.target = target;

    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.listAlertType = Utils.findRequiredViewAsType(source, R.id.list_alert_type, "field 'listAlertType'", ListView.class);
    target.capaLayout = Utils.findRequiredViewAsType(source, R.id.capaLayout, "field 'capaLayout'", CapaLayout.class);
  }

  /**
   * Clears the target first, so a second call throws IllegalStateException, then nulls each bound
   * field.
   */
  @Override
  @CallSuper
  public void unbind() {
    AlertHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.listAlertType = null;
    target.capaLayout = null;
  }
}
