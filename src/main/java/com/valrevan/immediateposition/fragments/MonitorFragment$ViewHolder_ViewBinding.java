/*
 * Connects the info-window holder's view fields to the child views of an inflated layout, and
 * disconnects them again. The constructor finds each child by resource id, checks its type, and
 * stores it in the matching field of the target. unbind() nulls those same fields and drops the
 * target reference, so it must run after the constructor and only once per instance.
 */
package com.valrevan.immediateposition.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class MonitorFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() uses a null value here to detect that it
   * has already been called.
   */
  private MonitorFragment.ViewHolder target;

  @UiThread
  public MonitorFragment$ViewHolder_ViewBinding(MonitorFragment.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is a required lookup. If the id is missing from source it fails, and the quoted
    // field name is used in the error message.
    target.textCarNo = Utils.findRequiredViewAsType(source, R.id.text_car_no, "field 'textCarNo'", TextView.class);
    target.textMachineNo = Utils.findRequiredViewAsType(source, R.id.text_machine_no, "field 'textMachineNo'", TextView.class);
    target.textSpeed = Utils.findRequiredViewAsType(source, R.id.text_speed, "field 'textSpeed'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textPosition = Utils.findRequiredViewAsType(source, R.id.text_position, "field 'textPosition'", TextView.class);
    target.textDefenceState = Utils.findRequiredViewAsType(source, R.id.text_defence_state, "field 'textDefenceState'", TextView.class);
    target.textLocateState = Utils.findRequiredViewAsType(source, R.id.text_locate_state, "field 'textLocateState'", TextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    target.textTrack = Utils.findRequiredViewAsType(source, R.id.text_track, "field 'textTrack'", TextView.class);
    target.textPath = Utils.findRequiredViewAsType(source, R.id.text_path, "field 'textPath'", TextView.class);
    target.textSetting = Utils.findRequiredViewAsType(source, R.id.text_setting, "field 'textSetting'", TextView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", ViewGroup.class);
    target.subContent = Utils.findRequiredViewAsType(source, R.id.sub_content, "field 'subContent'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorFragment.ViewHolder target = this.target;
    // A second call throws instead of silently doing nothing, so a double release shows up at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop the inflated views after the window is gone.
    target.textCarNo = null;
    target.textMachineNo = null;
    target.textSpeed = null;
    target.textTime = null;
    target.textPosition = null;
    target.textDefenceState = null;
    target.textLocateState = null;
    target.textDesc = null;
    target.textTrack = null;
    target.textPath = null;
    target.textSetting = null;
    target.mainContent = null;
    target.subContent = null;
  }
}
