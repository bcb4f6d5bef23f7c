// Stand-in for Firebase's notification params: the notification part of a message's extras,
// under the "gcm.n." keys.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class NotificationParams {
    public final Bundle bundle;

    public NotificationParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Whether the extras carry a notification part. */
    public static boolean isNotification(Bundle bundle) {
        // Any "gcm.n." key counts here, whereas Firebase checks the "gcm.n.e" flag.
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }

    public String getString(String key) {
        return bundle.getString("gcm.n." + key);
    }
}
