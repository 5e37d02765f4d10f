package unnamed;

/**
 * Header of a map: the key and value type codes and the number of pairs that follow.
 */
public class MapDesc {
    public final byte keyType;
    public final byte valueType;
    /**
     * Counts pairs: a size of 2 means key, value, key, value follow.
     */
    public final int size;

    public MapDesc(byte keyType, byte valueType, int size) {
        this.keyType = keyType;
        this.valueType = valueType;
        this.size = size;
    }
}
