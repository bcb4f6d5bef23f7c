// Stand-in for Firebase Messaging's entry point. No server gives tokens here: this install's token
// is made once, at random, and kept for the life of the process.
package com.google.firebase.messaging;

import java.util.UUID;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance(FirebaseApp app) {
        // The app argument is ignored, so all apps share one instance, where Firebase keeps one
        // per app.
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A task of the token. */
    public Task getToken() {
        return new Task(token);
    }

    /** The token. */
    public String blockingGetToken() {
        return token;
    }
}
