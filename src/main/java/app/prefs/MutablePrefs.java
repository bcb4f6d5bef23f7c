/*
 * Insertion-ordered map of preference values keyed by PrefKey, edited with set and remove.
 */
package app.prefs;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Preferences that can be edited in place.
 */
public final class MutablePrefs {
    /**
     * Keys match by name, so setting a new PrefKey with an existing name replaces the value and
     * keeps the first position.
     */
    private final Map<PrefKey, Object> values = new LinkedHashMap<>();

    /**
     * A copy, so callers can edit the preferences while they iterate over it.
     */
    public Map asMap() {
        return new LinkedHashMap<>(values);
    }

    public void set(PrefKey key, Object value) {
        values.put(key, value);
    }

    public void remove(PrefKey key) {
        values.remove(key);
    }
}
