/*
 * Immutable wrapper for a value passed to a waiting function.
 */
package app.webview;

/**
 * The result of a host call, handed to the function that waits for it.
 */
public final class CallResult {
  public final Object value;

  public CallResult(Object value) {
    this.value = value;
  }
}
