/*
 * Static accessors over the app's default SharedPreferences. Each getter reads one key with a
 * fallback, and each setter writes one key with apply(), which updates the in-memory values at
 * once and the file later. No state is held here; every call fetches the preferences again from
 * the Context. Fallbacks for the year and month come from Calendar at call time, so a value that
 * was never stored follows the clock. getDataCount alone asks the Sugar database instead of the
 * preferences.
 */
package com.alnora.kalnirnay;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alnora.kalnirnay.dbmodels.DailyDataToPublish;
import com.orm.SugarRecord;

import java.util.Calendar;

/**
 * The app's stored settings, kept in the default SharedPreferences so that the preference
 * screens (ReminderFragment2, PreferencesFragment) read and write the same values.
 */
public class AppSettings {

    /** Keys shared with the reminder settings screen; each defaults to true. */
    public static final String KEY_REMINDERS_ENABLED = "key_reminders_enabled";
    public static final String KEY_REMINDER_SOUND = "key_reminder_sound";
    public static final String KEY_REMINDER_VIBRATION = "key_reminder_vibration";

    /** Keys of the location, decimal degrees as text (shared with the settings screen). */
    public static final String KEY_LATITUDE = "location_latitude";
    public static final String KEY_LONGITUDE = "location_longitude";

    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_YEAR = "key_year";
    private static final String KEY_MONTH = "key_month";
    private static final String KEY_SYNCED_YEAR = "key_calendar_synced_year";
    private static final String KEY_SYNCED_MONTH = "key_calendar_synced_month";
    private static final String KEY_FCM_TOKEN = "key_fcm_token";
    private static final String KEY_FCM_TOKEN_TIME = "key_fcm_token_time";
    private static final String KEY_MINIMUM_VERSION_CODE = "key_minimum_version_code";
    private static final String KEY_MINIMUM_VERSION_DIALOG_TIME = "key_minimum_version_dialog_time";
    private static final String KEY_LATEST_VERSION_CHECK_TIME = "key_latest_version_check_time";
    /**
     * A prefix, not a full key: dataName "D" and language "L" give the key "key_data_version_D_L",
     * so each pair has its own version.
     */
    private static final String KEY_DATA_VERSION = "key_data_version_";
    private static final String KEY_INITIAL_SETUP_DONE = "key_initial_setup_done";
    private static final String KEY_DATA_UP_TO_DATE = "key_data_up_to_date";
    private static final String KEY_SELECTED_CALENDAR = "key_selected_calendar";

    /** Mumbai, used until another location is stored. */
    private static final String DEFAULT_LATITUDE = "19.0760";
    /**
     * Kept as text because the location keys hold strings that the settings screen edits.
     */
    private static final String DEFAULT_LONGITUDE = "72.8777";

    /** A place as decimal degrees in text form. */
    public static class LocationData {
        /**
         * Public mutable fields; the object is only a holder for the two stored strings.
         */
        public String latitude;
        public String longitude;

