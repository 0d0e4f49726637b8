/*
 * Immutable month and year pair, where adding one to monthOfYear gives the calendar month number.
 */
package com.alnora.kalnirnay.events;

/** Posted when the calendar shows a month; monthOfYear is 0-based. */
public class MonthChangedEvent {
    public final int monthOfYear;
    public final int year;

    public MonthChangedEvent(int monthOfYear, int year) {
        this.monthOfYear = monthOfYear;
        this.year = year;
    }
}
