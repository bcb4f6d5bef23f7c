/*
 * Name-based key whose equals and hashCode agree, so keys work in hash maps.
 */
package app.prefs;

/**
 * A preference key; two keys with the same name are the same key.
 */
public final class PrefKey {
    public final String name;

    public PrefKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        // A null name throws NullPointerException here and in hashCode.
        return other instanceof PrefKey && name.equals(((PrefKey) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
