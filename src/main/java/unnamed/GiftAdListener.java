/*
 * Callbacks for a gift ad: failure with a code, load, dismissal.
 */
package unnamed;

public interface GiftAdListener {

    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdDismissed();
}
