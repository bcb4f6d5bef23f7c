package app.webview;

import android.webkit.JavascriptInterface;

/**
 * Exposed to JavaScript; forwards each posted message to the host.
 */
public final class JavaScriptChannel {
  public JavaScriptChannel(String channelName, WebViewHost host) {
    this.channelName = channelName;
    this.host = host;
  }

  public final String channelName;
  public final WebViewHost host;

  @JavascriptInterface
  public void postMessage(String message) {
    // JavaScript calls this on a WebView background thread, so the message is posted to the host's
    // messenger holder.
    host.messengerHolder.post(new SwitchRunnable(0, this, message));
  }
}
