package unnamed;

/**
 * The ad placements of the Wi-Fi toolbox host.
 */
public enum WifiPlacement implements AdPlacement {
    wifi_clean,
    /**
     * These two also exist in KeyboardPlacement as separate constants.
     */
    battery_gift_box,
    battery_when_lockscreen;

    @Override
    public String getPlacementName() {
        return name();
    }

    public static WifiPlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
