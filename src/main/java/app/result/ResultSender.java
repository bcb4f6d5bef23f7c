/*
 * Completes a FutureTask with a value, at most once.
 */
package app.result;

import app.async.FutureSupport;
import app.future.FutureTask;

/**
 * Completes its target with a value.
 */
public final class ResultSender {
    public final FutureTask target;

    public ResultSender(FutureTask target) {
        this.target = target;
    }

    public void accept(Object value) {
        // Null is replaced by NULL_RESULT because a null value means pending: swapping null for
        // null would succeed yet leave the future uncompleted.
        if (FutureSupport.atomicHelper.compareAndSwap(target.state, null, value == null ? FutureSupport.NULL_RESULT : value)) {
            FutureSupport.unpark(target.state);
        }
    }
}
