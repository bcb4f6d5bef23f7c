/*
 * Runs MainActivity under Robolectric and checks three things: its start-up, how new intents
 * become channel calls, and how it answers notification permission requests from the Dart side.
 * Each test gets a fresh activity from launch(), which also drains the main looper. Outgoing
 * channel calls are logged under the channel's name, so the tests compare logged lines.
 */
package com.galdenex.mailflowsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import app.notify.PushTokenSaver;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Start, deep links and the notification permission. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, work the activity posted to the main thread while starting would not have
        // run when a test reads the token or the log.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the messages logged under one tag, in order. A channel call appears as the method
     * name, a space and the arguments.
     */
    private List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startMakesChannelsAndSavesAndRegistersToken() {
        assertNotNull(activity.channel);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertEquals("New mail and chat messages in MailFlow Suite",
                manager.getNotificationChannel("mailflow_suite_events").getDescription());
        // getInstance hands back one shared object whose token stays fixed for the process, so
        // this is the token the activity got at start.
        String token = FirebaseMessaging.getInstance(FirebaseApp.getInstance()).blockingGetToken();
        assertEquals(token, activity.getSharedPreferences("mailflow_suite", 0).getString("push_token", null));
        // No session cookie yet, so the registration waits for a retry.
        assertEquals(List.of("no session cookie, retry 1 later"), logged("mf-push"));

        // The same token again is saved but not registered again.
        new PushTokenSaver(0, activity).invoke(token);
        // The log count is the check: a second registration attempt would log another retry line.
        assertEquals(1, logged("mf-push").size());
    }

    @Test
    public void viewIntentSendsOpenUrlAndOthersNothing() {
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/mail/7")));
        activity.onNewIntent(new Intent(Intent.ACTION_SEND, Uri.parse("https://app.example/other")));
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW));
        // Only the VIEW intent with data yields a call. SEND with a url and VIEW with no data send
        // nothing.
        assertEquals(List.of("openUrl https://app.example/mail/7"), logged(activity.channel.name));
    }

    @Test
    public void permissionRequestReportsGrantedDeniedOrBlockedOnce() {
        String[] permission = {"android.permission.POST_NOTIFICATIONS"};
        activity.channel.receive("requestNotifPermission", "r1");
        assertEquals("r1", activity.pendingPermissionId);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks with code 4102. A result under any other code, such as 7 below, is
        // ignored.
        assertEquals(4102, request.requestCode);
        assertEquals("android.permission.POST_NOTIFICATIONS", request.requestedPermissions[0]);

        activity.onRequestPermissionsResult(7, permission, new int[] {0});
        activity.onRequestPermissionsResult(4102, permission, new int[] {0});
        // The first 4102 result reports r1 and clears the pending id. This repeat finds no id and
        // reports nothing, so r1 appears once.
        activity.onRequestPermissionsResult(4102, permission, new int[] {0});
        assertNull(activity.pendingPermissionId);

        activity.channel.receive("requestNotifPermission", "r2");
        // An empty result array, which Android gives when the request is cut short, is reported as
        // blocked while no rationale is to be shown.
        activity.onRequestPermissionsResult(4102, permission, new int[] {});
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission[0], true);
        activity.channel.receive("requestNotifPermission", "r3");
        // With the rationale flag set, the -1 denial of r3 is reported as denied.
        activity.onRequestPermissionsResult(4102, permission, new int[] {-1});

        assertEquals(List.of("notifPermResult {id=r1, state=granted}", "notifPermResult {id=r2, state=blocked}",
                "notifPermResult {id=r3, state=denied}"), logged(activity.channel.name));
    }
}
