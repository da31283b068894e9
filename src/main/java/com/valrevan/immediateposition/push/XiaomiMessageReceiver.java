/*
 * Receives MiPush callbacks. A successful register result stores the registration id as the push
 * token with push type 4. A clicked notification opens the main screen, and an arrived
 * notification plays the alert tone through PushManager. The other command results only update
 * this receiver's own fields.
 */
package com.valrevan.immediateposition.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

/**
 * 小米推送
 */
public class XiaomiMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    /**
     * Hold the latest values from the callbacks below, set only in the cases those callbacks
     * handle.
     */
    private String mRegId;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private long mResultCode = -1L;
    private String mReason;
    private String mCommand;

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // A null or short argument list gives null here instead of throwing.
        String cmdArg1 = arguments != null && arguments.size() > 0 ? arguments.get(0) : null;
        String cmdArg2 = arguments != null && arguments.size() > 1 ? arguments.get(1) : null;
        // Token and type are stored only for a register command with result code 0.
        if ("register".equals(command) && miPushCommandMessage.getResultCode() == 0L) {
            this.mRegId = cmdArg1;
            AppCommonUtils.savePushToken(cmdArg1);
            AppCommonUtils.savePushType(4);
        }
    }

    /**
     * 点击消息回调
     *
     * @param context
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        this.mMessage = miPushMessage.getContent();
        // Only the first non-empty value among topic, alias and user account is recorded, in that
        // order of preference.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            this.mUserAccount = miPushMessage.getUserAccount();
        }

        Intent i = AppCommonUtils.getMainIntent(context);
        // SINGLE_TOP with NEW_TASK reuses a main activity already on top instead of creating
        // another, and the intent is tagged with pushType XiaoMi.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("loginType", 1);
        i.putExtra("pushType", "XiaoMi");
        context.startActivity(i);
    }

    /**
     * 接收通知到达时的回调方法。
     *
     * @param context
     * @param miPushMessage
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        this.mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            this.mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            this.mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            this.mUserAccount = miPushMessage.getUserAccount();
        }

        // Plays the tone on every arrival; unlike the JPush receivers, this callback makes no
        // enablePush check.
        PushManager.playAlertSound(context);
    }

    /**
     * 接收命令执行结果回调的方法。
     * 命令包括：注册、订阅Topic,设置/修改别名以及取消订阅。
     *
     * @param context
     * @param miPushCommandMessage
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch updates its fields only when the result code is 0, and unmatched commands
        // are ignored; for register it stores the same token and type as onReceiveRegisterResult.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                LogUtils.e(cmdArg1);
                mRegId = cmdArg1;
                AppCommonUtils.savePushToken(cmdArg1);
                AppCommonUtils.savePushType(4);
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }

        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // The unset result also writes its argument into mAlias, the same as set-alias.
                mAlias = cmdArg1;
            }

        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }

        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }

        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0L) {
                // accept-time carries two arguments: the first is kept as the start and the second
                // as the end.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }
}
