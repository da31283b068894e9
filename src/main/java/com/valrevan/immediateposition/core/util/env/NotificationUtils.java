/*
 * Posts pushed messages as notifications that open the app, and gives a short vibration when a
 * message arrives. Both methods return silently when the context or the system service is missing.
 * On Android 8 and later, the channel is created on first use, before the first notification is
 * posted.
 */
package com.valrevan.immediateposition.core.util.env;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.valrevan.immediateposition.R;

/**
 * Shows pushed alarm messages that arrive as data (vendor channels that do not post their own
 * notification) and lets the phone vibrate when a message arrives.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push_message";
    private static final long VIBRATE_MILLIS = 300L;

    /** A notification that opens the app; nothing happens without a context. */
    public static void showNotification(Context context, String title, String content) {
        if (context == null) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // From Android 8 a notification on a channel that does not exist is not shown, so the
        // channel is made only when missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        // This is null when the package has no launcher activity; the notification is then shown
        // without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // Masking the clock to 31 bits keeps the id non-negative and gives each message its own
        // entry. Two messages in the same millisecond share an id, so the second replaces the
        // first.
        manager.notify((int) (System.currentTimeMillis() & 0x7fffffff), builder.build());
    }

    /** A short vibration for an arrived message. */
    public static void onPushReceived(Context context) {
        if (context == null) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        // VibrationEffect exists only from Android 8; older versions take the plain duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }
}
