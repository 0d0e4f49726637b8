/*
 * Checks reminders from creation to alarm. One test makes a reminder from a month's event through
 * the UI and follows it into the database, the schedule service, the calendar and the edit screen.
 * The other test stores reminders directly and checks that the reminders switch and each
 * reminder's time decide what ScheduleAlarmsService sets and what ReminderReciever posts. The
 * private helpers save a bare Reminder, resume a screen so it reloads, and walk a view tree for
 * the calendar days that show a reminder icon.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnora.kalnirnay.activity.EditReminderFragmentActivity;
import com.alnora.kalnirnay.activity.ReminderFragmentActivity;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.receivers.ReminderReciever;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reminders, and the rules of their alarms and notifications. */
public class RemindersTest extends AppTestCase {

    @Test
    public void reminderMadeFromAMonthsEventIsStoredScheduledShownAndDeleted() throws Exception {
        Activity main = startApp(3);
        Activity list = open(main, R.id.nav_reminder);
        list.findViewById(R.id.reminder_list_settings).performClick();
        // The settings button opens ReminderFragmentActivity, the same screen whose switch the
        // second test toggles.
        assertTrue(Launcher.follow(list) instanceof ReminderFragmentActivity);

        // The calendar stores the month it bound last; the user is looking at this month.
        AppSettings.setMonth(main, Calendar.getInstance().get(Calendar.MONTH));
        list.findViewById(R.id.reminder_list_add).performClick();
        Activity events = Launcher.follow(list);
        ListView eventList = events.findViewById(R.id.events_reminder_list);
        // The month's event list holds four entries, and position 3, the last one, is the event
        // picked here.
        assertEquals(4, eventList.getCount());
        eventList.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        // Idling the main looper lets the click fill in the form, whose title then shows the
        // picked event.
        assertEquals("Christmas", ((TextView) events.findViewById(R.id.reminder_title)).getText().toString());
        ((TimePicker) events.findViewById(R.id.reminder_time_picker)).setCurrentHour(20);
        ((Spinner) events.findViewById(R.id.reminder_days_before)).setSelection(1);
        // Hour 20 and the spinner's second entry are saved. The assertion below shows that this
        // entry becomes remindin 1.
        events.findViewById(R.id.reminder_save).performClick();
        ShadowLooper.idleMainLooper();

        Reminder reminder = Reminder.first(Reminder.class);
        // The event's date is the current year and month with day 25, in yyyyMMdd form.
        // notificationId is expected to be that same string with 2000 appended.
        String date = new SimpleDateFormat("yyyyMM").format(new Date()) + "25";
        assertEquals(date + " 20:0 1 Christmas " + date + "2000", reminder.date + " " + reminder.reminderHour + ":"
                + reminder.reminderMinute + " " + reminder.remindin + " " + reminder.nameInEnglish + " " + reminder.notificationId);
        Calendar dayBefore = new GregorianCalendar();
        dayBefore.set(Calendar.DAY_OF_MONTH, 24);
        dayBefore.set(Calendar.HOUR_OF_DAY, 20);
        dayBefore.set(Calendar.MINUTE, 0);
        dayBefore.set(Calendar.SECOND, 0);
        dayBefore.set(Calendar.MILLISECOND, 0);
        // time holds the alarm moment: remindin 1 moves it from day 25 to day 24 of this month, at
        // 20:00:00.000 local time, which is what this calendar is set to.
        assertEquals(dayBefore.getTimeInMillis(), (long) reminder.time);
        // peek leaves the intent queued, so its action and BUSINESS extra (the reminder's id) are
        // checked before Launcher.runStartedServices runs it.
        Intent schedule = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals("CREATESINGLE " + reminder.getId(), schedule.getAction() + " " + schedule.getExtras().get("BUSINESS"));
        Launcher.runStartedServices();
        assertTrue(events.findViewById(R.id.events_reminder_list).isShown());

        resume(main);
        // Once the home screen is resumed and reloads, only the cell for day 25 shows a reminder
        // icon.
        assertEquals(Collections.singletonList("25"), reminderDays(main.findViewById(R.id.fragment_home_recyclerview), new ArrayList<String>()));
        resume(list);
        ListView reminders = list.findViewById(R.id.reminder_list);
        assertEquals(1, reminders.getCount());
        reminders.performItemClick(null, 0, 0);
        Activity edit = Launcher.follow(list);
        assertTrue(edit instanceof EditReminderFragmentActivity);
        assertEquals(20, (int) ((TimePicker) edit.findViewById(R.id.reminder_time_picker)).getCurrentHour());
        // Deleting removes the row at once, without any services being run, and queues a
        // CANCELSINGLE intent for the schedule service.
        edit.findViewById(R.id.reminder_delete).performClick();
        assertEquals(0, Reminder.count(Reminder.class));
        assertEquals("CANCELSINGLE", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getAction());
    }

