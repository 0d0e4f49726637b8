/*
 * Turns incoming push data messages into notifications that open an activity when tapped.
 * onMessageReceived reads the "message" and "is_iot" values from the data payload and, when the
 * text is non-empty, passes both to showNotification. That method logs a screen view, builds an
 * intent for IOTActivity or MainActivity carrying the text, and posts the notification under the
 * next value of a static counter, so several messages show side by side instead of replacing one
 * another.
 */
package com.alnora.kalnirnay.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.IOTActivity;
import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.utils.Analytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class KalnirnayFirebaseMessagingService extends FirebaseMessagingService {

    private final String TAG = getClass().getSimpleName();
    /**
     * The same key names the text in the incoming payload and the extra on the activity intent, so
     * the opened activity reads it under "message".
     */
    public static String KEY_MESSAGE = "message";
    public static String KEY_IS_IOT = "is_iot";
    private static int notificationId;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            String message = remoteMessage.getData().get(KEY_MESSAGE);
            // A missing value, or anything other than "true" in any letter case, parses to false,
            // so such messages open MainActivity.
            boolean isIot = Boolean.parseBoolean(remoteMessage.getData().get(KEY_IS_IOT));
            if (!TextUtils.isEmpty(message)) {
                showNotification(message, isIot);
            }
        }
    }

    private void showNotification(String message, boolean isIot) {
        Analytics.trackScreen(this, getString(isIot ? R.string.screen_name_iot_notification_received : R.string.screen_name_notification_received));
        Intent intent = new Intent(this, isIot ? IOTActivity.class : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_MESSAGE, message);

        // A new request code on each call makes a distinct PendingIntent; with flags 0 and a
        // repeated code, Android would hand back the earlier one still carrying its old message
        // extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis()/* Request code */, intent, 0);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        bigTextStyle.setBigContentTitle(getString(R.string.app_name));

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setSmallIcon(R.drawable.kalnirnay_transparent)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setStyle(bigTextStyle);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        // This assignment replaces the whole flags field with auto-cancel alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Post-increment yields ids 0, 1, 2 and so on; the static counter starts again at 0 when
        // the process restarts, so a new notification can then replace an old one still on screen.
        notificationManager.notify(notificationId++ /* ID of notification */, notification);
    }
}
