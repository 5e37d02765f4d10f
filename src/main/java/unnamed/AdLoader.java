package unnamed;

import android.content.Context;
import android.view.View;

import com.rendalia.ime.skin.MainApp;

/**
 * Loads ads of enabled placements from the ad network: a cached ad of the placement is used first.
 */
public class AdLoader {
    /** A slot without a placement, or with one the ad config does not enable. */
    public static final int ERROR_NO_PLACEMENT = 1;

    /**
     * The skin hosts, each with its ad placements.
     */
    public enum Placement {
        /**
         * A host's placements are all of its enum's values(), so a new constant there is loaded
         * too.
         */
        SKIN_RAINDROP(SkinRaindropPlacement.values()),
        SKIN_WATERBUBBLE(SkinWaterBubblePlacement.values());

        final AdPlacement[] adPlacements;

        Placement(AdPlacement[] adPlacements) {
            this.adPlacements = adPlacements;
        }
    }

    /**
     * Loads an ad into the cache for each enabled placement of the host that has none cached.
     */
    public static void load(Context context, Placement placement) {
        AdManager manager = AdSdk.getAdManager();
        for (AdPlacement adPlacement : placement.adPlacements) {
            // Placements that already hold a cached ad are skipped, so no request is made for an
            // ad the cache would overwrite.
            if (manager.isPlacementEnabled(adPlacement) && AdCache.getInstance().isCacheEmpty(adPlacement)) {
                manager.loadAd(context, null, new AdSlot.Builder(adPlacement).build(), 0);
            }
        }
    }

    public static void loadNativeAd(AdSlot slot, final NativeAdListener listener) {
        // Fails before touching the cache or network for a null slot, a slot without a placement,
        // or a disabled placement.
        if (slot == null || slot.getAdPlacement() == null || !AdSdk.getAdManager().isPlacementEnabled(slot.getAdPlacement())) {
            listener.onAdFailed(ERROR_NO_PLACEMENT);
            return;
        }
        // take removes the ad, so each cached ad is handed out once; a miss falls through to a
        // live request.
        NativeAd cached = AdCache.getInstance().take(slot.getAdPlacement());
        if (cached != null) {
            listener.onAdLoaded(cached);
            return;
        }
        request(slot, new AdNetwork.Callback() {
            @Override
            public void onLoaded(View adView) {
                listener.onAdLoaded(new NativeAd(adView));
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onAdError(new AdError(errorCode, message));
            }
        });
    }

    /**
     * A gift ad is loaded when its placement is enabled and the network has an ad for it.
     */
    public static void loadGiftAd(AdSlot slot, final GiftAdListener listener) {
        if (slot == null || slot.getAdPlacement() == null || !AdSdk.getAdManager().isPlacementEnabled(slot.getAdPlacement())) {
            listener.onAdFailed(ERROR_NO_PLACEMENT);
            return;
        }
        // Gift ads never use the cache, and the loaded view is dropped: only success or the error
        // code reaches the listener.
        request(slot, new AdNetwork.Callback() {
            @Override
            public void onLoaded(View adView) {
                listener.onAdLoaded();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                listener.onAdFailed(errorCode);
            }
        });
    }

    private static void request(AdSlot slot, AdNetwork.Callback callback) {
        // The application context is used, so the pending request holds no activity.
        Context context = MainApp.getInstance();
        AdNetwork.requestNativeAd(context, slot.getAdPlacement().getPlacementName(), callback);
    }
}
