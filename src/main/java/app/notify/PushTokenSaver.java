/*
 * A single function object whose behavior is fixed by kind at construction; target is cast to the
 * type that branch expects. Kind 0 saves a push token to private preferences and registers it only
 * when the token changed. Kind 1 unwraps a ResultBox into a CallResult for the next function, and
 * kind 2 closes a Pipe. Any other kind prunes date-valued sets in MutablePrefs to today's entry
 * and returns null; the other branches return the unit value.
 */
package app.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.galdenex.mailflowsuite.MainActivity;

import app.flow.Pipe;
import app.flow.PipeSource;
import app.functions.UnaryFunction;
import app.lang.ResultBox;
import app.lang.VoidValue;
import app.prefs.MutablePrefs;
import app.prefs.PrefKey;
import app.push.PushRegistrar;
import app.runtime.Checks;
import app.usage.DailyCounter;
import app.webview.CallResult;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class PushTokenSaver implements UnaryFunction {
    public final int kind;
    public final Object target;

    /**
     * Always selects kind 2, the pipe-closing branch.
     */
    public PushTokenSaver(Pipe pipe, PipeSource source) {
        this.kind = 2;
        this.target = pipe;
    }

    @Override
    public final Object invoke(Object obj) {
        VoidValue unit = VoidValue.INSTANCE;
        // A target whose runtime type does not match its kind fails here with ClassCastException.
        switch (kind) {
            case 0:
                MainActivity activity = (MainActivity) target;
                String token = (String) obj;
                SharedPreferences prefs = activity.getSharedPreferences("mailflow_suite", Context.MODE_PRIVATE);
                // The old value is read before the write below so that the comparison sees the
                // previous token rather than the new one.
                String existing = prefs.getString("push_token", null);
                prefs.edit().putString("push_token", token).apply();
                if (!Checks.areEqual(existing, token)) {
                    // Starts at attempt 0; a retry passes a higher count back into registerToken.
                    PushRegistrar.registerToken(0, activity, token);
                }
                return unit;
            case 1:
                UnaryFunction next = (UnaryFunction) target;
                ResultBox wrapped = (ResultBox) obj;
                next.invoke(new CallResult(wrapped.value));
                return unit;
            case 2:
                Pipe pipe = (Pipe) target;
                // Closes the pipe with a null argument.
                pipe.close(null);
                return unit;
            default:
                // Keeps only today's entry in every set-valued preference and stores how many sets had it.
                DailyCounter counter = (DailyCounter) target;
                MutablePrefs mutablePrefs = (MutablePrefs) obj;
                PrefKey countKey = DailyCounter.COUNT_KEY;
                long count = 0L;
                for (Map.Entry entry : (Set<Map.Entry>) mutablePrefs.asMap().entrySet()) {
                    if (entry.getValue() instanceof Set) {
                        PrefKey key = (PrefKey) entry.getKey();
                        Set set = (Set) entry.getValue();
                        // Today's key comes from the counter's own day format, so it must match
                        // how the set entries were written.
                        String today = counter.formatDay(System.currentTimeMillis());
                        if (set.contains(today)) {
                            HashSet<Object> single = new HashSet<>(1);
                            Objects.requireNonNull(today);
                            if (!single.add(today)) {
                                throw new IllegalArgumentException("duplicate element: " + today);
                            }
                            // The set is replaced by a read-only set holding only today.
                            mutablePrefs.set(key, Collections.unmodifiableSet(single));
                            count += 1L;
                        } else {
                            // A set that lacks today is removed outright rather than left empty.
                            mutablePrefs.remove(key);
                        }
                    }
                }
                // For example, with three set entries of which two contain today, both are cut to
                // today alone, the third is removed, and 2 is stored. When none contain today, the
                // count key is removed rather than set to 0.
                if (count == 0L) {
                    mutablePrefs.remove(countKey);
                } else {
                    mutablePrefs.set(countKey, count);
                }
                return null;
        }
    }

    /**
     * General constructor used for kinds 0, 1 and the pruning branch.
     */
    public PushTokenSaver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
