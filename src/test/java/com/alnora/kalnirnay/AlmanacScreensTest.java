/*
 * Robolectric tests that start the app in a chosen language, open a drawer screen and check what
 * it draws from the stub data. Screens with twelve month pages are checked on the current month's
 * page and on a neighbouring page, which is expected to be empty. Rows are read by asking each
 * list's adapter for its view, not from the laid-out children.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.dbmodels.NextYearEventsToPublish;
import com.alnora.kalnirnay.utils.AppConstants;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Panchang, horoscope, vivah mahurat and important dates, each opened from the drawer. */
public class AlmanacScreensTest extends AppTestCase {

    /**
     * Current 0-based month, taken when the test instance is built; the pagers are expected to
     * open on it.
     */
    private final int month = Calendar.getInstance().get(Calendar.MONTH);

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Row of a list as its adapter draws it. */
    private static View row(ListView list, int position) {
        // With a null convertView the adapter builds the row afresh, so rows that are off screen
        // can be checked too.
        return list.getAdapter().getView(position, null, list);
    }

    /** View of a month page (0-based month) of a twelve-page screen. */
    private static View page(Activity activity, int month) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // Pages carry a 1-based "key_month" argument, hence month + 1. Only fragments the
            // manager holds are searched, so a page the pager has not built makes this throw.
            if (fragment.getArguments().getInt("key_month") == month + 1) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for month " + month);
    }

    @Test
    public void panchangListsTheDaysOfTheShownMonthAndWarnsWhenOffline() throws Exception {
        Activity main = startApp(3);
        // Cleared after startup, so only the Panchang screen sees the device as offline and shows
        // the English (index 3) offline message.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity panchang = open(main, R.id.nav_panchang);

        assertEquals(AppConstants.OFFLINE_MESSAGES[3], text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        ListView days = panchang.findViewById(R.id.month_list);
        // One row per day of the current month, for example 31 rows in a 31-day month.
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH), days.getCount());
        assertTrue(text(row(days, 0), R.id.item_month_day_title).startsWith("1 "));
        assertEquals("Tithi: Pratipada (07:01 till)\nNakshatra: Bharani (10:15 till)\nKaran: Balava (12:40 till)\n"
                + "Yog: Priti (14:05 till)\nRashtriya date: Margashirsha 11\nRashi: Aries", text(row(days, 0), R.id.item_month_day_text));
    }

    @Test
    public void horoscopeShowsTheTwelveSignsOfTheShownMonth() throws Exception {
        Activity horoscope = open(startApp(1), R.id.nav_horoscope);

        ViewPager pager = horoscope.findViewById(R.id.pager);
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(month, pager.getCurrentItem());
        ListView signs = page(horoscope, month).findViewById(R.id.horoscopeList);
        assertEquals(12, signs.getCount());
        assertEquals("मीन", text(row(signs, 11), R.id.item_horoscope_sign));
        assertEquals("मीन: राशिफल 12", text(row(signs, 11), R.id.item_horoscope_text));
        // For month 0 there is no earlier page, so page 1 is used instead; in both cases the page
        // sits next to the current one.
        TextView empty = page(horoscope, month == 0 ? 1 : month - 1).findViewById(R.id.empty_list_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(AppConstants.emptyMessages[1], empty.getText().toString());
    }

    @Test
    public void vivahMahuratShowsTheTextOfTheShownMonth() throws Exception {
        Activity vivah = open(startApp(2), R.id.nav_vivahmahurat);

        ViewPager pager = vivah.findViewById(R.id.view_pager);
        assertEquals(12, pager.getAdapter().getCount());
        assertEquals(month, pager.getCurrentItem());
        ListView list = page(vivah, month).findViewById(R.id.vivahmahuratList);
        assertEquals(1, list.getCount());
        assertEquals("લગ્ન મુહૂર્ત: 5, 9, 12, 23", text(row(list, 0), R.id.item_vivah_mahurat_text));
        TextView empty = page(vivah, month == 0 ? 1 : month - 1).findViewById(R.id.empty_list_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(AppConstants.NO_MAHURAT_MESSAGES[2], empty.getText().toString());
    }

    @Test
    public void importantDatesListEachGroupAndNextYearsEvents() throws Exception {
        Activity dates = open(startApp(3), R.id.nav_importantdates);

        // Expected event names for the first three list entries; the fourth entry shows next
        // year's events as detail text.
        String[][] groups = {{"Datta Jayanti", "Christmas"}, {"Christmas"}, {"Sankashti Chaturthi", "Ekadashi"}};
        for (int position = 0; position < 4; position++) {
            ListView list = dates.findViewById(R.id.year_view_list);
            assertEquals(4, list.getCount());
            if (position == 3) {
                // Stored just before the fourth click, and its "==" separators are expected to
                // appear as line breaks.
                NextYearEventsToPublish events = new NextYearEventsToPublish();
                events.language = "English";
                events.nextyearevents = "Makar Sankranti==Holi";
                events.save();
            }
            // The position also serves as the item id and the view is null. Idling the looper lets
            // the screen change and the title update take effect.
            list.performItemClick(null, position, position);
            ShadowLooper.idleMainLooper();
            assertEquals(list.getAdapter().getItem(position), ((AppCompatActivity) dates).getSupportActionBar().getTitle());
            if (position == 3) {
                assertEquals("Makar Sankranti\nHoli", text(dates.getWindow().getDecorView(), R.id.important_date_detail_text));
                break;
            }
            ListView days = dates.findViewById(R.id.important_date_list);
            assertEquals(groups[position].length, days.getCount());
            for (int i = 0; i < days.getCount(); i++) {
                assertEquals(groups[position][i], text(row(days, i), R.id.item_important_date_name));
            }
            // Back returns to the year list, which is looked up again on the next pass.
            dates.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }
}
