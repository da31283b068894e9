/*
 * Shows the vehicle alarm notices screen, reached through the "alert" route, by placing an
 * AlarmNoticeFragment under a title bar with a back button. initView does the work in order: it
 * reads the car extras from the launching intent, sets up the title bar, then adds the fragment
 * into fl_container. The fragment receives the car values as arguments only when a car id was
 * supplied.
 */
package com.valrevan.immediateposition.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chenenyu.router.annotation.Route;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.base.BaseVMActivity;
import com.valrevan.immediateposition.databinding.ActivityAlertHomeBinding;
import com.valrevan.immediateposition.ui.fragment.notice.AlarmNoticeFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(value = "alert")
public class AlertHomeActivity extends BaseVMActivity<ActivityAlertHomeBinding> {

    /**
     * Each stays null when the intent or the matching extra is absent; the fragment bundle reuses
     * the same key names.
     */
    private String carId , carNo , carName;

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            carId = intent.getStringExtra("carId");
            carNo = intent.getStringExtra("car_no");
            carName = intent.getStringExtra("car_name");
        }
    }

    private void initTitleBar() {
        binding.ivBack.setVisibility(View.VISIBLE);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvTitle.setText(getResources().getString(R.string.car_notice_str));
    }


    @Override
    protected void init() {

    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        // The back action runs before the click is reported to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void initView() {
        readIntentExtras();
        initTitleBar();
        Fragment fragment = new AlarmNoticeFragment();
        // With no car id, the fragment gets no arguments at all, even if a car number or name was
        // passed.
        if (!TextUtils.isEmpty(carId)) {
            Bundle bd = new Bundle();
            bd.putString("carId", carId);
            bd.putString("car_no", carNo);
            bd.putString("car_name", carName);
            fragment.setArguments(bd);
        }
        // The fragment is added rather than replaced, so it stacks on whatever fl_container
        // already holds.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
