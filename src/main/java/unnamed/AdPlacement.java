package unnamed;

/**
 * An ad placement of one host app's placement enum.
 */
public interface AdPlacement {

    String getPlacementName();

    /**
     * The constant with that name, or null.
     */
    static <T extends Enum<T> & AdPlacement> T find(T[] values, String name) {
        for (T value : values) {
            // Compares placement names, not enum names; a null name never matches.
            if (value.getPlacementName().equals(name)) {
                return value;
            }
        }
        return null;
    }
}
