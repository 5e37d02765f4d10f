/*
 * Keeps one process-wide helper that looks up the Google Play advertising ID on a background
 * thread and caches it in memory; getInstance creates the helper and fetchAdvertisingId fills the
 * cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * 谷歌广告id的辅助类
 */

public class AdvertisingIdHelper {

    private static AdvertisingIdHelper instance = null;

    private Context appContext;

    /**
     * Empty until a lookup succeeds; volatile so the value written by the worker thread is visible
     * to other threads.
     */
    private volatile String advertisingId = "";

    private AdvertisingIdHelper(Context context) {
        if (appContext == null) {
            // Holds the application context, not the caller's, so the long-lived instance keeps no
            // Activity alive.
            appContext = context.getApplicationContext();
        }
    }

    public static AdvertisingIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingIdHelper(context);
        }
        return instance;
    }

    public void fetchAdvertisingId() {
        // Skips the lookup once an ID is cached; while it is still empty, each call starts another
        // thread.
        if (!TextUtils.isEmpty(advertisingId)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                    if (adInfo != null) {
                        advertisingId = adInfo.getId();
                    }
                } catch (IllegalStateException | GooglePlayServicesRepairableException
                        | GooglePlayServicesNotAvailableException | IOException e) {
                    // Failures are only logged, so advertisingId stays empty and a later
                    // fetchAdvertisingId call tries again.
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
