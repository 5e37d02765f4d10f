package unnamed;

/**
 * A constant that travels on the wire as its int code.
 */
public interface HasCode {

    /**
     * Returns the value sent on the wire and read back for this constant.
     */
    int getCode();
}
