package unnamed;

/**
 * The binary protocol over one HTTP connection, as ConfigMessages.ConfigServiceClient takes it.
 */
public class ConnectionWrapper extends BinaryProtocol {

    /**
     * Adds nothing of its own; every read and write goes through BinaryProtocol over the given
     * connection.
     */
    public ConnectionWrapper(HttpConnection connection) {
        super(connection);
    }
}
