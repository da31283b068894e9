/*
 * Connects the dialog's fields to views in its inflated layout and clears them again. The
 * constructor looks up each view by id in source and assigns it to the matching field of target.
 * Utils.findRequiredViewAsType throws an exception naming the field when a view is missing or has
 * another type. unbind nulls every field and drops target, so a second call throws
 * IllegalStateException. The dialog gets this object from ButterKnife.bind in onCreateView and
 * calls unbind in onDestroy.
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

public class SensitivitySettingPop_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. A null value afterwards marks the bindings as cleared.
     */
    private SensitivitySettingPop target;

    @UiThread
    public SensitivitySettingPop_ViewBinding(SensitivitySettingPop target, View source) {
        this.target = target;

        target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
        target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
        target.sensitivitySelectLL = Utils.findRequiredViewAsType(source, R.id.sensitivitySelectLL, "field 'sensitivitySelectLL'", LinearLayout.class);
        target.sensitivitySpinnerTv = Utils.findRequiredViewAsType(source, R.id.sensitivitySpinnerTv, "field 'sensitivitySpinnerTv'", TextView.class);
        target.modeSpinnerTv = Utils.findRequiredViewAsType(source, R.id.modeSpinnerTv, "field 'modeSpinnerTv'", TextView.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", TextView.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", TextView.class);
        target.alarmTypeLL = Utils.findRequiredViewAsType(source, R.id.alarmTypeLL, "field 'alarmTypeLL'", LinearLayout.class);
        target.sensitivityValueLL = Utils.findRequiredViewAsType(source, R.id.sensitivityValueLL, "field 'sensitivityValueLL'", LinearLayout.class);
        target.sensitivityValueEt = Utils.findRequiredViewAsType(source, R.id.sensitivityValueEt, "field 'sensitivityValueEt'", EditText.class);
        target.sensitivitySwitchRL = Utils.findRequiredViewAsType(source, R.id.sensitivitySwitchRL, "field 'sensitivitySwitchRL'", RelativeLayout.class);
        target.alarmTypeTv = Utils.findRequiredViewAsType(source, R.id.alarmTypeTv, "field 'alarmTypeTv'", TextView.class);
        target.alarmSC = Utils.findRequiredViewAsType(source, R.id.alarmSC, "field 'alarmSC'", SwitchCompat.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the field be cleared first, while the old target's fields are still
        // nulled below.
        SensitivitySettingPop target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the dialog's history callbacks see sensitivityValueEt as null and return
        // early.
        target.titleTv = null;
        target.subTitleTv = null;
        target.sensitivitySelectLL = null;
        target.sensitivitySpinnerTv = null;
        target.modeSpinnerTv = null;
        target.okBtn = null;
        target.cancelBtn = null;
        target.alarmTypeLL = null;
        target.sensitivityValueLL = null;
        target.sensitivityValueEt = null;
        target.sensitivitySwitchRL = null;
        target.alarmTypeTv = null;
        target.alarmSC = null;
    }
}
