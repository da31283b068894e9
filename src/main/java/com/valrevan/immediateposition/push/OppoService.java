/*
 * Handles data messages from the HeyTap push SDK. After the superclass handles the message with
 * the application context, it shows a notification with the message's title and content, calls
 * NotificationUtils.onPushReceived and posts an EventBusMessage.
 */
package com.valrevan.immediateposition.push;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.valrevan.immediateposition.PosApp;
import com.valrevan.immediateposition.core.util.env.NotificationUtils;
import com.valrevan.immediateposition.data.entity.alter.EventBusMessage;

import org.greenrobot.eventbus.EventBus;

public class OppoService extends CompatibleDataMessageCallbackService {

    /**
     * 收到消息
     */
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        LogUtils.e("token-接收到消息->" + dataMessage.getNotifyID());
        try {
            String title = dataMessage.getTitle();
            String content = dataMessage.getContent();
            // The top activity is the context for the notification, while onPushReceived gets the
            // application instance.
            NotificationUtils.showNotification(ActivityUtils.getTopActivity(), title, content);
            NotificationUtils.onPushReceived(PosApp.getInstance());
            EventBus.getDefault().post(new EventBusMessage());
        } catch (Exception e) {
            // An exception in any step is logged and skips the steps after it, so a failed
            // notification also means no EventBus post.
            LogUtils.e(e.getMessage());
        }
    }
}
