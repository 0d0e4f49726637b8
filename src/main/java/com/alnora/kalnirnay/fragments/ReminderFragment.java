/*
 * Shows the editor for one Reminder, driven by the arguments that newInstance packs, and turns the
 * user's choice into a stored row and an alarm request. onCreateView copies the arguments into
 * fields, loads the stored row when editing or starts a blank one, and fills the time picker and
 * the days-before spinner. saveReminder and deleteReminder address ScheduleAlarmsService by
 * reminder id, so the row is saved before the CREATESINGLE intent is built. fill is static and
 * package-visible so that another screen can build a Reminder the same way.
 */
package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.services.ScheduleAlarmsService;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Creates, edits or deletes one Reminder for a yyyyMMdd date: the time of day and how many days
 * before the date it goes off. Saving schedules the alarm through ScheduleAlarmsService, deleting
 * cancels it. The operation is the ordinal of CalendarDataLoader.ReminderAction.
 */
public class ReminderFragment extends Fragment {

    /**
     * ReminderListFragment uses these same literal strings as Intent extra names, so renaming a
     * key here breaks that link.
     */
    private static final String ARG_REMINDER_ID = "reminder_id";
    private static final String ARG_TITLE = "event_title";
    private static final String ARG_TITLE_ENGLISH = "event_title_english";
    private static final String ARG_OPERATION = "reminder_operation";
    private static final String ARG_DATE = "event_date";

    /** Choices of "days before", 0 (on the day) to 7. */
    private static final int MAX_DAYS_BEFORE = 7;
    /** Time shown for a new reminder (also on the note screen). */
    static final int DEFAULT_HOUR = 9;

    /**
     * The stored row when editing, a new unsaved one otherwise; save() and delete() act on it
     * directly.
     */
    private Reminder reminder;
    private String date;
    private String title;
    private String titleEnglish;
    /**
     * Kept so that close() can choose how to leave the screen.
     */
    private int operation;
    private boolean editing;

    private TimePicker timePicker;
    private Spinner daysBeforeSpinner;

    /**
     * @param reminderId id of the stored reminder to edit, -1 for a new one
     * @param title event name shown on the screen
     * @param titleEnglish event name stored in the reminder (shown by its notification); null
     *                     stores the title
     * @param operation ordinal of CalendarDataLoader.ReminderAction
     * @param date yyyyMMdd date of the event
     */
    public static ReminderFragment newInstance(long reminderId, String title, String titleEnglish, int operation, String date) {
        ReminderFragment fragment = new ReminderFragment();
        // Arguments go in a Bundle because it is restored when the fragment is re-created, unlike
        // constructor parameters.
        Bundle args = new Bundle();
        args.putLong(ARG_REMINDER_ID, reminderId);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TITLE_ENGLISH, titleEnglish);
        args.putInt(ARG_OPERATION, operation);
        args.putString(ARG_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder, container, false);
        Bundle args = getArguments();
        date = args.getString(ARG_DATE);
        title = args.getString(ARG_TITLE);
        titleEnglish = args.getString(ARG_TITLE_ENGLISH);
        operation = args.getInt(ARG_OPERATION);
        // Any other ordinal, single or multiple create, is handled as a new reminder.
        editing = operation == CalendarDataLoader.ReminderAction.REMINDER_EDIT.ordinal();
        // Only the edit path reads the id, so the -1 a new reminder carries is never looked up.
        reminder = editing ? Reminder.findById(Reminder.class, args.getLong(ARG_REMINDER_ID)) : new Reminder();
        int language = AppSettings.getLanguageIndex(getActivity());

        ((TextView) view.findViewById(R.id.reminder_title)).setText(title);
        ((TextView) view.findViewById(R.id.reminder_date)).setText(DateFormatter.formatDate(date, 1));
        ((TextView) view.findViewById(R.id.reminder_time_label)).setText(AppConstants.TIME_TEXTS[language]);
        ((TextView) view.findViewById(R.id.reminder_days_label)).setText(AppConstants.DAYS_BEFORE_TEXTS[language]);

        timePicker = (TimePicker) view.findViewById(R.id.reminder_time_picker);
        // A new reminder starts at DEFAULT_HOUR with minute 0, that is 09:00.
        timePicker.setCurrentHour(editing ? reminder.reminderHour : DEFAULT_HOUR);
        timePicker.setCurrentMinute(editing ? reminder.reminderMinute : 0);

