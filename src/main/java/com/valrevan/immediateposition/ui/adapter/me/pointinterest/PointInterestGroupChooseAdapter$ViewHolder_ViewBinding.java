/*
 * Connects a PointInterestGroupChooseAdapter row holder to its group name label. The constructor
 * finds that view in the row and stores it on the holder. unbind sets it back to null and throws
 * if the bindings were already cleared.
 */
package com.valrevan.immediateposition.ui.adapter.me.pointinterest;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class PointInterestGroupChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as released.
   */
  private PointInterestGroupChooseAdapter.ViewHolder target;

  @UiThread
  public PointInterestGroupChooseAdapter$ViewHolder_ViewBinding(
      PointInterestGroupChooseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.group_nameTv = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'group_nameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointInterestGroupChooseAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.group_nameTv = null;
  }
}
