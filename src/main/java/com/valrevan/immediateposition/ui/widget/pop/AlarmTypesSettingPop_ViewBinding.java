/*
 * ButterKnife binder for AlarmTypesSettingPop: the constructor copies seven views from the
 * inflated layout into the fragment's fields, and unbind sets them back to null so later code can
 * tell the views are gone.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class AlarmTypesSettingPop_ViewBinding implements Unbinder {
  private AlarmTypesSettingPop target;

  @UiThread
  public AlarmTypesSettingPop_ViewBinding(AlarmTypesSettingPop target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when an id is missing or holds a
    // different view type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm_type, "field 'alarmTypeTv'", TextView.class);
    target.alarmSC = Utils.findRequiredViewAsType(source, R.id.sc_alarm, "field 'alarmSC'", SwitchCompat.class);
    target.alarmModeTv = Utils.findRequiredViewAsType(source, R.id.tv_alarm_mode, "field 'alarmModeTv'", TextView.class);
    target.alarmTypeRv = Utils.findRequiredViewAsType(source, R.id.rl_alarm_type, "field 'alarmTypeRv'", RelativeLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelBtn'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'okBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmTypesSettingPop target = this.target;
    // target is cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.alarmTypeTv = null;
    target.alarmSC = null;
    target.alarmModeTv = null;
    target.alarmTypeRv = null;
    target.cancelBtn = null;
    target.okBtn = null;
  }
}
