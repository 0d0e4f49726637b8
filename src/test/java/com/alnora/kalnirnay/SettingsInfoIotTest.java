/*
 * Robolectric tests of screens opened from the navigation drawer through open(), each starting the
 * app with a language index. The first edits latitude and longitude through the settings'
 * EditTextPreference dialogs with enter() and checks that a non-number is refused. It then
 * compares DateZoomActivity's sunrise with SunriseSunsetCalculator for the same place. The second
 * checks that the info and help texts hold only Gujarati letters under index 2. The third checks
 * the IOT WebView's URL, its share chooser, the dialog after a load error, and the offline message
 * once the active network is disconnected.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.DateZoomActivity;
import com.alnora.kalnirnay.custom.TimeZoneResolver;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.utils.AppConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, info and help, and the IOT page: each opened from the drawer. */
public class SettingsInfoIotTest extends AppTestCase {

    private static String title(Activity screen) {
        return ((AppCompatActivity) screen).getSupportActionBar().getTitle().toString();
    }

    /** Types the value into the setting's dialog and presses OK. */
    private static void enter(ListView settings, int row, EditTextPreference preference, String value) {
        // Clicking the row opens the preference's dialog. The value then goes into that
        // preference's EditText, OK commits it, and the looper is idled before the caller checks
        // the result.
        settings.performItemClick(settings.getChildAt(row), row, row);
        preference.getEditText().setText(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void locationSetInSettingsGivesTheSunriseOfTheDateZoom() throws Exception {
        // Index 2 is Gujarati here: both the dialog title checked below and the day rows read at
        // the end are Gujarati.
        Activity main = startApp(2);
        Activity settings = open(main, R.id.nav_settings);
        assertEquals(AppConstants.SETTINGS_TITLES[2], title(settings));
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.root_container);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        EditTextPreference latitude = (EditTextPreference) fragment.findPreference(AppSettings.KEY_LATITUDE);
        EditTextPreference longitude = (EditTextPreference) fragment.findPreference(AppSettings.KEY_LONGITUDE);
        // Summaries show the stored values: 19.0760 and 72.8777 before any edit.
        assertEquals("19.0760", latitude.getSummary());

        enter(list, 0, latitude, "28.6139");
        // The dialog just closed is the latitude one, and its title is in Gujarati like the rest
        // of the app under index 2.
        assertEquals("અક્ષાંશ", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        enter(list, 1, longitude, "east"); // not a number: kept out
        assertEquals("72.8777", longitude.getSummary());
        enter(list, 1, longitude, "77.2090");
        AppSettings.LocationData location = AppSettings.getLocation(main);
        assertEquals("28.6139 77.2090", location.latitude + " " + location.longitude);

        // back on the calendar, then the date zoom of a day
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Pausing and then resuming the main screen mirrors coming back from settings before a day
        // is opened.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        DailyDataToPublish day = DailyDataToPublish.find(DailyDataToPublish.class, "LANGUAGE = ?", "Gujarati").get(0);
        // The date is yyyyMMdd, so "20170105" gives year 2017 and month 1 - 1 = 0, since Calendar
        // months start at 0.
        day.currentYear = Integer.parseInt(day.date.substring(0, 4));
        day.currentMonth = Integer.parseInt(day.date.substring(4, 6)) - 1;
        // key_date 1 picks the first day of the row's month, the same day the expected sunrise is
        // computed for below.
        Activity zoom = Robolectric.buildActivity(DateZoomActivity.class, new Intent(main, DateZoomActivity.class)
                .putExtra("key_daily_data", day).putExtra("key_date", 1)).setup().get();
        Calendar date = new GregorianCalendar(day.currentYear, day.currentMonth, 1);
        // Computes the expected sunrise for the newly stored place, in the time zone
        // TimeZoneResolver gives for it. The screen shows it with a dot, e.g. "06:12" becomes
        // "06.12".
        String sunrise = new SunriseSunsetCalculator(new Location("28.6139", "77.2090"),
                TimeZoneResolver.getTimeZoneId(28.6139, 77.2090)).getOfficialSunriseForDate(date);
        assertEquals(sunrise.replace(":", "."), ((TextView) zoom.findViewById(R.id.one_day_sunrise)).getText().toString());
    }

    @Test
    public void infoAndHelpShowTheirTextInTheStoredLanguage() throws Exception {
        Activity main = startApp(2);
        Activity info = open(main, R.id.nav_info);
        Activity help = open(main, R.id.nav_help);
        assertEquals(AppConstants.infoTitles[2] + " " + AppConstants.helpTitles[2], title(info) + " " + title(help));
        assertTrue(gujarati(((TextView) info.findViewById(R.id.info_text)).getText()));
        assertTrue(gujarati(((TextView) help.findViewById(R.id.help_text)).getText()));
    }

    /** True when every letter of the text is in the Gujarati script. */
    private static boolean gujarati(CharSequence text) {
        // Only letters are checked, so digits, spaces, punctuation and Gujarati vowel signs (which
        // Character.isLetter does not count) pass. A nonempty text with no letters also passes,
        // since allMatch over nothing is true, while a single Latin letter fails it.
        return text.length() > 0 && text.codePoints().filter(Character::isLetter)
                .allMatch(c -> Character.UnicodeBlock.of(c) == Character.UnicodeBlock.GUJARATI);
    }

    @Test
    public void iotPageLoadsSharesAndTellsOfErrorsAndOfflineUse() throws Exception {
        Activity main = startApp(3);
        Activity iot = open(main, R.id.nav_iot);
        assertEquals(AppConstants.iotTitles[3], title(iot));
        WebView page = iot.findViewById(R.id.webview);
        assertEquals("https://data.example/releases/iot.html", shadowOf(page).getLastLoadedUrl());

        // The share item starts a chooser titled Share, whose wrapped intent carries the remote
        // config text iot_share_message.
        shadowOf(iot).clickMenuItem(R.id.iot_share);
        Intent chooser = shadowOf(iot).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER + " Share " + FirebaseRemoteConfig.getInstance().getString("iot_share_message"),
                chooser.getAction() + " " + chooser.getStringExtra(Intent.EXTRA_TITLE) + " "
                        + ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // Feeds the page's client a host lookup failure through the four-argument onReceivedError,
        // then idles so posted work runs.
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", "https://data.example/");
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The error hides the WebView and shows a dialog; that dialog's OK button finishes the IOT
        // screen.
        assertTrue(prompt.isShowing() && page.getVisibility() == View.GONE);
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(iot.isFinishing());

        // Builds Wi-Fi info that is available but not connected; set as the active network, it
        // makes the next IOT open show the offline dialog.
        NetworkInfo offline = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, false);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(offline);
        open(main, R.id.nav_iot);
        assertEquals(AppConstants.OFFLINE_MESSAGES[3],
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
