// Stand-in for Play services' task: one that has already succeeded with its result.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class Task {
    public final Object result;

    public Task(Object result) {
        this.result = result;
    }

    /** Hands the result to the listener on the executor. */
    public Task addOnSuccessListener(Executor executor, Consumer<Object> listener) {
        // Never pending or failed here, so the listener always runs.
        executor.execute(() -> listener.accept(result));
        return this;
    }
}
