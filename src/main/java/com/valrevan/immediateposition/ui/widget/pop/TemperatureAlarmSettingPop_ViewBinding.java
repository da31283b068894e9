/*
 * Connects TemperatureAlarmSettingPop's fields to the views of its inflated layout. The
 * constructor looks up each view by id, checks its type and assigns it, and unbind sets every
 * field back to null. The fragment calls the constructor through ButterKnife.bind in onCreateView
 * and calls unbind in onDestroy, so each pair of calls happens once per created view.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevan.immediateposition.R;

public class TemperatureAlarmSettingPop_ViewBinding implements Unbinder {
    private TemperatureAlarmSettingPop target;

    @UiThread
    public TemperatureAlarmSettingPop_ViewBinding(TemperatureAlarmSettingPop target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the layout or has a different
        // view type; the quoted field name is used in that error.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
        target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.warning_mode_tv, "field 'alarmTypeTv'", TextView.class);
        target.alarmSC = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'alarmSC'", SwitchCompat.class);
        target.temperatureValueSettingRL = Utils.findRequiredViewAsType(source, R.id.temperature_alarm_setting_rl, "field 'temperatureValueSettingRL'", RelativeLayout.class);
        target.inequalityTv = Utils.findRequiredViewAsType(source, R.id.inequality_number_tv, "field 'inequalityTv'", TextView.class);
        target.alarmValueEt = Utils.findRequiredViewAsType(source, R.id.temperature_value_et, "field 'alarmValueEt'", EditText.class);
        target.questionMarkIv = Utils.findRequiredViewAsType(source, R.id.iv_question, "field 'questionMarkIv'", ImageView.class);
        target.alarmModeTv = Utils.findRequiredViewAsType(source, R.id.alarm_mode_tv, "field 'alarmModeTv'", TextView.class);
        target.alarmTypeRv = Utils.findRequiredViewAsType(source, R.id.alarm_mode_rl, "field 'alarmTypeRv'", RelativeLayout.class);

        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so calling unbind a second time throws instead
        // of running again.
        TemperatureAlarmSettingPop target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Once these are null, reply callbacks in the fragment that check alarmSC see it is null
        // and skip their UI updates.
        target.titleTv = null;
        target.alarmTypeTv = null;
        target.alarmSC = null;
        target.temperatureValueSettingRL = null;
        target.inequalityTv = null;
        target.alarmValueEt = null;
        target.questionMarkIv = null;
        target.alarmModeTv = null;
        target.alarmTypeRv = null;

        target.cancelBtn = null;
        target.okBtn = null;
    }
}
