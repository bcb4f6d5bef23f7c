// Stand-in for Firebase's remote message: e the extras, f the data (built by the reader), g the
// notification part.
package h3;

import android.os.Bundle;

import java.util.Map;

public final class x_2 {
    public final Bundle e;
    public Map<String, String> f;
    public i_2 g;

    public x_2(Bundle extras) {
        this.e = extras;
    }
}
