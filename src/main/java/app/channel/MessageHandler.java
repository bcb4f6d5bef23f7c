/*
 * Single-method callback that receives a message as an Android Intent.
 */
package app.channel;

import android.content.Intent;

/**
 * Handles a messaging intent.
 */
public interface MessageHandler {
    void onMessage(Intent intent);
}
