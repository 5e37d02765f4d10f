package unnamed;

/**
 * The ad placements of the Wi-Fi lite host.
 */
public enum WifiLitePlacement implements AdPlacement {
    lite_unclock_and_clean_memory,
    lite_battery_gift_box,
    lite_battery_when_lockscreen;

    @Override
    public String getPlacementName() {
        // Names are matched exactly, so renaming a constant changes its lookup.
        return name();
    }

    public static WifiLitePlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
