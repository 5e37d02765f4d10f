package unnamed;

public class TransportUtil {

    /**
     * Copies everything the transport gives until its end into the buffer.
     */
    public static void transfer(TTransport in, ByteArrayBuffer out) {
        byte[] chunk = new byte[4096];
        int read;
        // Only -1 ends the copy; a read that returns 0 loops again.
        while ((read = in.read(chunk, 0, chunk.length)) >= 0) {
            out.write(chunk, 0, read);
        }
    }
}
