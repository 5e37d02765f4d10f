/*
 * Sends one HTTP GET through HttpURLConnection, lazily. The fluent setters only record the Accept
 * choice and the two timeouts; the first call to responseCode, isOk or body opens the connection,
 * reads the whole answer and caches the status and text, and every later call returns those cached
 * values. Because of that, settings changed after the first answer have no effect on it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP GET, sent when its response is first asked for.
 */
public class WebRequest {
    private final String url;
    private boolean acceptJson;
    /**
     * Both timeouts default to 0, which HttpURLConnection takes as no timeout.
     */
    private int connectTimeout;
    private int readTimeout;
    /**
     * -1 means not sent yet; send treats any value of zero or more as already answered.
     */
    private int responseCode = -1;
    private String body;

    private WebRequest(String url) {
        this.url = url;
    }

    public static WebRequest create(CharSequence url) {
        return new WebRequest(url.toString());
    }

    /**
     * Asks for a JSON answer.
     */
    public WebRequest acceptJson() {
        acceptJson = true;
        return this;
    }

    public WebRequest connectTimeout(int millis) {
        connectTimeout = millis;
        return this;
    }

    public WebRequest readTimeout(int millis) {
        readTimeout = millis;
        return this;
    }

    public int responseCode() throws IOException {
        send();
        return responseCode;
    }

    public boolean isOk() throws IOException {
        return responseCode() == HttpURLConnection.HTTP_OK;
    }

    public String body() throws IOException {
        send();
        return body;
    }

    private void send() throws IOException {
        if (responseCode >= 0) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        if (acceptJson) {
            connection.setRequestProperty("Accept", "application/json");
        }
        int code = connection.getResponseCode();
        // Status 400 and above is read from the error stream, which may be null, and then the body
        // is the empty string.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        body = in == null ? "" : new String(StreamUtil.readAll(in), StandardCharsets.UTF_8);
        // Set only after the body has been read, so an IOException while connecting or reading
        // leaves -1 and the next call repeats the whole request.
        responseCode = code;
    }
}
