/*
 * Handles JPush callbacks delivered through JPushMessageReceiver. An arriving notification plays
 * the alert tone, calls NotificationUtils.onPushReceived and posts an EventBusMessage, unless
 * PosApp's enablePush flag is set. An opened notification is reported to PushAutoTrackHelper. Its
 * extras are then parsed into a PushMessageEvent that picks the page to open, with the main screen
 * as the fallback. The arrived and opened callbacks store their context in a field first, because
 * palyOrder and jumpToMain read it from there.
 */
package com.valrevan.immediateposition.push;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.NotificationUtils;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.valrevan.immediateposition.data.event.PushMessageEvent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @ClassName: JPushMessageReceiver
 */
public class PushMessageReceiver extends JPushMessageReceiver {

    /**
     * Written by the arrived and opened callbacks before the methods that read it run.
     */
    private Context context;

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {

    }

    /**
     * Same tone choice as JPushReceiver: ringSetting 0..5 selects ring0..ring5, anything else ring0.
     * Loads through the context field, so callers set it first.
     */
    public void palyOrder() {
        PushManager.playAlertSound(context);
    }

    /**
     * 收到自定义信息回调的方法
     * @param context
     * @param customMessage
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

    }

    /**
     * 推送到消息回调的方法
     * @param context
     * @param jPushMessage
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage jPushMessage) {
        PushMessageReceiver.this.context = context;
        LogUtils.e("接收到消息->" + jPushMessage.toString());
        // With enablePush true the callback stops after logging, so there is no tone and no event.
        if (PosApp.getInstance().enablePush) {
            return;
        }
        palyOrder();
        NotificationUtils.onPushReceived(context);
        EventBus.getDefault().post(new EventBusMessage());
    }

    /**
     * 打开方式到通知事件回调方法
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage jPushMessage) {
        PushMessageReceiver.this.context = context;
        if (context != null && jPushMessage != null) {
            // Tracking is skipped when the context or the message is null.
            PushAutoTrackHelper.trackJPushAppOpenNotification(jPushMessage.notificationExtras, jPushMessage.notificationTitle, jPushMessage.notificationContent, null);
        }
        LogUtils.e("接收到消息->" + jPushMessage.toString());
        try {
            // Expected shape: notificationExtras is JSON whose "extras" key holds a second JSON
            // string that maps to PushMessageEvent. Any step that yields nothing sends the user to
            // the main screen.
            String json = jPushMessage.notificationExtras;
            if (StringUtils.isEmpty(json)) {
                jumpToMain();
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when the key is missing, and the catch below turns that into the
            // main-screen fallback.
            json = jsonObject.getString("extras");
            if (StringUtils.isEmpty(json)) {
                jumpToMain();
                return;
            }
            PushMessageEvent message = GsonUtils.fromJson(json, PushMessageEvent.class);
            // A PushMessageEvent whose type is empty is treated like missing data.
            if (message == null || StringUtils.isEmpty(message.type)) {
                jumpToMain();
                return;
            }
            // Only a fully parsed message with a type reaches jumpToPushPage, which gets the top
            // activity rather than this receiver's context.
            AppCommonUtils.jumpToPushPage(ActivityUtils.getTopActivity(), message);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
            // Covers malformed JSON in either layer as well as failures inside jumpToPushPage.
            jumpToMain();
        }
    }

    private void jumpToMain() {
        // Relies on the context field, so it works only after a callback has stored it. NEW_TASK
        // lets a non-activity context start the activity, and loginType 1 with clickIndex 1
        // matches what JPushReceiver sends for an opened notification.
        Intent i = AppCommonUtils.getMainIntent(context);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("loginType", 1);
        i.putExtra("clickIndex", 1);
        context.startActivity(i);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tag, alias and mobile-number results are passed straight to the superclass without
        // local handling.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * 通知栏信息回调的方法
     * @param context
     *
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onRegister(Context context, String s) {
    }

    /**
     * 接受到命令的发送回调的方法
     * @param context
     * @param cmdMessage
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {

    }

    @Override
    public void onConnected(Context context, boolean isConnected) {

    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }



}
