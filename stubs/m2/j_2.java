// Stand-in for Play services' task executors: a is the main thread's.
package m2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class j_2 {
    public static final Executor a = task -> new Handler(Looper.getMainLooper()).post(task);
}
