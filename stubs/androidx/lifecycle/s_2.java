// Stand-in for Firebase's notification params: the notification part of a message's extras,
// under the "gcm.n." keys.
package androidx.lifecycle;

import android.os.Bundle;

public final class s_2 {
    public final Bundle bundle;

    public s_2(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Whether the extras carry a notification part. */
    public static boolean u(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.")) {
                return true;
            }
        }
        return false;
    }

    public String a(String key) {
        return bundle.getString("gcm.n." + key);
    }
}
