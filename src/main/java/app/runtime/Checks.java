/*
 * Equality helper that tolerates null.
 */
package app.runtime;

public abstract class Checks {
    /**
     * Null-safe equality: two nulls are equal, a null and a value are not.
     */
    public static boolean areEqual(Object first, Object second) {
        // Example: (null, null) is true, (null, x) is false, and (x, null) depends on
        // x.equals(null).
        return first == null ? second == null : first.equals(second);
    }
}
