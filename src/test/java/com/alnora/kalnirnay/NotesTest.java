/*
 * Drives the notes screens end to end through AppTestCase: a note with a reminder is written from
 * the personal list, checked in the database, opened again from the list and deleted. A second
 * test rebuilds three screens after recreation. The first test keeps one list activity through
 * both halves, so that list must be paused and resumed before it shows the saved note.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.CreateNotesActivity;
import com.alnora.kalnirnay.activity.PanchangFragmentActivity;
import com.alnora.kalnirnay.activity.PersonalListFragmentActivity;
import com.alnora.kalnirnay.dbmodels.Notes;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.launcher.Launcher;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Notes (the personal list), and a note's reminder going with the note. */
public class NotesTest extends AppTestCase {

    @Test
    public void noteWrittenFromTheDrawerIsListedAndDeletedWithItsReminder() throws Exception {
        Activity main = startApp(3);
        Activity list = open(main, R.id.nav_personallist);
        ListView notes = list.findViewById(R.id.notes_list);
        // The database starts with no notes, so the list is empty before the add button is
        // pressed.
        assertEquals(0, notes.getCount());
        list.findViewById(R.id.notes_list_add).performClick();
        Activity create = Launcher.follow(list);
        ((EditText) create.findViewById(R.id.notes_text)).setText("Buy sweets");
        ((CheckBox) create.findViewById(R.id.notes_reminder_check)).setChecked(true);
        // Saving with the reminder box ticked stores the note and its reminder. The started
        // services are then run so that their work is done before the checks below.
        create.findViewById(R.id.notes_save).performClick();
        Launcher.runStartedServices();
        assertTrue(create.isFinishing());

        Notes note = Notes.first(Notes.class);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today + " Buy sweets", note.date + " " + note.notesData);
        assertTrue(note.reminder.isNote);
        // With no time picked, the reminder is set for today at 9:00. The minute is an int, so it
        // prints as 0 and the expected text ends in " 9:0".
        assertEquals(today + " 9:0", note.reminder.date + " " + note.reminder.reminderHour + ":" + note.reminder.reminderMinute);

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming the list, then idling the main looper, lets the list load the saved
        // note before it is counted.
        instrumentation.callActivityOnPause(list);
        instrumentation.callActivityOnResume(list);
        ShadowLooper.idleMainLooper();
        assertEquals(1, notes.getCount());
        notes.performItemClick(null, 0, 0);
        Activity edit = Launcher.follow(list);
        assertEquals("Buy sweets", ((TextView) edit.findViewById(R.id.notes_text)).getText().toString());
        assertTrue(((CheckBox) edit.findViewById(R.id.notes_reminder_check)).isChecked());
        edit.findViewById(R.id.notes_delete).performClick();
        Launcher.runStartedServices();
        assertEquals(0, Notes.count(Notes.class));
        // Deleting the note from the edit screen also removes its reminder, so both tables end
        // empty.
        assertEquals(0, Reminder.count(Reminder.class));
    }

    @Test
    public void screensRebuiltAfterARotationShowTheirFragmentOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent[] screens = {new Intent(app, CreateNotesActivity.class).putExtra("key_calendar_data", "20261216"),
                new Intent(app, PersonalListFragmentActivity.class), new Intent(app, PanchangFragmentActivity.class)};
        for (Intent screen : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends FragmentActivity> cls = (Class<? extends FragmentActivity>) Class.forName(screen.getComponent().getClassName());
            // recreate() tears the set-up activity down and builds it again, as a rotation does.
            // Exactly one fragment afterwards means the screen did not add a second copy of its
            // fragment.
            FragmentActivity activity = Robolectric.buildActivity(cls, screen).setup().recreate().get();
            assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        }
    }
}
