// Generated code from Butter Knife. Do not modify!
package com.valrevan.immediateposition.activities;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.lorsalix.capa.CapaLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.valrevan.immediateposition.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up three views of CommandActivity and installs no listeners, so unbind has only the
 * activity's fields to clear.
 */
public class CommandActivity_ViewBinding implements Unbinder {
  private CommandActivity target;

  /**
   * Binds against the window's decor view, so it must run after the content view is set or the
   * required lookups throw.
   */
  @UiThread
  public CommandActivity_ViewBinding(CommandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommandActivity_ViewBinding(CommandActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not of the named
    // class.
    target.capaLayout = Utils.findRequiredViewAsType(source, R.id.capaLayout, "field 'capaLayout'", CapaLayout.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBar.class);
    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.groupListView, "field 'mGroupListView'", QMUIGroupListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommandActivity target = this.target;
    // Nulling target first makes a second unbind throw. Nulling the fields stops the activity from
    // holding its views afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.capaLayout = null;
    target.topbar = null;
    target.mGroupListView = null;
  }
}
