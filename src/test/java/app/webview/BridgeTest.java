/*
 * Robolectric tests of the WebView bridge, transport scheduling and the task classes, with a fake
 * messenger that records every channel and message.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.async.FutureSupport;
import app.future.FutureTask;
import app.inject.ProviderResult;
import app.notify.RegistrationTask;
import app.provider.LazyProvider;
import app.provider.ListenerSet;
import app.result.ResultSender;
import app.scheduling.EventScheduler;
import app.thread.ThreadConfig;
import app.transport.Destination;
import app.transport.Event;
import app.upload.UploadBackend;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The WebView bridge, transport scheduling and the runtime tasks. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
  /**
   * Channel names in send order.
   */
  private final List<String> channels = new ArrayList<>();
  /**
   * Each message decoded back to plain values, parallel to channels.
   */
  private final List<Object> messages = new ArrayList<>();
  private InstanceManager instances;
  private MessengerHolder holder;
  private WebViewHost host;

  @Before
  public void setUp() {
    instances = new InstanceManager();
    // The fake decodes with the holder's own codec, so identifiers arrive as numbers, and replies
    // null at once.
    holder = new MessengerHolder((name, bytes, reply) -> {
      channels.add(name);
      messages.add(holder.codec().decode(bytes));
      reply.accept(null);
    }, instances);
    host = new WebViewHost(holder);
  }

  /**
   * Turns each numeric entry into a long and anything else into null, because decoded JSON numbers
   * may be Integer or Long.
   */
  private static List<Long> identifiers(Object message) {
    List<Long> identifiers = new ArrayList<>();
    for (Object value : (List<?>) message) {
      identifiers.add(value instanceof Number ? ((Number) value).longValue() : null);
    }
    return identifiers;
  }

  @Test
  public void javaScriptMessageIsSentOnTheMainLooperWhileRegistered() {
    JavaScriptChannel channel = new JavaScriptChannel("Bridge", host);
    // The channel must be registered, or its message is dropped.
    long id = instances.addInstance(channel);
    channel.postMessage("hello");
    // postMessage only queues work on the main looper, so nothing is sent before the looper idles.
    assertTrue(channels.isEmpty());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage"), channels);
    // The first argument is the channel's identifier, the second the text.
    assertEquals(id, identifiers(messages.get(0)).get(0).longValue());
    assertEquals("hello", ((List<?>) messages.get(0)).get(1));

    // An unregistered channel sends nothing, so the count stays 1.
    new JavaScriptChannel("Other", host).postMessage("dropped");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, channels.size());
  }

  @Test
  public void webViewClientCallbacksAreSentWhileRegisteredAndLoadingGoesOn() {
    WebView view = new WebView(RuntimeEnvironment.getApplication());
    WebResourceRequest request = new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse("https://app.example/x"); }
      public boolean isForMainFrame() { return true; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return true; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
    ClientCertRequest certRequest = new ClientCertRequest() {
      public String[] getKeyTypes() { return null; }
      public Principal[] getPrincipals() { return null; }
      public String getHost() { return "app.example"; }
      public int getPort() { return 443; }
      public void proceed(PrivateKey key, X509Certificate[] chain) {}
      public void ignore() {}
      public void cancel() {}
    };
    HostedWebViewClient client = new HostedWebViewClient(host);
    // The client returns false whether or not it is registered, so the WebView always loads the
    // URL itself.
    assertFalse(client.shouldOverrideUrlLoading(view, request));
    shadowOf(Looper.getMainLooper()).idle();
    // Unregistered client: the posted tasks send nothing.
    assertTrue(channels.isEmpty());

    long clientId = instances.addInstance(client);
    long viewId = instances.addInstance(view);
    assertFalse(client.shouldOverrideUrlLoading(view, request));
    client.onReceivedClientCertRequest(view, certRequest);
    shadowOf(Looper.getMainLooper()).idle();
    // Sent in the order the callbacks were posted.
    assertEquals(List.of("dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
        "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest"), channels);
    // Encoding registered the request, so adding it again returns the identifier already sent; the
    // arguments are client, view, request.
    assertEquals(List.of(clientId, viewId, (long) instances.addInstance(request)), identifiers(messages.get(0)));
    assertEquals(List.of(clientId, viewId, (long) instances.addInstance(certRequest)), identifiers(messages.get(1)));
  }

  @Test
  public void transportEventsArePreparedAndDeliveredOnGuardOrDropped() {
    List<String> warnings = new ArrayList<>();
    // Collects the scheduler logger's messages; removed in finally so other tests do not write
    // into this list.
    Handler handler = new Handler() {
      public void publish(LogRecord record) { warnings.add(record.getMessage()); }
      public void flush() {}
      public void close() {}
    };
    EventScheduler.LOGGER.addHandler(handler);
    List<Runnable> guarded = new ArrayList<>();
    // The guard only collects tasks, so delivery waits until the test runs one.
    EventScheduler scheduler = new EventScheduler(guarded::add);
    Event event = new Event();
    Event prepared = new Event();
    List<Event> sent = new ArrayList<>();
    scheduler.backends.put("cct", new UploadBackend() {
      public Event prepare(Event original) { return original == event ? prepared : null; }
      public void send(Event delivered) { sent.add(delivered); }
    });
    scheduler.backends.put("broken", new UploadBackend() {
      public Event prepare(Event original) { throw new IllegalStateException("boom"); }
      public void send(Event delivered) {}
    });
    try {
      // Missing backend: a warning is logged and nothing is queued.
      new RegistrationTask(scheduler, new Destination("missing"), null, event).run();
      // Prepare throws: the error's message is logged and the event is dropped.
      new RegistrationTask(scheduler, new Destination("broken"), null, event).run();
      // Prepare returns the prepared event, whose delivery is queued on the guard.
      new RegistrationTask(scheduler, new Destination("cct"), null, event).run();
    } finally {
      EventScheduler.LOGGER.removeHandler(handler);
    }
    assertEquals(List.of("Transport backend 'missing' is not registered", "Error scheduling event boom"), warnings);
    assertTrue(sent.isEmpty());
    // Only the cct task reached the guard, so index 0 is its delivery.
    guarded.get(0).run();
    assertEquals(List.of(prepared), sent);
  }

  @Test
  public void resultsJobsTypefacesAndThreadsReachTheirTargets() {
    FutureTask handled = new FutureTask();
    // Kind 3 completes the future with the handler's value, or with the exception it throws.
    new SwitchRunnable(3, (app.channel.ResultHandler) () -> "v", new ResultSender(handled)).run();
    assertEquals("v", handled.state.value);
    FutureTask failed = new FutureTask();
    IllegalStateException error = new IllegalStateException("no");
    new SwitchRunnable(3, (app.channel.ResultHandler) () -> { throw error; }, new ResultSender(failed)).run();
    assertSame(error, failed.state.value);

    JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
    // Kind 4 finishes the service's job.
    new SwitchRunnable(4, service, null).run();
    assertTrue(shadowOf(service).getIsJobFinished());

    List<Typeface> typefaces = new ArrayList<>();
    // Kind 5 hands the typeface to the callback.
    new SwitchRunnable(5, (app.text.TypefaceCallback) typefaces::add, Typeface.DEFAULT_BOLD).run();
    assertEquals(List.of(Typeface.DEFAULT_BOLD), typefaces);

    List<Object> seen = new ArrayList<>();
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().build();
    // Kind 8 sets priority 10 and the policy on the current thread, since run is called directly,
    // before the inner runnable.
    new SwitchRunnable(8, new ThreadConfig(10, policy), (Runnable) () -> {
      seen.add(Process.getThreadPriority(Process.myTid()));
      seen.add(StrictMode.getThreadPolicy().toString());
    }).run();
    // Resets the policy the task left on the test thread, before asserting so a failure still
    // leaves it reset.
    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
    assertEquals(List.of(10, policy.toString()), seen);
  }

  @Test
  public void providersAreSetOnceAndListenersWaitUntilDelivery() {
    ProviderResult first = () -> "a";
    LazyProvider provider = new LazyProvider(() -> "delegate");
    // Kind 6 provides first once and clears the delegate.
    new SwitchRunnable(6, provider, first).run();
    assertSame(first, provider.current);
    assertNull(provider.delegate);
    // A second provide fails with IllegalStateException.
    IllegalStateException twice = assertThrows(IllegalStateException.class, () -> new SwitchRunnable(6, provider, first).run());
    assertEquals("provide() can be called only once.", twice.getMessage());

    ListenerSet set = new ListenerSet();
    // While delivered is null, the provider itself waits in pending.
    new SwitchRunnable(7, set, first).run();
    assertEquals(Set.of(first), set.pending);
    set.delivered = new HashSet<>();
    // Once delivered exists, the value "b" goes there and pending keeps only first.
    new SwitchRunnable(7, set, (ProviderResult) () -> "b").run();
    assertEquals(Set.of("b"), set.delivered);
    assertEquals(1, set.pending.size());
  }

  @Test
  public void callableCompletesItsFutureOnceAndWakesTheWaiter() {
    FutureTask task = new FutureTask();
    // Marks this thread as the waiter so the test can see it cleared.
    task.state.waiter = Thread.currentThread();
    // Kind 9 runs the callable; a null result is stored as NULL_RESULT and the waiter is cleared
    // and unparked.
    new SwitchRunnable(9, (java.util.concurrent.Callable<Object>) () -> null, task).run();
    assertSame(FutureSupport.NULL_RESULT, task.state.value);
    assertNull(task.state.waiter);
    // The state is already completed, so the later value is ignored.
    new SwitchRunnable(9, (java.util.concurrent.Callable<Object>) () -> "late", task).run();
    assertSame(FutureSupport.NULL_RESULT, task.state.value);

    FutureTask failed = new FutureTask();
    Exception error = new Exception("bad");
    // A thrown exception becomes the stored value.
    new SwitchRunnable(9, (java.util.concurrent.Callable<Object>) () -> { throw error; }, failed).run();
    assertSame(error, failed.state.value);
  }
}
