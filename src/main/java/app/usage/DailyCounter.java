/*
 * Holds the count key and turns a time into its local day text.
 */
package app.usage;

import app.prefs.PrefKey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the days on which something was used; days are kept as text in set-valued preferences.
 */
public final class DailyCounter {
    public static final PrefKey COUNT_KEY = new PrefKey("daily_count");

    /**
     * The day of the given time in the local time zone, for example "2026-12-16".
     */
    public String formatDay(long millis) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state; Locale.US keeps
        // the digits ASCII.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
