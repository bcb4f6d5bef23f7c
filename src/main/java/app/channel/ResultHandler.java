/*
 * Callback whose value, or thrown exception, its caller captures.
 */
package app.channel;

/**
 * Works out a result, or throws.
 */
public interface ResultHandler {
    Object onResult() throws Exception;
}
