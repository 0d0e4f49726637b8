/*
 * Robolectric test of the day details pager. It loads the stored row for the 15th of the current
 * month, adds the month and year the calendar would set, and starts CalendarDetailsViewPager with
 * that row. It then checks the page count, the page shown, the date, header, panchang and event
 * texts with the event colour. Last, it checks that the note and reminder buttons start their
 * screens with the day's date.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.CalendarDetailsViewPager;
import com.alnora.kalnirnay.activity.CreateNotesActivity;
import com.alnora.kalnirnay.activity.EditReminderFragmentActivity;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.launcher.Launcher;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Day details, opened with the row the date zoom passes on. */
public class DayDetailsTest extends AppTestCase {

    @Test
    public void pagesTheStoredDaysOpenedAtTheChosenDayWithItsFieldsAndItsNoteAndReminderScreens() throws Exception {
        Activity main = startApp(3);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 15);
        // The same yyyyMMdd key the DATE column holds, so it ends in 15.
        String date = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        // As the calendar sends the row to the date zoom, which sends it on.
        DailyDataToPublish row = DailyDataToPublish.find(DailyDataToPublish.class, "DATE = ?", date).get(0);
        // Calendar.MONTH is 0-based, so the row carries a 0-based month.
        row.currentMonth = day.get(Calendar.MONTH);
        row.currentYear = day.get(Calendar.YEAR);
        Activity details = Robolectric.buildActivity(CalendarDetailsViewPager.class,
                new Intent(main, CalendarDetailsViewPager.class).putExtra("key_calendar_data", row)).setup().get();

        ViewPager pager = details.findViewById(R.id.view_pager);
        assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), pager.getAdapter().getCount());
        // One page per day, so the 15th is page 14.
        assertEquals(14, pager.getCurrentItem());
        View page = null;
        for (Fragment fragment : ((FragmentActivity) details).getSupportFragmentManager().getFragments()) {
            // The page on screen is the fragment whose user-visible hint is set; neighbouring
            // pages are built too but are not visible.
            if (fragment.getUserVisibleHint()) {
                page = fragment.getView();
            }
        }
        // Formatted in English to match startApp(3). The date and weekday views are joined with a
        // newline so one assertion compares both.
        assertEquals(new SimpleDateFormat("d MMMM yyyy\nEEEE", Locale.ENGLISH).format(day.getTime()),
                text(page, R.id.day_date) + "\n" + text(page, R.id.day_week_day));
        assertEquals("Margashirsha\nDatta Jayanti", text(page, R.id.day_header));
        assertEquals("Tithi: Pournima (09:15 till)\nNakshatra: Bharani (12:15 till)\nKaran: Balava (14:40 till)\n"
                + "Yog: Priti (16:05 till)\nRashtriya date: Margashirsha 25\nRashi: Virgo", text(page, R.id.day_panchang));
        TextView events = page.findViewById(R.id.day_events);
        assertEquals("Datta Jayanti", text(page, R.id.day_events));
        // The first character of the event text is expected to carry a foreground colour span in
        // the Sunday date colour.
        assertEquals(details.getResources().getColor(R.color.calendar_cell_date_text_color_sunday),
                ((Spanned) events.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());

        page.findViewById(R.id.day_add_note).performClick();
        // Each click starts an activity that follow() picks up, and both screens receive the same
        // yyyyMMdd date.
        Activity note = Launcher.follow(details);
        assertEquals(CreateNotesActivity.class, note.getClass());
        assertEquals(date, note.getIntent().getStringExtra("key_calendar_data"));
        page.findViewById(R.id.day_add_reminder).performClick();
        Activity reminder = Launcher.follow(details);
        assertEquals(EditReminderFragmentActivity.class, reminder.getClass());
        assertEquals(date + " Datta Jayanti", reminder.getIntent().getStringExtra("event_date") + " "
                + reminder.getIntent().getStringExtra("event_title"));
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
