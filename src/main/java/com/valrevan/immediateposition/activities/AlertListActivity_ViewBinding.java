/*
 * Binds the three views that AlertListActivity marks with @BindView by finding them by id under a
 * root view and assigning them to its fields, and nulls them again on unbind.
 */
package com.valrevan.immediateposition.activities;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.valrevan.immediateposition.R;

public class AlertListActivity_ViewBinding implements Unbinder {
  private AlertListActivity target;

  @UiThread
  public AlertListActivity_ViewBinding(AlertListActivity target) {
    // The one-argument form searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertListActivity_ViewBinding(AlertListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class,
    // naming the field in the message.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.listAlert = Utils.findRequiredViewAsType(source, R.id.list_alert, "field 'listAlert'", ListView.class);
    target.loadFrame = Utils.findRequiredViewAsType(source, R.id.load_frame, "field 'loadFrame'", PtrClassicFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertListActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topbar = null;
    target.listAlert = null;
    target.loadFrame = null;
  }
}
