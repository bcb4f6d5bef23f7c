package app.transport;

/**
 * An event to be sent by a transport backend.
 */
public class Event {
}
