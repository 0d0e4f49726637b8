/*
 * Builds the location settings screen from frag1_preferences and ties its two text entries to the
 * latitude and longitude keys. onCreate reads the current location once and hands each key, its
 * title in the current language and its value to setUp. setUp also fits a check that refuses any
 * text that is not a number before it is stored.
 */
package com.alnora.kalnirnay.fragments;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.R;
import com.alnora.kalnirnay.utils.AppConstants;

/**
 * Settings: the location used for sunrise and sunset (AppSettings.getLocation), as latitude and
 * longitude in decimal degrees, kept in the default SharedPreferences that AppSettings reads.
 */
public class PreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.frag1_preferences);
        int languageIndex = AppSettings.getLanguageIndex(getActivity());
        AppSettings.LocationData location = AppSettings.getLocation(getActivity());
        // The values arrive as strings, the form an EditTextPreference keeps and shows.
        setUp(AppSettings.KEY_LATITUDE, AppConstants.LATITUDE_TITLES[languageIndex], location.latitude);
        setUp(AppSettings.KEY_LONGITUDE, AppConstants.LONGITUDE_TITLES[languageIndex], location.longitude);
    }

    /**
     * Shows the value in use as the summary and takes only a new value that is a number.
     */
    private void setUp(String key, String title, String value) {
        // The cast holds only while the XML declares these keys as EditTextPreference;
        // findPreference gives null for a key the XML lacks.
        EditTextPreference preference = (EditTextPreference) findPreference(key);
        preference.setTitle(title);
        preference.setDialogTitle(title);
        preference.setText(value);
        preference.setSummary(value);
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference changed, Object newValue) {
                try {
                    // This only tests the parse and throws the number away: "18.52" passes, while
                    // "abc" returns false and the stored text stays as it was.
                    Double.parseDouble((String) newValue);
                } catch (NumberFormatException e) {
                    return false;
                }
                // setUp fixed the summary to the old value, so an accepted value must be copied
                // into it here.
                changed.setSummary((String) newValue);
                return true;
            }
        });
    }
}
