package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.fragments.HelpFragment;

/**
 * Shows HelpFragment in R.id.root_container on the back stack as "mBaseFragment", like the other
 * single-fragment screens.
 */
public class HelpActivity extends BaseActivity {

    private HelpFragment helpFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen(this, getString(R.string.screen_name_help));
        transaction = getSupportFragmentManager().beginTransaction();
        helpFragment = new HelpFragment();
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, helpFragment).addToBackStack("mBaseFragment").commit();
        }
    }

    @Override
    protected String getScreenTitle() {
        // helpTitles needs one entry per language index.
        return AppConstants.helpTitles[AppSettings.getLanguageIndex(this)];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }

}
