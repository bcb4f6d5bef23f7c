/*
 * Owns one FutureState and fails it through FutureSupport's compare-and-swap.
 */
package app.future;

import app.async.FutureSupport;
import app.thread.FutureState;

/**
 * A task's future result; completed once, with a value or with the exception that failed it.
 */
public final class FutureTask {
    public final FutureState state = new FutureState();

    /**
     * Stores the exception only while the value is still null; if the task already completed, the
     * call does nothing and wakes no one.
     */
    public void fail(Exception e) {
        if (FutureSupport.atomicHelper.compareAndSwap(state, null, e)) {
            FutureSupport.unpark(state);
        }
    }
}
