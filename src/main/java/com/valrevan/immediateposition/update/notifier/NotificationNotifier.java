/*
 * Reports progress as a system notification with a progress bar out of 100. It reuses one builder
 * and notification id 0, so each update replaces the previous notification and hide removes it.
 * prepare does nothing, so the notification first appears on the first update that qualifies.
 */
package com.valrevan.immediateposition.update.notifier;

import android.app.NotificationManager;
import android.content.Context;
import androidx.core.app.NotificationCompat;

import com.valrevan.immediateposition.R;

public class NotificationNotifier implements ProgressNotifier {
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private int lastedProgress = 0;

    public NotificationNotifier(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle("优驱更新下载中")
                                .setTicker("优驱更新下载中...");
    }

    @Override
    public void prepare() { }

    @Override
    public void updateProgress(int progress) {
//        进度更新提示太过频繁，每变动5个点我们发送一次通知以提示变化
        if (progress % 5 == 0 && progress != lastedProgress) {
            // Reached only for a new multiple of 5: because lastedProgress starts at 0, a first
            // call with 0 posts nothing, 5 posts, a repeated 5 does not, and 41 to 44 never post.
            lastedProgress = progress;
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    @Override
    public void hide() {
        notificationManager.cancel(0);
    }

}
