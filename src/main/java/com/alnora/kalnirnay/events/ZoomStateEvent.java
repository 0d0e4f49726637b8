/*
 * Mutable holder whose only field stays false until it is set.
 */
package com.alnora.kalnirnay.events;

/** Posted when the zoom crosses 1x: zoomed is true above 1x. */
public class ZoomStateEvent {
    public boolean zoomed;
}
