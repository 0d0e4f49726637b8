/*
 * Shows the reminder settings screen as an AppCompat activity with its own toolbar. It records an
 * analytics screen view, takes its title from REMINDER_SETTINGS_TITLES by the saved language
 * index, and hosts a ReminderFragment2 in the shared container. The toolbar's up arrow finishes
 * it.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.ReminderFragment2;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;

public class ReminderFragmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Analytics.trackScreen(this, getString(R.string.screen_name_settings_setup));
        setContentView(R.layout.base_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The saved language index must lie within REMINDER_SETTINGS_TITLES.
        getSupportActionBar().setTitle(AppConstants.REMINDER_SETTINGS_TITLES[AppSettings.getLanguageIndex(this)]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // ReminderFragment2 is a platform fragment, so it is added through getFragmentManager
        // rather than the support manager.
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (bundle == null) {
            getFragmentManager().beginTransaction().add(R.id.root_container, new ReminderFragment2()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the activity; the superclass still handles the item and decides the return
        // value.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