    @Test
    public void pastAndSwitchedOffRemindersAreNeitherScheduledNorNotified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity settings = Robolectric.buildActivity(ReminderFragmentActivity.class).setup().get();
        SwitchPreference enabled = (SwitchPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.root_container)).findPreference(AppSettings.KEY_REMINDERS_ENABLED);
        // One reminder lies an hour in the past and one an hour ahead. Only the future one may
        // ever get an alarm.
        reminder("Past", System.currentTimeMillis() - 3600000);
        Reminder future = reminder("Future", System.currentTimeMillis() + 3600000);

        enabled.setChecked(false);
        // With the switch off, neither a direct CREATESINGLE for the future reminder nor a
        // broadcast to ReminderReciever with its id sets an alarm or posts a notification.
        app.startService(com.alnora.kalnirnay.services.ScheduleAlarmsService.createIntent(app, future.getId(), "CREATESINGLE"));
        Launcher.runStartedServices();
        app.sendBroadcast(new Intent(app, ReminderReciever.class).putExtra("event_intent_reminder", (long) future.getId()));
        ShadowLooper.idleMainLooper();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Switched on again, every stored reminder is scheduled: only the future one is set.
        enabled.setChecked(true);
        // Launcher.runStartedServices runs the scheduling that turning the switch on started.
        Launcher.runStartedServices();
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals((long) future.time, alarm.triggerAtTime);
        // Firing the alarm's PendingIntent by hand, then idling, makes the receiver post a
        // notification whose text is the reminder's name.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertEquals("Future", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));

        Reminder gone = reminder("Gone", System.currentTimeMillis() + 7200000); // deleted before the service runs
        List<Long> ids = java.util.Arrays.asList(gone.getId(), future.getId());
        gone.delete();
        // CREATEMULTIPLE is given an id whose row no longer exists alongside a live one. The
        // deleted id adds no alarm, so the count stays at one.
        app.startService(com.alnora.kalnirnay.services.ScheduleAlarmsService.createIntent(app, ids, "CREATEMULTIPLE"));
        Launcher.runStartedServices();
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    /**
     * Saves a reminder with only its date (time formatted as yyyyMMdd), time and English name set.
     * Hour, minute and remindin keep their defaults, and the tests read its id after save().
     */
    private static Reminder reminder(String name, long time) {
        Reminder reminder = new Reminder();
        reminder.date = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        reminder.time = time;
        reminder.nameInEnglish = name;
        reminder.save();
        return reminder;
    }

    /** Pauses and resumes the activity, as coming back to it from the next screen does. */
    private static void resume(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        // Idling the main looper runs the work the resume posted, so lists are filled before they
        // are read.
        ShadowLooper.idleMainLooper();
    }

    /** The day numbers of the calendar cells that show their reminder icon. */
    private static List<String> reminderDays(View view, List<String> days) {
        // Views without an id return View.NO_ID (-1). They get an empty name instead of a resource
        // lookup that would throw Resources.NotFoundException.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (name.endsWith("_reminder_icon") && view.isShown()) {
            // The day number's view is found by stripping the suffix: an icon whose id name is
            // x_reminder_icon leads to the view with id x under the same parent.
            int dayId = view.getResources().getIdentifier(name.replace("_reminder_icon", ""), "id", view.getContext().getPackageName());
            days.add(((TextView) ((View) view.getParent()).findViewById(dayId)).getText().toString());
        }
        // The instanceof test sits in the loop condition, so leaf views skip the loop and the
        // recursion ends there. One days list collects across all calls and is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            reminderDays(((ViewGroup) view).getChildAt(i), days);
        }
        return days;
    }
}
