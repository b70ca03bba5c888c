/*
 * Turns each non-empty push message into a system notification. onMessage drops null or empty
 * bodies and passes the rest to showNotification. That method makes sure the channel exists on API
 * 26 and up, builds a PendingIntent that opens WelcomeActivity, and posts the notification under
 * one fixed id. A newer message therefore replaces the one still shown.
 */
package company.chat.coquettish.android.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;

import company.chat.coquettish.android.R;
import company.chat.coquettish.android.util.AppUtils;
import company.chat.coquettish.android.view.activity.WelcomeActivity;

/**
 * Receives the push messages (MyApplication hands this class to the push agent) and shows each
 * one's text as notification 144, which opens WelcomeActivity; WelcomeActivity cancels it.
 */
public class MyPushIntentService extends UmengBaseIntentService {

    /**
     * The same id is used for every message, so notifications never stack, and other screens can
     * cancel it by this id.
     */
    public static final int NOTIFICATION_ID = 144;
    /**
     * The channel is created and the builder is given this same id; on API 26 and up a
     * notification posted to a channel that does not exist is not shown.
     */
    private static final String CHANNEL_ID = "push_message";

    @Override
    public void onMessage(Context context, Intent intent) {
        String message = intent.getStringExtra(MESSAGE_BODY);
        Log.e("room", "push message:" + message);
        if (AppUtils.isEmpty(message)) {
            return;
        }
        showNotification(context, message);
    }

    /**
     * 显示通知
     */
    private void showNotification(Context context, String message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The app's label serves as both the channel name and the notification title.
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // From API 26 a notification shows only through a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists does not recreate it, so calling this for
            // every message is harmless.
            nm.createNotificationChannel(channel);
        }

        Intent openIntent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings an
        // existing WelcomeActivity forward and removes the activities above it.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 23) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across messages and
        // refreshes its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, flags);

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_default_avatar)
                .setContentTitle(appName)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        nm.notify(NOTIFICATION_ID, notification);
    }
}
