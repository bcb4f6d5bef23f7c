// Stand-in for Firebase Messaging's service: b() dispatches a messaging intent to d (new token)
// or c (message).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import h3.x_2;

public class FirebaseMessagingService extends Service {
    public void d(String token) {}

    public void c(x_2 message) {}

    public void b(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            d(intent.getStringExtra("token"));
        } else {
            Bundle extras = intent.getExtras();
            c(new x_2(extras != null ? extras : new Bundle()));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
