/*
 * Immutable event with two flags: connected gives the link state, and syncError marks an event
 * sent by a sync that stored nothing.
 */
package com.alnora.kalnirnay.events;

/**
 * Posted when the connection comes or goes, and by a sync that could store no release
 * (syncError).
 */
public class InternetConnectivityEvent {
    public final boolean connected;
    public final boolean syncError;

    public InternetConnectivityEvent(boolean connected, boolean syncError) {
        this.connected = connected;
        this.syncError = syncError;
    }
}
