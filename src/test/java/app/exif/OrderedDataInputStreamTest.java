/*
 * Checks reading, skipping, seeking and end-of-stream behaviour of the EXIF input streams,
 * tracking position as bytes are consumed.
 */
package app.exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.nio.ByteOrder;

import org.junit.Test;

/** EXIF byte streams. */
public class OrderedDataInputStreamTest {
    /**
     * Fourteen bytes, shared by the reads in both byte orders and by the seek test.
     */
    private static final byte[] BYTES = {(byte) 0xFF, (byte) 0xFE, 1, 2, 3, 4, 5, 6, 7, 8, 0x3F, (byte) 0x80, 0, 0};

    @Test
    public void readsValuesInEitherByteOrderAndKeepsPosition() throws Exception {
        OrderedDataInputStream big = new OrderedDataInputStream(BYTES);
        // length reports the whole array up front.
        assertEquals(BYTES.length, big.length);
        assertEquals(-2, big.readShort());
        assertEquals(0x01020304, big.readInt());
        big.skipFully(4);
        assertEquals(1.0f, big.readFloat(), 0);
        // Position counts consumed bytes: 2 for the short, 4 for the int, 4 skipped and 4 for the
        // float make 14, the full length.
        assertEquals(BYTES.length, big.position);

        OrderedDataInputStream little = new OrderedDataInputStream(BYTES);
        // The order is a mutable field, switched after construction and read on each value.
        little.byteOrder = ByteOrder.LITTLE_ENDIAN;
        assertEquals(0xFEFF, little.readUnsignedShort());
        assertEquals(0x0807060504030201L, little.readLong());
        // 2 bytes for the unsigned short plus 8 for the long.
        assertEquals(10, little.position);

        OrderedDataInputStream doubles = new OrderedDataInputStream(new byte[] {0x3F, (byte) 0xF0, 0, 0, 0, 0, 0, 0});
        assertEquals(1.0, doubles.readDouble(), 0);
    }

    @Test
    public void endOfStreamAndBadByteOrderThrow() throws Exception {
        OrderedDataInputStream stream = new OrderedDataInputStream(new byte[] {1, 2, 3});
        assertThrows(EOFException.class, () -> stream.skipFully(4));
        // A failed skip leaves the position where it was.
        assertEquals(0, stream.position);
        assertThrows(EOFException.class, new OrderedDataInputStream(new byte[] {1, 2, 3})::readInt);

        OrderedDataInputStream unordered = new OrderedDataInputStream(new byte[] {1, 2});
        // With no order set, reading a short fails with IllegalStateException instead of returning
        // a value.
        unordered.byteOrder = null;
        IllegalStateException error = assertThrows(IllegalStateException.class, unordered::readShort);
        assertEquals("Invalid byte order: null", error.getMessage());
    }

    @Test
    public void seeksBackAndForthOverBytesAndMarkableStreams() throws Exception {
        SeekableOrderedDataInputStream bytes = new SeekableOrderedDataInputStream(BYTES);
        // Seek takes an absolute offset and can move back or forward.
        bytes.seek(6);
        assertEquals(5, bytes.readByte());
        bytes.seek(2);
        assertEquals(0x01020304, bytes.readInt());
        bytes.seek(10);
        assertEquals(1.0f, bytes.readFloat(), 0);

        SeekableOrderedDataInputStream buffered = new SeekableOrderedDataInputStream(new BufferedInputStream(new ByteArrayInputStream(BYTES)));
        // A buffered stream supports mark and reset, so seeking back from 10 to 2 works; after one
        // byte the position is 3.
        buffered.seek(10);
        buffered.seek(2);
        assertEquals(1, buffered.readByte());
        assertEquals(3, buffered.position);

        // Streams whose markSupported is false are rejected in the constructor.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> new SeekableOrderedDataInputStream(new FilterInputStream(new ByteArrayInputStream(BYTES)) {
                    @Override
                    public boolean markSupported() {
                        return false;
                    }
                }));
        assertEquals("Cannot create SeekableByteOrderedDataInputStream with stream that does not support mark/reset", error.getMessage());
    }
}
