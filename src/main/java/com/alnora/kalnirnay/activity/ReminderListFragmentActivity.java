package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.ReminderListFragment;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * Reminder list screen. The title and layout come from the BaseActivity hooks, and the title is
 * picked by the saved language index.
 */
public class ReminderListFragmentActivity extends BaseActivity {
    @Override
    protected String getScreenTitle() {
        return AppConstants.REMINDER_LIST_TITLES[AppSettings.getLanguageIndex(this)];
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Analytics.trackScreen(this, getString(R.string.screen_name_reminder_list));
        ReminderListFragment reminderListFragment = new ReminderListFragment();

        // Pushed onto the back stack under the same "mBaseFragment" name the other list screens
        // use.
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, reminderListFragment).addToBackStack("mBaseFragment").commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }
}
