/*
 * Shared setup for the Robolectric tests. startApp() drives a first launch through the Launcher
 * helper and the language dialog, and open() picks a drawer item. The stub server is kept in a
 * field so tearDown() can shut it down, and tearDown() also drops the default EventBus.
 */
package com.alnora.kalnirnay;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.alnora.kalnirnay.launcher.Launcher;

import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: the app started as the launcher starts it (data served from this machine, the
 * first-run language dialog answered, the started services run), and a clean event bus after each
 * test, since EventBus.getDefault() outlives Robolectric's per-test application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected MockWebServer server;

    /** First run from SplashScreen in the given language; returns the screen the app goes on to. */
    protected Activity startApp(int language) throws Exception {
        server = Launcher.serve(Launcher::releaseFromStubs);
        Activity splash = Launcher.launch(SplashScreen.class, null);
        // The services the splash started run before the language dialog is awaited; after the
        // choice, a second run handles whatever the choice started.
        Launcher.runStartedServices();
        AlertDialog dialog = (AlertDialog) Launcher.awaitDialog();
        ListView list = dialog.getListView();
        // The row view, position and id all point at the chosen language, from 0 for Marathi to 3
        // for English.
        list.performItemClick(list.getChildAt(language), language, language);
        Launcher.runStartedServices();
        return Launcher.follow(splash);
    }

    /** Picks a drawer entry of MainActivity; returns the screen it opens. */
    protected static Activity open(Activity main, int item) throws Exception {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        return Launcher.follow(main);
    }

    @After
    public void tearDown() throws Exception {
        // Null when a test never called startApp().
        if (server != null) {
            server.shutdown();
        }
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static field makes the next getDefault() build a new bus, which drops
        // subscribers left by this test's activities.
        bus.set(null, null);
    }
}
