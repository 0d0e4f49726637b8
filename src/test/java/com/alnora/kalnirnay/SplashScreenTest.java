/*
 * Tests of SplashScreen on the first run and on later runs. The first starts the app with language
 * index 1 and checks the stored setup and at least 28 Hindi rows. It also checks that a later
 * splash hands over to MainActivity at once. The second steps through the first run by hand: it
 * picks a language, then pauses the splash before the sync services finish.
 */
package com.alnora.kalnirnay;

import android.app.Activity;

import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.alnora.kalnirnay.launcher.Launcher;

import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First run and later runs. */
public class SplashScreenTest extends AppTestCase {

    @Test
    public void firstRunSyncsTheChosenLanguageThenLaterRunsGoStraightToTheCalendar() throws Exception {
        Activity main = startApp(1);

        assertTrue(main instanceof MainActivity);
        assertEquals(1, AppSettings.getLanguageIndex(main));
        assertTrue(AppSettings.isInitialSetupDone(main));
        long rows = DailyDataToPublish.count(DailyDataToPublish.class, "LANGUAGE = ?", new String[]{"Hindi"});
        // A lower bound, not an exact count.
        assertTrue(rows >= 28);

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(splash.isFinishing());
        assertTrue(Launcher.follow(splash) instanceof MainActivity);
    }

    @Test
    public void firstRunGoesOnWhenTheSyncEndsWhileTheUserIsAway() throws Exception {
        server = Launcher.serve(Launcher::releaseFromStubs);
        Activity splash = Launcher.launch(SplashScreen.class, null);
        Launcher.runStartedServices();
        ListView list = ((AlertDialog) Launcher.awaitDialog()).getListView();
        list.performItemClick(list.getChildAt(3), 3, 3);
        // The splash is paused before the second run of services, so the sync ends while it is
        // away.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        Launcher.runStartedServices();
        assertTrue(Launcher.follow(splash) instanceof MainActivity);
    }
}
