/*
 * Holds one PayloadListener; a test shows a provider task passing a payload to it.
 */
package app.events;

import app.listeners.PayloadListener;

/**
 * Hands payloads to its listener.
 */
public final class EventHub {
    public final PayloadListener listener;

    public EventHub(PayloadListener listener) {
        this.listener = listener;
    }
}
