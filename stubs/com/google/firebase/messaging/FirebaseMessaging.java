// Stand-in for Firebase Messaging's entry point. No server gives tokens here: this install's token
// is made once, at random, and kept for the life of the process.
package com.google.firebase.messaging;

import java.util.UUID;

import m2.o_2;
import n2.g_2;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance(g_2 app) {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A task of the token. */
    public o_2 d() {
        return new o_2(token);
    }

    /** The token. */
    public String a() {
        return token;
    }
}
