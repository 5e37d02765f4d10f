package unnamed;

/**
 * Why the ad network gave no ad.
 */
public class AdError {
    /**
     * The network's code and message, passed through as AdNetwork reported them.
     */
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
