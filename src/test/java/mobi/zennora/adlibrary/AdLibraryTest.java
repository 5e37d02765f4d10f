/*
 * Tests the ad library's config download service, its ad preloading service and its Gson config
 * models under Robolectric, against the server started by the base class. Each download or preload
 * helper builds a service and calls onHandleIntent on it directly. The intent carries the SDK as
 * an enum ordinal. Assertions then read what the service stored through AdUtils, what AdManager
 * took from it, what AdCache holds and which alarm was scheduled. The preload test seeds its
 * keyboard config by hand and pushes it into AdManager before running the service.
 */
package mobi.zennora.adlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.Locale;

import mobi.zennora.adlibrary.config.GsonModel.BaseConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.BrowserConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.KeyboardConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.SkinRaindropConfigModel;
import mobi.zennora.adlibrary.config.GsonModel.SkinWaterBubbleConfigModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AdCache;
import unnamed.AdManager;
import unnamed.AdPlacement;
import unnamed.AdSdk;
import unnamed.AdUtils;
import unnamed.BrowserPlacement;
import unnamed.KeyboardPlacement;
import unnamed.ModuleRegistry;
import unnamed.NativeAd;
import unnamed.SkinRaindropPlacement;
import unnamed.SkinWaterBubblePlacement;
import unnamed.StandInServerTest;

@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest extends StandInServerTest {
    final Application app = RuntimeEnvironment.getApplication();

    void download() {
        // The sdk extra is the enum ordinal, not its name, and the channel is play.
        Intent intent = new Intent().putExtra("sdk", AdSdk.SdkType.SKIN_RAINDROP.ordinal()).putExtra("channel", "play");
        // Calling onHandleIntent on a created service runs the download on the test thread, so it
        // has finished when this returns.
        Robolectric.buildService(ConfigDownloadService.class).create().get().onHandleIntent(intent);
    }

    @Test
    public void configDownloadStoresANewConfigReloadsItAndKeepsItOnACodeAnswer() {
        // Registers the raindrop module before downloading; the rest of the test reaches its
        // managers through AdSdk.
        ModuleRegistry.register(app, AdSdk.SdkType.SKIN_RAINDROP);
        download();
        String stored = AdUtils.getString(app, "505_300.json", "");
        assertTrue(stored.contains("skin_raindrop_battery"));
        AdManager ads = AdSdk.getAdManager();
        // The served config must enable the battery placement, leave the clean placement off and
        // set a 600000 ms trigger interval, which is ten minutes.
        assertTrue(ads.isPlacementEnabled(SkinRaindropPlacement.skin_raindrop_battery));
        assertFalse(ads.isPlacementEnabled(SkinRaindropPlacement.skin_raindrop_clean));
        assertEquals(600000, ads.getTriggerInterval());

        // Inserts a marker field after the version entry, so the final assert can tell whether the
        // second download overwrote the stored text.
        String kept = stored.replace("\"version\":\"2\"", "\"version\":\"2\",\"kept\":1");
        AdUtils.putString(app, "505_300.json", kept);
        // Counts the server's ad hits, downloads again and then requires exactly one more hit,
        // with the stored text still equal to the marked copy.
        int answered = server.hits("ad");
        download();
        assertEquals(answered + 1, server.hits("ad"));
        assertEquals(kept, AdUtils.getString(app, "505_300.json", ""));
    }

    void preload(AdPlacement placement) {
        // Passes the placement by its name, not its ordinal.
        Intent intent = new Intent().putExtra("sdk", AdSdk.SdkType.KEYBOARD.ordinal()).putExtra("placement_name", placement.getPlacementName());
        Robolectric.buildService(AdPreloadingService.class).create().get().onHandleIntent(intent);
        // Drains the main looper twice so that callbacks posted after the first drain ended also
        // run before the caller checks the cache.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preloadingReschedulesItselfAndLoadsOnlyEnabledPlacementsWithAnEmptyCache() {
        ModuleRegistry.register(app, AdSdk.SdkType.KEYBOARD);
        // Sets a 120000 ms revalidation interval, enables keyboard_clean and disables
        // battery_gift_box, then reloads the config and hands it to AdManager.
        AdUtils.putString(app, "501_300.json", "{\"common_config\":{\"ad_cache_validation_trigger_interval_millis\":120000},"
                + "\"adconfig\":{\"keyboard_clean\":{\"enable\":true},\"battery_gift_box\":{\"enable\":false}}}");
        AdSdk.getConfigManager().reload();
        AdSdk.getAdManager().updateConfig(AdSdk.getConfigManager().getConfig());
        AdCache cache = AdCache.getInstance();
        // Takes out any ad already cached for keyboard_clean, so the first preload starts from an
        // empty slot.
        cache.take(KeyboardPlacement.keyboard_clean);

        preload(KeyboardPlacement.keyboard_clean);
        // The service reschedules itself, and its next alarm must fall about 120000 ms from now,
        // within 1000 ms.
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(120000, next.triggerAtTime - SystemClock.elapsedRealtime(), 1000);
        // Puts the loaded ad back and preloads again; getting the very same instance back shows
        // that a filled slot is not reloaded.
        NativeAd loaded = cache.take(KeyboardPlacement.keyboard_clean);
        cache.put(KeyboardPlacement.keyboard_clean, loaded);
        preload(KeyboardPlacement.keyboard_clean);
        assertSame(loaded, cache.take(KeyboardPlacement.keyboard_clean));

        // battery_gift_box is disabled, so preloading it must leave its slot empty.
        preload(KeyboardPlacement.battery_gift_box);
        assertNull(cache.take(KeyboardPlacement.battery_gift_box));
    }

    @Test
    public void eachModelMapsItsPlacementsFromAConfigJson() throws Exception {
        assertMaps(KeyboardConfigModel.class, KeyboardPlacement.values());
        assertMaps(BrowserConfigModel.class, BrowserPlacement.values());
        assertMaps(SkinRaindropConfigModel.class, SkinRaindropPlacement.values());
        assertMaps(SkinWaterBubbleConfigModel.class, SkinWaterBubblePlacement.values());
    }

    /**
     * Builds {"adconfig":{name:{"enable":true},...}} with every placement name lowercased and
     * parses it with Gson into the given model. It then requires one map entry per placement, each
     * looked up by its unchanged name and enabled. A missing field fails the size check, and a key
     * that doesn't match fails with a null lookup.
     */
    static void assertMaps(Class<? extends BaseConfigModel> model, AdPlacement[] placements) throws Exception {
        JSONObject adconfig = new JSONObject();
        for (AdPlacement placement : placements) {
            adconfig.put(placement.getPlacementName().toLowerCase(Locale.ROOT), new JSONObject().put("enable", true));
        }
        BaseConfigModel config = new Gson().fromJson(new JSONObject().put("adconfig", adconfig).toString(), model);
        assertEquals(placements.length, config.getAdConfig().getConfigMap().size());
        for (AdPlacement placement : placements) {
            assertTrue(placement.getPlacementName(), config.getAdConfig().getConfigMap().get(placement.getPlacementName()).isEnable());
        }
    }
}
