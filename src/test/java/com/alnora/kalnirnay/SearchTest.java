/*
 * Robolectric tests of event search. The first walks the app: the main screen's search icon opens
 * SearchActivity, the action-bar SearchView narrows its list, and a tapped row opens the day
 * pager. The second stores a Marathi and an English DailyDataToPublish row for one day of 2030. It
 * then runs SearchActivity from an ACTION_SEARCH intent in search(), which sets language and year
 * before building the activity. Both tests read the list through rows(), which polls because
 * results land after the triggering call returns, and the GlobalSearch shadow backs every
 * SearchManager in the class.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.SearchView;

import com.alnora.kalnirnay.activity.CalendarDetailsViewPager;
import com.alnora.kalnirnay.activity.SearchActivity;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.models.SearchResult;
import com.alnora.kalnirnay.utils.DateFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSearchManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search, and how events match. */
@Config(shadows = SearchTest.GlobalSearch.class)
public class SearchTest extends AppTestCase {

    /** A phone lists the global-search searchables; Robolectric's SearchManager returns null. */
    @Implements(SearchManager.class)
    public static class GlobalSearch extends ShadowSearchManager {
        /**
         * Gives an empty list instead of the shadow's null, so code that walks the global-search
         * searchables finds none.
         */
        @Implementation
        protected List<SearchableInfo> getSearchablesInGlobalSearch() {
            return new ArrayList<>();
        }
    }

    @Test
    public void listsTheYearsEventsNarrowsAsTypedAndOpensTheTappedDay() throws Exception {
        Activity main = startApp(0);
        main.findViewById(R.id.search_icon_image).performClick();
        Activity search = Launcher.follow(main);
        ListView list = search.findViewById(R.id.search_results_list);
        // Year and month as six digits, e.g. "203003"; adding "03", "11", "15" or "25" gives the
        // yyyyMMdd dates of the four expected events.
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        assertEquals(asList(DateFormatter.formatDate(month + "03", 1) + " संकष्ट चतुर्थी (Sankashti Chaturthi)",
                DateFormatter.formatDate(month + "11", 1) + " एकादशी (Ekadashi)",
                DateFormatter.formatDate(month + "15", 1) + " दत्त जयंती (Datta Jayanti)",
                DateFormatter.formatDate(month + "25", 1) + " नाताळ (Christmas)"), rows(list, 4, true));

        ((SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery("dat", false);
        // Right after setQuery the list still holds four rows, because the narrowing lands later;
        // the next rows() call therefore polls for the single match.
        assertEquals(4, list.getCount());
        assertEquals(asList(DateFormatter.formatDate(month + "15", 1) + " दत्त जयंती (Datta Jayanti)"), rows(list, 1, true));

        list.performItemClick(null, 0, 0);
        ViewPager pager = Launcher.follow(search).findViewById(R.id.view_pager);
        // Item 14 is the tapped row's day 15 counted from zero: 15 - 1 = 14.
        assertEquals(14, pager.getCurrentItem());
        assertTrue(search.isFinishing());
    }

    @Test
    public void eventsMatchByEnglishNameOrSearchKeyAndEnglishHidesTheEnglishName() throws Exception {
        // AsyncTask work now runs at once on the calling thread, so search() only has to idle the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        store("Marathi", "पतंग==होळी==रंगपंचमी==धूलिवंदन");
        store("English", "Kite Day==Holi==Rangpanchami==Dhulivandan");
        // MAKAR finds event 0 through its English name and event 1 through the key "makar holi",
        // so case is ignored. Event 2 has neither a matching name nor a key.
        assertEquals(asList("पतंग (Makar Sankranti)", "होळी (Holi)"), search(0, "MAKAR"));
        // Entries missing from the English and key lists count as empty.
        assertEquals(asList("पतंग (Makar Sankranti)", "होळी (Holi)", "रंगपंचमी (Rangpanchami)"), search(0, ""));
        // Index 3 searches the English row and drops the bracketed name, yet "makar" still matches
        // through the shared English names and keys.
        assertEquals(asList("Kite Day", "Holi"), search(3, "makar"));
    }

    private static void store(String language, String events) {
        DailyDataToPublish row = new DailyDataToPublish();
        row.localId = language;
        row.date = "20300114";
        row.language = language;
        row.eventsArray = events;
        // Both rows get the same English names and keys; only the event text differs.
        row.eventsEnglishArray = "Makar Sankranti==Holi==Rangpanchami";
        row.searchKeysArray = "kite==makar holi";
        row.save();
    }

    private static List<String> search(int language, String query) throws Exception {
        AppSettings.setLanguage(RuntimeEnvironment.getApplication(), language);
        AppSettings.setYear(RuntimeEnvironment.getApplication(), 2030);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
        ShadowLooper.idleMainLooper();
        // A count of -1 reads the list at once, without polling, and keeps titles only.
        return rows(search.get().findViewById(R.id.search_results_list), -1, false);
    }

    /** The rows once the list shows `count` of them (-1: as they are), as date and title or title. */
    private static List<String> rows(ListView list, int count, boolean withDate) throws InterruptedException {
        // Polls up to 40 times, 50 ms apart (about 2 s), ending once the list holds count rows;
        // count -1 skips the loop. On timeout the rows are still returned, so the caller's
        // assertion shows what the list holds.
        for (int i = 0; i < 40 && count >= 0 && list.getCount() != count; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            SearchResult result = (SearchResult) list.getItemAtPosition(i);
            rows.add(withDate ? result.displayDate + " " + result.title : result.title);
        }
        return rows;
    }
}
