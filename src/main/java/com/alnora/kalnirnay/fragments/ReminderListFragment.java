/*
 * Shows every stored Reminder in date order and links to three other screens. onCreateView sets up
 * the add and settings buttons and the row taps. onResume queries the reminders each time the
 * screen is shown, builds a new adapter and shows or hides the empty message. A row tap packs the
 * reminder into Intent extras named like ReminderFragment's argument keys, together with the edit
 * operation, so that the editor loads that row by id.
 */
package com.alnora.kalnirnay.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.activity.EditReminderFragmentActivity;
import com.alnora.kalnirnay.activity.EventsReminderFragmentActivity;
import com.alnora.kalnirnay.activity.ReminderFragmentActivity;
import com.alnora.kalnirnay.adapters.TwoTextAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.List;
import java.util.Locale;

/**
 * Lists the stored reminders by date. A tap edits one (EditReminderFragmentActivity); the add
 * button picks an event of the stored month (EventsReminderFragmentActivity); the settings button
 * opens the reminder settings (ReminderFragmentActivity).
 */
public class ReminderListFragment extends Fragment {

    /**
     * Fields so that onResume can fill the list that onCreateView found.
     */
    private ListView reminderList;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reminder_list, container, false);
        int language = AppSettings.getLanguageIndex(getActivity());

        Button addButton = (Button) view.findViewById(R.id.reminder_list_add);
        addButton.setText(AppConstants.ADD_REMINDER_TEXTS[language]);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), EventsReminderFragmentActivity.class));
            }
        });

        Button settingsButton = (Button) view.findViewById(R.id.reminder_list_settings);
        settingsButton.setText(AppConstants.SETTINGS_TITLES[language]);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ReminderFragmentActivity.class));
            }
        });

        emptyText = (TextView) view.findViewById(R.id.reminder_list_empty);
        emptyText.setText(AppConstants.NO_REMINDERS_MESSAGES[language]);
        reminderList = (ListView) view.findViewById(R.id.reminder_list);
        reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter's items are the Reminder rows themselves.
                Reminder reminder = (Reminder) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), EditReminderFragmentActivity.class);
                // The extra names are the literal values of ReminderFragment's ARG_ keys:
                // event_date, event_title, event_title_english, reminder_id and
                // reminder_operation.
                intent.putExtra("event_date", reminder.date);
                // A Reminder keeps only nameInEnglish, so it fills both title extras; a save in
                // the editor then stores that name unchanged.
                intent.putExtra("event_title", reminder.nameInEnglish);
                intent.putExtra("event_title_english", reminder.nameInEnglish);
                // Put as a primitive long to match the getLong that reads reminder_id.
                intent.putExtra("reminder_id", (long) reminder.getId());
                // REMINDER_EDIT makes the editor load the row by id and show the delete button.
                intent.putExtra("reminder_operation", CalendarDataLoader.ReminderAction.REMINDER_EDIT.ordinal());
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Reloads the list, so that changes made on the edit and create screens show on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // DATE holds yyyyMMdd text, so ascending text order is calendar order.
        List<Reminder> reminders = Reminder.listAll(Reminder.class, "DATE ASC");
        emptyText.setVisibility(reminders.isEmpty() ? View.VISIBLE : View.GONE);
        reminderList.setAdapter(new TwoTextAdapter<Reminder>(getActivity(), reminders, R.layout.item_reminder_list,
                R.id.item_reminder_title, R.id.item_reminder_time) {
            @Override
            protected String[] texts(Reminder reminder) {
                // Zero-padded 24-hour time in ASCII digits, so hour 9 minute 5 gives "09:05"; the
                // whole string is localized afterwards.
                String time = String.format(Locale.ENGLISH, "%02d:%02d", reminder.reminderHour, reminder.reminderMinute);
                // The first text is the stored name; the second joins the formatted date, two
                // spaces and the time.
                return new String[]{reminder.nameInEnglish,
                        DateFormatter.formatDate(reminder.date, 1) + "  " + DateFormatter.localizeNumber(time, false)};
            }
        });
    }
}
