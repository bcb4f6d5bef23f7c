package app.backends;

/**
 * A transport backend.
 */
public interface Backend {
}
