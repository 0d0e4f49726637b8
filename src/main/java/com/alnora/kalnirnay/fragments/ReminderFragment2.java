package com.alnora.kalnirnay.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.receivers.ReminderReciever;

/**
 * Reminder settings: reminders on or off, sound and vibration of the reminder notification. The
 * switches write the default SharedPreferences under the AppSettings keys that
 * AppSettings.areRemindersEnabled, isSoundEnabled and isVibrationEnabled read.
 */
public class ReminderFragment2 extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String[] ENABLED_TITLES = {"स्मरणपत्रे सुरू", "अनुस्मारक चालू", "રિમાઇન્ડર ચાલુ", "Reminders on"};
    private static final String[] SOUND_TITLES = {"आवाज", "ध्वनि", "અવાજ", "Sound"};
    private static final String[] VIBRATION_TITLES = {"कंपन", "कंपन", "કંપન", "Vibration"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.frag2_reminder_preferences);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        findPreference(AppSettings.KEY_REMINDERS_ENABLED).setTitle(ENABLED_TITLES[languageIndex]);
        findPreference(AppSettings.KEY_REMINDER_SOUND).setTitle(SOUND_TITLES[languageIndex]);
        findPreference(AppSettings.KEY_REMINDER_VIBRATION).setTitle(VIBRATION_TITLES[languageIndex]);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        if (AppSettings.KEY_REMINDERS_ENABLED.equals(key) && AppSettings.areRemindersEnabled(getActivity())) {
            new ReminderReciever().scheduleAllReminders(getActivity());
        }
    }
}
