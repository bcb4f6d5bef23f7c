/*
 * Object-to-bytes conversion in both directions, used by ChannelSender for messages and replies.
 */
package app.messaging;

/**
 * Turns channel messages into bytes and back.
 */
public interface MessageCodec {
    byte[] encode(Object message);

    Object decode(byte[] bytes);
}
