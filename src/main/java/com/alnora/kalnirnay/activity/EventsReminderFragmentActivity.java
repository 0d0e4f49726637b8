package com.alnora.kalnirnay.activity;

import android.os.Bundle;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.fragments.EventsReminderFragment;
import com.alnora.kalnirnay.fragments.ReminderFragment;

/**
 * Hosts the events and reminder screens in R.id.root_container. The title is a language-dependent
 * month label followed by the stored year.
 */
public class EventsReminderFragmentActivity extends BaseActivity {

    private EventsReminderFragment baseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        baseFragment = new EventsReminderFragment();
        // After a recreation (e.g. rotation) the restored fragment is shown again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, baseFragment).addToBackStack("mBaseFragment").commit();
        }
    }

    public void showCreateMultipleReminder(String title, String selectedDate) {
        transaction = getSupportFragmentManager().beginTransaction();
        // The mode is passed as the ordinal of REMINDER_CREATE_MULTIPLE, so reordering that enum
        // changes the value ReminderFragment receives. The id -1 means no existing reminder is
        // passed in; the English title is not known here.
        ReminderFragment reminderFragment = ReminderFragment.newInstance(-1, title, null, CalendarDataLoader.ReminderAction.REMINDER_CREATE_MULTIPLE.ordinal(), selectedDate);
        transaction.replace(R.id.root_container, reminderFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected String getScreenTitle() {
        // monthNames is indexed by language index, then by the stored month.
        return AppConstants.monthNames[AppSettings.getLanguageIndex(this)][AppSettings.getMonth(this)] + " " + DateFormatter.localizeNumber(Integer.toString(AppSettings.getCurrentYear(this)), false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_fragment_container;
    }

}
