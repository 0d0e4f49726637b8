/*
 * Builds the reminder settings screen from frag2_reminder_preferences, puts titles in the current
 * language on its three switches, and listens to the preference store while the screen is shown.
 * The listener is added in onResume and removed in onPause, so it fires only while the screen is
 * visible. Its only effect is to set every reminder's alarm again when reminders are switched on.
 */
package com.alnora.kalnirnay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.receivers.ReminderReciever;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * Reminder settings: reminders on or off, sound and vibration of the reminder notification. The
 * switches write the default SharedPreferences under the AppSettings keys that
 * AppSettings.areRemindersEnabled, isSoundEnabled and isVibrationEnabled read.
 */
public class ReminderFragment2 extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.frag2_reminder_preferences);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        // These keys must match those in the XML, since findPreference gives null for a missing
        // key.
        findPreference(AppSettings.KEY_REMINDERS_ENABLED).setTitle(AppConstants.REMINDERS_ON_TITLES[languageIndex]);
        findPreference(AppSettings.KEY_REMINDER_SOUND).setTitle(AppConstants.SOUND_TITLES[languageIndex]);
        findPreference(AppSettings.KEY_REMINDER_VIBRATION).setTitle(AppConstants.VIBRATION_TITLES[languageIndex]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the same SharedPreferences the switches write, so every flip arrives in
        // onSharedPreferenceChanged.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * While reminders are off, ScheduleAlarmsService sets no alarms; turning them on again sets
     * the alarm of every stored reminder.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Switching off does nothing here; only a change of this key whose stored value now reads
        // as on leads to scheduling.
        if (AppSettings.KEY_REMINDERS_ENABLED.equals(key) && AppSettings.areRemindersEnabled(getActivity())) {
            // A new receiver instance is made only to call scheduleAllReminders.
            new ReminderReciever().scheduleAllReminders(getActivity());
        }
    }
}
