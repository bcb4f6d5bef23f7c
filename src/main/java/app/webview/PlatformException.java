/*
 * Unchecked exception carrying an error code and details alongside the message.
 */
package app.webview;

/**
 * An error to report to the Dart side, with its code and details.
 */
public final class PlatformException extends RuntimeException {
  public final String code;
  public final Object details;

  public PlatformException(String code, String message, Object details) {
    super(message);
    this.code = code;
    this.details = details;
  }
}
