package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helper: runs the main looper until a condition holds, for at most ten seconds. */
public class Await {

    public static void until(Callable<Boolean> condition) throws Exception {
        // The condition is checked before every wait, so one that already holds returns at once.
        // Idling lets main-thread callbacks that set it run, and the 20 ms sleep gives background
        // threads time. After 10000 ms the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
