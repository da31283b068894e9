/*
 * Resets the vehicle monitoring state and, after a one-second pause with a loading dialog,
 * restarts the main screen as a fresh task that replaces every activity in the current one.
 */
package com.valrevan.immediateposition.ui.activity.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.data.engine.CarMonitorEngine;
import com.valrevan.immediateposition.data.engine.CarMonitorManager;

public class EmptyActivity extends MySwipBaseBackActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_empty);
        // Listeners are cleared first, so the refresh and reset that follow do not notify screens
        // that are about to be closed.
        CarMonitorEngine.getInstance().clearAllListeners();
        CarMonitorEngine.getInstance().refreshAll();
        CarMonitorManager.getInstance().clearGroupListeners();
        CarMonitorManager.getInstance().reset();
        Intent intent = AppCommonUtils.getMainIntent(this);
        // NEW_TASK with CLEAR_TASK clears the current task, so the main screen becomes its only
        // activity; finish() in launchNext also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        showLoadingDialog();
        // The no-argument Handler posts to the looper of the thread running onCreate. After 1,000
        // ms, launchNext hides the dialog, starts the main screen and finishes.
        new Handler().postDelayed(() -> launchNext(intent), 1_000L);
    }

    private void launchNext(Intent intent) {
        dismissLoadingDialog();
        startActivity(intent);
        finish();
    }
}
