/*
 * Mutable close state for a channel of values.
 */
package app.flow;

/**
 * A channel of values that is closed once, with an optional cause.
 */
public final class Pipe {
    public volatile boolean closed;
    public Throwable cause;

    /**
     * Writes cause before the volatile flag, so a thread that reads closed as true also sees the
     * cause.
     */
    public void close(Throwable cause) {
        this.cause = cause;
        closed = true;
    }
}
