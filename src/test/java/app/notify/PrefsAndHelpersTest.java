/*
 * Robolectric tests for the preference, result, pipe, list and Android helper tasks, built through
 * their kind-selected constructors.
 */
package app.notify;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.widget.TextView;

import app.coroutines.SuspendFrame;
import app.datastore.StoreSpec;
import app.events.EventHub;
import app.flow.Pipe;
import app.lang.ResultBox;
import app.lang.VoidValue;
import app.lists.ListController;
import app.model.Payload;
import app.prefs.MutablePrefs;
import app.prefs.PrefKey;
import app.storage.PrefsContinuation;
import app.storage.PrefsProvider;
import app.usage.DailyCounter;
import app.webview.CallResult;
import app.widget.AutoSizeTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Daily counters, result and pipe functions, prefs, lists and platform helpers. */
@RunWith(RobolectricTestRunner.class)
public class PrefsAndHelpersTest {
    /**
     * Robolectric's application supplies real preference files, a files directory and system
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dailyCountersKeepOnlyTodayAndStoreOrRemoveTheCount() {
        DailyCounter counter = new DailyCounter();
        // Today's text comes from the same formatter the counter uses, so the test does not depend
        // on the time zone.
        String today = counter.formatDay(System.currentTimeMillis());
        PrefKey used = new PrefKey("used"), stale = new PrefKey("stale"), text = new PrefKey("text");
        MutablePrefs prefs = new MutablePrefs();
        prefs.set(used, Set.of(today, "2020-01-01"));
        prefs.set(stale, Set.of("2020-01-01"));
        prefs.set(text, "kept");
        // Kind 9 keeps only today's entry in each set value, removes sets left empty, leaves other
        // values, and here stores 1 under COUNT_KEY.
        new PushTokenSaver(9, counter).invoke(prefs);
        assertEquals(Map.of(used, Set.of(today), text, "kept", DailyCounter.COUNT_KEY, 1L), prefs.asMap());

        MutablePrefs none = new MutablePrefs();
        none.set(stale, Set.of("2020-01-01"));
        // A fresh key with the count name equals COUNT_KEY, so this plants an old count that must
        // be removed when nothing remains.
        none.set(new PrefKey(DailyCounter.COUNT_KEY.name), 4L);
        new PushTokenSaver(9, counter).invoke(none);
        assertTrue(none.asMap().isEmpty());
    }

    @Test
    public void resultIsWrappedAndPipeClosedWithoutCause() {
        List<Object> passed = new ArrayList<>();
        // Kind 1 wraps the box's value in a CallResult, passes it to the function and returns
        // VoidValue.
        assertSame(VoidValue.INSTANCE, new PushTokenSaver(1, (app.functions.UnaryFunction) passed::add).invoke(new ResultBox("ok")));
        assertEquals("ok", ((CallResult) passed.get(0)).value);

        Pipe pipe = new Pipe();
        // The pipe is closed with a null cause even though an exception was passed in.
        new PushTokenSaver(pipe, null).invoke(new RuntimeException("ignored"));
        assertTrue(pipe.closed);
        assertNull(pipe.cause);
    }

    @Test
    public void prefsProvidersOpenFilesAndHandPayloadsOn() {
        // Kind 0 returns the named SharedPreferences; kind 1 maps a StoreSpec to its datastore
        // file; kind 2 passes the payload to the hub's listener.
        assertSame(app.getSharedPreferences("settings", 0), new PrefsProvider(0, app, "settings").invoke());
        assertEquals(new File(app.getFilesDir(), "datastore/settings.preferences_pb"),
                new PrefsProvider(1, app, new StoreSpec("settings")).invoke());
        List<Payload> payloads = new ArrayList<>();
        Payload payload = new Payload();
        assertSame(VoidValue.INSTANCE, new PrefsProvider(2, new EventHub(payloads::add), payload).invoke());
        assertEquals(List.of(payload), payloads);

        List<SuspendFrame> frames = new ArrayList<>();
        PrefsContinuation frame = new PrefsContinuation((argument, resumed) -> {
            frames.add(resumed);
            // Returns "again" only for a null argument, which shows the frame calls the operation
            // with null.
            return argument == null ? "again" : null;
        }, null);
        // Any earlier label value; the resume sets the high bit on it.
        frame.label = 3;
        assertEquals("again", frame.invokeSuspend("stored"));
        assertEquals("stored", frame.result);
        // Integer.MIN_VALUE | 3 is -2147483645: the sign bit marks the resume while the low bits
        // keep 3.
        assertEquals(Integer.MIN_VALUE | 3, frame.label);
        // The operation receives the frame itself to resume later.
        assertEquals(List.of(frame), frames);
    }

    @Test
    public void listUpdateReachesTheTarget() {
        List<Object> updates = new ArrayList<>();
        // RetryTask's list kind calls update(4, "row") on the controller's target when run.
        new RetryTask(new ListController((position, payload) -> updates.add(position + ":" + payload)), 4, "row").run();
        assertEquals(List.of("4:row"), updates);
    }

    @Test
    public void platformHelpersReachAndroid() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // No fallback channel exists until one is created on the manager.
        assertNull(NotificationChannels.getFallbackChannel(manager));
        manager.createNotificationChannel(NotificationChannels.createFallbackChannel("Other"));
        assertEquals("Other", NotificationChannels.getFallbackChannel(manager).getName().toString());

        AutoSizeTextView view = new AutoSizeTextView(app);
        // Uniform auto-size with the given bounds; the test checks the type and the maximum of 40.
        NotificationChannels.setUniformAutoSize(view, 10, 40, 2);
        assertEquals(TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM, view.getAutoSizeTextType());
        assertEquals(40, view.getAutoSizeMaxTextSize());
        // Preset sizes read back as given.
        NotificationChannels.setPresetAutoSizes(view, new int[] {12, 24});
        assertArrayEquals(new int[] {12, 24}, view.getAutoSizeTextAvailableSizes());
        NotificationChannels.setFontVariations(view, "'wght' 700");
        assertEquals("'wght' 700", view.getFontVariationSettings());
    }
}
