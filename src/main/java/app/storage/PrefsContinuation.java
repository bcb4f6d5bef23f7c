/*
 * Resumption frame for PrefsOperation.perform: it stores the result it is resumed with and calls
 * perform again with itself.
 */
package app.storage;

import app.coroutines.SuspendFrame;

public final class PrefsContinuation extends SuspendFrame {
    public PrefsOperation store;
    public Object result;
    public int label;
    public final PrefsOperation outer;

    public PrefsContinuation(PrefsOperation outer, SuspendFrame completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the high bit and keeps the lower bits of label intact.
        this.label |= Integer.MIN_VALUE;
        return this.outer.perform(null, this);
    }
}
