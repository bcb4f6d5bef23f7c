// Stand-in for Play services' task: one that has already succeeded with its result.
package m2;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class o_2 {
    public final Object result;

    public o_2(Object result) {
        this.result = result;
    }

    /** Hands the result to the listener on the executor. */
    public o_2 b(Executor executor, Consumer<Object> listener) {
        executor.execute(() -> listener.accept(result));
        return this;
    }
}
