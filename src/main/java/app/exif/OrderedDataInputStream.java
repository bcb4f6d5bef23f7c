/*
 * Reads multi-byte numbers from a wrapped stream in either byte order, big-endian by default,
 * while counting the bytes it consumes in position. Every read goes through dataStream; readShort,
 * readUnsignedShort, readInt and readLong build their values by hand according to byteOrder, and
 * readFloat and readDouble reinterpret the bits from readInt and readLong. byteOrder is a public
 * field, so it can be switched between calls and applies from the next read on. mark, reset and
 * skipBytes throw, so going backwards is left to a subclass that uses dataStream's own mark
 * together with position, as SeekableOrderedDataInputStream does.
 */
package app.exif;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

/**
 * An input stream that reads primitive data values in the order given by byteOrder.
 */
public class OrderedDataInputStream extends InputStream implements DataInput {
    /**
     * Wrapped source; subclasses call mark and reset on it directly because this class's own mark
     * and reset throw.
     */
    public final DataInputStream dataStream;
    /**
     * Bytes consumed since construction or since a subclass last rewound; each read method adds
     * the width it consumes.
     */
    public int position;
    /**
     * Total byte count when known: bytes.length for the array constructor, the inner stream's
     * length when wrapping another OrderedDataInputStream, otherwise -1.
     */
    public int length;
    public ByteOrder byteOrder;
    /**
     * Scratch space for skipFully, allocated on first need and then reused.
     */
    public byte[] skipBuffer;

    public OrderedDataInputStream(InputStream stream) {
        this(stream, 0);
    }

    /**
     * The int argument is not read.
     */
    public OrderedDataInputStream(InputStream stream, int unused) {
        dataStream = new DataInputStream(stream);
        // Marks the wrapped stream's current point with a read limit of 0;
        // SeekableOrderedDataInputStream marks it again with a larger limit.
        dataStream.mark(0);
        position = 0;
        this.byteOrder = ByteOrder.BIG_ENDIAN;
        int streamLength = -1;
        if (stream instanceof OrderedDataInputStream) {
            streamLength = ((OrderedDataInputStream) stream).length;
        }
        length = streamLength;
    }

    public OrderedDataInputStream(byte[] bytes) {
        this(new ByteArrayInputStream(bytes), 0);
        length = bytes.length;
    }

    /**
     * This is the same as InputStream#skip(long), but this method guarantee
     * reading the requested amount of input. If the InputStream reaches EOF
     * by the requested amount, this throws EOFException.
     */
    public final void skipFully(int byteCount) throws IOException {
        // skip may return 0 before the end of input, so in that case up to 8192 bytes are read
        // into skipBuffer instead, and only a read returning -1 counts as EOF. Example:
        // skipFully(10000) on a stream whose skip always returns 0 reads 8192 and then 1808 bytes.
        int totalSkipped = 0;
        while (totalSkipped < byteCount) {
            int skipped = (int) this.dataStream.skip(byteCount - totalSkipped);
            if (skipped <= 0) {
                if (this.skipBuffer == null) {
                    this.skipBuffer = new byte[8192];
                }
                skipped = Math.min(8192, byteCount - totalSkipped);
                skipped = this.dataStream.read(this.skipBuffer, 0, skipped);
                if (skipped == -1) {
                    throw new EOFException("Reached EOF while skipping " + byteCount + " bytes.");
                }
            }
            totalSkipped += skipped;
        }
        // position grows only once the whole count is consumed; when EOFException is thrown it
        // keeps its earlier value.
        position += totalSkipped;
    }

    public final int available() throws IOException {
        return dataStream.available();
    }

    public final void mark(int readLimit) {
        throw new UnsupportedOperationException("Mark is currently unsupported");
    }

    public final int read() throws IOException {
        position += 1;
        return dataStream.read();
    }

    public final boolean readBoolean() throws IOException {
        position += 1;
        return dataStream.readBoolean();
    }

    public final byte readByte() throws IOException {
        position += 1;
        int read = dataStream.read();
        if (read >= 0) {
            return (byte) read;
        }
        throw new EOFException();
    }

    /**
     * DataInputStream.readChar is always big-endian, so byteOrder does not apply here.
     */
    public final char readChar() throws IOException {
        position += 2;
        return dataStream.readChar();
    }

