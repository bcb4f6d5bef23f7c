// Stand-in for Kotlin's intrinsics helper: f throws IllegalStateException(prefix + value).
package androidx.lifecycle;

public final class k_2 {
    public static void f(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}
