/*
 * Forwards every reply unchanged; kind is stored and never read here.
 */
package app.webview;

import java.util.function.Consumer;

/**
 * A channel sender's reply handler; hands the decoded reply to the callback.
 */
public final class ReplyAdapter implements Consumer<Object> {
  public final int kind;
  public final Consumer<Object> callback;

  public ReplyAdapter(int kind, Consumer<Object> callback) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public void accept(Object reply) {
    // A null reply is forwarded as null.
    callback.accept(reply);
  }
}
