package unnamed;

import android.content.Context;

/**
 * STAND-IN for the memory-cleaning SDK that shows the host's clean ads (an outside service, not
 * rebuilt): it takes AdManager's setup and cleans nothing.
 */
public class CleanSdk {

    public static void setResources(AdLoader.Placement hostPlacement, AdPlacement primary, AdPlacement secondary) {
    }

    public static void setConfigUrl(Context context, String url) {
    }

    public static void start() {
    }

    public static void setAppInfo(Context context, String appName, int color) {
    }

    public static void setEnabled(Context context, boolean on) {
    }
}
