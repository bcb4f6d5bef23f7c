// Stand-in for Firebase's remote message: the extras, the data (built by the reader) and the
// notification part.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Map;

public final class RemoteMessage {
    public final Bundle bundle;
    /**
     * Stays null until set from outside, whereas Firebase's getData() builds it from the extras.
     */
    public Map<String, String> data;
    public Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part of a message. */
    public static final class Notification {
        public final String title;
        public final String body;

        public Notification(NotificationParams params) {
            this.title = params.getString("title");
            this.body = params.getString("body");
        }
    }
}
