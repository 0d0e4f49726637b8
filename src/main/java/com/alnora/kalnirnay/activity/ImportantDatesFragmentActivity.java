/*
 * Hosts the important-dates screens in one container. It starts with YearViewFragment on first
 * creation and swaps in a detail or list fragment on request from showDetailFragment. Each swap
 * replaces R.id.root_container and is added to the back stack, so back returns to the previous
 * view. Child fragments can set the toolbar text through updateTitle.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.fragments.ImportantDateDetailFragment;
import com.alnora.kalnirnay.fragments.ImportantDateListFragment;
import com.alnora.kalnirnay.fragments.YearViewFragment;

/**
 * A BaseActivity whose layout holds R.id.root_container.
 */
public class ImportantDatesFragmentActivity extends BaseActivity {

    private YearViewFragment datesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        datesFragment = new YearViewFragment();
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, datesFragment).addToBackStack("mBaseFragment").commit();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }

    @Override
    protected String getScreenTitle() {
        return AppConstants.datesTitles[AppSettings.getLanguageIndex(this)];
    }

    /**
     * Does nothing when getSupportActionBar() returns null.
     */
    public void updateTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Chooses the fragment by position: 3 opens ImportantDateDetailFragment, while any other
     * value, including negatives, opens ImportantDateListFragment. Both receive the same key_title
     * and key_position arguments. For example, position 1 with a given title shows the list
     * fragment built with those two values.
     */
    public void showDetailFragment(String title, int position) {
        if (position == 3) {
            transaction = getSupportFragmentManager().beginTransaction();
            ImportantDateDetailFragment fragment = new ImportantDateDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putString("key_title", title);
            arguments.putInt("key_position", position);
            fragment.setArguments(arguments);
            transaction.replace(R.id.root_container, fragment);
            // The back-stack entry lets back return to the year view instead of closing the
            // activity.
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            transaction = getSupportFragmentManager().beginTransaction();
            ImportantDateListFragment fragment = new ImportantDateListFragment();
            Bundle args = new Bundle();
            args.putString("key_title", title);
            args.putInt("key_position", position);
            fragment.setArguments(args);
            transaction.replace(R.id.root_container, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
