/*
 * Tests how the app handles remote config, push messages, token refresh, connectivity and ads,
 * using reflection to reach singletons and private executor fields. setRemote puts values straight
 * into the remote-config map, and restoreRemoteDefaults resets that shared instance after each
 * test. dialogText and updateShown read what the newest dialog says, registered drains the
 * server's recorded requests, and connect sends the system's connectivity broadcast. Each test
 * starts the app with startApp and then drives screens and services by hand.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.CalendarDetailsViewPager;
import com.alnora.kalnirnay.activity.IOTActivity;
import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseInstanceIDService;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseMessagingService;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.services.SyncDataService;
import com.alnora.kalnirnay.utils.AppConstants;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Remote config, push messages, connectivity and ads. */
public class RemoteServicesTest extends AppTestCase {

    /**
     * The Robolectric application, which the helpers below use for system services and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A value as a fetch would bring it (into the stand-in's map). */
    @SuppressWarnings("unchecked")
    private static void setRemote(String key, String value) throws Exception {
        // Reflection is needed because the map is a private field. The entry goes into the
        // instance that getInstance returns, so it changes what every later reader of that
        // instance gets.
        Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put(key, value);
    }

    /** Whether the ad refresh that a screen keeps in the named field has been shut down. */
    private static boolean shutDown(Object screen, String field) throws Exception {
        // getDeclaredField only sees fields declared on the screen's own class, so the named field
        // must be declared there and not in a superclass.
        Field executor = screen.getClass().getDeclaredField(field);
        executor.setAccessible(true);
        return ((java.util.concurrent.ExecutorService) executor.get(screen)).isShutdown();
    }

    @After
    public void restoreRemoteDefaults() {
        // The remote-config instance is static, so values put in by setRemote would still be there
        // in the next test. setDefaults is therefore given the XML defaults again after every
        // test.
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(android.R.id.message);
        // A dialog built around its own TextView leaves the standard message view empty, so the
        // text comes from the first child of the appcompat custom container.
        if (text.length() == 0) { // setView(textView)
            text = (TextView) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        }
        // A dismissed dialog yields null, so an old dialog that is still the latest never matches
        // an expected text.
        return dialog.isShowing() ? text.getText().toString() : null;
    }

    /** Opens MainActivity again: true when it shows the update dialog. */
    private boolean updateShown() {
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only a dialog that this new MainActivity opened counts, found by comparing against the
        // one seen before setup, and its text must also be the update message.
        return ShadowDialog.getLatestDialog() != before && app.getString(R.string.update_message).equals(dialogText());
    }

    @Test
    public void updateDialogFollowsTheStoredMinimumAndDisableAppCloses() throws Exception {
        Activity main = startApp(3);
        // above the stored minimum (none yet): version 1 is read and stored with the time, no dialog
        assertEquals(1, AppSettings.getMinimumVersionCode(main));
        setRemote("new_app_version", "2");
        assertFalse(updateShown()); // at the minimum, checked just now: not read again
        // A check time of 0 makes the last check look long past, so the next start reads the
        // remote version again.
        AppSettings.setLatestVersionCheckTime(main, 0);
        assertTrue(updateShown()); // a day later: version 2 shows the dialog and becomes the minimum
        assertEquals(2, AppSettings.getMinimumVersionCode(main));
        assertFalse(updateShown()); // below the minimum: not again the same day, unless forced
        setRemote("force_update", "true");
        assertTrue(updateShown());

        // This MainActivity is already running when disable_app is set. A pause and resume alone
        // is enough for it to read the flag and finish.
        ActivityController<MainActivity> later = Robolectric.buildActivity(MainActivity.class).setup();
        setRemote("disable_app", "true");
        later.pause().resume();
        assertTrue(later.get().isFinishing());
    }

