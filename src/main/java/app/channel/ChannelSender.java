/*
 * Pairs a messenger, a channel name and a codec so callers send plain objects and get decoded
 * replies back.
 */
package app.channel;

import app.messaging.BinaryMessenger;
import app.messaging.MessageCodec;

import java.util.function.Consumer;

/**
 * Sends messages on one named channel, encoded by the codec, and decodes the replies.
 */
public final class ChannelSender {
    public final BinaryMessenger messenger;
    public final String name;
    public final MessageCodec codec;
    public final Object taskQueue;

    public ChannelSender(BinaryMessenger messenger, String name, MessageCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    /**
     * Encodes before sending and decodes each reply with the same codec; a null reply from the
     * messenger still reaches decode.
     */
    public void send(Object message, Consumer<Object> reply) {
        messenger.send(name, codec.encode(message), bytes -> reply.accept(codec.decode(bytes)));
    }
}
