package com.valrevan.immediateposition.push

import com.valrevan.immediateposition.core.util.env.NotificationUtils
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.valrevan.immediateposition.PosApp
import com.valrevan.immediateposition.core.util.AppCommonUtils
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage
import org.greenrobot.eventbus.EventBus

/**
 * Service for handling device token and messages from HMS Push Kit
 */
class MyHmsMessageService : HmsMessageService() {

    // Stores a non-empty push token together with its push type.
    override fun onNewToken(token: String, bundle: Bundle?) {
        // An empty token is ignored, so any previously saved token and type remain.
        if (!TextUtils.isEmpty(token)) {
            AppCommonUtils.savePushToken(token)
            // The type is written only together with a token, keeping the two in step.
            AppCommonUtils.savePushType(3)
        }
    }

    // This method is callback when a message is received by app,
    // Message: the data of the message
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        LogUtils.e("token-接收到消息->" + message.messageId)
        // A failing step skips all later ones and is only printed, never rethrown.
        try {
            // A message without a notification makes this non-null assignment throw, so nothing is
            // shown, posted or played.
            val notification: RemoteMessage.Notification = message.notification
            val pushTitle = notification.title
            val pushContent = notification.body
            NotificationUtils.showNotification(ActivityUtils.getTopActivity(), pushTitle, pushContent)
            NotificationUtils.onPushReceived(PosApp.getInstance())
            EventBus.getDefault().post(EventBusMessage())
            PushManager.playAlertSound(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
