/*
 * Adapts one InputStream or one OutputStream to the transport's read, write, flush and close,
 * turning IOException into UncheckedIOException. Each instance holds only the stream its
 * constructor received, and the other one stays null.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Transport over a plain input or output stream.
 */
public class StreamTransport extends TTransport {
    protected InputStream inputStream;
    protected OutputStream outputStream;

    public StreamTransport(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public StreamTransport(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        try {
            // Only an instance built with an InputStream can read. The call returns -1 at the end
            // of the stream.
            return inputStream.read(buf, off, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        try {
            // Only an instance built with an OutputStream can write.
            outputStream.write(buf, off, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void flush() {
        try {
            // The null check lets flush be called on a read-only instance.
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        try {
            // Only the stream given to the constructor is non-null, so exactly one close call
            // runs.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
