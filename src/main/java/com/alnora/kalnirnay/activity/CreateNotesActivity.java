/*
 * Hosts a NotesFragment for the day passed in the intent, with a screen title chosen by the
 * current language.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.NotesFragment;
import com.alnora.kalnirnay.utils.AppConstants;

public class CreateNotesActivity extends BaseActivity {

    private NotesFragment notesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the inherited transaction field with a new transaction; the add below uses a
        // separate one.
        transaction = getSupportFragmentManager().beginTransaction();

        // The intent must carry extras with this string key, since getExtras() returns null when
        // there are none.
        notesFragment = NotesFragment.newInstance(getIntent().getExtras().getString("key_calendar_data"), "Note");

        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, notesFragment)
                .addToBackStack("mBaseFragment")
                .commit();
        }
    }

    @Override
    protected String getScreenTitle() {
        // The saved language index must fall within NOTE_SCREEN_TITLES.
        return AppConstants.NOTE_SCREEN_TITLES[AppSettings.getLanguageIndex(this)];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }
}
