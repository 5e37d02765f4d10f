/*
 * Checks that AdIdManager's singleton records the install time and caches the advertising id on
 * start, and that a refresh which yields an empty id keeps the cached one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdManagerTest {

    @Test
    public void startRecordsInstallTimeAndIdAndARefreshWithoutIdKeepsTheCachedOne() throws Exception {
        AdIdManager ads = AdIdManager.getInstance();
        // The start work finishes asynchronously, so the test polls until both the install time
        // and the cached id are present.
        Await.until(() -> AdIdManager.getInstallTime(RuntimeEnvironment.getApplication()) > 0
                && ads.getPrefs().contains(AdIdManager.GOOGLE_AD_ID_CACHED));
        assertEquals("stand-in-ad-id", ads.getAdId());

        // Empties the client's static id for this refresh only; the finally block restores it so
        // later tests see the usual value.
        AdvertisingIdClient.id = "";
        try {
            ads.refreshGoogleAdId();
            assertEquals("stand-in-ad-id", ads.getAdId());
        } finally {
            AdvertisingIdClient.id = "stand-in-ad-id";
        }
    }
}
