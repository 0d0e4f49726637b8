/*
 * Maps numeric language ids and calendar indices to the strings stored in the data tables, and
 * holds the enums whose ordinals other screens pass around.
 */
package com.alnora.kalnirnay.data;

import android.content.Context;

/**
 * Names under which calendar data is published and stored.
 */
public class CalendarDataLoader {

    /** What a reminder screen does; passed on as the ordinal. */
    public enum ReminderAction {
        /**
         * Receivers get these as ordinals, so reordering the constants changes what they decode.
         */
        REMINDER_CREATE,
        REMINDER_EDIT,
        REMINDER_CREATE_MULTIPLE
    }

    /** What a search list shows. */
    public enum SearchMode {
        SEARCHEVENTS
    }

    /** Value of the LANGUAGE column for each language id. */
    private static final String[] LANGUAGE_NAMES = {"Marathi", "Hindi", "Gujarati", "English"};

    /**
     * Data name of each calendar; releases are named dataName_language_version and the stored
     * version is kept per data name and language.
     */
    private static final String[] DATA_NAMES = {"cal"};

    /** The language's name as stored in the LANGUAGE column of the data tables. */
    public static String getLanguageName(Context context, int languageId) {
        // Ids 0 to 3 are valid, and any other id throws ArrayIndexOutOfBoundsException.
        return LANGUAGE_NAMES[languageId];
    }

    public static String getDataName(Context context, int calendar) {
        // Only calendar 0 has an entry.
        return DATA_NAMES[calendar];
    }
}
