/*
 * Checks that a task TaskScheduler repeats keeps running after one run throws. The exception
 * reaches onFailure, and a later run's result reaches onSuccess, both through the given handler.
 * The outcomes list records the order of the calls.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {

    @Test
    public void aFailureReachesTheHandlerAndTheTaskKeepsRepeating() throws Exception {
        AtomicInteger runs = new AtomicInteger();
        List<Object> outcomes = new ArrayList<>();
        TaskScheduler scheduler = new TaskScheduler("Test", 1);
        try {
            scheduler.schedule(new LifecycleTaskCallback<String>() {
                @Override
                public String call() {
                    // Only the first run throws; every later run returns "ok", so the first two
                    // outcomes are fixed.
                    if (runs.incrementAndGet() == 1) {
                        throw new IllegalStateException("first run fails");
                    }
                    return "ok";
                }

                @Override
                public void onSuccess(String result) {
                    outcomes.add(result);
                }

                @Override
                public void onFailure(Throwable t) {
                    outcomes.add(t.getMessage());
                }
            }, 0, 20, new Handler(Looper.getMainLooper()));
            // Polls until a failure and a success have both arrived; a third may come later and is
            // ignored.
            Await.until(() -> outcomes.size() >= 2);
            assertEquals("first run fails", outcomes.get(0));
            assertEquals("ok", outcomes.get(1));
        } finally {
            // Stops the repeating task so it does not keep running into later tests.
            scheduler.executor.shutdownNow();
        }
    }
}
