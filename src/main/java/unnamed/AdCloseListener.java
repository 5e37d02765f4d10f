/*
 * Callback interface told when a shown ad is closed.
 */
package unnamed;

public interface AdCloseListener {

    void onAdClosed();
}
