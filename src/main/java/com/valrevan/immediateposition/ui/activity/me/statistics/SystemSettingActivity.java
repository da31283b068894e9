/*
 * Settings screen with four rows, each handing off to AppCommonUtils.openAppDetailSettings. No
 * data or observers are set up.
 */
package com.valrevan.immediateposition.ui.activity.me.statistics;

import android.view.View;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.databinding.ActivitySystemSettingBinding;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SystemSettingActivity extends BaseVMActivity<ActivitySystemSettingBinding>
        implements View.OnClickListener {
    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        binding.rlSetting1.setOnClickListener(this);
        binding.rlSetting2.setOnClickListener(this);
        binding.rlSetting3.setOnClickListener(this);
        binding.rlSetting4.setOnClickListener(this);
    }

    @Override
    protected void initObservers() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Clicks on any of the four rows take the same action. Other clicks are only reported to
        // analytics.
        if (R.id.rl_setting1 == id || R.id.rl_setting2 == id
        || R.id.rl_setting3 == id || R.id.rl_setting4 == id) {
            AppCommonUtils.openAppDetailSettings(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
