/*
 * Drives PushService under Robolectric in three areas: incoming pushes becoming notifications, new
 * tokens being stored and registered, and registration against a local HTTP server and through its
 * retry path. It also runs the task and runnable classes that route messaging intents and token
 * requests into the service. Every test starts a fresh service and sets the app's process
 * importance to 400, so the app counts as in the background and pushes are shown;
 * setImportance(100) makes it foreground. Messages are built from plain string extras, with
 * notification fields under "gcm.n." keys and data under the rest.
 */
package com.galdenex.mailflowsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.CookieManager;

import app.async.FutureSupport;
import app.future.FutureTask;
import app.notify.RegistrationTask;
import app.push.PushRegistrar;
import app.result.ResultSender;
import app.webview.SwitchRunnable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Push messages, new tokens, their registration and the messaging intents. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private PushService service;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        service = Robolectric.setupService(PushService.class);
        notifications = service.getSystemService(NotificationManager.class);
        setImportance(400); // in the background
    }

    /**
     * The shadow ActivityManager reports this one process for the app, and its importance decides
     * foreground or background: 100 is foreground, 400 a cached background process.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = service.getPackageName();
        info.importance = importance;
        shadowOf(service.getSystemService(ActivityManager.class)).setProcesses(List.of(info));
    }

    /**
     * Keys and values must alternate. With an odd count the last key has no value, and reading
     * index + 1 past the array's end throws.
     */
    private static RemoteMessage push(String... keysAndValues) {
        Bundle extras = new Bundle();
        for (int index = 0; index < keysAndValues.length; index += 2) {
            extras.putString(keysAndValues[index], keysAndValues[index + 1]);
        }
        return new RemoteMessage(extras);
    }

    /**
     * String.valueOf turns a missing title into "null", so a missing title fails the comparison
     * instead of throwing.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushShowsNotificationThatOpensItsUrl() {
        service.getSharedPreferences("mailflow_suite", 0).edit().putString("instance_origin", "https://mail.test").apply();
        // The gcm.n. keys form the notification part and google.sent is a Firebase key, so only
        // mf_url must end up in the data map the service fills in.
        RemoteMessage message = push("gcm.n.title", "New mail", "gcm.n.body", "From Ann", "mf_url", "/mail/1", "google.sent", "1");
        service.onMessageReceived(message);

        assertEquals(List.of("mf_url"), new ArrayList<>(message.data.keySet()));
        assertTrue(notifications.getNotificationChannel("mailflow_suite_events") != null);
        // An untagged notification takes the hash of its mf_url path as id, so a later push with
        // the same path replaces it.
        Notification shown = shadowOf(notifications).getNotification("/mail/1".hashCode());
        assertEquals("New mail", title(shown));
        assertEquals("From Ann", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://mail.test/mail/1", opened.getDataString());
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void titleFallsBackToDataThenDefaultAndBlankOrForegroundShowsNothing() {
        // With no gcm.n. fields, title and body come from plain data keys. mf_tag makes the
        // notification tagged "chat" with id 0.
        service.onMessageReceived(push("title", "Chat", "body", "Hi", "mf_tag", "chat"));
        assertEquals("Chat", title(shadowOf(notifications).getNotification("chat", 0)));
        // Same tag replaces.
        service.onMessageReceived(push("body", "Again", "mf_tag", "chat"));
        assertEquals(1, shadowOf(notifications).size());
        // This push has no title at all, so the default app name is used.
        assertEquals("MailFlow Suite", title(shadowOf(notifications).getNotification("chat", 0)));
        // No tag: the same url replaces.
        service.onMessageReceived(push("body", "x", "mf_url", "/a"));
        service.onMessageReceived(push("body", "y", "mf_url", "/a"));
        // Two entries remain: the "chat" one and the one for /a, whose second post replaced the
        // first under the same id.
        assertEquals(2, shadowOf(notifications).size());

        // With title and body both blank nothing is shown. Importance 100 then marks the app
        // foreground, where nothing is shown either, so the count stays at 2.
        service.onMessageReceived(push("title", " ", "body", "", "mf_url", "/blank"));
        setImportance(100);
        service.onMessageReceived(push("title", "Seen", "mf_url", "/foreground"));
        assertEquals(2, shadowOf(notifications).size());
    }

    @Test
    public void newTokenIsSavedThenRegistered() {
        // The token is stored first, then registration is tried at once. With no session cookie it
        // logs retry 1 and waits.
        service.onNewToken("token-5");
        assertEquals("token-5", service.getSharedPreferences("mailflow_suite", 0).getString("push_token", null));
        assertEquals("no session cookie, retry 1 later", ShadowLog.getLogsForTag("mf-push").get(0).msg);
    }

    @Test
    public void registrationPostsTokenWithSessionCookie() throws Exception {
        // Port 0 lets the system pick a free port. The handler records the method and path, the
        // Cookie header and the body, then answers 201 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = new ArrayList<>();
        // The handler runs on the server's own thread, so the latch makes the test wait up to ten
        // seconds before reading seen.
        CountDownLatch received = new CountDownLatch(1);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            seen.add(exchange.getRequestHeaders().getFirst("Cookie"));
            seen.add(body.toString(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(201, -1);
            exchange.close();
            received.countDown();
        });
        server.start();
        try {
            String origin = "http://127.0.0.1:" + server.getAddress().getPort();
            service.getSharedPreferences("mailflow_suite", 0).edit().putString("instance_origin", origin).apply();
            // The session cookie for the origin is sent as the Cookie header. Without it
            // registration only schedules retries.
            CookieManager.getInstance().setCookie(origin, "session=abc");
            // The quote in the token checks that it is escaped in the JSON body and parses back
            // unchanged.
            PushRegistrar.registerToken(0, service, "tok\"1");
            assertTrue(received.await(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        assertEquals("POST /api/push/register", seen.get(0));
        assertEquals("session=abc", seen.get(1));
        JSONObject body = new JSONObject(seen.get(2));
        assertEquals("tok\"1", body.getString("device_token"));
        assertEquals("android", body.getString("platform"));
        // Only non-emptiness is checked, since the name depends on the device Robolectric reports.
        assertFalse(body.getString("device_name").isEmpty());
    }

    @Test
    public void registrationRetriesUntilTenAttemptsAndSurvivesADownServer() {
        Context context = service;
        // The first argument counts earlier attempts: starting at 9 logs retry 10 and schedules
        // one more try RETRY_DELAY_MS later, which reaches ten and gives up.
        PushRegistrar.registerToken(9, context, "t");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PushRegistrar.RETRY_DELAY_MS));
        // An idle looper after the delay shows that no further retry was scheduled once it gave
        // up.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("mf-push");
        assertEquals("no session cookie, retry 10 later", logs.get(0).msg);
        assertEquals("no session cookie after 10 attempts, token not registered", logs.get(1).msg);

        // Nothing listens on port 1, so the connection fails. run() must log the failure rather
        // than throw.
        new RegistrationTask("http://127.0.0.1:1", "t", "c=1", 0).run();
        assertTrue(ShadowLog.getLogsForTag("mf-push").get(2).msg.startsWith("register POST failed"));
    }

    @Test
    public void messagingIntentsReachTheServiceAndCompleteTheirSender() {
        FutureTask done = new FutureTask();
        Intent tokenIntent = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t7");
        // Given the service and an intent, the task passes the intent into the service and then
        // completes the sender's FutureTask with FutureSupport.NULL_RESULT.
        new RegistrationTask(service, tokenIntent, new ResultSender(done), 3).run();
        assertEquals("t7", service.getSharedPreferences("mailflow_suite", 0).getString("push_token", null));
        assertEquals(FutureSupport.NULL_RESULT, done.state.value);

        // An intent without the new-token action is handled as a message, and its plain title
        // extra yields one notification.
        new RegistrationTask(service, new Intent().putExtra("title", "Hi"), new ResultSender(new FutureTask()), 3).run();
        assertEquals(1, shadowOf(notifications).size());

        FutureTask failed = new FutureTask();
        // A null intent throws out of run(), yet the future still ends with NULL_RESULT, so
        // anything waiting on it is released.
        assertThrows(NullPointerException.class, () -> new RegistrationTask(service, null, new ResultSender(failed), 3).run());
        assertEquals(FutureSupport.NULL_RESULT, failed.state.value);

        List<Intent> handled = new ArrayList<>();
        // Case 1 hands the intent to the MessageHandler, and the method reference records what
        // arrived.
        new SwitchRunnable(1, (app.channel.MessageHandler) handled::add, tokenIntent).run();
        assertEquals(List.of(tokenIntent), handled);

        FutureTask token = new FutureTask();
        FirebaseMessaging messaging = FirebaseMessaging.getInstance(FirebaseApp.getInstance());
        // Case 2 asks the messaging object for its token and completes the future with it, which
        // matches the process-wide token.
        new SwitchRunnable(2, messaging, new ResultSender(token)).run();
        assertEquals(messaging.blockingGetToken(), token.state.value);
    }
}
