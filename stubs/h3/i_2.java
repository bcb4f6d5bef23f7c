// Stand-in for Firebase's remote message notification part: a title, b body.
package h3;

import androidx.lifecycle.s_2;

public final class i_2 {
    public final String a;
    public final String b;

    public i_2(s_2 params) {
        this.a = params.a("title");
        this.b = params.a("body");
    }
}
