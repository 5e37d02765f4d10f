package unnamed;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Base of the tests that run against the stand-in server, started once per class. */
public abstract class StandInServerTest {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
