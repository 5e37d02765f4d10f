/*
 * Lists placements, each named by its constant's name and found from a name through
 * AdPlacement.find.
 */
package unnamed;

/**
 * The ad placements of the keyboard host.
 */
public enum KeyboardPlacement implements AdPlacement {
    battery_gift_box,
    battery_when_lockscreen,
    locker_when_lockscreen,
    locker_when_messageBox,
    keyboard_emotion,
    keyboard_link,
    keyboard_clean,
    keyboard_skin_mid,
    keyboard_skin_bottom,
    keyboard_sticker_bottom,
    keyboard_gift,
    keyboard_notification,
    keyboard_clean_inapp,
    skin_raindrop_battery,
    /**
     * Renaming a constant changes its placement name, since getPlacementName returns name().
     */
    skin_raindrop_clean;

    @Override
    public String getPlacementName() {
        return name();
    }

    public static KeyboardPlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
