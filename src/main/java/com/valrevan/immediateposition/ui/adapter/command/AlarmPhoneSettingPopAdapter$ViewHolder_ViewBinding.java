/*
 * Binds and releases the two views of an AlarmPhoneSettingPopAdapter row holder. The constructor
 * finds the number label and the delete area in the row view and stores them on the holder. unbind
 * clears both fields so the holder stops keeping the views.
 */
package com.valrevan.immediateposition.ui.adapter.command;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmPhoneSettingPopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are set here. unbind sets this to null, so a second unbind throws.
   */
  private AlarmPhoneSettingPopAdapter.ViewHolder target;

  @UiThread
  public AlarmPhoneSettingPopAdapter$ViewHolder_ViewBinding(
      AlarmPhoneSettingPopAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rlDelNum = Utils.findRequiredViewAsType(source, R.id.rl_del_num, "field 'rlDelNum'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmPhoneSettingPopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
    target.rlDelNum = null;
  }
}
