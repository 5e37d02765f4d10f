/*
 * Wires up ads and analytics for the skin app. init stores the context, records the install time
 * once and routes events from EventDispatcher, EventReporter and Tracker into Analytics.sendEvent.
 * It then configures and starts CleanSdk and posts the ad load and startServices to the
 * single-thread worker. startServices posts the battery service start, the CleanSdk enable and the
 * ad service start to the main thread in that order, then sends the skin-icon broadcast and runs
 * the notification check. Both of those read the global ad info from UpdateManager's config body,
 * and the install time written by recordInstallTime is the base of the notification day count. A
 * separate ad config, set through updateConfig or fetched lazily from AdSdk, drives the trigger
 * interval and the per-placement enable checks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rendalia.batterybooster.BatteryService;
import com.rendalia.ime.ad.service.AdService;
import com.rendalia.ime.skin.MainApp;
import com.google.gson.Gson;

import mobi.zennora.adlibrary.config.GsonModel.AdConfigInfo;
import mobi.zennora.adlibrary.config.GsonModel.BaseConfigModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AdManager implements ImeApi {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000), used as the divisor for the install day
     * count.
     */
    static final long DAY = 86400000L;
    static final Logger log = LoggerFactory.getLogger("AdMgr");
    /**
     * Prefix of a per-day flag: the day count is appended, so day 3 uses this key followed by "3".
     * This is what lets each listed day show its notification at most once.
     */
    public static final String KEY_CURRENT_SHOW_NOTIFICATION = "skin_app_current_show_notification";
    /**
     * Written only when absent, so every later launch keeps the time of the first call.
     */
    public static final String KEY_APP_INSTALL_TIME = "skin_app_install_limit_controller.app_install_time";
    /**
     * Package checked by showNotificationIfNeeded; the notification is considered only while this
     * package is not installed.
     */
    public static final String MAIN_APP = "com.rendalia.ime.latin.flash";
    /**
     * Maps the running package name to its ad placement; cleanPlacement and the load posted by
     * init both look up context.getPackageName() here.
     */
    static final HashMap<String, AdLoader.Placement> placements = new HashMap<String, AdLoader.Placement>(){{
        put("com.xskin.raindrop", AdLoader.Placement.SKIN_RAINDROP);
        put("com.xskin.waterbubble", AdLoader.Placement.SKIN_WATERBUBBLE);
    }};

    /**
     * Looks up the AdManager module from MainApp; instance methods that read context need init to
     * have run on that instance.
     */
    public static AdManager getInstance(){
        return MainApp.getInstance().getModule(AdManager.class);
    }

    Context context;
    /**
     * Posts to the main looper; the service starts queue here in the order startServices calls
     * them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single pool thread, so the task posted by init and every refresh run one after another,
     * never at the same time.
     */
    final TaskScheduler worker = new TaskScheduler("AdMgr", 1);
    /**
     * The key is checked before writing, so repeat calls leave the first time in place; commit
     * writes synchronously, so the value is stored before init goes on.
     */
    public static void recordInstallTime() {
        SharedPreferences prefs = AdIdManager.getInstance().getPrefs();
        if (!prefs.contains(AdManager.KEY_APP_INSTALL_TIME)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(AdManager.KEY_APP_INSTALL_TIME, System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * Adds the stored origin channel (Prefs, default "play") and a fixed install channel as extras
     * and returns the same intent; a null intent is returned untouched.
     */
    public Intent attachChannel(Intent intent) {
        if (intent != null){
            intent.putExtra("channel", Prefs.getOriginChannel());
            intent.putExtra("installChannel", "play");
        }
        return intent;
    }


    /**
     * Returns null while UpdateManager has no config body; callers take null to mean "no settings"
     * and skip their work.
     */
    public GlobalAdInfo getGlobalAdInfo() {
        GlobalAdInfo result = null;

        AdConfigResult config = getConfigHolder();

        if (config != null) {
            result = config.getAdGlobalInfo();
        }

        return result;
    }

    public AdConfigResult getConfigHolder() {
        return UpdateManager.getInstance().getConfigBody();
    }


    @Override
    public String getName() {
        return "AdMgr";
    }

    /**
     * Gives CleanSdk this package's placement plus two resource values. Raindrop uses the keyboard
     * and raindrop clean values; waterbubble and any other placement use the waterbubble value for
     * both.
     */
    void cleanPlacement() {
        if (placements.get(context.getPackageName()).equals(AdLoader.Placement.SKIN_RAINDROP)) {
            log.debug("placement = " + placements.get(context.getPackageName()));
            CleanSdk.setResources(placements.get(context.getPackageName()), KeyboardPlacement.skin_raindrop_clean, SkinRaindropPlacement.skin_raindrop_clean);
        } else if(placements.get(context.getPackageName()).equals(AdLoader.Placement.SKIN_WATERBUBBLE)) {
            CleanSdk.setResources(placements.get(context.getPackageName()), SkinWaterBubblePlacement.skin_waterbubble_clean, SkinWaterBubblePlacement.skin_waterbubble_clean);
        } else {
            CleanSdk.setResources(placements.get(context.getPackageName()), SkinWaterBubblePlacement.skin_waterbubble_clean, SkinWaterBubblePlacement.skin_waterbubble_clean);
        }
    }

    @Override
    public void init(Context context) {
        // Stored first, because cleanPlacement and every task posted below read this field.
        this.context = context;
        recordInstallTime();
        // Dispatcher events go to Analytics with the params map serialized to JSON; if
        // serialization throws, the event is still sent with a null custom payload.
        EventDispatcher.getInstance().setListener(new EventListener() {
            final Gson gson = new Gson();

            @Override
            public void onEvent(String category, String action, Long value,
                                Map<String, String> params) {
                String customEvent = null;

                try {
                    customEvent = gson.toJson(params);
                } catch (Exception e) {
                }

                Analytics.getInstance().sendEvent(category, action, "", value, customEvent);
            }
        });

        // 事件上报
        EventReporter.getInstance().setListener(new EventHubListener() {
            final Gson gson = new Gson();

            @Override
            public void onEvent(String category, String action, Long value, Map<String, String> params) {
                Log.i("msmith", "action:" + category + "====map:" + params.toString());
                String customEvent = null;
                try {
                    customEvent = gson.toJson(params);
                } catch (Exception e) {

                }
                // Same forwarding as the dispatcher listener: an empty label, the value as given,
                // and the JSON params or null.
                Analytics.getInstance().sendEvent(category, action, "", value, customEvent);
            }
        });

        // Tracker events carry no params, so their custom payload is always null; onReady does
        // nothing.
        Tracker.init(this.context, new TrackerListener() {

            @Override
            public void onEvent(String category, String action, Long value) {
                Analytics.getInstance().sendEvent(category, action, "", value, null);
            }

            @Override
            public void onReady() {
            }
        });

        // The placement resources and config source are set before start, and the app name and
        // color after it.
        cleanPlacement();
        CleanSdk.setConfigUrl(this.context, "https://config.example/m/config?pubid=502&moduleid=100");
        CleanSdk.start();


        CleanSdk.setAppInfo(this.context, AppUtil.getAppName(this.context), 0xFF9C9C9C);


        // Runs on the worker off the calling thread; startServices follows the load in the same
        // task, so it begins only after AdLoader.load returns.
        worker.post(new Runnable() {
            @Override
            public void run() {
                AdLoader.load(AdManager.this.context, placements.get(AdManager.this.context.getPackageName()));
                startServices();
            }
        });
    }

    /**
     * The first three helpers only post to the main handler, so their work runs later on the main
     * thread in posting order. An exception thrown by any step here is logged, and the remaining
     * steps are skipped.
     */
    void startServices() {
        try {
            startBatteryService();
            enableBackgroundTask();
            startAdService();
            updateSkinIcon();
            showNotificationIfNeeded();
        } catch (Exception e) {
            log.debug("e = " + e);
        }
    }

    /**
     * Sends the show or hide action chosen by the config's showSkinIcon flag; when there is no
     * global info, nothing is broadcast.
     */
    void updateSkinIcon() {
        GlobalAdInfo globalAdInfo = getGlobalAdInfo();
        Intent i = new Intent();
        log.debug("isShowSkinIcon = " + globalAdInfo);
        if (globalAdInfo != null){
            if (globalAdInfo.getShowSkinIcon()){
                i.setAction("flash_keyboard_skin_show_icon");
            } else {
                i.setAction("flash_keyboard_skin_hide_icon");
            }
            context.sendBroadcast(i);
        }
    }

    /**
     * Runs only while the main keyboard app is absent. It parses the config's comma-separated day
     * list and counts the days since install, rounding up. If that day is listed and its flag is
     * unset, it sets the flag and then shows the notification.
     */
    void showNotificationIfNeeded() {
        if (!AppUtil.isInstalled(context, AdManager.MAIN_APP)){
            log.debug("showNotification");
            GlobalAdInfo globalAdInfo = getGlobalAdInfo();
            String notificationIntervals = null;
            if (globalAdInfo != null){
                notificationIntervals = globalAdInfo.getKeyboardNotificationChances();
            }
            if (!StringUtil.isEmpty(notificationIntervals)){
                // Entries are trimmed before parsing, so "1, 3, 7" gives days 1, 3 and 7. A
                // non-numeric entry throws, and startServices catches and logs it.
                String[] split = notificationIntervals.split(",");
                List<Integer> notificationIntervalDays = new ArrayList<Integer>();
                for (String day : split){
                    notificationIntervalDays.add(Integer.parseInt(StringUtil.trim(day)));
                }
                SharedPreferences prefs = AdIdManager.getInstance().getPrefs();
                // The float division is rounded up: 36 hours elapsed is 1.5, so day 2; any time
                // within the first 24 hours is day 1, and exactly zero elapsed is day 0.
                int installDayCount = (int) Math.ceil((System.currentTimeMillis() - prefs.getLong(AdManager.KEY_APP_INSTALL_TIME, 0) + 0f) / AdManager.DAY);
                if (notificationIntervalDays.contains(installDayCount)) {
                    // The flag is committed before the notification is shown, so a failure while
                    // showing still counts that day as used.
                    if (!prefs.getBoolean(AdManager.KEY_CURRENT_SHOW_NOTIFICATION+installDayCount, false)) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(AdManager.KEY_CURRENT_SHOW_NOTIFICATION+installDayCount, true);
                        edit.commit();
                        NotificationHelper.getInstance()
                                .showNotification();
                    }
                }
            }
        }
    }

    void startAdService() {
        // Posted after the BatteryService start, which records the host type the download asks for.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdService.startAdService(context);
            }
        });
    }

    /**
     * Starts BatteryService from the main thread with the channel extras attached; an exception
     * inside the posted runnable is swallowed.
     */
    void startBatteryService() {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent batteryServiceIntent = new Intent(context, BatteryService.class);
                        attachChannel(batteryServiceIntent);
                        log.debug("start battery");
                        context.startService(batteryServiceIntent);
                    } catch (Exception e) {
                    }

                }
            });
        } catch (Exception e) {
            log.debug("e = " + e);
        }
    }

    /**
     * Turns CleanSdk on from the main thread; an exception there is swallowed instead of reaching
     * the main looper.
     */
    void enableBackgroundTask() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    CleanSdk.setEnabled(context, true);
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Calls the icon click listener for this context directly, passing null as the view.
     */
    public void triggerIconClick() {
        IconClickListener.getInstance(context).onClick(null);
    }

    /**
     * Reruns the whole service chain on the worker, queued behind any pending init task; the
     * per-day flags keep a notification from repeating on the same day.
     */
    public void refresh() {
        worker.post(new Runnable() {
            @Override
            public void run() {
                startServices();
            }
        });
    }

    /** The ad config, as the ad library last loaded it. */
    private BaseConfigModel adConfig;

    /**
     * Synchronized with adConfig(), so a reader sees either the old model or the new one, whole.
     */
    public synchronized void updateConfig(BaseConfigModel config) {
        this.adConfig = config;
    }

    /**
     * Fetches from the ad library's config manager only while the cache is null; a null result is
     * not kept, so the next call asks again.
     */
    private synchronized BaseConfigModel adConfig() {
        if (adConfig == null) {
            adConfig = AdSdk.getConfigManager().getConfig();
        }
        return adConfig;
    }

    /**
     * How often the ad cache is checked, from the common config; 5 minutes without one.
     */
    public long getTriggerInterval() {
        BaseConfigModel config = adConfig();
        // Each level is null-checked, and a gap at any level falls back to 300000 ms.
        if (config != null && config.getCommonConfig() != null && config.getCommonConfig().getAdValidationTriggerInterval() != null) {
            return config.getCommonConfig().getAdValidationTriggerInterval();
        }
        return 1000 * 60 * 5;
    }

    /**
     * False for a null placement, a missing config or a name absent from the config map; otherwise
     * the entry's enable flag decides.
     */
    public boolean isPlacementEnabled(AdPlacement placement) {
        BaseConfigModel config = adConfig();
        if (placement == null || config == null || config.getAdConfig() == null) {
            return false;
        }
        AdConfigInfo info = config.getAdConfig().getConfigMap().get(placement.getPlacementName());
        return info != null && info.isEnable();
    }

    /**
     * Loads an ad for the slot into the cache; a network error is retried retryCount more times.
     */
    public void loadAd(final Context context, final AdLoadListener listener, final AdSlot slot, final int retryCount) {
        // A loaded ad is stored in AdCache under the slot's placement before the listener hears of
        // it. onAdError calls loadAd again with one fewer retry, so retryCount 2 allows three
        // attempts and the listener sees only the last error. onAdFailed is passed on with no
        // retry.
        AdLoader.loadNativeAd(slot, new NativeAdListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                AdCache.getInstance().put(slot.getAdPlacement(), nativeAd);
                if (listener != null) {
                    listener.onAdLoaded(nativeAd);
                }
            }

            @Override
            public void onAdError(AdError error) {
                if (retryCount > 0) {
                    loadAd(context, listener, slot, retryCount - 1);
                } else if (listener != null) {
                    listener.onAdError(error);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                if (listener != null) {
                    listener.onAdFailed(errorCode);
                }
            }
        });
    }
}
