/*
 * Switches the app's resource locale to one of four languages, using the language id as an index
 * into LANGUAGE_CODES.
 */
package com.alnora.kalnirnay.utils;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.alnora.kalnirnay.KalnirnayApplication;

import java.util.Locale;

public class LanguageUtils {

    /** Locale of each language id: Marathi, Hindi, Gujarati, English (all of India). */
    private static final String[] LANGUAGE_CODES = {"mr", "hi", "gu", "en"};

    /**
     * Puts the new language's locale into the app's resource configuration. Called with the
     * same id twice it re-applies the stored language.
     */
    public static void changeLanguage(int oldLanguage, int newLanguage) {
        Resources resources = KalnirnayApplication.getInstance().getResources();
        // A copy is edited, so the live configuration changes only through updateConfiguration.
        // Example: id 2 gives gu_IN; an id outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(LANGUAGE_CODES[newLanguage], "IN"));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
