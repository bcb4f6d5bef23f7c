package app.flow;

/**
 * A channel of values that is closed once, with an optional cause.
 */
public final class Pipe {
    public volatile boolean closed;
    public Throwable cause;

    public synchronized void close(Throwable cause) {
        // Only the first close counts.
        if (!closed) {
            this.cause = cause;
            closed = true;
        }
    }
}
