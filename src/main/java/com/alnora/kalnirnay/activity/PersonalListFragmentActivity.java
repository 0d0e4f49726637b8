package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.NotesListFragment;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * Notes list screen. The title is looked up by the saved language index, which must stay within
 * NOTES_TITLES.
 */
public class PersonalListFragmentActivity extends BaseActivity {
    @Override
    protected String getScreenTitle() {
        return AppConstants.NOTES_TITLES[AppSettings.getLanguageIndex(this)];
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NotesListFragment notesListFragment = new NotesListFragment();
        Analytics.trackScreen(this, getString(R.string.screen_name_notes_list));
        // Put on the back stack under the same "mBaseFragment" name as the other list screens.
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, notesListFragment).addToBackStack("mBaseFragment").commit();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }
}
