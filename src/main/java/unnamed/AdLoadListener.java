package unnamed;

/**
 * Told how an AdManager.loadAd call ended.
 */
public interface AdLoadListener extends NativeAdListener {
}
