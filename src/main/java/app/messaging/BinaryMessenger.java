/*
 * One-method transport keyed by channel name; tests supply a lambda that decodes the bytes and
 * replies null at once.
 */
package app.messaging;

import java.util.function.Consumer;

/**
 * Sends a channel's bytes to the other side and hands its reply, or null, to reply. The host
 * (Flutter's engine) hands it in.
 */
public interface BinaryMessenger {
    void send(String channel, byte[] message, Consumer<byte[]> reply);
}
