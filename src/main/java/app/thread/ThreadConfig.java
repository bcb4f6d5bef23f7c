/*
 * Priority and StrictMode policy pair; a test shows both applied on the thread before its runnable
 * runs.
 */
package app.thread;

import android.os.StrictMode;

/**
 * How a worker thread is set up before it runs its task.
 */
public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
