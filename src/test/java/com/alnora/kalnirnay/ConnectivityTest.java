package com.alnora.kalnirnay;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.CalendarDetailsViewPager;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.launcher.Launcher;
import com.alnora.kalnirnay.services.SyncDataService;
import com.alnora.kalnirnay.utils.AppConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J18: connectivity broadcasts reach the calendar and the day details through InfiniteService's receiver. */
public class ConnectivityTest extends AppTestCase {

    /** The phone's connection changes: the broadcast the system sends. */
    static void connect(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        ShadowLooper.idleMainLooper();
    }

    static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void connectivityReachesTheCalendarAndTheDayDetails() throws Exception {
        Activity main = startApp(3);
        connect(false);
        assertEquals(AppConstants.OFFLINE_MESSAGES[3], latestDialogMessage());

        // back online, the user picks Hindi, which the data server cannot deliver
        connect(true);
        SyncDataService.releasesUrl = server.url("/none/").toString();
        AdapterView<?> languages = main.findViewById(R.id.languageSpinner);
        languages.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0, 0, 0));
        languages.getOnItemSelectedListener().onItemSelected(languages, null, 1, 1);
        Launcher.runStartedServices();
        assertEquals(main.getString(R.string.sync_data_error), latestDialogMessage());

        // day details of today (as the date zoom opens them): the ad slot shows again once online
        DailyDataToPublish today = DailyDataToPublish.find(DailyDataToPublish.class, "DATE = ? and LANGUAGE = ?",
                new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()), "English").get(0);
        today.currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Activity details = Robolectric.buildActivity(CalendarDetailsViewPager.class,
                new Intent(main, CalendarDetailsViewPager.class).putExtra("key_calendar_data", today)).setup().get();
        ShadowLooper.idleMainLooper();
        View adSlot = details.findViewById(R.id.fl_adplaceholder);
        assertEquals(View.GONE, adSlot.getVisibility()); // no ad came
        connect(true);
        assertEquals(View.VISIBLE, adSlot.getVisibility());
    }
}
