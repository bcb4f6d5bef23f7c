/*
 * Builds a resizable ArrayList from varargs, unlike the fixed-size list Arrays.asList returns.
 */
package app.collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ListUtils {
    public static List<Object> listOf(Object... elements) {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
