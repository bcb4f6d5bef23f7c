/*
 * No-op Consumer with a stored int; any reply, null included, is discarded.
 */
package app.webview;

import java.util.function.Consumer;

/**
 * Reply handler for callbacks whose reply is not used; kind names the callback.
 */
public final class ReplyCallback implements Consumer<Object> {
  public final int kind;

  public ReplyCallback(int kind) {
    this.kind = kind;
  }

  @Override
  public void accept(Object reply) {
    // The Dart side's reply is ignored.
  }
}
