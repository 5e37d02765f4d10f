package unnamed;

/**
 * The ad library's entry points.
 */
public class AdSdk {
    private static ConfigManager configManager;

    public static AdManager getAdManager() {
        return AdManager.getInstance();
    }

    /**
     * Synchronized so concurrent first calls create a single ConfigManager, which reads the stored
     * config once at creation.
     */
    public static synchronized ConfigManager getConfigManager() {
        if (configManager == null) {
            configManager = new ConfigManager();
        }
        return configManager;
    }

    /**
     * The host app kinds; the ordinal is what is stored under "sdk".
     */
    public enum SdkType {
        /**
         * Order matters: ConfigManager's KEYS and MODELS arrays are indexed by these ordinals.
         */
        WIFI, KEYBOARD, WIFI_LITE, YELLOW, BROWSER, SKIN_RAINDROP, SKIN_WATERBUBBLE
    }
}