    /** The data server got a device registration with the token. */
    private boolean registered(String token) throws InterruptedException {
        RecordedRequest request;
        // Each take waits up to five seconds. Taken requests leave the queue, so a later call only
        // sees requests after the ones this call read. False means five seconds passed with
        // nothing new.
        while ((request = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (request.getPath().endsWith("/register") && request.getBody().readUtf8().contains("token=" + token)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void messagesOpenTheScreenThatShowsThemAndTokensAreRegistered() throws Exception {
        shadowOf(app.getPackageManager()).addPackage("com.android.vending"); // the phone has the Play Store
        Activity main = startApp(3);
        // Starting the app sends its stored FCM token to the data server's register path.
        assertTrue(registered(AppSettings.getFcmToken(main)));

        // Clearing the static instance field lets the next getInstance create a fresh remote
        // config.
        Field config = FirebaseRemoteConfig.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null); // a new process: the host creates the app, SplashScreen never runs
        SplashScreen.remoteConfig = null;
        // The app leaves the default EventBus before onCreate runs again, because greenrobot
        // EventBus throws when an already registered subscriber registers a second time.
        EventBus.getDefault().unregister(app);
        app.onCreate();
        KalnirnayFirebaseMessagingService messaging =
                Robolectric.buildService(KalnirnayFirebaseMessagingService.class).create().get();
        // Each screen gets a message whose is_iot is the text true or false. The message uses
        // Class.toString, so for MainActivity it reads "For class
        // com.alnora.kalnirnay.activity.MainActivity".
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, IOTActivity.class)) {
            messaging.onMessageReceived(new RemoteMessage(
                    ImmutableMap.of("message", "For " + screen, "is_iot", "" + (screen == IOTActivity.class))));
            List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
            // The newest posted notification belongs to this pass of the loop, and sending its
            // contentIntent starts the activity checked next.
            posted.get(posted.size() - 1).contentIntent.send(); // the tap
            Intent tap = shadowOf(app).getNextStartedActivity();
            assertEquals(screen.getName(), tap.getComponent().getClassName());
            // Built from the tap's intent, the screen must show the message in a dialog.
            Robolectric.buildActivity(screen, tap).setup();
            assertEquals("For " + screen, dialogText());
        }

        // Nulling the static instance makes getInstance build a new FirebaseInstanceId, whose
        // token the refresh then stores and registers.
        Field instance = FirebaseInstanceId.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // the stand-in makes a new token
        Robolectric.buildService(KalnirnayFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppSettings.getFcmToken(main));
        // Because the first call already drained the earlier requests, this one can only match the
        // registration sent for the new token.
        assertTrue(registered(token));
    }

    /** The system's broadcast for a changed connection. */
    private void connect(boolean up) {
        // The network is Wi-Fi with subtype 0, marked available, and connected only when up. The
        // shadow ConnectivityManager reports it as the active network and the broadcast carries it
        // too, so receivers reading either source agree.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, up);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idling the main looper lets the receivers handle the broadcast before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectivityReachesTheCalendarAndTheDayDetails() throws Exception {
        Activity main = startApp(3);
        connect(false);
        assertEquals(AppConstants.OFFLINE_MESSAGES[3], dialogText());

        connect(true); // the user picks Hindi, which the data server does not have
        // The releases URL points at a path on the test server, so the Hindi sync fails and the
        // sync error dialog shows.
        SyncDataService.releasesUrl = server.url("/none/").toString();
        AdapterView<?> languages = main.findViewById(R.id.languageSpinner);
        // A touch-down reaches the spinner before its listener is called directly with position 1,
        // just as a user's pick starts with a touch.
        languages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 1, 1);
        Launcher.runStartedServices();
        assertEquals(main.getString(R.string.sync_data_error), dialogText());

        // day details, as the date zoom opens them: no ad came, so the slot hides until online
        DailyDataToPublish day = DailyDataToPublish.find(DailyDataToPublish.class, "LANGUAGE = ?", "English").get(0);
        // currentYear is filled from the first four characters of date, which begin with the year.
        // The row is then passed whole as the intent extra.
        day.currentYear = Integer.parseInt(day.date.substring(0, 4));
        ActivityController<CalendarDetailsViewPager> opened = Robolectric.buildActivity(CalendarDetailsViewPager.class,
                new Intent(main, CalendarDetailsViewPager.class).putExtra("key_calendar_data", day)).setup();
        Activity details = opened.get();
        // Idling lets the empty ad result arrive before the slot's visibility is read.
        ShadowLooper.idleMainLooper();
        View adSlot = details.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.GONE, adSlot.getVisibility());
        connect(true);
        // A broadcast with the network up makes the hidden ad slot visible again.
        assertEquals(View.VISIBLE, adSlot.getVisibility());
        opened.destroy(); // left by another way than back
        // destroy() runs the activity's teardown, which must shut down the ExecutorService kept in
        // refreshExecutor.
        assertTrue(shutDown(details, "refreshExecutor"));
    }

    /** The ad stand-in has no ad to give (day details: above; the exit interstitial: HomeScreenTest's back test). */
    @Test
    public void screensWithAdsGoOnWithoutAds() throws Exception {
        Activity main = startApp(3); // the calendar's ad rows ask on every start
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Menu actions go through the drawer's listener as a tap would, and Launcher.follow
        // returns the screen each one started.
        drawer.getMenu().performIdentifierAction(R.id.nav_horoscope, 0);
        Activity horoscope = Launcher.follow(main);
        // The horoscope pager still has 12 pages although no ad came.
        assertEquals(12, ((ViewPager) horoscope.findViewById(R.id.pager)).getAdapter().getCount());
        drawer.getMenu().performIdentifierAction(R.id.nav_iot, 0);
        Activity iot = Launcher.follow(main);
        // With no ad, the IOT screen's ad view is gone, and neither screen finishes.
        assertEquals(View.GONE, iot.findViewById(R.id.admob_iot_id).getVisibility());
        assertFalse(horoscope.isFinishing() || iot.isFinishing());

        // each ad refresh ends with its screen
        Object home = ((MainActivity) main).getSupportFragmentManager().findFragmentById(R.id.frame);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(horoscope);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        assertTrue(shutDown(horoscope, "refreshExecutor") && shutDown(home, "scheduler"));
    }
}
