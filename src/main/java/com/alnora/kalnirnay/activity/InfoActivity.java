package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.Analytics;
import com.alnora.kalnirnay.fragments.InfoFragment;

/**
 * Shows InfoFragment in R.id.root_container under the tag "mBaseFragment". The title is chosen by
 * language index from infoTitles.
 */
public class InfoActivity extends BaseActivity {

    private InfoFragment infoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transaction = e().a();
        infoFragment = new InfoFragment();
        Analytics.trackScreen(this, getString(R.string.screen_name_info));
        e().a().a(R.id.root_container, infoFragment).a("mBaseFragment").b();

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
