package com.valrevan.immediateposition.push;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * @ClassName: VivoPushMessageReceiverImpl
 */
public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    /**
     * 接收透传消息的回调方法
     * @param context 上下文
     * @param unvarnishedMessage 消息体
     */
    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage unvarnishedMessage) {
        // Only the base class runs here; the app adds no handling of its own for pass-through
        // payloads.
        super.onTransmissionMessage(context, unvarnishedMessage);
    }

    /**
     * 当app在前台时，接收notification消息的回调方法
     * @param upsNotificationMessage 消息体
     */
    @Override
    public void onForegroundMessageArrived(UPSNotificationMessage upsNotificationMessage) {
        super.onForegroundMessageArrived(upsNotificationMessage);
    }

    /**
     * 点击消息的回调方法
     * @param context 上下文
     * @param upsNotificationMessage 消息体
     */
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // Tap handling is left entirely to the base class.
        super.onNotificationMessageClicked(context, upsNotificationMessage);
    }

    /**
     * 透传消息过期的回调方法
     * @param unvarnishedMessage 消息体
     */
    @Override
    public void onTransmissionMessageExpired(UnvarnishedMessage unvarnishedMessage) {
        super.onTransmissionMessageExpired(unvarnishedMessage);
    }

    /**
     * 接收客户端的唯一标识
     * @param context 上下文
     * @param s regId
     */
    @Override
    public void onReceiveRegId(Context context, String s) {
        // The Vivo reg id is saved in PushManager.handleVivoSwitchResult, not in this callback.
        super.onReceiveRegId(context, s);
    }
}
