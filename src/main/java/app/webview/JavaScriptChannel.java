package app.webview;

import android.webkit.JavascriptInterface;

/**
 * Exposed to JavaScript; forwards each posted message to the host.
 */
public final class JavaScriptChannel {
  public JavaScriptChannel(String channelName, WebViewHost instanceManager) {
    this.channelName = channelName;
    this.instanceManager = instanceManager;
  }

  public final String channelName;
  public final WebViewHost instanceManager;

  @JavascriptInterface
  public void postMessage(String message) {
    // JavaScript calls this on a WebView background thread, so the message is posted to the host's
    // messenger holder.
    instanceManager.messengerHolder.post(new SwitchRunnable(0, this, message));
  }
}
