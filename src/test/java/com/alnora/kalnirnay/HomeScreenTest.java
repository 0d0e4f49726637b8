/*
 * Robolectric tests of the main calendar screen: the month grid and its cells, the drawer and its
 * header spinners, the date zoom opened by tapping a cell, and the exit flow. The calendar is a
 * RecyclerView in which each month takes three adapter positions, with its strip at 3m and its
 * grid at 3m + 1. Static helpers find cells by week and weekday, send raw touch events, and read
 * texts and background resource names. The tests share state only through AppTestCase and the
 * stored settings and rows.
 */
package com.alnora.kalnirnay;

import android.app.*;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.alnora.kalnirnay.activity.*;
import com.alnora.kalnirnay.custom.ExitDialog;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.dbmodels.Reminder;
import com.alnora.kalnirnay.fragments.HomeFragment;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.utils.*;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Month grid, drawer, date zoom and exit; the grid wrap, drawer settings and zoom placement rules. */
public class HomeScreenTest extends AppTestCase {

    /**
     * Each text is followed by one space, so expected strings end in a space.
     */
    static String texts(View root, int... ids) {
        String texts = "";
        for (int id : ids) {
            texts += ((TextView) root.findViewById(id)).getText() + " ";
        }
        return texts;
    }

    static void idle() {
        // Advances the main looper by 100 ms and runs whatever falls due in that time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static void touch(View view, int... actions) {
        long t = SystemClock.uptimeMillis();
        for (int action : actions) {
            // All actions share one time and the touch point (1, 1), so a down and up pair reads
            // as a tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, 1, 0));
        }
    }

    /** View date_WEEKDAY + suffix in week column week (0..4) of month m's grid. */
    static View cell(RecyclerView rv, int m, int week, int day, String suffix) {
        // Child 0 of the month layout is skipped, so week w is child 1 + w. Example: m 2, week 0,
        // day 1 and "_cell" finds date_monday_cell in child 1 of the grid at position 7.
        String name = "date_" + new String[]{"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"}[day];
        View grid = rv.findViewHolderForAdapterPosition(3 * m + 1).itemView.findViewById(R.id.activity_try_month_layout);
        return ((ViewGroup) grid).getChildAt(1 + week).findViewById(rv.getResources().getIdentifier(name + suffix, "id", "com.alnora.kalnirnay"));
    }

    static View cell(RecyclerView rv, int date, String suffix) { // a date of this month
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK counts Sunday as 1, so i is the date's 0-based slot from the first Sunday
        // column. Example: for a month starting on Saturday (7), the 1st has i = 6 (week 0,
        // Saturday), and the 30th has i = 35, which % 5 wraps to week 0, Sunday.
        int i = first.get(Calendar.DAY_OF_WEEK) - 2 + date;
        return cell(rv, first.get(Calendar.MONTH), i / 7 % 5, i % 7, suffix);
    }

    static String background(View v) {
        // The name of the drawable resource the background was created from, read through the
        // Robolectric shadow.
        return v.getResources().getResourceEntryName(shadowOf(v.getBackground()).getCreatedFromResId());
    }

    static Activity tap(Activity from, View view) throws Exception {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a cell ignores taps within a second
        touch(view, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        return Launcher.follow(from);
    }

    static void select(View header, int spinner, int position, boolean touched) { // acts only after a touch
        // An empty action list sends no touch, so the spinner sees only the programmatic
        // selection.
        touch(header.findViewById(spinner), touched ? new int[]{MotionEvent.ACTION_DOWN} : new int[0]);
        ((Spinner) header.findViewById(spinner)).setSelection(position);
        idle();
    }

    static String shown(Activity main, int id) { // in the calendar rows on screen
        RecyclerView rv = main.findViewById(R.id.fragment_home_recyclerview);
        String texts = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Rows without the view add nothing, and only rows attached at the moment are read.
            texts += rv.getChildAt(i).findViewById(id) == null ? "" : texts(rv.getChildAt(i), id);
        }
        return texts;
    }

