package com.alnora.kalnirnay;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alnora.kalnirnay.activity.MainActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16: the update check and the kill switch of MainActivity, with values as remote config would send them. */
public class UpdateCheckTest extends AppTestCase {

    /** A fetched value: the stand-in keeps its values in a map. */
    @SuppressWarnings("unchecked")
    static void setRemote(String key, String value) throws Exception {
        java.lang.reflect.Field values = FirebaseRemoteConfig.class.getDeclaredField("values");
        values.setAccessible(true);
        ((Map<String, String>) values.get(FirebaseRemoteConfig.getInstance())).put(key, value);
    }

    @After
    public void restoreDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }

    /** Opens MainActivity again; true when it showed the update dialog. */
    private static boolean updateDialogShown() {
        Dialog before = ShadowDialog.getLatestDialog();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != before && dialog.isShowing() && main.getString(R.string.update_message)
                .equals(((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void updateCheckTakesTheBranchOfTheStoredMinimum() throws Exception {
        Activity main = startApp(3);
        // above the stored minimum (none yet): remote version 1 = installed, no dialog, stored
        assertEquals(1, AppSettings.getMinimumVersionCode(main));
        assertTrue(AppSettings.getLatestVersionDialogTime(main) > 0);

        setRemote("new_app_version", "2");
        // at the minimum, checked just now: remote config is not read
        assertFalse(updateDialogShown());
        assertEquals(1, AppSettings.getMinimumVersionCode(main));
        // at the minimum, a day later: the newer version shows the dialog and becomes the minimum
        AppSettings.setLatestVersionCheckTime(main, 0);
        assertTrue(updateDialogShown());
        assertEquals(2, AppSettings.getMinimumVersionCode(main));
        // below the minimum: not again within a day, unless forced (then it cannot be cancelled)
        assertFalse(updateDialogShown());
        setRemote("force_update", "true");
        assertTrue(updateDialogShown());
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void disableAppFinishesMainActivityOnResume() throws Exception {
        startApp(3);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(main.get().isFinishing());
        setRemote("disable_app", "true");
        main.pause().resume();
        assertTrue(main.get().isFinishing());
    }
}
