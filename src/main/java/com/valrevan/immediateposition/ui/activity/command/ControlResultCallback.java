/*
 * Handles one control-result poll: it stores the returned resCode on the activity and ends the
 * cycle for the codes it knows. Codes 2, 3, 4, 10 and 11 hide the loading dialog, report through a
 * popup or onCallbackResult, and cancel the timer so that no further polls or onFinish run. Any
 * other code is only stored, and polling goes on.
 */
package com.valrevan.immediateposition.ui.activity.command;

import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.command.ControlRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 调用控制命令后返回的结果回调
 */
class ControlResultCallback implements Callback<UResponse<ControlRes>> {
    final CommandCountdownTimer timer;

    ControlResultCallback(CommandCountdownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onFailure(Call<UResponse<ControlRes>> call, Throwable t) {
        // A single failed poll ends the whole cycle with a failure notice, even if time remains.
        timer.activity.dismissLoading();
        timer.activity.showConfirmPopup(timer.activity.getString(R.string.control_failed));
        timer.activity.queryMode = false;
        timer.cancel();
    }

    @Override
    public void onResponse(Call<UResponse<ControlRes>> call, Response<UResponse<ControlRes>> response) {
        // A response without a body or data is ignored, and the next tick polls again.
        if (response != null && response.body() != null && response.body().getData() != null) {
            timer.activity.resultCode = response.body().getData().resCode;
            if (4 == timer.activity.resultCode) {
                timer.activity.dismissLoading();
                // Control type 4 gets its own hint layout instead of the offline notice.
                if (timer.controlType == 4) {
                    timer.activity.showCustomTipDialog(R.layout.dialog_reboot_hint);
                } else
                    timer.activity.showConfirmPopup(StringUtils.getString(R.string.device_offline_tip));
                timer.activity.queryMode = false;
                timer.cancel();
                return;
            }
            if (3 == timer.activity.resultCode) {
                timer.activity.dismissLoading();
                timer.activity.showConfirmPopup(StringUtils.getString(R.string.device_sleep_tip));
                timer.activity.queryMode = false;
                timer.cancel();
                return;
            }
            // 控制命令成功
            if (10 == timer.activity.resultCode) {
                timer.activity.dismissLoading();
                // In query mode the returned paramValue is not shown, only a fixed completion
                // text. Otherwise paramValue goes to showResult, where an empty value means a
                // plain success notice.
                if (timer.activity.queryMode) {
                    timer.activity.showQueryResult(timer.activity.getString(R.string.result_complete));
                    timer.activity.queryMode = false;
                } else {
                    if (timer.activity.callbackEnabled) {
                        timer.activity.onCallbackResult(true, timer.activity.resultCode);
                    } else {
                        timer.activity.showResult(response.body().getData().paramValue);
                    }
                }
                timer.cancel();
                return;
            }
            // 控制命令失败
            if (11 == timer.activity.resultCode) {
                timer.activity.dismissLoading();
                if (timer.activity.callbackEnabled) {
                    timer.activity.onCallbackResult(false, timer.activity.resultCode);
                } else {
                    timer.activity.showConfirmPopup(StringUtils.getString(R.string.send_failed));
                }
                timer.activity.queryMode = false;
                timer.cancel();
                return;
            }
            // Code 2 is handled like a busy device; as the last check it needs no return.
            if (2 == timer.activity.resultCode) {
                timer.activity.dismissLoading();
                if (timer.activity.callbackEnabled) {
                    timer.activity.onCallbackResult(false, timer.activity.resultCode);
                } else {
                    timer.activity.showConfirmPopup(StringUtils.getString(R.string.device_besy));
                }
                timer.activity.queryMode = false;
                timer.cancel();
            }
        }
    }
}
