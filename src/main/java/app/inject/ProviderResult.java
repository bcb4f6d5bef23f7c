/*
 * Single-method source of a value, which may be null.
 */
package app.inject;

/**
 * Provides a value.
 */
public interface ProviderResult {
    Object get();
}
