package unnamed;

/**
 * The ad placements of the raindrop skin host.
 */
public enum SkinRaindropPlacement implements AdPlacement {
    skin_raindrop_gift,
    skin_raindrop_battery,
    skin_raindrop_clean;

    @Override
    public String getPlacementName() {
        // Two names here also exist in KeyboardPlacement; the lookup searches only this enum.
        return name();
    }

    public static SkinRaindropPlacement getPlacement(String name) {
        return AdPlacement.find(values(), name);
    }
}
