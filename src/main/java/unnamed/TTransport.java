package unnamed;

/**
 * Byte channel under a BinaryProtocol. Errors of the underlying stream or connection are thrown as
 * java.io.UncheckedIOException.
 */
public abstract class TTransport {

    /**
     * Reads up to len bytes; returns -1 at the end of the input.
     */
    public abstract int read(byte[] buf, int off, int len);

    public abstract void write(byte[] buf, int off, int len);

    /**
     * Writes the whole array. A null array throws NullPointerException.
     */
    public void write(byte[] buf) {
        write(buf, 0, buf.length);
    }

    /**
     * Does nothing by default. A buffering subclass sends its data here.
     */
    public void flush() {
    }

    public void close() {
    }
}
