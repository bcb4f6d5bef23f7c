/*
 * Tests show a scheduler calling prepare first and sending only the prepared event.
 */
package app.upload;

import app.backends.Backend;
import app.transport.Event;

/**
 * A backend that prepares an event, then sends the prepared event.
 */
public interface UploadBackend extends Backend {
    Event prepare(Event event);

    void send(Event prepared);
}
