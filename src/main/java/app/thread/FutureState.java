/*
 * Shared completion cell; value must stay volatile for FutureSupport's field updater.
 */
package app.thread;

/**
 * A future's completion: value is null until it is set, once; waiter is the thread waiting for it.
 */
public final class FutureState {
    public volatile Object value;
    public volatile Thread waiter;
}
