package unnamed;

import android.util.Log;

/**
 * STAND-IN for the ad library's analytics service (an outside service, not rebuilt): each event
 * is only written to the log.
 */
public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String category, String action, String label, Long value, String customJson) {
        Log.d("Analytics", category + "/" + action + "/" + label + "/" + value + " " + customJson);
    }
}
