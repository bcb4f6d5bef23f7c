/*
 * Single-method step taking an argument and the frame to resume with.
 */
package app.storage;

import app.coroutines.SuspendFrame;

/**
 * A preferences operation that can suspend; a resumed frame calls perform again.
 */
public interface PrefsOperation {
    Object perform(Object argument, SuspendFrame frame);
}
