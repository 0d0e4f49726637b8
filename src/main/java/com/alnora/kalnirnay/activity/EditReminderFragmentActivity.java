/*
 * Hosts the reminder editing screen: builds a ReminderFragment from the intent's date, titles,
 * reminder id and operation code and puts it in the shared container layout. The screen title
 * comes from the language setting.
 */
package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.fragments.ReminderFragment;
import com.alnora.kalnirnay.utils.AppConstants;

public class EditReminderFragmentActivity extends BaseActivity {
    private ReminderFragment reminderFragment;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        transaction = getSupportFragmentManager().beginTransaction();

        String date = getIntent().getExtras().getString("event_date");
        String title = getIntent().getExtras().getString("event_title");
        String titleEnglish = getIntent().getExtras().getString("event_title_english");
        // getLong and getInt give 0 when the key is missing.
        long reminderId = getIntent().getExtras().getLong("reminder_id");
        int operationCode = getIntent().getExtras().getInt("reminder_operation");

        reminderFragment = ReminderFragment.newInstance(reminderId, title,titleEnglish, operationCode, date);

        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (icicle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, reminderFragment).addToBackStack("mBaseFragment").commit();
        }
    }


    @Override
    protected String getScreenTitle() {
        // The saved language index picks the matching entry of the title array.
        int languageIndex = AppSettings.getLanguageIndex(this);
    	return AppConstants.EDIT_REMINDER_TITLE[languageIndex];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }

}
