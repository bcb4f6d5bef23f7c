// Stand-in for Kotlin's text helpers: z tells whether text is empty or only whitespace.
package w4;

public final class k_2 {
    public static boolean z(CharSequence text) {
        for (int index = 0; index < text.length(); index++) {
            if (!Character.isWhitespace(text.charAt(index))) {
                return false;
            }
        }
        return true;
    }
}