    /**
     * Goes through readLong, so it follows byteOrder and advances position by 8.
     */
    public final double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * Goes through readInt, so it follows byteOrder and advances position by 4.
     */
    public final float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public final void readFully(byte[] buffer) throws IOException {
        position += buffer.length;
        dataStream.readFully(buffer);
    }

    public final int readInt() throws IOException {
        int read4;
        position += 4;
        InputStream inputStream = this.dataStream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        // All four bytes are read before the check; their OR is negative only if some read
        // returned -1. Example: bytes 01 02 03 04 give 16909060 big-endian and 67305985
        // little-endian.
        if ((read | read2 | read3 | (read4 = inputStream.read())) >= 0) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return (read4 << 24) + (read3 << 16) + (read2 << 8) + read;
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (read << 24) + (read2 << 16) + (read3 << 8) + read4;
            }
            // Reached only when byteOrder is null, since ByteOrder has just these two instances.
            throw new IllegalStateException("Invalid byte order: " + this.byteOrder);
        }
        throw new EOFException();
    }

    @Override
    public final String readLine() {
        // Logs and returns null without reading, so position is unchanged.
        Log.d("ExifInterface", "Currently unsupported");
        return null;
    }

    public final long readLong() throws IOException {
        int read8;
        position += 8;
        InputStream inputStream = this.dataStream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        int read3 = inputStream.read();
        int read4 = inputStream.read();
        int read5 = inputStream.read();
        int read6 = inputStream.read();
        int read7 = inputStream.read();
        // Each byte is widened to long before shifting, because an int shift count is taken modulo
        // 32 and shifts of 32 or more would wrap.
        if ((read | read2 | read3 | read4 | read5 | read6 | read7 | (read8 = inputStream.read())) >= 0) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return ((((long) read8) << 56) + (((long) read7) << 48) + (((long) read6) << 40) + (((long) read5) << 32) + (((long) read4) << 24) + (((long) read3) << 16) + (((long) read2) << 8)) + ((long) read);
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return ((long) read8) + (((long) read7) << 8) + (((long) read6) << 16) + (((long) read5) << 24) + (((long) read4) << 32) + (((long) read3) << 40) + (((long) read2) << 48) + (((long) read) << 56);
            } else {
                throw new IllegalStateException("Invalid byte order: " + this.byteOrder);
            }
        } else {
            throw new EOFException();
        }
    }

    public final short readShort() throws IOException {
        position += 2;
        InputStream inputStream = this.dataStream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) >= 0) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                // The cast to short sign-extends: bytes FF FE read big-endian give 0xFFFE, which
                // becomes -2, while readUnsignedShort returns 65534 for the same bytes.
                return (short) ((read2 << 8) + read);
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (short) ((read << 8) + read2);
            }
            throw new IllegalStateException("Invalid byte order: " + this.byteOrder);
        }
        throw new EOFException();
    }

    public final String readUTF() throws IOException {
        position += 2;
        return dataStream.readUTF();
    }

    public final int readUnsignedByte() throws IOException {
        position += 1;
        return dataStream.readUnsignedByte();
    }

    public final int readUnsignedShort() throws IOException {
        position += 2;
        InputStream inputStream = this.dataStream;
        int read = inputStream.read();
        int read2 = inputStream.read();
        if ((read | read2) >= 0) {
            ByteOrder byteOrder = this.byteOrder;
            if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
                return (read2 << 8) + read;
            }
            if (byteOrder == ByteOrder.BIG_ENDIAN) {
                return (read << 8) + read2;
            }
            throw new IllegalStateException("Invalid byte order: " + this.byteOrder);
        }
        throw new EOFException();
    }

    public final void reset() {
        throw new UnsupportedOperationException("Reset is currently unsupported");
    }

    /**
     * Forward skipping goes through skipFully instead, which also keeps position current.
     */
    public final int skipBytes(int n) {
        throw new UnsupportedOperationException("skipBytes is currently unsupported");
    }

    public final void readFully(byte[] buffer, int offset, int length) throws IOException {
        position += length;
        dataStream.readFully(buffer, offset, length);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int read = dataStream.read(buffer, offset, length);
        position += read;
        return read;
    }
}
