package webview;

public abstract class Logger2 {
    /**
     * Never returns: throws IllegalArgumentException with the message.
     */
    public static void i(String message) {
        throw new IllegalArgumentException(message);
    }
}
