package unnamed;

/**
 * Header of a list: the element type code and the number of elements that follow.
 */
public class ListHeader {
    public final byte elemType;
    /**
     * A negative size makes the read loops run zero times.
     */
    public final int size;

    public ListHeader(byte elemType, int size) {
        this.elemType = elemType;
        this.size = size;
    }
}
