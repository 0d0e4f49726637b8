/*
 * Sets and cancels the AlarmManager alarms that later deliver reminders to ReminderReciever.
 * Callers build an intent with one of the createIntent overloads, which put either a single
 * reminder id or a list of ids under the "BUSINESS" extra, and choose the action: CREATEMULTIPLE,
 * CREATESINGLE or CANCELSINGLE. onHandleIntent runs on the IntentService worker thread. It first
 * stores the AlarmManager in a field that the helper methods read, and it skips every action while
 * reminders are disabled in AppSettings. Setting and cancelling both rely on building matching
 * PendingIntents, keyed by the reminder id used as the request code.
 */
package com.alnora.kalnirnay.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.receivers.ReminderReciever;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.io.Serializable;
import java.util.List;

public class ScheduleAlarmsService extends IntentService {

    /**
     * Set at the start of every onHandleIntent call; the helpers below read it and assume it is
     * already set.
     */
    private AlarmManager alarmManager;

    public ScheduleAlarmsService() {
        super("ScheduleAlarmsService");
    }

    public ScheduleAlarmsService(String name) {
        super(name);
    }

    public static Intent createIntent(Context context, long reminderId, String action) {
        Intent intent = new Intent(context, ScheduleAlarmsService.class);
        intent.setAction(action);
        intent.putExtra("BUSINESS", reminderId);

        return intent;
    }

    public static Intent createIntent(Context context, List<Long> reminders, String action) {
        Intent intent = new Intent(context, ScheduleAlarmsService.class);
        intent.setAction(action);
        // The cast needs a Serializable list, such as the ArrayList built in ReminderReciever; any
        // other List implementation throws ClassCastException here.
        intent.putExtra("BUSINESS", (Serializable) reminders);

        return intent;
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        String action = intent.getAction();

        // With reminders disabled, every action is skipped, cancellations included.
        if (AppSettings.areRemindersEnabled(getApplication()) && intent.getExtras() != null) {

            if (action.equals("CREATEMULTIPLE")) {

                if (intent.getExtras().get("BUSINESS") != null)
                    scheduleAlarms((List<Long>) intent.getExtras().get("BUSINESS"));
            }

            if (action.equals("CREATESINGLE")) {

                if (intent.getExtras().get("BUSINESS") != null)
                    scheduleAlarm(Reminder.findById(Reminder.class, ((Long) intent.getExtras().get("BUSINESS"))));

            }

            if (action.equals("CANCELSINGLE")) {

                if (intent.getExtras().get("BUSINESS") != null)
                    cancelAlarm(((Long) intent.getExtras().get("BUSINESS")));
            }

        }
    }

    private void scheduleAlarms(List<Long> reminders) {

        for (Long reminderId : reminders) {
            scheduleAlarm(Reminder.findById(Reminder.class, reminderId));
        }

    }

    private void cancelAlarm(Long reminderId) {

        Intent intent = new Intent(ScheduleAlarmsService.this, ReminderReciever.class);

        Bundle dataBundle = new Bundle();
        dataBundle.putLong("event_intent_reminder", reminderId);
        intent.putExtras(dataBundle);
        // Matches the PendingIntent from buildPendingIntent: same receiver class and same request
        // code. Android ignores extras when comparing, so this cancels that reminder's alarm.
        PendingIntent pintent = PendingIntent.getBroadcast(ScheduleAlarmsService.this, reminderId.intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pintent);

    }

    private void scheduleAlarm(Reminder reminder){
        // Reminders whose time has already passed, or that were deleted meanwhile, are skipped
        // rather than set.
        if(reminder != null && !DateFormatter.isInPast(reminder.time)){
            long triggerTime = reminder.time;
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, buildPendingIntent(reminder));
        }
    }

    private PendingIntent buildPendingIntent(Reminder reminder) {
        Intent intent = new Intent(ScheduleAlarmsService.this, ReminderReciever.class);
        Bundle dataBundle = new Bundle();
        dataBundle.putLong("event_intent_reminder", reminder.getId());
        intent.putExtras(dataBundle);
        // Using the id as the request code gives each reminder its own alarm slot; scheduling the
        // same reminder again updates the extra, and set replaces its earlier alarm.
        return PendingIntent.getBroadcast(ScheduleAlarmsService.this, reminder.getId().intValue(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
