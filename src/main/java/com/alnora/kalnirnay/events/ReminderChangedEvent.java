package com.alnora.kalnirnay.events;

/** Posted (sticky) when a reminder is saved or deleted. */
public class ReminderChangedEvent {
}
