/*
 * Immutable name; a test expects it to map to datastore/<name>.preferences_pb in the files
 * directory.
 */
package app.datastore;

/**
 * A preferences store, by name.
 */
public final class StoreSpec {
    public final String name;

    public StoreSpec(String name) {
        this.name = name;
    }
}
