/*
 * Single-method receiver of a Typeface once it has loaded.
 */
package app.text;

import android.graphics.Typeface;

/**
 * Receives a loaded typeface.
 */
public interface TypefaceCallback {
    void apply(Typeface typeface);
}
