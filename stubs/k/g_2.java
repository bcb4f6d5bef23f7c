// Stand-in for AndroidX's big text style: b the big text.
package k;

public final class g_2 {
    public CharSequence b;
}
