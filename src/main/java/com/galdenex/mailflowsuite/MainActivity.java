/*
 * Hosts the Flutter UI and links it to Android through one method channel: Dart asks for the
 * notification permission with a request id and gets notifPermResult back, and VIEW intents that
 * arrive later are forwarded as openUrl. onCreate must run first, since it creates the channel,
 * makes sure the events notification channel exists and starts fetching the push token, whose
 * success result is passed on the main thread to PushTokenSaver through TaskListener.
 */
package com.galdenex.mailflowsuite;

import app.notify.PushTokenSaver;
import app.notify.NotificationChannels;
import notify.TaskListener;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Main activity. Creates the notification channel, sets up Firebase Messaging and forwards
 * VIEW intents and notification permission results over the method channel ({@link MethodChannel}).
 */
public final class MainActivity extends FlutterActivity {
    public static final int STABLE = 0;

    /**
     * Null until onCreate; the methods that send over it check for null and drop the message
     * otherwise.
     */
    public MethodChannel channel;
    public int retryLimit = 10;
    /** Id of the notification permission request that is waiting for its result. */
    public String pendingPermissionId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel = new MethodChannel("com.galdenex.mailflowsuite/app");
        // The Dart side asks for the notification permission with a request id; the answer goes
        // back as notifPermResult from onRequestPermissionsResult.
        channel.setHandler((method, arguments) -> {
            // Other method names are ignored and get no reply.
            if ("requestNotifPermission".equals(method)) {
                // A second request before the result arrives replaces the id, so only the latest
                // one is answered; request code 4102 is what onRequestPermissionsResult matches.
                pendingPermissionId = (String) arguments;
                requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, 4102);
            }
        });
        ensureNotificationChannel();
        requestPushToken();
    }

    public final void ensureNotificationChannel() {
        // Notification channels exist only from API 26; below that nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
            NotificationChannel eventsChannel = NotificationChannels.getEventsChannel(notificationManager);
            // The channel is created only when absent, so repeated calls create it once.
            if (eventsChannel == null) {
                NotificationChannels.noOp();
                NotificationChannel newChannel = NotificationChannels.createEventsChannel();
                NotificationChannels.setEventsDescription(newChannel);
                notificationManager.createNotificationChannel(newChannel);
            }
        }
    }

    public final void requestPushToken() {
        try {
            FirebaseMessaging messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
            Task tokenTask = messaging.getToken();
            PushTokenSaver callback = new PushTokenSaver(0, this);
            TaskListener listener = new TaskListener(1, callback);
            // getToken is asynchronous; the listener runs on the main thread only on success, and
            // a failed task has no listener attached.
            tokenTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
        } catch (Exception e) {
            // Failures while setting up messaging are ignored.
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Because PushService sets FLAG_ACTIVITY_SINGLE_TOP, a tapped notification arrives here
        // when this activity is already on top, and its data string is the URL sent to Dart.
        if ("android.intent.action.VIEW".equals(intent.getAction())) {
            String intentUrl = intent.getDataString();
            if (intentUrl != null && this.channel != null) {
                this.channel.invokeMethod("openUrl", intentUrl, null);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 4102) { // notification permission request
            return;
        }
        String id = this.pendingPermissionId;
        if (id == null) {
            return;
        }
        // Cleared before sending, so a repeated callback for the same request sends nothing.
        this.pendingPermissionId = null;
        // An empty grantResults, as when the request is interrupted, counts as not granted.
        boolean granted = !(grantResults.length == 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        String state;
        if (granted) {
            state = "granted";
        } else if (shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            state = "denied";
        } else {
            state = "blocked";
        }
        sendNotifPermResult(id, state);
    }

    /**
     * Sends the notification permission state for the given request id over the channel.
     */
    public final void sendNotifPermResult(String requestId, String state) {
        MethodChannel bridgeChannel = this.channel;
        if (bridgeChannel != null) {
            Pair[] pairs = {new Pair("id", requestId), new Pair("state", state)};
            // LinkedHashMap keeps id before state; example: id r1 and state granted give {id=r1,
            // state=granted}.
            Map<Object, Object> map = new LinkedHashMap<>(MapsKt.mapCapacity(2));
            for (int index = 0; index < 2; index++) {
                Pair pair = pairs[index];
                map.put(pair.getFirst(), pair.getSecond());
            }
            bridgeChannel.invokeMethod("notifPermResult", map, null);
        }
    }
}
