package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnora.kalnirnay.activity.EventsReminderFragmentActivity;
import com.alnora.kalnirnay.activity.ReminderFragmentActivity;
import com.alnora.kalnirnay.activity.ReminderListFragmentActivity;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.launcher.Launcher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J11: reminders. */
public class RemindersTest extends AppTestCase {

    @Test
    public void explore() throws Exception {
        Activity main = startApp(3);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.nav_reminder, 0);
        Activity list = Launcher.follow(main);
        System.out.println("LIST " + list + " month " + AppSettings.getMonth(main) + " year " + AppSettings.getCurrentYear(main));
        list.findViewById(R.id.reminder_list_settings).performClick();
        Activity settings = Launcher.follow(list);
        System.out.println("SETTINGS " + settings);
        AppSettings.setMonth(main, java.util.Calendar.getInstance().get(java.util.Calendar.MONTH));
        list.findViewById(R.id.reminder_list_add).performClick();
        Activity events = Launcher.follow(list);
        System.out.println("EVENTS " + events + " " + events.getTitle());
        ListView lv = events.findViewById(R.id.events_reminder_list);
        System.out.println("count " + lv.getCount());
        lv.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        TextView title = events.findViewById(R.id.reminder_title);
        System.out.println("title " + title.getText() + " date " + ((TextView) events.findViewById(R.id.reminder_date)).getText());
        ((TimePicker) events.findViewById(R.id.reminder_time_picker)).setCurrentHour(20);
        ((Spinner) events.findViewById(R.id.reminder_days_before)).setSelection(1);
        events.findViewById(R.id.reminder_save).performClick();
        ShadowLooper.idleMainLooper();
        Launcher.runStartedServices();
        for (Reminder r : Reminder.listAll(Reminder.class)) {
            System.out.println("R " + r.date + " " + r.reminderHour + ":" + r.reminderMinute + " " + r.remindin + " " + r.time + " " + r.nameInEnglish + " " + r.notificationId);
        }
        AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        System.out.println("alarm " + (alarm == null ? null : alarm.triggerAtTime));
        System.out.println("events list visible " + (events.findViewById(R.id.events_reminder_list) != null));
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println("notifs " + shadowOf(nm).getAllNotifications());
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(main);
        in.callActivityOnResume(main);
        ShadowLooper.idleMainLooper();
        icons(main.findViewById(R.id.fragment_home_recyclerview));
        ListView rl = list.findViewById(R.id.reminder_list);
        in.callActivityOnPause(list);
        in.callActivityOnResume(list);
        ShadowLooper.idleMainLooper();
        System.out.println("reminder list " + rl.getCount() + " " + rl.getAdapter());
    }

    static void icons(View v) {
        if (v.getId() > 0 && v.getResources().getResourceEntryName(v.getId()).endsWith("_reminder_icon") && v.getVisibility() == View.VISIBLE && v.isShown()) {
            ViewGroup cell = (ViewGroup) v.getParent();
            System.out.println("ICON in " + v.getResources().getResourceEntryName(cell.getId()));
            for (int i = 0; i < cell.getChildCount(); i++) if (cell.getChildAt(i) instanceof TextView) System.out.println("  text " + ((TextView) cell.getChildAt(i)).getText());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) icons(((ViewGroup) v).getChildAt(i));
    }
}
