/*
 * Shows the settings screen as a plain AppCompat activity that sets its own content view and
 * toolbar. The title comes from SETTINGS_TITLES by the saved language index, and the activity
 * hosts a PreferencesFragment in the shared container layout. The toolbar's up arrow finishes the
 * activity.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.PreferencesFragment;
import com.alnora.kalnirnay.utils.AppConstants;

public class PreferencesFragmentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.base_fragment_container);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The language index must lie within SETTINGS_TITLES.
        getSupportActionBar().setTitle(AppConstants.SETTINGS_TITLES[AppSettings.getLanguageIndex(this)]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // PreferencesFragment goes through the platform FragmentManager, unlike the
        // support-library transactions in the BaseActivity screens.
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (bundle == null) {
            getFragmentManager().beginTransaction().add(R.id.root_container, new PreferencesFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up closes the screen, and the item still falls through to the superclass, whose result
        // is returned.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
