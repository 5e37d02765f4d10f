/*
 * Buffers written bytes in memory. Each flush posts them as one HTTP request, and later reads
 * return that request's response body. Timeouts, headers and cache use must be set before a flush
 * to apply to it. getUrl is the hook subclasses override to change the target. Transport and read
 * failures surface as UncheckedIOException, and a status other than 200 ends the flush without
 * opening a response.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/**
 * Transport that makes one HTTP POST per flush: the bytes written since the last flush are the
 * request body, and reads then return the response body. The StreamHandler may wrap both bodies,
 * for example to encrypt them.
 */
public class HttpConnection extends TTransport {

    /**
     * flush calls prepareConnection and wrapOutputStream before writing the body, and
     * wrapInputStream only after a 200 status.
     */
    public static interface StreamHandler {

        void prepareConnection(java.net.URLConnection connection);

        InputStream wrapInputStream(java.net.URLConnection connection, InputStream stream) throws IOException;

        OutputStream wrapOutputStream(java.net.URLConnection connection, OutputStream stream) throws IOException;

        void cleanup();
    }

    protected final String url;
    protected final boolean useCaches;
    protected final StreamHandler handler;
    /**
     * Holds everything written since the last flush. flush copies it out and resets it, so each
     * request carries only its own bytes.
     */
    protected final ByteArrayOutputStream requestBuffer = new ByteArrayOutputStream();
    /**
     * Null until a flush succeeds. Each successful flush replaces it, and a failed flush leaves
     * the earlier one in place.
     */
    protected InputStream response;
    /**
     * Milliseconds passed to HttpURLConnection. The default of 0 means no timeout there.
     */
    protected int connectTimeout;
    protected int readTimeout;
    protected Map<String, String> headers;

    public HttpConnection(String url, boolean useCaches, StreamHandler handler) {
        this.url = url;
        this.useCaches = useCaches;
        this.handler = handler;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * The table is stored by reference, not copied, so later changes to it show up in the next
     * flush.
     */
    public void setHeaders(Hashtable<String, String> headers) {
        this.headers = headers;
    }

    protected String getUrl() {
        return url;
    }

    @Override
    public void write(byte[] buf, int off, int len) {
        requestBuffer.write(buf, off, len);
    }

    @Override
    public int read(byte[] buf, int off, int len) {
        // A read before any successful flush throws here.
        if (response == null) {
            throw new UncheckedIOException(new IOException("No response to read"));
        }
        try {
            // Returns -1 at the end of the response body, as InputStream.read does.
            return response.read(buf, off, len);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Sends the buffered request and opens the response for reading.
     */
    @Override
    public void flush() {
        byte[] body = requestBuffer.toByteArray();
        // The buffer is cleared before sending, so a failed request loses its bytes and the next
        // flush does not resend them.
        requestBuffer.reset();
        try {
            URL target = new URL(getUrl());
            if (target.getPath().isEmpty()) {
                // an empty path is sent as "/", as HTTP asks
                target = new URL(target.getProtocol(), target.getHost(), target.getPort(), "/" + (target.getQuery() == null ? "" : "?" + target.getQuery()));
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setUseCaches(useCaches);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // getOutputStream connects, so the method, timeouts and headers must be set above this
            // line.
            OutputStream out = connection.getOutputStream();
            if (handler != null) {
                handler.prepareConnection(connection);
                out = handler.wrapOutputStream(connection, out);
            }
            out.write(body);
            // Closing ends the request body before the status is read.
            out.close();
            int code = connection.getResponseCode();
            // Any status except 200, other 2xx codes included, counts as a failure.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            response = handler == null ? in : handler.wrapInputStream(connection, in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