        // Eight entries, 0 through 7, so a spinner position equals the number of days before.
        String[] days = new String[MAX_DAYS_BEFORE + 1];
        for (int i = 0; i <= MAX_DAYS_BEFORE; i++) {
            // The digits are shown in the current language, but the position, not this text, is
            // what gets stored.
            days[i] = DateFormatter.localizeNumber(Integer.toString(i), false);
        }
        daysBeforeSpinner = (Spinner) view.findViewById(R.id.reminder_days_before);
        daysBeforeSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, days));
        // remindin is used directly as the position, which holds while it stays within 0 to 7.
        daysBeforeSpinner.setSelection(editing ? reminder.remindin : 0);

        Button saveButton = (Button) view.findViewById(R.id.reminder_save);
        saveButton.setText(AppConstants.SAVE_TEXTS[language]);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });

        Button deleteButton = (Button) view.findViewById(R.id.reminder_delete);
        deleteButton.setText(AppConstants.DELETE_TEXTS[language]);
        // A new reminder has no stored row or alarm, so delete is hidden.
        deleteButton.setVisibility(editing ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReminder();
            }
        });
        return view;
    }

    /**
     * Stores the reminder and sets its alarm. An edited reminder's old alarm is cancelled first,
     * so that a time moved into the past leaves no alarm behind.
     */
    private void saveReminder() {
        if (editing) {
            // The cancel goes out under the stored id before fill moves the time, so the old alarm
            // is removed first.
            getActivity().startService(ScheduleAlarmsService.createIntent(getActivity(), reminder.getId(), "CANCELSINGLE"));
        }
        // The events list knows only the shown title, so it passes no English one.
        fill(reminder, date, timePicker, daysBeforeSpinner.getSelectedItemPosition(), titleEnglish != null ? titleEnglish : title);
        // The row is saved before the schedule intent so that the intent carries its stored id.
        reminder.save();
        getActivity().startService(ScheduleAlarmsService.createIntent(getActivity(), reminder.getId(), "CREATESINGLE"));
        close();
    }

    private void deleteReminder() {
        getActivity().startService(ScheduleAlarmsService.createIntent(getActivity(), reminder.getId(), "CANCELSINGLE"));
        // The cancel is sent while the id still names a stored row; the row is removed after it.
        reminder.delete();
        close();
    }

    /**
     * After a reminder made from the events list, that list is shown again for the next one;
     * otherwise the screen closes.
     */
    private void close() {
        // After REMINDER_CREATE_MULTIPLE the previous fragment in the same activity comes back; an
        // edit or a single create finishes the activity.
        if (operation == CalendarDataLoader.ReminderAction.REMINDER_CREATE_MULTIPLE.ordinal()) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Sets a reminder named name to go off at the picker's time, daysBefore days ahead of the
     * yyyyMMdd date.
     */
    static void fill(Reminder reminder, String date, TimePicker timePicker, int daysBefore, String name) {
        reminder.date = date;
        reminder.reminderHour = timePicker.getCurrentHour();
        reminder.reminderMinute = timePicker.getCurrentMinute();
        reminder.remindin = daysBefore;
        // The year is the first four characters, and the month from DateFormatter.getMonth goes
        // into GregorianCalendar's month field, which counts from 0.
        Calendar calendar = new GregorianCalendar(Integer.parseInt(date.substring(0, 4)),
                DateFormatter.getMonth(date), DateFormatter.getDayOfMonth(date), reminder.reminderHour, reminder.reminderMinute);
        // add carries across month and year ends: on day 1 of a month with daysBefore 2, the
        // result is the second-last day of the month before, at the same hour and minute.
        calendar.add(Calendar.DAY_OF_MONTH, -daysBefore);
        // Milliseconds of that wall-clock time in the device's default time zone.
        reminder.time = calendar.getTimeInMillis();
        reminder.nameInEnglish = name;
        // The date followed by zero-padded HHmm, so hour 9 minute 5 appends "0905" to give twelve
        // characters; two reminders on the same date and time get the same id.
        reminder.notificationId = date + String.format(Locale.ENGLISH, "%02d%02d", reminder.reminderHour, reminder.reminderMinute);
    }
}
