/*
 * Checks SkinManager's skin catalog sync and UpdateManager's config sync. It also covers
 * ImeApiClient's failure without a network, the device fields put into requests and the skin
 * version read from the bundled zip. The sync tests first wait for the singletons' own start-time
 * fetches. They then build a second instance with init to act as a restart that must come up from
 * what the first one cached.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogAndConfigSyncTest extends StandInServerTest {

    @Test
    public void catalogSyncsSurvivesRestartAndKeepsPreviousOnBadCode() throws Exception {
        SkinManager skins = SkinManager.getInstance();
        // Waits for the three catalog entries, then checks fields of the first two.
        Await.until(() -> skins.getSkins().size() == 3);
        assertEquals("com.xskin.bluerain", skins.getSkins().get(0).getPackageName());
        assertEquals("http://img.skins.example/preview/water_bubble.png", skins.getSkins().get(1).getDescImgUrl());

        int answered = server.hits("catalog");
        // A new instance's catalog request gets code 1; the pause after its hit gives the answer
        // time to be handled.
        server.catalogCode = 1;
        try {
            SkinManager restarted = new SkinManager();
            restarted.init(RuntimeEnvironment.getApplication());
            Await.until(() -> server.hits("catalog") > answered);
            Thread.sleep(300);
            // The restarted manager still lists three skins and reports code 0, so the catalog
            // cached earlier was kept.
            assertEquals(3, restarted.getSkins().size());
            assertEquals(0, restarted.getSkinPackage().getRes().getCode());
        } finally {
            // Resets the code so later tests get normal answers.
            server.catalogCode = 0;
        }
    }

    @Test
    public void configReachesConfigBodyAndIsCachedForTheNextStart() throws Exception {
        UpdateManager updates = UpdateManager.getInstance();
        Await.until(() -> updates.getConfigBody() != null);
        assertTrue(updates.getConfigBody().getAdGlobalInfo().getShowSkinIcon());
        assertEquals("mta", updates.getStatConfig().getGrayAnalyticsSdk());

        // The new instance has a config body right after init, before any fetch of its own could
        // have answered, so it comes from the cache.
        UpdateManager nextStart = new UpdateManager();
        nextStart.init(RuntimeEnvironment.getApplication());
        assertEquals("1,3,7", nextStart.getConfigBody().getAdGlobalInfo().getKeyboardNotificationChances());
        // its own fetch is taken in before the test ends, so its answer reaches no later test
        int announced = configUpdates();
        Await.until(() -> configUpdates() > announced);
    }

    /**
     * Counts config-update broadcasts sent so far; the count only grows, so a rise shows that a
     * new one arrived.
     */
    static int configUpdates() {
        int count = 0;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (UpdateManager.ACTION_CONFIG_UPDATE.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void loadConfigJsonWithoutNetworkFailsWithCode5() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network, loadConfigJson must throw an ApiException carrying CODE_5's
        // code.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        try {
            ImeApiClient.getInstance().loadConfigJson(new AppIdentity());
            // fail throws an AssertionError, which the catch below does not take, so a normal
            // return still fails the test.
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ApiException);
            assertEquals(StatusCode.CODE_5.getCode(), ((ApiException) e).code);
        }
    }

    @Test
    public void clientReportKeepsTheImsiAndTheAndroidIdApart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the phone-state permission and sets different subscriber and Android ids, so
        // swapped fields would show in the JSON.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSubscriberId("310260000000001");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        JSONObject device = new JSONObject();
        RequestBuilders.buildDeviceInfo().toJson(device);
        assertEquals("310260000000001", device.getString("imsi"));
        assertEquals("a1b2c3d4", device.getString("androidId"));
    }

    @Test
    public void currentSkinVersionComesFromTheBundledZip() {
        // Expects version 3 from the skin zip bundled with the app.
        assertEquals(3, SkinManager.getInstance().getCurrentSkinVersion());
    }
}
