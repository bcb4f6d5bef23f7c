/*
 * Runnable that sends its held event through the backend its destination names; prepare is never
 * called here.
 */
package app.dispatch;

import app.scheduling.EventScheduler;
import app.transport.Destination;
import app.transport.Event;
import app.upload.UploadBackend;

/**
 * Hands a prepared event to its destination's backend.
 */
public final class DeliveryTask implements Runnable {
    public final EventScheduler scheduler;
    public final Destination destination;
    public final Event event;
    public final int kind;

    public DeliveryTask(EventScheduler scheduler, Destination destination, Event event, int kind) {
        this.scheduler = scheduler;
        this.destination = destination;
        this.event = event;
        this.kind = kind;
    }

    /**
     * Throws ClassCastException if the named backend is not an UploadBackend, and
     * NullPointerException if none is registered under that name.
     */
    @Override
    public void run() {
        ((UploadBackend) scheduler.backends.get(destination.backendName)).send(event);
    }
}
