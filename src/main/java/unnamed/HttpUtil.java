/*
 * Fetches a URL with HttpURLConnection and returns the response body as one string. It returns
 * null when any exception, OutOfMemoryError or AssertionError is thrown along the way.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class HttpUtil {


    public static String fetchUrl(String urlStr, String method) {
        // open connection
        BufferedReader rd = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            // POST is matched case-insensitively and sends form content type with an empty body;
            // any other method string just connects.
            if (method.equalsIgnoreCase("post")) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("POST");
                // Don't use a cached copy.
                conn.setUseCaches(false);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.connect();

                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes("");
                wr.flush();
                wr.close();
            } else {
                conn.connect();
            }

            InputStream is = conn.getInputStream();

            String encode = conn.getHeaderField("Content-Encoding");
            // Content-Encoding is matched case-insensitively; for gzip the stream is unwrapped
            // before it is decoded as UTF-8.
            boolean gzip = encode != null && encode.toLowerCase(Locale.US).contains("gzip");

            if (gzip) {
                GZIPInputStream zis = new GZIPInputStream(is);
                rd = new BufferedReader(new InputStreamReader(zis, "UTF-8"));
            }
            else
                rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            // Initial buffer capacity follows Content-Length clamped to 512–1048576 chars: 100
            // gives 512 and 5000 gives 5000. An unknown length (-1) keeps 2048.
            int length = conn.getContentLength();
            int minSize = 512;
            int maxSize = 1024 * 1024;
            int defaultSize = 2048;
            if (length > 0) {
                defaultSize = Math.max(minSize, length);
                defaultSize = Math.min(defaultSize, maxSize);
            }
            StringBuilder sb = new StringBuilder(defaultSize);
            String line = null;
            // readLine strips line terminators, so the joined body contains no newlines.
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (AssertionError e) {
            e.printStackTrace();
        } finally {
            try {
                rd.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

}
