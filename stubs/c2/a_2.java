// Stand-in for Kotlin's map helpers: m gives a hash map's capacity for an expected size.
package c2;

public final class a_2 {
    public static int m(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        return expectedSize < (1 << 30) ? (int) (expectedSize / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
