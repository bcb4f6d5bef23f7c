/*
 * Completes a FutureState at most once: compareAndSwap moves value from null to the result, and
 * only the caller that wins then calls unpark to wake the waiter.
 */
package app.async;

import app.thread.FutureState;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

public abstract class FutureSupport {
    /** Stands for a null result, because a null value means not yet completed. */
    public static final Object NULL_RESULT = new Object();
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    public static final class AtomicHelper {
        /**
         * Updates FutureState.value in place; the updater requires that field to be volatile.
         */
        private static final AtomicReferenceFieldUpdater<FutureState, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(FutureState.class, Object.class, "value");

        public boolean compareAndSwap(FutureState state, Object expected, Object update) {
            return VALUE.compareAndSet(state, expected, update);
        }
    }

    /**
     * Wakes the thread waiting for the state, if any.
     */
    public static void unpark(FutureState state) {
        // Read once into a local so the null check and the unpark use the same thread.
        Thread waiter = state.waiter;
        if (waiter != null) {
            state.waiter = null;
            LockSupport.unpark(waiter);
        }
    }
}
