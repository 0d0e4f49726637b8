// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served): a data message made by the
// host (a test) from its key/value data.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** Data messages carry no notification part. */
    public Notification getNotification() {
        // Always null here, even for messages to which Firebase would give a notification part.
        return null;
    }

    /** The notification part of a message (title, body); data messages have none. */
    public static class Notification {

        private Notification() {
        }
    }
}
