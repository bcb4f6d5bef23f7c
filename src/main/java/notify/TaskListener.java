/*
 * Any kind other than 1 drops the result; the callback's return value is always discarded.
 */
package notify;

import app.functions.UnaryFunction;

import java.util.function.Consumer;

/**
 * Listener on a task's result; kind 1 hands the result to the callback.
 */
public final class TaskListener implements Consumer<Object> {
    public final int kind;
    public final UnaryFunction callback;

    public TaskListener(int kind, UnaryFunction callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void accept(Object result) {
        // Checked on every call; kind is final, so the choice never changes.
        if (kind == 1) {
            callback.invoke(result);
        }
    }
}
