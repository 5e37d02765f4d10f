/*
 * Reads device identifiers from system services and Build fields through one shared instance,
 * getting the application context from MainApp. Lookups the platform can refuse with a runtime
 * exception return null instead of throwing. getDeviceId picks between two of the other values,
 * and getUniqueId creates or loads an id kept in preferences.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.rendalia.ime.skin.MainApp;

import java.util.UUID;

/**
 * Identifiers of this device. Values the system withholds (no permission, no SIM, no Wi-Fi) are
 * null.
 */
@SuppressLint({"HardwareIds", "MissingPermission"})
public class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    private Context context() {
        return MainApp.getInstance();
    }

    public String getImei() {
        try {
            // Without phone permission the call throws SecurityException, a RuntimeException, so
            // it is caught here and null is returned.
            return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getImsi() {
        try {
            return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getMacAddress() {
        try {
            // A null service or null connection info raises a NullPointerException, which is
            // caught like a refused permission.
            return ((WifiManager) context().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getAndroidId() {
        // Unlike the service lookups above, this call has no catch, so its failures reach the
        // caller.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The IMEI where the system gives it, else the Android id.
     */
    public String getDeviceId() {
        String imei = getImei();
        // The Android id is read only when the IMEI test fails, so a usable IMEI always wins.
        return StringUtil.isEmpty(imei) ? getAndroidId() : imei;
    }

    /**
     * A random id made on first use and kept in this app's preferences.
     */
    public synchronized String getUniqueId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        // synchronized keeps two first calls on the shared instance from storing two different
        // ids.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes before returning, so the new id is on disk before any caller uses it.
            sp.edit().putString("unique_id", id).commit();
        }
        return id;
    }
}
