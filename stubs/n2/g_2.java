// Stand-in for Firebase's app object: the default app.
package n2;

public final class g_2 {
    private static final g_2 DEFAULT = new g_2();

    public static g_2 b() {
        return DEFAULT;
    }
}
