package unnamed;

/**
 * The ad placements of the yellow booster host.
 */
public enum YellowPlacement implements AdPlacement {
    yellow_clean_ball,
    yellow_battery_gift_box,
    yellow_battery_when_lock_screen;

    @Override
    public String getPlacementName() {
        // Renaming a constant changes the name getPlacement matches.
        return name();
    }

    public static YellowPlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
