/*
 * Adds seek to OrderedDataInputStream by marking the wrapped stream at construction with an
 * unlimited read limit, then using position to either skip forward or reset to that mark and skip
 * from there.
 */
package app.exif;

import java.io.IOException;
import java.io.InputStream;

/**
 * An {@link OrderedDataInputStream} that allows for setting the read position.
 */
public final class SeekableOrderedDataInputStream extends OrderedDataInputStream {
    public SeekableOrderedDataInputStream(InputStream stream) {
        super(stream);
        if (stream.markSupported()) {
            dataStream.mark(Integer.MAX_VALUE);
            return;
        }
        throw new IllegalArgumentException("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset");
    }

    public SeekableOrderedDataInputStream(byte[] bytes) {
        super(bytes);
        dataStream.mark(Integer.MAX_VALUE);
    }

    public final void seek(long target) throws IOException {
        int current = position;
        // Example: at position 100, seek(40) resets and skips 40, while seek(150) skips 50; either
        // way position ends equal to target.
        if (current > target) {
            position = 0;
            dataStream.reset();
        } else {
            target -= current;
        }
        skipFully((int) target);
    }
}
