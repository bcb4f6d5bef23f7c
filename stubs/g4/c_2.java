// Stand-in for Kotlin's Pair: e first, f second.
package g4;

public final class c_2 {
    public final Object e;
    public final Object f;

    public c_2(Object e, Object f) {
        this.e = e;
        this.f = f;
    }
}
