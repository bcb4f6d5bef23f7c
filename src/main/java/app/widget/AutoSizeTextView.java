/*
 * TextView subclass with only the context constructor; tests set auto-size on it.
 */
package app.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A TextView whose text size fits its bounds.
 */
public class AutoSizeTextView extends TextView {
    public AutoSizeTextView(Context context) {
        super(context);
    }
}