    @Test
    public void gridShowsTheStoredDaysTodayAndASavedReminder() throws Exception {
        Activity main = startApp(3);
        Calendar now = Calendar.getInstance();
        int m = now.get(Calendar.MONTH);
        RecyclerView rv = main.findViewById(R.id.fragment_home_recyclerview);
        assertEquals(36, rv.getAdapter().getItemCount()); // strip, grid and ad row of 12 months
        View strip = rv.findViewHolderForAdapterPosition(3 * m).itemView; // scrolled to this month
        // Current month's strip: English month name, year, 1-based month number, and the text
        // expected in the Hindu month view.
        assertEquals(AppConstants.monthNames[3][m] + " " + now.get(Calendar.YEAR) + " " + (m + 1) + " Shaka 1948 ", texts(strip,
                R.id.fragment_home_calendar_month, R.id.fragment_home_calendar_month_number, R.id.fragment_home_calendar_hindu_month));
        // Days 3, 25 and 11 are checked against the stub rows: day 3's event and chaturthi
        // background, day 25's holiday colour, and no reminder icon yet on day 11.
        assertEquals("3 Sankashti Chaturthi", ((TextView) cell(rv, 3, "")).getText() + " " + ((TextView) cell(rv, 3, "_event_list")).getText());
        assertTrue(background(cell(rv, 3, "_cell")).startsWith("calendar_cell_background_chaturthi"));
        assertEquals(main.getResources().getColor(R.color.calendar_cell_date_text_color_holiday), ((TextView) cell(rv, 25, "")).getCurrentTextColor());
        assertTrue(background(cell(rv, now.get(Calendar.DAY_OF_MONTH), "_cell")).endsWith("_today"));
        assertEquals(View.INVISIBLE, cell(rv, 11, "_reminder_icon").getVisibility());

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // a reminder saved elsewhere
        Reminder reminder = new Reminder();
        // yyyyMM of now followed by 11, that is the 11th of this month.
        reminder.date = String.format("%1$tY%1$tm11", now);
        reminder.save();
        // The reminder is saved between pause and resume, so the icon on the 11th can only come
        // from the resume path.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
        rv.scrollToPosition(3 * m + 1);
        idle();
        assertEquals(View.VISIBLE, cell(rv, 11, "_reminder_icon").getVisibility());
        assertEquals(View.INVISIBLE, cell(rv, 12, "_reminder_icon").getVisibility());
    }

