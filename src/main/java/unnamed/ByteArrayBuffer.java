package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * A growing byte buffer whose backing array is handed out without a copy; only the first
 * length() bytes of getBuffer() are data.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {

    public ByteArrayBuffer(int capacity) {
        super(capacity);
    }

    public byte[] getBuffer() {
        // Bytes past length() are spare capacity, and later writes may replace this array.
        return buf;
    }

    public int length() {
        return count;
    }
}
