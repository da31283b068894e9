/*
 * Shows the alert-setting screen by setting its layout after the base activity's setup.
 */
package com.valrevan.immediateposition.activities;

import android.os.Bundle;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.base.BaseActivity;

public class AlertSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting);
    }
}
