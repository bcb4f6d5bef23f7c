// Stand-in for Flutter's method channel. No Dart side runs here: outgoing calls are logged under
// the channel's name, and receive() is the entry the Dart side would call.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.function.BiConsumer;

public final class MethodChannel {
    public final String name;
    private BiConsumer<String, Object> handler;

    public MethodChannel(String name) {
        this.name = name;
    }

    /** Invokes a method on the Dart side; result is not called back here. */
    public void invokeMethod(String method, Object arguments, Object result) {
        Log.i(name, method + " " + arguments);
    }

    /** Sets the handler of calls coming from the Dart side. */
    public void setHandler(BiConsumer<String, Object> handler) {
        this.handler = handler;
    }

    /** A call from the Dart side. */
    public void receive(String method, Object arguments) {
        // With no handler the call is dropped silently, whereas in Flutter the Dart caller gets a
        // missing-plugin error.
        if (handler != null) {
            handler.accept(method, arguments);
        }
    }
}
