/*
 * Static helpers over the private "ad_sdk" preferences file, plus network, version and device-id
 * lookups passed on to other classes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Settings of the ad library, kept in its own preferences file.
 */
public class AdUtils {
    static final String PREFS = "ad_sdk";

    /**
     * Looked up on every call; the platform caches SharedPreferences per file name, so repeated
     * lookups share one instance.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes synchronously and blocks until the value is stored, so a value read right
        // after it is already persisted.
        prefs(context).edit().putInt(key, value).commit();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }

    public static int getPackageVersion(Context context) {
        return AppUtil.getVersionCode(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoProvider.getInstance().getAndroidId();
    }
}
