/*
 * Immutable pair of language ids, the previous and the new, so receivers can compare them or
 * reload per language.
 */
package com.alnora.kalnirnay.events;

/** Posted when the user picks another language; both values are language ids. */
public class LanguageChangedEvent {
    public final int oldLanguage;
    public final int newLanguage;

    public LanguageChangedEvent(int oldLanguage, int newLanguage) {
        this.oldLanguage = oldLanguage;
        this.newLanguage = newLanguage;
    }
}
