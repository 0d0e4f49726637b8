/*
 * Holds one search hit as three public strings set once by the constructor: the date as shown, the
 * event title, and the stored yyyyMMdd date that finds the day.
 */
package com.alnora.kalnirnay.models;

/** One matching event of a search. */
public class SearchResult {
    /** The date as shown, in the stored language. */
    public String displayDate;
    /** The event's name (with its English name in brackets unless the language is English). */
    public String title;
    /** The date as stored, yyyyMMdd. */
    public String date;

    public SearchResult(String displayDate, String title, String date) {
        this.displayDate = displayDate;
        this.title = title;
        this.date = date;
    }
}
