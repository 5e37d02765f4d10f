package unnamed;

import android.content.Context;

/**
 * STAND-IN for the memory-cleaning SDK that shows the host's clean ads (an outside service, not
 * rebuilt): it keeps what it is given and cleans nothing.
 */
public class CleanSdk {
    static AdLoader.Placement placement;
    static String configUrl;
    static boolean enabled;

    public static void setResources(AdLoader.Placement hostPlacement, AdPlacement primary, AdPlacement secondary) {
        placement = hostPlacement;
    }

    public static void setConfigUrl(Context context, String url) {
        configUrl = url;
    }

    public static void start() {
    }

    public static void setAppInfo(Context context, String appName, int color) {
    }

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }
}
