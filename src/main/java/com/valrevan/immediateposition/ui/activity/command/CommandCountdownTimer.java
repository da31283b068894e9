/*
 * Polls the control result for one sent command. Each tick sends a controlRes request for the
 * serial number and control type, handled by a new ControlResultCallback that cancels this timer
 * as soon as a final code arrives. If no final code arrives before time runs out, onFinish reports
 * from the last stored resultCode.
 */
package com.valrevan.immediateposition.ui.activity.command;

import android.os.CountDownTimer;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.net.AddressResolver;

/**
 * 控制命令发送后开启倒数计时，指定的时间内（一般是10秒），斌查询来自设备的结果
 */
class CommandCountdownTimer extends CountDownTimer {
    final BaseCommandActivity activity;
    final String serNo;
    final int controlType;

    CommandCountdownTimer(BaseCommandActivity activity, long millisInFuture,
                          long countDownInterval, String serNo, int controlType) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.serNo = serNo;
        this.controlType = controlType;
    }

    @Override
    public void onFinish() {
        activity.dismissLoading();
        int resultCode = activity.resultCode;
        // Only -1 and 1 give feedback on timeout; any other stored code just hides the loading
        // dialog.
        if (-1 == resultCode) {
            activity.showConfirmPopup(StringUtils.getString(R.string.device_besy));
        } else if (1 == resultCode) {
            if (activity.callbackEnabled) {
                activity.onCallbackResult(false, resultCode);
            } else {
                activity.showConfirmPopup(StringUtils.getString(R.string.device_besy));
            }
        }
        activity.queryMode = false;
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AddressResolver.getApi().controlRes(serNo, controlType)
                .enqueue(new ControlResultCallback(this));
    }
}
