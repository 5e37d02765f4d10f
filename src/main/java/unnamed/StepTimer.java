package unnamed;

import org.slf4j.Logger;

/**
 * Times the steps of a start: mark ends the named step, logElapsed logs the last step's time and
 * the total. Logs nothing when not enabled.
 */
public class StepTimer {
    private final Logger logger;
    private final boolean enabled;
    /**
     * Wall-clock time, so a clock change between marks can make a step negative or too long.
     */
    private final long start = System.currentTimeMillis();
    private long last = start;
    private String step = "start";
    private long stepTime;

    public StepTimer(Logger logger, boolean enabled) {
        this.logger = logger;
        this.enabled = enabled;
    }

    public void mark(String step) {
        long now = System.currentTimeMillis();
        this.step = step;
        // Time since the previous mark, or since construction for the first. Marks at 100 ms and
        // 250 ms give stepTime 150.
        stepTime = now - last;
        last = now;
    }

    /**
     * Before any mark, this logs step "start" with stepTime 0.
     */
    public void logElapsed() {
        if (enabled) {
            logger.info(step + ":" + stepTime + "ms total:" + (System.currentTimeMillis() - start) + "ms");
        }
    }
}
