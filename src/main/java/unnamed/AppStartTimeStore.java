/*
 * Stores the current millisecond time in the given SharedPreferences, overwriting the previous
 * start time on every call and committing synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppStartTimeStore {

    public static final String KEY_APP_START_TIME = "app_start_limit_controller.app_start_time";

    public static void recordStartTime(Context context, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_APP_START_TIME, System.currentTimeMillis());
        editor.commit();
    }
}
