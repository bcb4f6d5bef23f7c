/*
 * Handles push token refreshes and incoming push messages. onNewToken saves the token in shared
 * preferences and passes it to PushRegistrar. onMessageReceived turns the message extras into a
 * data map, stops if the app's process is in the foreground, takes title and body from the
 * notification part with data fields as fallback, and posts a notification whose tap opens
 * MainActivity with the stored origin joined to mf_url. The tag, or else the URL hash, decides
 * which earlier notification a new one replaces.
 */
package com.galdenex.mailflowsuite;

import app.notify.NotificationChannels;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.push.PushRegistrar;

import app.runtime.Checks;

import kotlin.text.StringsKt;

/**
 * Receives push messages and shows them as local notifications while the app
 * is not in the foreground.
 */
public final class PushService extends FirebaseMessagingService {
    public static final int STABLE = 0;

    // Stores the new push token and hands it on.
    @Override
    public final void onNewToken(String token) {
        // The token is stored before it is handed on.
        getSharedPreferences("mailflow_suite", Context.MODE_PRIVATE).edit().putString("push_token", token).apply();
        PushRegistrar.registerToken(0, this, token);
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Bundle extras = message.bundle;
        // Build the data map from the extras once, skipping reserved keys.
        if (message.data == null) {
            ArrayMap<String, String> collected = new ArrayMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Only String values are kept; keys starting with google. or gcm. and the keys
                // from, message_type and collapse_key are dropped. Example: extras from=x,
                // gcm.n.e=1, mf_url=/inbox/7 become {mf_url=/inbox/7}.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        collected.put(key, text);
                    }
                }
            }
            message.data = collected;
        }
        // Works on a copy of the cached map in message.data.
        Map<String, String> data = new HashMap<>(message.data);

        // Extract MailFlow-specific data fields.
        String url = data.get("mf_url");
        // A missing mf_url or mf_tag becomes an empty string, so the link falls back to the bare
        // origin and an untagged notification falls back to the URL hash.
        if (url == null) url = "";
        String tag = data.get("mf_tag");
        if (tag == null) tag = "";

        // Skip if the app is in the foreground.
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager) getSystemService("activity")).getRunningAppProcesses();
        if (runningProcesses != null) {
            String ourProcess = getApplicationContext().getPackageName();
            if (!runningProcesses.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                    // A null or empty process list means the notification is shown.
                    if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && Checks.areEqual(processInfo.processName, ourProcess)) {
                        return;
                    }
                }
            }
        }

        // Prefer title and body from the message's notification part, if present.
        if (message.notification == null && NotificationParams.isNotification(extras)) {
            message.notification = new RemoteMessage.Notification(new NotificationParams(extras));
        }
        RemoteMessage.Notification notificationPart = message.notification;
        String title = null;
        String body = null;

        if (notificationPart != null) {
            title = notificationPart.title;
        }
        // Title falls back to the data field title and then to MailFlow Suite, so it is never
        // null.
        if (title == null) {
            title = data.get("title");
            if (title == null) title = "MailFlow Suite";
        }

        if (message.notification == null && NotificationParams.isNotification(extras)) {
            message.notification = new RemoteMessage.Notification(new NotificationParams(extras));
        }
        RemoteMessage.Notification bodyPart = message.notification;
        if (bodyPart != null) {
            body = bodyPart.body;
        }
        // Body falls back to the data field body and then to an empty string.
        if (body == null) {
            body = data.get("body");
            if (body == null) body = "";
        }

        // An empty string from the notification part is not null and gets no fallback; example:
        // notification title " " and body "" means nothing is shown.
        if (StringsKt.isBlank(title) && StringsKt.isBlank(body)) return;

        // Same check as MainActivity.ensureNotificationChannel, done here too because a message
        // can arrive when the activity's onCreate has not run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService("notification");
            NotificationChannel existingChannel = NotificationChannels.getEventsChannel(manager);
            if (existingChannel == null) {
                NotificationChannels.noOp();
                NotificationChannel newChannel = NotificationChannels.createEventsChannel();
                NotificationChannels.setEventsDescription(newChannel);
                manager.createNotificationChannel(newChannel);
            }
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");

        Intent intent = new Intent(this, MainActivity.class);
        intent.setAction("android.intent.action.VIEW");
        String origin = getSharedPreferences("mailflow_suite", Context.MODE_PRIVATE).getString("instance_origin", "https://app.example");
        // The URL is plain concatenation, so mf_url must start with a slash to form a path;
        // example: /inbox/7 yields the origin followed by /inbox/7.
        String fullUrl = (origin != null ? origin : "https://app.example") + url;
        intent.setData(Uri.parse(fullUrl));
        // SINGLE_TOP routes the intent to onNewIntent of a MainActivity already on top instead of
        // starting a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code url.hashCode() keeps PendingIntents for different URLs apart; with
        // FLAG_UPDATE_CURRENT a later push with the same hash updates the existing one, and
        // FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, url.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "mailflow_suite_events");
        builder.mNotification.icon = R.drawable.ic_notification;
        // limitCharSequenceLength truncates overlong text before it is stored in the builder.
        builder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(title);
        builder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(body);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The body is shown both as the collapsed text and as the expanded big text.
        bigTextStyle.mBigText = NotificationCompat.Builder.limitCharSequenceLength(body);
        builder.setStyle(bigTextStyle);
        builder.mContentIntent = pendingIntent;
        // Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel(true);

        Notification androidNotification = builder.build();

        // Use the tag so repeated pushes with the same tag replace each other.
        if (tag.length() > 0) {
            notificationManager.notify(tag, 0, androidNotification);
        } else {
            // Without a tag the id is the URL hash, so pushes with the same URL replace each
            // other, and all untagged pushes without mf_url share id 0.
            notificationManager.notify(url.hashCode(), androidNotification);
        }
    }
}
