package unnamed;

/**
 * Checked error of the wire layer: a malformed or truncated message, or a call that failed.
 */
public class BaseException extends Exception {

    /**
     * Fixed serial version, so serialized instances stay compatible while the class keeps its
     * fields.
     */
    private static final long serialVersionUID = 1L;

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
