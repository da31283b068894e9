/*
 * Connects RadiusSettingPop's view fields to the views of an inflated layout, and later clears
 * them. The constructor looks up each field's id in the source view with findRequiredViewAsType,
 * which throws when an id is missing or has a different view type. unbind nulls every field and
 * then the target, so a second call throws IllegalStateException.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class RadiusSettingPop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks these bindings as already cleared.
   */
  private RadiusSettingPop target;

  @UiThread
  public RadiusSettingPop_ViewBinding(RadiusSettingPop target, View source) {
    this.target = target;

    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.llNum1 = Utils.findRequiredViewAsType(source, R.id.ll_num1, "field 'llNum1'", LinearLayout.class);
    target.num1Et = Utils.findRequiredViewAsType(source, R.id.num1_et, "field 'num1Et'", EditText.class);
    target.tvNum1 = Utils.findRequiredViewAsType(source, R.id.tv_num1, "field 'tvNum1'", TextView.class);
    target.alarmTypeRv = Utils.findRequiredViewAsType(source, R.id.alarm_type_rv, "field 'alarmTypeRv'", RelativeLayout.class);
    target.alarmModeRv = Utils.findRequiredViewAsType(source, R.id.alarm_mode_rv, "field 'alarmModeRv'", RelativeLayout.class);
    target.alarmSC = Utils.findRequiredViewAsType(source, R.id.alarm_sc, "field 'alarmSC'", SwitchCompat.class);
    target.alarmModeTv = Utils.findRequiredViewAsType(source, R.id.alarm_mode_tv, "field 'alarmModeTv'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadiusSettingPop target = this.target;
    // The target is read and cleared before the fields are nulled, so any repeat call fails here
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.llNum1 = null;
    target.num1Et = null;
    target.tvNum1 = null;
    target.alarmTypeRv = null;
    target.alarmModeRv = null;
    target.alarmSC = null;
    target.alarmModeTv = null;
    target.cancelBtn = null;
    target.okBtn = null;
  }
}
