/*
 * A Runnable whose kind selects one of five jobs, reading owner, payload and extra as that job's
 * inputs. Kind 0 POSTs a push token as JSON to a server. Kinds 1 and 2 forward WebViewClient
 * callbacks over a binary message channel. Kind 3 runs a messaging-service intent and then signals
 * completion. The default kind hands an event to a named transport backend for delivery. Errors in
 * the network and scheduling jobs are logged, not rethrown.
 */
package app.notify;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.backends.Backend;
import app.messaging.BinaryMessenger;
import app.messaging.MessageCodec;
import app.channel.ChannelSender;
import app.dispatch.DeliveryTask;
import app.collections.ListUtils;
import app.scheduling.EventScheduler;
import app.result.ResultSender;
import app.text.Encodings;
import app.transport.Destination;
import app.transport.Event;
import app.upload.UploadBackend;
import app.webview.HostedWebViewClient;
import app.webview.MessengerHolder;
import app.webview.PlatformException;
import app.webview.ReplyAdapter;
import app.webview.ReplyCallback;
import app.webview.WebViewHost;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONObject;

public final class RegistrationTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    /**
     * Always selects the default branch: the scheduler as owner, the destination as payload and
     * the event as extra.
     */
    public RegistrationTask(EventScheduler scheduler, Destination destination, ReplyAdapter adapter, Event event) {
        this.kind = 4;
        this.owner = scheduler;
        this.payload = destination;
        this.extra = event;
    }

    /**
     * Note that kind comes last here, after the three inputs.
     */
    public RegistrationTask(Object owner, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // For kind 0, owner is the server base address, payload the token and extra the
                // value sent as the Cookie header.
                String host = (String) owner;
                String token = (String) payload;
                String cookie = (String) extra;
                // Declared outside the try so that the finally block can disconnect even when
                // opening the stream or writing fails.
                HttpURLConnection conn = null;
                try {
                    String model = Build.MODEL;
                    // Build.MODEL can be null, so the device name falls back to "Android".
                    String device = model != null ? model : "Android";
                    URL url = new URL(host + "/api/push/register");
                    HttpURLConnection http = (HttpURLConnection) url.openConnection();
                    http.setRequestMethod("POST");
                    // Connect and read each time out after 10 seconds.
                    http.setConnectTimeout(10000);
                    http.setReadTimeout(10000);
                    // Needed before getOutputStream so that a request body can be written.
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/json");
                    http.setRequestProperty("Cookie", cookie);
                    conn = http;
                    // JSONObject.quote escapes and quotes each string, so quotes or backslashes in
                    // the token or model still give valid JSON, e.g.
                    // {"device_token":"abc","platform":"android","device_name":"X1"}.
                    String body = "{\"device_token\":" + JSONObject.quote(token) + ",\"platform\":\"android\",\"device_name\":" + JSONObject.quote(device) + "}";
                    OutputStream openOutputStream = http.getOutputStream();
                    byte[] bytes = body.getBytes(Encodings.DEFAULT);
                    openOutputStream.write(bytes);
                    openOutputStream.close();
                    // getResponseCode completes the exchange. Any status, including an error
                    // status, is only logged.
                    Log.i("mf-push", "register POST status " + http.getResponseCode());
                    return;
                } catch (Exception e) {
                    Log.w("mf-push", "register POST failed: " + e.getMessage());
                    return;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            case 1:
                HostedWebViewClient client = (HostedWebViewClient) owner;
                WebView webView = (WebView) payload;
                ClientCertRequest clientCertRequest = (ClientCertRequest) extra;
                WebViewHost webViewHost = client.host;
                ReplyCallback callback = new ReplyCallback(2);
                Objects.requireNonNull(webView);
                Objects.requireNonNull(clientCertRequest);
                MessengerHolder messengerHolder = webViewHost.messengerHolder;
                // Only a client registered in the instance manager is forwarded; otherwise the
                // method returns without sending anything.
                if (!messengerHolder.instanceManager.containsInstance(client)) {
                    new PlatformException("missing-instance-error", "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.", "");
                    return;
                }
                BinaryMessenger messenger = messengerHolder.messenger;
                MessageCodec codec = messengerHolder.codec();
                // Arguments go in the order client, web view, request. ReplyAdapter kind 1 routes
                // the reply to the callback.
                new ChannelSender(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest", codec, null).send(ListUtils.listOf(client, webView, clientCertRequest), new ReplyAdapter(1, callback));
                return;
            case 2:
                HostedWebViewClient client2 = (HostedWebViewClient) owner;
                WebView webView2 = (WebView) payload;
                WebResourceRequest webResourceRequest = (WebResourceRequest) extra;
                WebViewHost webViewHost2 = client2.host;
                ReplyCallback callback2 = new ReplyCallback(2);
                Objects.requireNonNull(webView2);
                Objects.requireNonNull(webResourceRequest);
                MessengerHolder messengerHolder2 = webViewHost2.messengerHolder;
                // Same registration check as the client-certificate branch, for the
                // request-loading callback.
                if (!messengerHolder2.instanceManager.containsInstance(client2)) {
                    new PlatformException("missing-instance-error", "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.", "");
                    return;
                }
                BinaryMessenger messenger2 = messengerHolder2.messenger;
                MessageCodec codec2 = messengerHolder2.codec();
                // ReplyAdapter kind 2 handles this reply, where the certificate branch uses kind
                // 1.
                new ChannelSender(messenger2, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec2, null).send(ListUtils.listOf(client2, webView2, webResourceRequest), new ReplyAdapter(2, callback2));
                return;
            case 3:
                FirebaseMessagingService service = (FirebaseMessagingService) owner;
                Intent intent = (Intent) payload;
                ResultSender sender = (ResultSender) extra;
                try {
                    service.handleIntent(intent);
                } finally {
                    // Signals completion with null even if handleIntent throws; that exception
                    // still propagates after this call.
                    sender.accept(null);
                }
                return;
            default:
                EventScheduler scheduler = (EventScheduler) owner;
                Destination destination = (Destination) payload;
                String backendName = destination.backendName;
                Event event = (Event) extra;
                Objects.requireNonNull(scheduler);
                Logger logger = EventScheduler.LOGGER;
                try {
                    // Backends are looked up by the destination's name, and an unknown name yields
                    // null.
                    Backend backend = scheduler.backends.get(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                        return;
                    }
                    // Assumes each registered backend is an UploadBackend. A mismatch throws and
                    // is caught and logged below.
                    Event prepared = ((UploadBackend) backend).prepare(event);
                    // Only preparation runs on this thread; delivery itself runs later as a
                    // DeliveryTask submitted to the scheduler's guard executor.
                    scheduler.guard.execute(new DeliveryTask(scheduler, destination, prepared, 1));
                    return;
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                    return;
                }
        }
    }
}
