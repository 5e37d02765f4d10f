/*
 * Appends the params map to the URL's query each time the URL is built, which happens on every
 * flush. Changing params between flushes changes the target of the next request.
 */
package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * An HttpConnection whose URL also carries the given parameters as its query.
 */
public class HttpRequest extends HttpConnection {

    protected Map<String, String> params;

    public HttpRequest(String url, boolean useCaches, StreamHandler handler) {
        super(url, useCaches, handler);
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    protected String getUrl() {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Example: a base ending in "?x=1" with param a mapped to "b c" becomes base plus
        // "&a=b+c", because URLEncoder turns a space into a plus.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            sb.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
            separator = '&';
        }
        return sb.toString();
    }
}
