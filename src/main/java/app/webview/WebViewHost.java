/*
 * Immutable holder giving callbacks access to the messenger holder and its post method.
 */
package app.webview;

/**
 * The WebView plug-in's host side: reaches the Dart side through its messenger holder.
 */
public final class WebViewHost {
  public final MessengerHolder messengerHolder;

  public WebViewHost(MessengerHolder messengerHolder) {
    this.messengerHolder = messengerHolder;
  }
}
