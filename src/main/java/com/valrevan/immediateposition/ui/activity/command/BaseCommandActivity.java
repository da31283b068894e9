/*
 * Runs the send-and-poll cycle that subclasses share for device control commands. queryParameters
 * fetches a command's parameters and then either sends at once or opens CommandParameterDialog,
 * whose confirmation comes back through onConfirm to sendCommand. When the server accepts the
 * order for an online device, a CommandCountdownTimer polls for the device's answer.
 * ControlResultCallback writes resultCode on this activity and reads queryMode and callbackEnabled
 * to choose between popups and onCallbackResult. device and currentCommand must be non-null before
 * either request starts.
 */
package com.valrevan.immediateposition.ui.activity.command;

import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.valrevan.immediateposition.R;
import com.valrevan.immediateposition.clklog.ClickTracker;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.StringUtils;
import com.valrevan.immediateposition.data.entity.UResponse;
import com.valrevan.immediateposition.data.entity.car.Device;
import com.valrevan.immediateposition.data.entity.command.Command;
import com.valrevan.immediateposition.data.entity.command.CommandParameter;
import com.valrevan.immediateposition.data.entity.command.CommandSend;
import com.valrevan.immediateposition.data.entity.user.DealerUser;
import com.valrevan.immediateposition.net.AddressResolver;
import com.valrevan.immediateposition.ui.activity.monitor.MySwipBaseBackActivity;
import com.valrevan.immediateposition.ui.widget.pop.GeneralQueryResultPop;
import com.valrevan.immediateposition.ui.widget.pop.NormalConfirmPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCommandActivity extends MySwipBaseBackActivity
        implements com.chad.library.adapter.base.listener.OnItemClickListener, OnCommandConfirmListener {
    // 控制命令响应结果
    protected int resultCode;
    protected Device device;
    protected Command currentCommand;
    // 查询命令模式
    protected boolean queryMode = false;
    /**
     * When true, outcomes go to onCallbackResult instead of popups.
     */
    protected boolean callbackEnabled = false;
    protected QMUITipDialog loadingDialog;
    // 调用控制命令超时时间
    protected static int timeoutMillis = 10 * 1000;
    // 调用控制命令间隔
    protected static int intervalMillis = 500;

    /**
     * The loading dialog is created once and reused; nothing is shown once the activity is
     * finishing or destroyed.
     */
    protected void showLoading() {
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog == null) {
                loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord(getString(R.string.authenticating)).create();
            }
            loadingDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still showing when the activity goes away.
        dismissLoading();
    }

    /**
     * Hook used when callbackEnabled is true. result is true only for resCode 10; it is false for
     * 1 on timeout and for 2 or 11, and code carries the resCode that ended polling.
     */
    protected void onCallbackResult(Boolean result, int code) {
    }

    @Override
    public void onConfirm(Map<String, Object> params) {
        // Receives the values confirmed in the parameter dialog, which was given this activity as
        // its listener.
        sendCommand(params);
    }

    /**
     * 查询控制命令的参数
     */
    protected void queryParameters(String orderId) {
        // An empty order id returns without a request or a loading dialog.
        if (StringUtils.isEmpty(orderId)) return;
        showLoading();
        Call<UResponse<List<CommandParameter>>> call =
                AddressResolver.getApi().getOrderParameterList(device.carId, orderId);
        call.enqueue(new Callback<UResponse<List<CommandParameter>>>() {
            @Override
            public void onFailure(Call<UResponse<List<CommandParameter>>> call, Throwable t) {
                // A network failure only hides the loading dialog and shows no message.
                dismissLoading();
            }

            @Override
            public void onResponse(Call<UResponse<List<CommandParameter>>> call, Response<UResponse<List<CommandParameter>>> response) {
                dismissLoading();
                if (AppCommonUtils.isSuccessResponse(response)) {
                    List<CommandParameter> parameters = response.body().getData();
                    if (CollectionUtils.isEmpty(parameters)) {
                        // A command with no parameters is sent at once with no parameter map.
                        sendCommand(null);
                        return;
                    }

                    // 判断是否所有参数都有默认值
                    Map<String, Object> params = new HashMap<>();
                    // Only type 11 counts as pre-filled, and the first parameter of another type
                    // stops the scan and leads to the dialog. Example: type-11 parameters a="1"
                    // and b="" give allEcho true and the map {a=1}, because entries with an empty
                    // key or value are left out.
                    boolean allEcho = true;
                    for (CommandParameter parameter : parameters) {
                        Object paramType = parameter.getParameterType();
                        if (!Integer.valueOf(11).equals(paramType)) {
                            allEcho = false;
                            break;
                        } else {
                            String key = parameter.getParameterKey();
                            String value = parameter.getEchoValue();
                            if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value))
                                params.put(key, value);
                        }
                    }

                    if (allEcho) {
                        sendCommand(params);
                    } else {
                        // The fetched list is attached to currentCommand, which is what the dialog
                        // is given.
                        currentCommand.setParameters(parameters);
                        showParameterDialog();
                    }
                } else {
                    AppCommonUtils.showResponseError(response);
                }
            }
        });
    }

    protected void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * 发送自定义控制命令
     */
    protected void sendCommand(Map<String, Object> params) {
        // The body always carries orderId and carId, and carries parameterMap only when params is
        // non-null, so a null map and an empty map are sent differently.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", currentCommand.getOrderId());
        map.put("carId", device.carId);
        if (params != null) {
            map.put("parameterMap", params);
        }

        Call<UResponse<CommandSend>> call =
                AddressResolver.getApi().sendOrder(map);
        call.enqueue(new Callback<UResponse<CommandSend>>() {
            @Override
            public void onFailure(Call<UResponse<CommandSend>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call<UResponse<CommandSend>> call, Response<UResponse<CommandSend>> response) {
                // A missing body is reported as an error before uResponse is read.
                if (response == null || response.body() == null) {
                    dismissLoading();
                    AppCommonUtils.showResponseError(response);
                    return;
                }
                UResponse uResponse = response.body();
                if (uResponse.isOk()) {
                    CommandSend data = (CommandSend) uResponse.data;
                    // 设备是否在线
                    if (data.isOnline()) {
                        showLoading();
                        startCountdown(data.getSerNO(), currentCommand.getControlType());
                    } else {
                        dismissLoading();
                        showConfirmPopup(com.blankj.utilcode.util.StringUtils.getString(R.string.device_offline_tip));
                    }
                    // Parameters are cleared once the server accepts the order, so this send's
                    // values are not carried into the next one.
                    currentCommand.setParameters(null);
                } else {
                    dismissLoading();
                    AppCommonUtils.showResponseError(response);
                }
            }
        });

        // Tracked as soon as the request is queued, whatever its outcome.
        ClickTracker.instance.trackSendCommand(currentCommand);

    }

    /**
     * 开启倒数计时
     */
    private void startCountdown(String serNo, int controlType) {
        // Each send builds a new timer, and the timer and its callbacks hold this activity until
        // it finishes or is cancelled.
        new CommandCountdownTimer(this, timeoutMillis, intervalMillis, serNo, controlType).start();
    }

    protected void showParameterDialog() {
        // Skipped when the activity is finishing, destroyed or has saved its state, since showNow
        // cannot commit a fragment after state is saved.
        if (!isFinishing() && !isDestroyed() && !(getSupportFragmentManager().isStateSaved())) {
            CommandParameterDialog dialog = new CommandParameterDialog(currentCommand);
            dialog.setConfirmListener(this);
            dialog.setFragmentManager(getSupportFragmentManager());
            dialog.showNow(getSupportFragmentManager(), null);
        }
    }

    protected void showConfirmPopup(String message) {
        if (!isFinishing() && !isDestroyed() && !(getSupportFragmentManager().isStateSaved())) {
            NormalConfirmPopup pop = new NormalConfirmPopup(this, false, "");
            pop.setTitleText(message);
            new XPopup.Builder(this).asCustom(pop).show();
        }
    }

    /**
     * 显示查询结果
     */
    protected void showQueryResult(String result) {
        // Nothing is shown while DealerUser.instance().isDiss is set.
        if (DealerUser.instance().isDiss) {
            return;
        }
        GeneralQueryResultPop pop = new GeneralQueryResultPop(this, 1);
        pop.showReciprocalPop();
        pop.showPop(currentCommand.getOrderName(), result);
    }

    protected void showResult(String result) {
        // A non-empty value is shown as a query result; null or empty means a plain success
        // notice.
        if (!TextUtils.isEmpty(result))
            showQueryResult(result);
        else showConfirmPopup(com.blankj.utilcode.util.StringUtils.getString(R.string.control_succeed));
    }
}
