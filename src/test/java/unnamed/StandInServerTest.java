package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import mobi.zennora.adlibrary.ConfigDownloadService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Base of the tests that run against the stand-in server, started once per class. */
public abstract class StandInServerTest {
    /**
     * One server per test class, shared by all its tests. Tests that change its answers restore
     * them in finally.
     */
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds each service the app started, in the order it started them, as Android does, up to the
     * first ad config download, and waits until that download ends; gives the built services.
     */
    public static List<ServiceController<?>> runStartedServicesToTheAdConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ServiceController<?>> built = new ArrayList<>();
        // Stops once the most recently built service is a ConfigDownloadService. Intents without a
        // component are skipped.
        while (built.isEmpty() || !(built.get(built.size() - 1).get() instanceof ConfigDownloadService)) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent.getComponent() != null) {
                built.add(Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                        .create().startCommand(0, 1));
                // Idling after each start queues the services this one starts, so they come next
                // in order.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        Service download = built.get(built.size() - 1).get();
        // The download ends by stopping itself.
        Await.until(() -> shadowOf(download).isStoppedBySelf());
        return built;
    }
}
