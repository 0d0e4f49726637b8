/*
 * Shows a reminder notification when an alarm set by ScheduleAlarmsService fires, and can queue
 * every stored reminder for scheduling. onReceive reads the reminder id from the
 * "event_intent_reminder" extra, loads that Reminder and passes it to showReminder. showReminder
 * posts nothing unless the reminder exists and reminders are enabled in AppSettings, and it
 * applies sound and vibration according to their own AppSettings switches. scheduleAllReminders
 * does no scheduling itself: it collects the ids and leaves the alarm work to
 * ScheduleAlarmsService's CREATEMULTIPLE action.
 */
package com.alnora.kalnirnay.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.alnora.kalnirnay.KalnirnayApplication;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.services.ScheduleAlarmsService;

import java.util.ArrayList;
import java.util.List;

public class ReminderReciever extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the extra is absent; showReminder posts nothing if the lookup
        // returns null.
        long reminderId = intent.getLongExtra("event_intent_reminder", -1);
        Reminder reminder = Reminder.findById(Reminder.class, reminderId);
        showReminder(reminder, context);
    }

    private void showReminder(Reminder reminder, Context context) {
        if (reminder != null && AppSettings.areRemindersEnabled(KalnirnayApplication.getInstance())) {
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("EXTRA_MESSAGE", reminder);
            // NEW_TASK is required to start an activity from a receiver's non-activity context,
            // and CLEAR_TASK discards the app's existing task first, so MainActivity opens fresh.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels the previous reminder's
            // PendingIntent and creates a new one carrying this reminder's extra.
            PendingIntent activityIntent = PendingIntent.getActivity(context,
                    0/* Request code */, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(reminder.nameInEnglish);
            NotificationCompat.Builder notification =
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle("Calendar Alert").setContentText(reminder.nameInEnglish).setStyle(bigTextStyle)
                            .setLargeIcon(((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap());

            if (AppSettings.isSoundEnabled(KalnirnayApplication.getInstance())) {
                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notification.setSound(alarmSound);
            } else
                notification.setSound(null);

            if (AppSettings.isVibrationEnabled(KalnirnayApplication.getInstance()))
                notification.setVibrate(new long[]{1000, 1000, 1000});
            else
                notification.setVibrate(null);
            notification.setContentIntent(activityIntent);
            notification.setAutoCancel(true);
            // The fixed id 0 makes each new reminder replace the one already on screen.
            nManager.notify(0 /* ID of notification */, notification.build());
        }
    }

    public void scheduleAllReminders(Context context) {
        List<Reminder> reminders = Reminder.listAll(Reminder.class);
        List<Long> ids = new ArrayList<Long>();
        for (Reminder reminder : reminders) {
            ids.add(reminder.getId());
        }
        // Only ids travel in the intent; the service reloads each Reminder itself.
        Intent alarmIntentService = ScheduleAlarmsService.createIntent(context, ids, "CREATEMULTIPLE");
        context.startService(alarmIntentService);

    }

}
