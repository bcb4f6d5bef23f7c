// Stand-in for AndroidX's ArrayMap: a map.
package h;

import java.util.HashMap;

public final class b_2<K, V> extends HashMap<K, V> {
}
