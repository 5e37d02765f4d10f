package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class StringUtil {

    /**
     * A whitespace-only string is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null stays null.
     */
    public static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /**
     * Null becomes the empty string, for values that must not be null (event properties).
     */
    public static String formatText(String s) {
        return s == null ? "" : s;
    }

    public static String formatValue(Long value) {
        // Null gives ""; otherwise the decimal form, so 42 gives "42".
        return value == null ? "" : String.valueOf(value);
    }

    public static String toSafeString(Object o) {
        return o == null ? "" : o.toString();
    }

    /**
     * Reads the stream to its end; the stream is left open.
     */
    public static String readString(InputStream is, String charset) throws IOException {
        // charset is a name. An unknown name throws UnsupportedEncodingException, which is an
        // IOException.
        return new String(StreamUtil.readAll(is), charset);
    }
}
