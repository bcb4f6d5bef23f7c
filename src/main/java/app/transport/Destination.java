/*
 * Immutable backend name, used as the key into EventScheduler.backends.
 */
package app.transport;

/**
 * Where an event goes: the name of its backend.
 */
public final class Destination {
    public final String backendName;

    public Destination(String backendName) {
        this.backendName = backendName;
    }
}
