/*
 * Single-method receiver of a Payload, the target an EventHub holds.
 */
package app.listeners;

import app.model.Payload;

public interface PayloadListener {
    void onPayload(Payload payload);
}
