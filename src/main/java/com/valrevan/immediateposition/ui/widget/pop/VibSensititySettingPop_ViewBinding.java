/*
 * Connects VibSensititySettingPop's annotated fields to views in the inflated layout and later
 * disconnects them. The constructor finds each id under source, checks its type and assigns the
 * view straight into the dialog's package-visible fields. unbind sets those same fields back to
 * null and drops the target.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class VibSensititySettingPop_ViewBinding implements Unbinder {
  private VibSensititySettingPop target;

  @UiThread
  public VibSensititySettingPop_ViewBinding(VibSensititySettingPop target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_pop_title, "field 'titleTv'", TextView.class);
    target.sensitivitySelectLL = Utils.findRequiredViewAsType(source, R.id.sensitivity_select_ll, "field 'sensitivitySelectLL'", LinearLayout.class);
    target.sensitivitySpinnerTv = Utils.findRequiredViewAsType(source, R.id.ss_spinner, "field 'sensitivitySpinnerTv'", TextView.class);
    target.modeSpinnerTv = Utils.findRequiredViewAsType(source, R.id.spinner_alarm_mode, "field 'modeSpinnerTv'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.alarmTypeLL = Utils.findRequiredViewAsType(source, R.id.radio_group_alarm_type, "field 'alarmTypeLL'", LinearLayout.class);
    target.sensitivitySwitchRL = Utils.findRequiredViewAsType(source, R.id.layout_switch, "field 'sensitivitySwitchRL'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VibSensititySettingPop target = this.target;
    // A second call throws because the first cleared target; the local copy lets the fields be
    // reset after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.sensitivitySelectLL = null;
    target.sensitivitySpinnerTv = null;
    target.modeSpinnerTv = null;
    target.okBtn = null;
    target.cancelBtn = null;
    target.alarmTypeLL = null;
    target.sensitivitySwitchRL = null;
  }
}
