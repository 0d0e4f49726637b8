/*
 * Edits the single note stored for a date. onCreateView loads the first Notes row with that date
 * and prefills the text, the checkbox and the time; the save and delete buttons then update the
 * stored rows and alarms and finish the activity. An existing alarm is cancelled before its
 * reminder is changed or removed, and a new alarm is requested only after note.save has given the
 * reminder an id.
 */
package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.dbmodels.Notes;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.services.ScheduleAlarmsService;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;

import java.util.List;

/**
 * Writes, edits or deletes the note of one yyyyMMdd date. A ticked "remind me" gives the note a
 * Reminder at the chosen time of that day, whose alarm is set through ScheduleAlarmsService;
 * Notes.save and Notes.delete store and delete that reminder with the note.
 */
public class NotesFragment extends Fragment {

    private static final String ARG_DATE = "key_calendar_data";
    private static final String ARG_TYPE = "key_type";

    /**
     * These fields are set in onCreateView, and the click handlers read them later.
     */
    private String date;
    private String type;
    private Notes note;

    private EditText notesText;
    private CheckBox reminderCheck;
    private TimePicker timePicker;

    /**
     * @param date yyyyMMdd date of the note
     * @param type kind of entry ("Note"), put before the text of the reminder notification
     */
    public static NotesFragment newInstance(String date, String type) {
        NotesFragment fragment = new NotesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATE, date);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);
        date = getArguments().getString(ARG_DATE);
        type = getArguments().getString(ARG_TYPE);
        // If several notes share the date, only the first is used.
        List<Notes> stored = Notes.find(Notes.class, "DATE = ?", date);
        note = stored.isEmpty() ? null : stored.get(0);
        int language = AppSettings.getLanguageIndex(getActivity());

        ((TextView) view.findViewById(R.id.notes_date)).setText(DateFormatter.formatDate(date, 1));
        notesText = (EditText) view.findViewById(R.id.notes_text);
        notesText.setHint(AppConstants.NOTE_HINT_TEXTS[language]);
        reminderCheck = (CheckBox) view.findViewById(R.id.notes_reminder_check);
        reminderCheck.setText(AppConstants.REMIND_ME_TEXTS[language]);
        timePicker = (TimePicker) view.findViewById(R.id.notes_time_picker);
        // The default time is set before the stored values, so a note without a reminder still
        // shows the default hour at minute 0.
        timePicker.setCurrentHour(ReminderFragment.DEFAULT_HOUR);
        timePicker.setCurrentMinute(0);
        if (note != null) {
            notesText.setText(note.notesData);
            if (note.reminder != null) {
                reminderCheck.setChecked(true);
                timePicker.setCurrentHour(note.reminder.reminderHour);
                timePicker.setCurrentMinute(note.reminder.reminderMinute);
            }
        }

        Button saveButton = (Button) view.findViewById(R.id.notes_save);
        saveButton.setText(AppConstants.SAVE_TEXTS[language]);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveNote();
            }
        });

        Button deleteButton = (Button) view.findViewById(R.id.notes_delete);
        deleteButton.setText(AppConstants.DELETE_TEXTS[language]);
        // Delete is offered only for a stored note, so deleteNote never runs with note null.
        deleteButton.setVisibility(note != null ? View.VISIBLE : View.GONE);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNote();
            }
        });
        return view;
    }

    /**
     * Stores the note and its reminder. An earlier alarm of the note is cancelled first; a note
     * without "remind me" loses its reminder.
     */
    private void saveNote() {
        // The first save creates the note for this fragment's date, and the object is reused for
        // any later saves from this view.
        if (note == null) {
            note = new Notes();
            note.date = date;
        }
        note.notesData = notesText.getText().toString();
        // The old alarm is cancelled even when the reminder stays, because fill may change its
        // time and a fresh alarm is requested after saving.
        if (note.reminder != null) {
            cancelAlarm(note.reminder);
            if (!reminderCheck.isChecked()) {
                // Unticking deletes the stored reminder row and unlinks it before the note is
                // saved.
                note.reminder.delete();
                note.reminder = null;
            }
        }
        if (reminderCheck.isChecked()) {
            if (note.reminder == null) {
                note.reminder = new Reminder();
            }
            // The notification text is the type followed by the note text, for example "Note: "
            // and then the text.
            ReminderFragment.fill(note.reminder, date, timePicker, 0, type + ": " + note.notesData);
        }
        // Saves the reminder first, so its id is known below.
        note.save();
        // The request uses the id that save stored, and a note without a reminder gets no alarm.
        if (note.reminder != null) {
            getActivity().startService(ScheduleAlarmsService.createIntent(getActivity(), note.reminder.getId(), "CREATESINGLE"));
        }
        getActivity().finish();
    }

    /**
     * The alarm is cancelled by reminder id before note.delete removes the rows, so the id is
     * still the stored one.
     */
    private void deleteNote() {
        if (note.reminder != null) {
            cancelAlarm(note.reminder);
        }
        note.delete();
        getActivity().finish();
    }

    /**
     * Cancelling goes through the same service as scheduling and is keyed by reminder id, so it
     * works only for a reminder that has already been saved, as any reminder loaded with a note
     * has been.
     */
    private void cancelAlarm(Reminder reminder) {
        getActivity().startService(ScheduleAlarmsService.createIntent(getActivity(), reminder.getId(), "CANCELSINGLE"));
    }
}
