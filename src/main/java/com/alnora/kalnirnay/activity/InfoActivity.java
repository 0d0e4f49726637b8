package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.fragments.InfoFragment;

/**
 * Shows InfoFragment in R.id.root_container on the back stack as "mBaseFragment". The title is
 * chosen by language index from infoTitles.
 */
public class InfoActivity extends BaseActivity {

    private InfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transaction = getSupportFragmentManager().beginTransaction();
        infoFragment = new InfoFragment();
        Analytics.trackScreen(this, getString(R.string.screen_name_info));
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, infoFragment).addToBackStack("mBaseFragment").commit();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }

    @Override
    protected String getScreenTitle() {
        return AppConstants.infoTitles[AppSettings.getLanguageIndex(this)];
    }

}
