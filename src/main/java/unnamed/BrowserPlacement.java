/*
 * Placements of the browser host; each placement name is the constant's own name, so getPlacement
 * returns null for unknown names.
 */
package unnamed;

/**
 * The ad placements of the browser host.
 */
public enum BrowserPlacement implements AdPlacement {
    browser_battery_when_lock_screen,
    browser_battery_gift_box,
    browser_clean_ball;

    @Override
    public String getPlacementName() {
        return name();
    }

    public static BrowserPlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