        public LocationData(String latitude, String longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static SharedPreferences prefs(Context context) {
        // The default preferences file of the package, which is the same file the preference
        // screens use.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Language id: 0 Marathi, 1 Hindi, 2 Gujarati, 3 English. */
    public static int getLanguageIndex(Context context) {
        // 0 (Marathi) until setLanguage is called.
        return prefs(context).getInt(KEY_LANGUAGE, 0);
    }

    public static void setLanguage(Context context, int language) {
        prefs(context).edit().putInt(KEY_LANGUAGE, language).apply();
    }

    /** Year the calendar shows; the current year until one is stored. */
    public static int getCurrentYear(Context context) {
        // The fallback is taken from Calendar at each call, so an unstored year moves with the
        // clock.
        return prefs(context).getInt(KEY_YEAR, Calendar.getInstance().get(Calendar.YEAR));
    }

    public static void setYear(Context context, int year) {
        prefs(context).edit().putInt(KEY_YEAR, year).apply();
    }

    /** Month the calendar shows, 0-based like Calendar.MONTH. */
    public static int getMonth(Context context) {
        // For example, January is 0 and December is 11.
        return prefs(context).getInt(KEY_MONTH, Calendar.getInstance().get(Calendar.MONTH));
    }

    public static void setMonth(Context context, int month) {
        prefs(context).edit().putInt(KEY_MONTH, month).apply();
    }

    /** Year chosen in the drawer's year spinner. */
    public static int getCalendarSyncedYear(Context context) {
        // Kept under keys separate from KEY_YEAR and KEY_MONTH, so the drawer's choice and the
        // month on screen are stored independently.
        return prefs(context).getInt(KEY_SYNCED_YEAR, Calendar.getInstance().get(Calendar.YEAR));
    }

    public static void setCalendarSyncedYear(Context context, int year) {
        prefs(context).edit().putInt(KEY_SYNCED_YEAR, year).apply();
    }

    /** Month chosen in the drawer's month spinner, 0-based. */
    public static int getCalendarSyncedMonth(Context context) {
        return prefs(context).getInt(KEY_SYNCED_MONTH, Calendar.getInstance().get(Calendar.MONTH));
    }

    public static void setCalendarSyncedMonth(Context context, int month) {
        prefs(context).edit().putInt(KEY_SYNCED_MONTH, month).apply();
    }

    /** Place used for sunrise and sunset. */
    public static LocationData getLocation(Context context) {
        SharedPreferences prefs = prefs(context);
        // Each coordinate falls back on its own, so a stored latitude with no stored longitude is
        // paired with Mumbai's longitude.
        return new LocationData(prefs.getString(KEY_LATITUDE, DEFAULT_LATITUDE),
                prefs.getString(KEY_LONGITUDE, DEFAULT_LONGITUDE));
    }

    /** Stores the messaging token together with the time it was stored. */
    public static void saveFcmToken(Context context, String token) {
        // A single editor, so the token and its time are applied together.
        prefs(context).edit()
                .putString(KEY_FCM_TOKEN, token)
                .putLong(KEY_FCM_TOKEN_TIME, System.currentTimeMillis())
                .apply();
    }

    public static String getFcmToken(Context context) {
        // null when no token was ever saved.
        return prefs(context).getString(KEY_FCM_TOKEN, null);
    }

    public static boolean hasFcmToken(Context context) {
        // TextUtils.isEmpty counts both null and "" as having no token.
        return !TextUtils.isEmpty(getFcmToken(context));
    }

    public static long getFcmTokenTime(Context context) {
        // 0 when no token was ever saved.
        return prefs(context).getLong(KEY_FCM_TOKEN_TIME, 0L);
    }

    /** Newest app version seen in remote config; 0 until a check has run. */
    public static int getMinimumVersionCode(Context context) {
        return prefs(context).getInt(KEY_MINIMUM_VERSION_CODE, 0);
    }

    public static void setMinimumVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_MINIMUM_VERSION_CODE, versionCode).apply();
    }

    /** When the update dialog was last shown. */
    public static void setMinimumVersionDialogTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_MINIMUM_VERSION_DIALOG_TIME, time).apply();
    }

    public static long getMinimumVersionDialogTime(Context context) {
        return prefs(context).getLong(KEY_MINIMUM_VERSION_DIALOG_TIME, 0L);
    }

    /** When remote config was last checked for a newer version. */
    public static void setLatestVersionCheckTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LATEST_VERSION_CHECK_TIME, time).apply();
    }

    public static long getLatestVersionCheckTime(Context context) {
        return prefs(context).getLong(KEY_LATEST_VERSION_CHECK_TIME, 0L);
    }

    /** Release version stored for one data name and language; 0 when nothing was stored. */
    public static int getDataVersion(Context context, String dataName, String language) {
        // For example, dataName "D" and language "L" read "key_data_version_D_L".
        return prefs(context).getInt(KEY_DATA_VERSION + dataName + "_" + language, 0);
    }

    public static void setDataVersion(Context context, String dataName, String language, int version) {
        prefs(context).edit().putInt(KEY_DATA_VERSION + dataName + "_" + language, version).apply();
    }

    public static boolean isInitialSetupDone(Context context) {
        // false on a fresh install until setInitialSetupDone(true) is called.
        return prefs(context).getBoolean(KEY_INITIAL_SETUP_DONE, false);
    }

    public static void setInitialSetupDone(Context context, boolean done) {
        prefs(context).edit().putBoolean(KEY_INITIAL_SETUP_DONE, done).apply();
    }

    public static void setDataUpToDate(Context context, boolean upToDate) {
        prefs(context).edit().putBoolean(KEY_DATA_UP_TO_DATE, upToDate).apply();
    }

    public static boolean areRemindersEnabled(Context context) {
        return prefs(context).getBoolean(KEY_REMINDERS_ENABLED, true);
    }

    public static boolean isSoundEnabled(Context context) {
        return prefs(context).getBoolean(KEY_REMINDER_SOUND, true);
    }

    public static boolean isVibrationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_REMINDER_VIBRATION, true);
    }

    /** Index of the calendar whose data is synced (see CalendarDataLoader.getDataName). */
    public static int getSelectedCalendar(Context context) {
        // 0 until a calendar index is stored.
        return prefs(context).getInt(KEY_SELECTED_CALENDAR, 0);
    }

    /**
     * Number of stored daily rows of one language (its name, as in the LANGUAGE column) and
     * year (DATE is yyyyMMdd, so the year is its prefix).
     */
    public static int getDataCount(Context context, String language, String year) {
        // SugarRecord.count returns a long, narrowed here to int. The "%" wildcard makes a
        // four-digit year match every yyyyMMdd DATE of that year.
        return (int) SugarRecord.count(DailyDataToPublish.class, "LANGUAGE = ? AND DATE LIKE ?",
                new String[]{language, year + "%"});
    }
}
