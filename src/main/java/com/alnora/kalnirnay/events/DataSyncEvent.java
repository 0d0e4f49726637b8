/*
 * Carries one flag telling subscribers whether the finished sync completed.
 */
package com.alnora.kalnirnay.events;

/** Posted when a data sync has finished. */
public class DataSyncEvent {
    public final boolean completed;

    public DataSyncEvent(boolean completed) {
        this.completed = completed;
    }
}
