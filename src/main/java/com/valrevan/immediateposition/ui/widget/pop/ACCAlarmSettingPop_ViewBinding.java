/*
 * Binds the nine annotated view fields of ACCAlarmSettingPop to views found by id in the inflated
 * layout and clears them again on unbind. ButterKnife.bind creates one of these for each
 * onCreateView call and returns it as the Unbinder.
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

public class ACCAlarmSettingPop_ViewBinding implements Unbinder {
  private ACCAlarmSettingPop target;

  @UiThread
  public ACCAlarmSettingPop_ViewBinding(ACCAlarmSettingPop target, View source) {
    this.target = target;

    // Each lookup fails at bind time when the id is missing or the view has another type; the
    // quoted field name goes into that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.alarm_type_tv, "field 'alarmTypeTv'", TextView.class);
    target.alarmSC = Utils.findRequiredViewAsType(source, R.id.alarm_sc, "field 'alarmSC'", SwitchCompat.class);
    target.alarmRemindTv = Utils.findRequiredViewAsType(source, R.id.alarm_remind_tv, "field 'alarmRemindTv'", TextView.class);
    target.alarmModeTv = Utils.findRequiredViewAsType(source, R.id.alarm_mode_tv, "field 'alarmModeTv'", TextView.class);
    target.alarmTypeRv = Utils.findRequiredViewAsType(source, R.id.alarm_type_rv, "field 'alarmTypeRv'", RelativeLayout.class);
    target.modelRv = Utils.findRequiredViewAsType(source, R.id.model_rv, "field 'modelRv'", RelativeLayout.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ACCAlarmSettingPop target = this.target;
    // Clearing target first makes any second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulled fields let code that runs after destroy, such as a late query callback, detect
    // that the views are gone.
    target.titleTv = null;
    target.alarmTypeTv = null;
    target.alarmSC = null;
    target.alarmRemindTv = null;
    target.alarmModeTv = null;
    target.alarmTypeRv = null;
    target.modelRv = null;
    target.cancelBtn = null;
    target.okBtn = null;
  }
}