    @Test
    public void daysThirtyAndThirtyOneTakeTheFirstCellsOfTheFirstWeek() throws Exception {
        Activity main = startApp(3);
        RecyclerView rv = main.findViewById(R.id.fragment_home_recyclerview);
        int m = Calendar.getInstance().get(Calendar.MONTH);
        RecyclerView.ViewHolder grid = rv.findViewHolderForAdapterPosition(3 * m + 1);
        rv.getAdapter().bindViewHolder(grid, 3 * ((m + 6) % 12) + 1); // recycled for a month without stored days
        // Waiting a second lets the cell's tap guard lapse, so the touch below counts as a tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Child 3 is a week row of the rebound month, which has no stored days, so tapping its
        // cell is expected to start nothing.
        View week = ((ViewGroup) grid.itemView.findViewById(R.id.activity_try_month_layout)).getChildAt(3);
        touch(week.findViewById(R.id.date_wednesday_cell), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertNull(shadowOf(main).getNextStartedActivity());

        // Two reminders in the chosen month; only the one on the 31st is checked, in the wrapped
        // Monday cell.
        for (String date : new String[]{"20260805", "20260831"}) {
            Reminder reminder = new Reminder();
            reminder.date = date;
            reminder.save();
        }
        // The month 7 here is 0-based.
        EventBus.getDefault().post(new HomeFragment.MonthSelectedEvent(2026, 7)); // starts on a Saturday
        idle();
        assertEquals(View.VISIBLE, cell(rv, 7, 0, 1, "_reminder_icon").getVisibility()); // the 31st
        String shown = "";
        for (int day = 0; day < 7; day++) {
            shown += cell(rv, 7, 0, day, "_cell").getVisibility() == View.VISIBLE ? ((TextView) cell(rv, 7, 0, day, "")).getText() + " " : "- ";
        }
        // The 30th and 31st wrap into week 0's Sunday and Monday, the cells from Tuesday to Friday
        // stay hidden, and the 1st sits on Saturday.
        assertEquals("30 31 - - - - 1 ", shown);
        // Week 4, Saturday: 1 + 28 = 29.
        assertEquals("29", ((TextView) cell(rv, 7, 4, 6, "")).getText().toString());
    }

    @Test
    public void drawerMovesTheCalendarOpensItsScreensSharesAndSwitchesLanguage() throws Exception {
        Activity main = startApp(0);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        Menu menu = nav.getMenu();
        // In Marathi (startApp(0)) the dainik button in item 2 is visible.
        assertEquals(View.VISIBLE, menu.getItem(2).getActionView().findViewById(R.id.dainik_button).getVisibility());
        int month = (Calendar.getInstance().get(Calendar.MONTH) + 6) % 11; // not this month, not the list end
        // Drawer items 10 to 21 are the months, in order.
        assertEquals(AppConstants.monthNames[0][month], menu.getItem(10 + month).getTitle().toString());
        menu.performIdentifierAction(menu.getItem(10 + month).getItemId(), 0);
        idle();
        RecyclerView rv = main.findViewById(R.id.fragment_home_recyclerview);
        // Picking a month scrolls that month's strip, at position 3 * month, to the top.
        assertEquals(3 * month, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());

        String[] screens = {"PanchangFragment", "HoroscopeFragment", "VivahMahuratFragment", "ImportantDatesFragment",
                "ReminderListFragment", "PersonalListFragment", "IOT", "PreferencesFragment", "Share", "Info", "Help"};
        for (int i = 0; i < screens.length; i++) { // items 1 to 8, then the submenu of item 9
            // Each pick is expected to start one activity, read with getNextStartedActivity.
            menu.performIdentifierAction((i < 8 ? menu.getItem(i + 1) : menu.getItem(9).getSubMenu().getItem(i - 8)).getItemId(), 0);
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Share starts a chooser, and its wrapped intent carries text that contains the iOS
            // app link from remote config.
            if (i == 8) {
                String shared = ((Intent) opened.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(shared.contains(FirebaseRemoteConfig.getInstance().getString("app_url_ios")));
            } else {
                assertEquals(".activity." + screens[i] + "Activity", opened.getComponent().getShortClassName());
            }
            if (i < 3) { // month and year of the grid shown last
                // Combining year * 12 + month lets one comparison catch a wrong year or a wrong
                // month.
                assertEquals(AppSettings.getCurrentYear(main) * 12 + AppSettings.getMonth(main),
                        opened.getIntExtra("key_current_year", 0) * 12 + opened.getIntExtra("key_current_month", 0));
            }
        }
        AppDataLoader loader = KalnirnayApplication.dataLoader;
        // Switching to English (3) with a touch is expected to replace the application's data
        // loader, which is rebuilt when the language changes.
        select(nav.getHeaderView(0), R.id.languageSpinner, 3, true);
        assertNotSame(loader, KalnirnayApplication.dataLoader);
        // Header and drawer are now in English; 8 is View.GONE, so the dainik button is hidden.
        assertEquals("Founder Panchang 8 " + AppConstants.monthNames[3][month], texts(nav.getHeaderView(0), R.id.founder_name)
                + menu.getItem(1).getTitle() + " " + menu.getItem(2).getActionView().findViewById(R.id.dainik_button).getVisibility()
                + " " + menu.getItem(10 + month).getTitle());
        // Every attached strip shows an English month name and a four-digit year, and every
        // weekday header reads Sun.
        assertTrue(shown(main, R.id.fragment_home_calendar_month).matches("([A-Z][a-z]+ \\d{4} )+"));
        assertTrue(shown(main, R.id.calendar_cell_day_sun).matches("(Sun )+"));
    }

    @Test
    public void yearAndMonthSpinnersStoreTheirSettingOnlyAfterATouch() throws Exception {
        Activity main = startApp(3);
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        int year = AppSettings.getCalendarSyncedYear(main), month = AppSettings.getCalendarSyncedMonth(main);
        // Selections made without a touch are expected to leave the synced year and month
        // unchanged.
        select(header, R.id.year_spinner, 0, false);
        select(header, R.id.month_spinner, (month + 1) % 12, false);
        assertEquals(year + "/" + month, AppSettings.getCalendarSyncedYear(main) + "/" + AppSettings.getCalendarSyncedMonth(main));

        select(header, R.id.year_spinner, 1, true); // stored, synced again behind a dialog, redrawn
        select(header, R.id.month_spinner, (month + 2) % 12, true);
        // The year is read back from the spinner's selected item, because the value at position 1
        // comes from the spinner's list.
        year = Integer.parseInt(((Spinner) header.findViewById(R.id.year_spinner)).getSelectedItem().toString());
        assertEquals(year + "/" + (month + 2) % 12, AppSettings.getCalendarSyncedYear(main) + "/" + AppSettings.getCalendarSyncedMonth(main));
        // The latest dialog is the progress dialog shown for the new sync, and running the started
        // services is expected to dismiss it.
        Dialog progress = ShadowDialog.getLatestDialog();
        Launcher.runStartedServices();
        assertTrue(progress instanceof ProgressDialog && !progress.isShowing());
        // The strips are expected to be redrawn with the new year.
        assertTrue(shown(main, R.id.fragment_home_calendar_month).matches("([A-Z][a-z]+ " + year + " )+"));
    }

    @Test
    public void tappedDateZoomsWithSunTimesThenOpensItsDetailsOrCloses() throws Exception {
        Activity main = startApp(3);
        // The coordinates are stored before the tap so the zoom's sun times use them. The expected
        // times come from the same point and the same library, in the Europe/London zone.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(AppSettings.KEY_LATITUDE, "51.5074")
                .putString(AppSettings.KEY_LONGITUDE, "-0.1278").apply();
        RecyclerView rv = main.findViewById(R.id.fragment_home_recyclerview);
        Activity zoom = tap(main, cell(rv, 11, "_cell"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, 11);
        SunriseSunsetCalculator london = new SunriseSunsetCalculator(new Location("51.5074", "-0.1278"), "Europe/London");
        // %1$ta and %1$tA give the short and long English weekday names. Every ':' is replaced by
        // '.', since the zoom shows times with dots.
        assertEquals(String.format(Locale.ENGLISH, "11 %1$ta %1$tA %2$s %3$s Ekadashi ", day, london.getOfficialSunriseForDate(day),
                london.getOfficialSunsetForDate(day)).replace(':', '.'), texts(zoom.getWindow().getDecorView(), R.id.one_day,
                R.id.calendar_cell_day_short, R.id.calendar_cell_day_main, R.id.one_day_sunrise, R.id.one_day_sunset, R.id.one_day_event_list));
        zoom.findViewById(R.id.one_day_cell_transparent_view).performClick();
        Activity details = Launcher.follow(zoom);
        // Tapping the zoom's target closes the zoom and opens details on page 10, which is the
        // 11th.
        assertTrue(zoom.isFinishing() && details instanceof CalendarDetailsViewPager);
        assertEquals(10, ((ViewPager) details.findViewById(R.id.view_pager)).getCurrentItem());

        Activity again = tap(main, cell(rv, 11, "_cell"));
        touch(again.findViewById(R.id.calendar_cell_day_main_relative_layout), MotionEvent.ACTION_DOWN); // outside the date
        // Touching outside the date closes the zoom, and no activity is started.
        assertTrue(again.isFinishing() && shadowOf(again).getNextStartedActivity() == null);
    }

    @Test
    public void zoomGrowsAwayFromTheScreenEdgesItWouldCross() {
        // No startApp() here, so server stays null for tearDown().
        int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int h = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        int[][] cases = { // a 40 x 60 cell at x, y -> left, top of the 3x tap target
                {140, 200, 100, 140},                // room all round: grows around its centre
                {140, 20, 100, 20},                  // top row: grows down and to both sides
                {0, 20, 0, 20},                      // left edge: grows right and down
                {w - 40, h - 70, w - 120, h - 190}}; // bottom right corner: grows left and up
        // A bare row with only the holiday flag and background type set is passed as the zoom's
        // day.
        DailyDataToPublish row = new DailyDataToPublish();
        row.markAsHoliday = "false";
        row.backgroundColor = "Regular";
        // The target is 3 times the cell, 120 x 180. Centred case: 140 - 40 = 100 and 200 - 60 =
        // 140. Bottom right case: the target's right and bottom edges meet the cell's, so left =
        // (w - 40) + 40 - 120 = w - 120 and top = (h - 70) + 60 - 180 = h - 190.
        for (int[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateZoomActivity.class).putExtra("key_daily_data", row)
                    .putExtra("key_width_date_cell", 40).putExtra("key_height_date_cell", 60)
                    .putExtra("key_x_co_ordinate", c[0]).putExtra("key_Y_co_ordinate", c[1]);
            // Each case builds a new zoom activity and reads the margins of its tap target.
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) Robolectric.buildActivity(DateZoomActivity.class, intent)
                    .setup().get().findViewById(R.id.one_day_cell_transparent_view).getLayoutParams();
            assertEquals(c[2] + "," + c[3], p.leftMargin + "," + p.topMargin);
        }
    }

    @Test
    public void backOnTheCalendarAsksThenThanksInTheStoredLanguageAndCloses() throws Exception {
        Activity main = startApp(2);
        // In Gujarati (startApp(2)), back shows the exit dialog instead of closing the screen.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Activity thanks = Launcher.follow(main);
        // Confirming finishes the calendar and starts the thank-you screen, which stays open at
        // first.
        assertTrue(main.isFinishing() && thanks instanceof InterstitialAdsActivity && !thanks.isFinishing());
        assertEquals(AppConstants.thankYouMessages[2] + " ", texts(thanks.getWindow().getDecorView(), R.id.thank_you_tv));
        // After two seconds the thank-you screen closes by itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(thanks.isFinishing());
    }
}
