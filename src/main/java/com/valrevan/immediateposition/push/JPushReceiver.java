/*
 * Reacts to JPush broadcasts by their action string. A tapped notification opens the main screen.
 * An arrived notification plays the alert tone, calls NotificationUtils.onPushReceived and posts
 * an EventBusMessage, unless PosApp's enablePush flag is set. Registration and custom-message
 * broadcasts are matched but do nothing. The broadcast context is kept in a field because
 * playOrderSound reads it from there instead of taking a parameter.
 */
package com.valrevan.immediateposition.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.AppCommonUtils;
import com.valrevan.immediateposition.core.util.env.NotificationUtils;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName: JPushReceiver
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * 广播接收器Bundle
     */
    private Bundle extras;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 播放提示音
     */
    public void playOrderSound() {
        // PushManager picks the tone from ringSetting (ring0 to ring5, ring0 outside 0..5) and plays it
        // from its one alert-tone pool once the asynchronous load completes.
        PushManager.playAlertSound(context);
    }

    /**
     * 接收广播，完成动作
     *
     * @param context the context
     * @param intent  the intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Must be set before playOrderSound runs, since that method loads the tone through this
        // field.
        JPushReceiver.this.context = context;
        LogUtils.e("token-接收到消息->极光消息");
        try {
            extras = intent.getExtras();
            // Each action is compared by calling equals on the constant, so a null action matches
            // no branch instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Intent i = AppCommonUtils.getMainIntent(context);
                // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
                // removes activities above an existing main screen instead of stacking a new one.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("loginType", 1);
                i.putExtra("clickIndex", 1);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //用户收到推送消息的某些操作行为
                if (PosApp.getInstance().enablePush) {
                    // With enablePush true the arrival is ignored: no tone, no onPushReceived call
                    // and no EventBus post.
                    return;
                }
                playOrderSound();
                NotificationUtils.onPushReceived(context);
                EventBus.getDefault().post(new EventBusMessage());
            }
        } catch (Exception e) {
            // Any exception, including one from startActivity, is only logged, so the broadcast
            // ends without rethrowing.
            LogUtils.e(e.getMessage());
        }
    }

}
