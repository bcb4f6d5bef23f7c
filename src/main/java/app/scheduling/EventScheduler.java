/*
 * Shared registry of backends and the executor that runs deliveries; tests add a handler to LOGGER
 * to read its warnings.
 */
package app.scheduling;

import app.backends.Backend;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Schedules transport events on the backend their destination names.
 */
public final class EventScheduler {
    /**
     * Static, so every scheduler logs to the same logger.
     */
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    /** Backends by name; callers register theirs here. */
    public final Map<String, Backend> backends = new HashMap<>();
    /** Where deliveries run. */
    public final Executor guard;

    public EventScheduler(Executor guard) {
        this.guard = guard;
    }
}
