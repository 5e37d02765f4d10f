/*
 * Runs an ad preload for one placement of one SDK type on each pass and schedules the next pass
 * with an alarm. onHandleIntent takes the sdk ordinal and placement name from the intent extras.
 * When the intent has no placement name, it maps a stored "sdk" preference to a fixed clean
 * placement instead. It then sets an elapsed-realtime wakeup alarm that carries the same extras
 * after the AdManager trigger interval. If the network is up, it posts the load to a static
 * Handler, which asks AdManager to load only when the placement is enabled and has no cached ad.
 */
package mobi.zennora.adlibrary;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;

import unnamed.AdCache;
import unnamed.AdManager;
import unnamed.AdSdk;
import unnamed.AdSlot;
import unnamed.AdUtils;
import unnamed.BrowserPlacement;
import unnamed.EventReporter;
import unnamed.KeyboardPlacement;
import unnamed.LogUtil;
import unnamed.WifiLitePlacement;
import unnamed.WifiPlacement;
import unnamed.YellowPlacement;

public class AdPreloadingService extends IntentService {

    /**
     * Shared by every instance and bound to the Looper of the thread that runs the no-arg
     * constructor, so posted runnables run there and not on the IntentService worker thread. Only
     * the no-arg constructor assigns it.
     */
    private static Handler handler;

    public AdPreloadingService() {
        super("AdPreloadingService");
        handler = new Handler();
    }

    public AdPreloadingService(String name) {
        super(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every queued callback and message on this handler, so a preload
            // that was posted but has not yet run is dropped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Used as the starting value. It stays in place only when the stored sdk matches none of
        // the five SDK types checked below.
        String placementName = WifiPlacement.wifi_clean.getPlacementName();
        final AdManager adManager = AdSdk.getAdManager();

        long triggerInterval;

        if (adManager != null) {
            triggerInterval = adManager.getTriggerInterval();
            LogUtil.debug("steve", "trigger interval read from config: " + triggerInterval);
        } else {
            // Fallback when no AdManager exists: 1000 * 60 * 5 = 300000 ms, which is five minutes.
            triggerInterval = 1000 * 60 * 5;
            LogUtil.debug("steve", "trigger interval cannot be read from config");
        }

        final String placement;
        final int sdkType;

        int sdk;

        // Intents created by this method's own alarm carry both extras and take this branch. A
        // null intent, or one without a placement name, falls back to the stored preference.
        if (intent != null && intent.getStringExtra("placement_name") != null) {
            sdk = intent.getIntExtra("sdk", 0);
            placementName = intent.getStringExtra("placement_name");
        } else {
            // The stored int is compared with SdkType ordinals. For example, a stored value equal
            // to KEYBOARD.ordinal() selects keyboard_clean.
            sdk = AdUtils.getInt(getApplicationContext(), "sdk", 0);
            if (sdk == AdSdk.SdkType.WIFI.ordinal()) {
                placementName = WifiPlacement.wifi_clean.getPlacementName();
            } else if (sdk == AdSdk.SdkType.KEYBOARD.ordinal()) {
                placementName = KeyboardPlacement.keyboard_clean.getPlacementName();
            } else if (sdk == AdSdk.SdkType.WIFI_LITE.ordinal()) {
                placementName = WifiLitePlacement.lite_unclock_and_clean_memory.getPlacementName();
            } else if (sdk == AdSdk.SdkType.YELLOW.ordinal()) {
                placementName = YellowPlacement.yellow_clean_ball.getPlacementName();
            } else if (sdk == AdSdk.SdkType.BROWSER.ordinal()) {
                placementName = BrowserPlacement.browser_clean_ball.getPlacementName();
            }
        }

        placement = placementName;
        sdkType = sdk;

        if (placement != null) {
            LogUtil.debug("steve", "ad preloading onHandleIntent()__" + sdkType + "_" + placement);
            // reschedule this service after the trigger interval
            Intent i = new Intent(getApplicationContext(), AdPreloadingService.class);
            i.putExtra("sdk", sdkType);
            i.putExtra("placement_name", placement);
            // The request code is placement.hashCode() and the flag is FLAG_UPDATE_CURRENT, so one
            // placement name always reuses the same PendingIntent. Rescheduling replaces that
            // placement's earlier alarm and refreshes its extras, while other placements keep
            // their own alarms. The alarm fires triggerInterval ms after now on the elapsed clock,
            // for example 300000 ms later.
            PendingIntent pi = PendingIntent.getService(getApplicationContext(), placement.hashCode(), i, PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerInterval + SystemClock.elapsedRealtime(), pi);
            // The alarm has already been set at this point, so the cycle keeps running even when
            // this pass skips loading because the intent is null or the device is offline.
            if (intent != null && AdUtils.isNetworkAvailable(getApplicationContext())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Used as the slot when sdkType matches none of the branches below.
                        final AdSlot defaultSlot = new AdSlot.Builder(WifiPlacement.wifi_clean).build();
                        LogUtil.debug("steve", "using default wifi clean preload slot");
                        AdSlot preloadingSlot = defaultSlot;
                        if (placement != null) {
                            // Each branch resolves the name through its own placement enum. The
                            // slot therefore depends on that enum's getPlacement lookup of the
                            // string that was carried in the alarm extras.
                            if (sdkType == AdSdk.SdkType.WIFI.ordinal()) {
                                preloadingSlot = new AdSlot.Builder(WifiPlacement.getPlacement(placement)).build();
                                LogUtil.debug("steve", "swich to wifi clean preload slot");
                            } else if (sdkType == AdSdk.SdkType.KEYBOARD.ordinal()) {
                                preloadingSlot = new AdSlot.Builder(KeyboardPlacement.getPlacement(placement)).build();
                                LogUtil.debug("steve", "swich to keyboard clean preload slot");
                            } else if (sdkType == AdSdk.SdkType.WIFI_LITE.ordinal()) {
                                preloadingSlot = new AdSlot.Builder(WifiLitePlacement.getPlacement(placement)).build();
                                LogUtil.debug("steve", "swich to lite clean preload slot");
                            } else if (sdkType == AdSdk.SdkType.YELLOW.ordinal()) {
                                preloadingSlot = new AdSlot.Builder(YellowPlacement.getPlacement(placement)).build();
                                LogUtil.debug("steve", "swich to lite clean preload slot");
                            } else if (sdkType == AdSdk.SdkType.BROWSER.ordinal()) {
                                preloadingSlot = new AdSlot.Builder(BrowserPlacement.getPlacement(placement)).build();
                                LogUtil.debug("steve", "swich to lite clean preload slot");
                            }
                        }

                        // Nothing is loaded without an AdManager or when the config disables this
                        // placement.
                        if (adManager != null && adManager.isPlacementEnabled(preloadingSlot.getAdPlacement())) {
                            // A load starts only on an empty cache, so ads already cached are
                            // kept. Each of the two outcomes is reported as its own event.
                            if (AdCache.getInstance().isCacheEmpty(preloadingSlot.getAdPlacement())) {
                                LogUtil.debug("steve", "No available ad cache. Start preloading Ad...");
                                EventReporter.getInstance().logEvent("clean_preload_no_cache", null, null, new HashMap<String, String>());
                                adManager.loadAd(getApplicationContext(), null, preloadingSlot, 0);
                            } else {
                                EventReporter.getInstance().logEvent("clean_no_preload_have_cache", null, null, new HashMap<String, String>());
                                LogUtil.debug("steve", "cache exists, not preloading Ad");
                            }
                        }
                    }
                });
            }
        }
    }
}
