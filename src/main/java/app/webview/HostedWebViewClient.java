/*
 * Each callback posts a task to the main looper and returns at once; a test shows the Dart side is
 * told only when the client is registered with the instance manager.
 */
package app.webview;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.notify.RegistrationTask;

/**
 * A WebViewClient that forwards its callbacks to the Dart side on the main thread.
 */
public final class HostedWebViewClient extends WebViewClient {
  public final WebViewHost host;

  public HostedWebViewClient(WebViewHost host) {
    this.host = host;
  }

  @Override
  public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
    // Kind 1 marks the certificate callback; the test shows it sent on the
    // onReceivedClientCertRequest channel.
    host.messengerHolder.post(new RegistrationTask(this, view, request, 1));
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    host.messengerHolder.post(new RegistrationTask(this, view, request, 2));
    // Loading goes on; the Dart side only hears of it.
    return false;
  }
}
