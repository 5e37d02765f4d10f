/*
 * Callbacks for a native ad load: the ad, an error object, or a code.
 */
package unnamed;

public interface NativeAdListener {

    void onAdLoaded(NativeAd nativeAd);

    void onAdError(AdError error);

    void onAdFailed(int errorCode);
}
