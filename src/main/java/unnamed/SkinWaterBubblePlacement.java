package unnamed;

/**
 * The ad placements of the water bubble skin host.
 */
public enum SkinWaterBubblePlacement implements AdPlacement {
    skin_waterbubble_gift,
    skin_waterbubble_battery,
    skin_waterbubble_clean;

    @Override
    public String getPlacementName() {
        // Renaming a constant changes the name getPlacement matches.
        return name();
    }

    public static SkinWaterBubblePlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
