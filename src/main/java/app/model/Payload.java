package app.model;

/**
 * A payload handed to a PayloadListener.
 */
public class Payload {
}
