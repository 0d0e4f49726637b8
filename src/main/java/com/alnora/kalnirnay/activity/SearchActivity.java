/*
 * Searches the current year's events in the saved language as the user types and lists the
 * matches; tapping one opens that day's details. Query changes are debounced by a Timer, and each
 * search then runs in a fresh SearchTask. Its background step filters database rows by date prefix
 * and search keys, splits each row's "=="-joined event fields, and keeps the events whose English
 * name or search key contains the text. Results replace the contents of searchItems, the list the
 * adapter shows.
 */
package com.alnora.kalnirnay.activity;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.adapters.SearchResultAdapter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.databinding.SearchActivityBinding;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.models.SearchResult;
import com.alnora.kalnirnay.utils.ActivityHelper;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchActivity extends AppCompatActivity implements OnQueryTextListener {
    /**
     * Only the latest pending debounce timer is kept; each keystroke cancels the previous one.
     */
    Timer searchTimer;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never
     * reassigned.
     */
    private List<SearchResult> searchItems;
    /**
     * Rows from the last query, read in the background and then walked in the same task.
     */
    private List<DailyDataToPublish> searchMatches;
    private SearchResultAdapter adapter;
    private SearchActivityBinding binding;
    private String query;
    private SearchView searchView;
    private SearchTask searchTask = null;
    /**
     * Set when a keystroke arrives and cleared when the timer fires.
     */
    boolean searchPending = false;

    /**
     * Runs the query off the main thread. The language and year are read in onPreExecute, and
     * results reach searchItems only in onPostExecute, so searchItems changes only on the main
     * thread.
     */
    private class SearchTask extends AsyncTask<String, Void, Void> {
        int languageIndex;
        int year;
        /**
         * Filled in the background and copied into searchItems in onPostExecute.
         */
        List<SearchResult> results = new ArrayList<>();

        private SearchTask() {
        }

        @Override
        protected Void doInBackground(String... params) {
            return searchDatabase(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            publishResults(result);
        }

        @Override
        protected void onPreExecute() {
            this.languageIndex = AppSettings.getLanguageIndex(SearchActivity.this);
            this.year = AppSettings.getCurrentYear(SearchActivity.this);
            super.onPreExecute();
        }

        protected Void searchDatabase(String... params) {
            // A null or empty query becomes "", so the LIKE pattern is "%%" and every row of the
            // year in that language is returned.
            String searchText = "";
            if (!TextUtils.isEmpty(params[0])) {
                searchText = params[0];
            }
            if (isCancelled()) {
                return null;
            }


            // Values are bound as arguments so quotes in the search text cannot break the query
            searchMatches = DailyDataToPublish.findWithQuery(DailyDataToPublish.class,
                    "SELECT * FROM DAILY_DATA_TO_PUBLISH WHERE (LANGUAGE = ? AND DATE LIKE ? AND SEARCH_KEYS_ARRAY LIKE ?) ORDER BY DATE ASC",
                    CalendarDataLoader.getLanguageName(SearchActivity.this, this.languageIndex),
                    this.year + "%",
                    "%" + searchText + "%");


            // Cancellation is checked between steps so a stale task stops early and publishes
            // nothing.
            if (isCancelled()) {
                return null;
            }
            // Language index 3 shows no English translation next to the event name
            boolean hideEnglish = AppSettings.getLanguageIndex(SearchActivity.this) == 3;
            for (DailyDataToPublish dailyDataToPublish : searchMatches) {
                if (isCancelled()) {
                    return null;
                }

                // The three fields are parallel lists joined by "=="; index i of each belongs to
                // the same event, and a shorter list yields "" for the missing entries. Example:
                // events "A==B" with English "X" gives B an empty English name.
                String[] events = dailyDataToPublish.eventsArray.split("==");
                String[] englishEvents = dailyDataToPublish.eventsEnglishArray.split("==");
                String[] searchKeys = dailyDataToPublish.searchKeysArray.split("==");
                int eventCount = events.length;
                int englishCount = englishEvents.length;
                int keyCount = searchKeys.length;
                for (int i = 0; i < eventCount; i++) {
                    String event = events[i];
                    String englishEvent = i < englishCount ? englishEvents[i] : "";
                    String searchKey = i < keyCount ? searchKeys[i] : "";
                    if (isCancelled()) {
                        return null;
                    }
                    // The match is case-insensitive and tests only the English name and the search
                    // key, never the localized event name; typing "diw" matches an English name
                    // "Diwali".
                    if ((!TextUtils.isEmpty(englishEvent) && englishEvent.toLowerCase().contains(searchText.toLowerCase())) || (!TextUtils.isEmpty(searchKey) && searchKey.toLowerCase().contains(searchText.toLowerCase()))) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(event);
                        sb.append(hideEnglish ? "" : " (" + englishEvent + ")");
                        // The display date comes from formatDate(date, 1), while the raw date is
                        // kept for the lookup done on tap.
                        results.add(new SearchResult(DateFormatter.formatDate(dailyDataToPublish.date, 1), sb.toString(), dailyDataToPublish.date));
                    }
                }
            }
            return null;
        }

        /**
         * A cancelled task leaves the shown list untouched; otherwise the whole list is replaced,
         * not appended to.
         */
        protected void publishResults(Void result) {
            if (!isCancelled()) {
                searchItems.clear();
                searchItems.addAll(this.results);
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before any content is set, so this call comes before
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        Analytics.trackScreen(this, getString(R.string.screen_name_search_clicked));
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        this.searchItems = new ArrayList<>();
        this.adapter = new SearchResultAdapter(this, this.searchItems, CalendarDataLoader.SearchMode.SEARCHEVENTS);
        this.binding.searchResultsList.setAdapter(this.adapter);
        setupItemClick();
        // An empty first search lists every event of the year before anything is typed.
        startSearch("");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A submitted search comes back here; the query is kept so onCreateOptionsMenu can put it
        // back in the box.
        if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
            this.query = intent.getStringExtra(SearchManager.QUERY);
            startSearch(this.query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.searchview_in_menu, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view is expanded before it is read, so the search field is open as soon as
        // the menu appears.
        MenuItemCompat.expandActionView(searchItem);
        this.searchView = (SearchView) searchItem.getActionView();
        configureSearchView(searchItem);
        if (this.query != null) {
            this.searchView.setQuery(this.query, false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        ActivityHelper.hideKeyboard(this);
        onBackPressed();
        return true;
    }

    /**
     * The loop keeps the last global searchable whose suggestion authority starts with
     * "applications" and otherwise keeps this activity's own searchable info; that choice is given
     * to the SearchView.
     */
    private void configureSearchView(MenuItem menuItem) {
        this.searchView.setIconifiedByDefault(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchManager != null) {
            List<SearchableInfo> searchablesInGlobalSearch = searchManager.getSearchablesInGlobalSearch();
            SearchableInfo searchableInfo = searchManager.getSearchableInfo(getComponentName());
            Iterator<SearchableInfo> it = searchablesInGlobalSearch.iterator();
            while (true) {
                SearchableInfo selectedInfo = searchableInfo;
                if (it.hasNext()) {
                    SearchableInfo candidateInfo = it.next();
                    if (candidateInfo.getSuggestAuthority() != null && candidateInfo.getSuggestAuthority().startsWith("applications")) {
                        selectedInfo = candidateInfo;
                    }
                    searchableInfo = selectedInfo;
                } else {
                    this.searchView.setSearchableInfo(selectedInfo);
                    break;
                }
            }
        }
        // This activity receives text changes, and focus is requested so typing can start at once.
        this.searchView.setOnQueryTextListener(this);
        this.searchView.setFocusable(true);
        this.searchView.setFocusableInTouchMode(true);
        this.searchView.requestFocusFromTouch();
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Returning false leaves submission to the SearchView's default handling, which sends a
        // search intent that arrives in onNewIntent.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Debounce: each change cancels the earlier timer and schedules a search 250 ms later, so
        // typing "abc" quickly runs one search for "abc".
        if (!this.searchPending) {
            this.searchPending = true;
        }
        if (this.searchTimer != null) {
            this.searchTimer.cancel();
        }
        this.searchTimer = new Timer();
        if (!this.searchPending) {
            this.searchTimer.cancel();
        } else {
            this.searchTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Timer runs this on its own background thread.
                    SearchActivity.this.searchPending = false;
                    // The search task is started on the main thread, as AsyncTask requires.
                    SearchActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            SearchActivity.this.startSearch(newText);
                        }
                    });
                }
            }, 250);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timer so no search starts after the activity is destroyed.
        if (this.searchTimer != null) {
            this.searchTimer.cancel();
        }
    }

    private void setupItemClick() {
        this.binding.searchResultsList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                List<DailyDataToPublish> matches;
                // The position indexes searchItems, the same list the adapter shows.
                SearchResult searchResult = SearchActivity.this.searchItems.get(position);
                ActivityHelper.hideKeyboard(SearchActivity.this);
                Intent intent = new Intent(SearchActivity.this, CalendarDetailsViewPager.class);

                // The full row is reloaded by its exact date and the current language name,
                // because a search result holds only display text and the date.
                matches = Select.from(DailyDataToPublish.class).where(Condition.prop("DATE").eq(searchResult.date)).and(Condition.prop("LANGUAGE").eq(CalendarDataLoader.getLanguageName(SearchActivity.this, AppSettings.getLanguageIndex(SearchActivity.this)))).list();

                if (!matches.isEmpty()) {
                    // The month is derived from the result's date and the year from AppSettings
                    // before the row is passed on as an extra.
                    matches.get(0).currentMonth = DateFormatter.getMonth(searchResult.date);
                    matches.get(0).currentYear = AppSettings.getCurrentYear(SearchActivity.this);
                    intent.putExtra("key_calendar_data", matches.get(0));
                    SearchActivity.this.startActivity(intent);
                    // Search closes after opening the details; a tap that finds no row does
                    // nothing.
                    SearchActivity.this.finish();
                }
            }
        });
    }

    /**
     * An AsyncTask can run only once, so every search creates a new task.
     */
    private void startSearch(String text) {
        this.searchTask = new SearchTask();
        this.searchTask.execute(new String[]{text});
    }
}
