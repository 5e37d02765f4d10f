package unnamed;

import java.util.Collections;
import java.util.Set;

public class CollectionUtil {

    /**
     * The greatest key in natural order; null for an empty set.
     */
    public static String maxKey(Set<String> keys) {
        return keys.isEmpty() ? null : Collections.max(keys);
    }
}
