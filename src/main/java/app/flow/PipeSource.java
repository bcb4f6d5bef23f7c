package app.flow;

/**
 * What feeds a pipe.
 */
public interface PipeSource {
}
