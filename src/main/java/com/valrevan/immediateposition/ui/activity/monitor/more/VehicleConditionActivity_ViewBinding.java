/*
 * Fills VehicleConditionActivity's two RecyclerViews, its three value TextViews and the llVin
 * LinearLayout from the views of its layout, and empties them again on unbind. The contract has
 * two steps: construct the binding with the activity and its root view, then call unbind exactly
 * once.
 */
package com.valrevan.immediateposition.ui.activity.monitor.more;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valrevan.immediateposition.R;

public class VehicleConditionActivity_ViewBinding implements Unbinder {
  private VehicleConditionActivity target;

  @UiThread
  public VehicleConditionActivity_ViewBinding(VehicleConditionActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks one of these ids, or holds a different view
    // type under it, fails with IllegalStateException during binding.
    target.viewRecycler1 = Utils.findRequiredViewAsType(source, R.id.viewRecycler1, "field 'viewRecycler1'", RecyclerView.class);
    target.viewRecycler2 = Utils.findRequiredViewAsType(source, R.id.viewRecycler2, "field 'viewRecycler2'", RecyclerView.class);
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
    target.llVin = Utils.findRequiredViewAsType(source, R.id.llVin, "field 'llVin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first means a repeat call throws instead of clearing the
    // fields twice.
    this.target = null;

    target.viewRecycler1 = null;
    target.viewRecycler2 = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.llVin = null;
  }
}
