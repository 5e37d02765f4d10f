package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded native ads waiting to be shown, one per placement.
 */
public class AdCache {
    private static final AdCache INSTANCE = new AdCache();

    /**
     * One ad per placement: a second put replaces the earlier ad. Every access is synchronized on
     * the cache.
     */
    private final Map<AdPlacement, NativeAd> ads = new HashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isCacheEmpty(AdPlacement placement) {
        return !ads.containsKey(placement);
    }

    public synchronized void put(AdPlacement placement, NativeAd ad) {
        ads.put(placement, ad);
    }

    /**
     * Removes and returns the placement's ad, or null.
     */
    public synchronized NativeAd take(AdPlacement placement) {
        return ads.remove(placement);
    }
}
