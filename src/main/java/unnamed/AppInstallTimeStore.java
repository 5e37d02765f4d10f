/*
 * Keeps a first-seen timestamp in the given SharedPreferences. recordInstallTime writes the
 * current time only when the key is absent, and getInstallTime reads it back, returning 0 for null
 * preferences or an unset key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppInstallTimeStore {

    public static final String KEY_APP_INSTALL_TIME = "app_install_limit_controller.app_install_time";

    /**
     * 返回app安装时间
     */
    public static long getInstallTime(SharedPreferences sp) {
        if (sp != null) {
            return sp.getLong(KEY_APP_INSTALL_TIME, 0);
        }
        return 0;
    }

    public static void recordInstallTime(Context context, SharedPreferences sp) {
        if (!sp.contains(KEY_APP_INSTALL_TIME)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong(KEY_APP_INSTALL_TIME, System.currentTimeMillis());
            // commit writes synchronously, so a later getInstallTime sees the stored value.
            editor.commit();
        }
    }
}
