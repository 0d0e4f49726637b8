/*
 * Turns yyyyMMdd date strings into display text and rewrites ASCII digits in the script of the
 * stored language. Each method reads the language id afresh through the application instance, so
 * its output follows the current setting. The same id indexes ZERO_DIGITS and
 * AppConstants.monthNames.
 */
package com.alnora.kalnirnay.utils;

import com.alnora.kalnirnay.AppSettings;
import com.alnora.kalnirnay.KalnirnayApplication;
import com.alnora.kalnirnay.R;

/**
 * Dates and numbers as shown in the stored language. Daily dates are yyyyMMdd text.
 */
public class DateFormatter {

    /** One day. */
    public static final long INTERVAL_MILLIS = 24L * 60 * 60 * 1000;

    /** Least time between two update dialogs, and between two checks for a newer version. */
    public static final long UPDATE_DIALOG_INTERVAL = INTERVAL_MILLIS;

    /** Zero digit of each language's script; Marathi and Hindi use Devanagari digits. */
    private static final char[] ZERO_DIGITS = {'\u0966', '\u0966', '\u0AE6', '0'};

    private static int language() {
        return AppSettings.getLanguageIndex(KalnirnayApplication.getInstance());
    }

    /**
     * Writes the ASCII digits of text in the stored language's script; other characters are
     * kept. With keepLatinDigits the text is returned as it is.
     */
    public static String localizeNumber(String text, boolean keepLatinDigits) {
        // The language id indexes this four-entry array. Script digits run on in order from their
        // zero, so ASCII digit d becomes zero + d. For English the zero is '0', so the text comes
        // back unchanged.
        char zero = ZERO_DIGITS[language()];
        if (keepLatinDigits || zero == '0') {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= '0' && c <= '9' ? (char) (zero + (c - '0')) : c);
        }
        return sb.toString();
    }

    /** Name of a 0-based month in the stored language. */
    public static String getMonthName(int month) {
        return AppConstants.monthNames[language()][month];
    }

    /** 0-based month of a yyyyMMdd date. */
    public static int getMonth(String date) {
        // Characters 4 and 5 hold the month, so "03" gives 2. A shorter string throws
        // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        return Integer.parseInt(date.substring(4, 6)) - 1;
    }

    /** Day of month of a yyyyMMdd date. */
    public static int getDayOfMonth(String date) {
        // Characters 6 and 7 hold the day; "05" parses to 5, so the leading zero is dropped.
        return Integer.parseInt(date.substring(6, 8));
    }

    /**
     * A yyyyMMdd date for display in the stored language: style 1 gives "5 March 2025", any
     * other style "5/3/2025".
     */
    public static String formatDate(String date, int style) {
        int year = Integer.parseInt(date.substring(0, 4));
        int month = getMonth(date);
        int day = getDayOfMonth(date);
        // Both styles use the numeric day and year, and localizeNumber then converts every ASCII
        // digit in the whole text; the other characters of the month name are kept.
        String text = style == 1
                ? day + " " + getMonthName(month) + " " + year
                : day + "/" + (month + 1) + "/" + year;
        return localizeNumber(text, false);
    }

    /** True when the time (milliseconds since the epoch) is before now. */
    public static boolean isInPast(long timeMillis) {
        // A time equal to now counts as not in the past.
        return timeMillis < System.currentTimeMillis();
    }

    /** Picture shown in the drawer header. */
    public static int getFounderImageResId() {
        return R.drawable.ic_founder;
    }
}
