/*
 * Builds one Typeface per text role for the stored language and sets them on TextViews. loadData()
 * fills an array indexed by FontRole ordinal from the STYLES and ENGLISH_FAMILIES tables, and
 * applyFont() reads from that array, so loadData() must run first; until it does, every entry is
 * null.
 */
package com.alnora.kalnirnay.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.alnora.kalnirnay.AppSettings;

/**
 * Typefaces for the stored language, one per text role. loadData() picks them; a loader is
 * made again when the language changes.
 */
public class AppDataLoader {

    public enum FontRole {
        APPLY_FONT_FOR_DATE,
        APPLY_FONT_FOR_MONTH_NAME,
        APPLY_FONT_FOR_MONTH_SHAKE,
        APPLY_FONT_FOR_RASHI,
        APPLY_FONT_FOR_SUB_HEADER_RIGHT,
        APPLY_FONT_FOR_SUNRISE_SUNSET
    }

    /** Style of each role, in FontRole order. */
    private static final int[] STYLES = {Typeface.BOLD, Typeface.BOLD, Typeface.NORMAL,
            Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL};

    /**
     * Font family of each role for English. Devanagari and Gujarati text is drawn from the
     * system's sans-serif fonts of those scripts, so the other languages use "sans-serif".
     */
    private static final String[] ENGLISH_FAMILIES = {"sans-serif-condensed", "serif", "serif",
            "sans-serif", "sans-serif", "sans-serif-condensed"};

    private final Context context;
    /**
     * Indexed by FontRole.ordinal(), so STYLES and ENGLISH_FAMILIES must keep the same six-entry
     * order as the enum.
     */
    private final Typeface[] typefaces = new Typeface[FontRole.values().length];

    public AppDataLoader(Context context) {
        // The application context is kept, so the loader holds no activity.
        this.context = context.getApplicationContext();
    }

    public void loadData() {
        // The language is read only here, so a loader keeps its fonts until loadData() runs again.
        // Example: APPLY_FONT_FOR_MONTH_SHAKE (ordinal 2) becomes serif NORMAL in English and
        // sans-serif NORMAL otherwise.
        boolean english = AppSettings.getLanguageIndex(context) == AppConstants.LanguageId.APPLY_LANGUAGE_ENGLISH.ordinal();
        for (FontRole role : FontRole.values()) {
            String family = english ? ENGLISH_FAMILIES[role.ordinal()] : "sans-serif";
            typefaces[role.ordinal()] = Typeface.create(family, STYLES[role.ordinal()]);
        }
    }

    public void applyFont(TextView view, FontRole role) {
        view.setTypeface(typefaces[role.ordinal()]);
    }
}
