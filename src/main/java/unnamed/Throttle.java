/*
 * Rate limiter: shouldFire returns true at most once per interval milliseconds, measured from the
 * last true result. It is synchronized, so concurrent callers share one clock.
 */
package unnamed;

public class Throttle {
    
	private long interval;
    /**
     * Starts at construction time, so the first true comes only after one full interval.
     */
    private long lastTime = System.currentTimeMillis();
    
    public Throttle(long interval) {
        this.interval = interval;
    }
    
    public synchronized long getInterval() {
        return this.interval;
    }
    
    public synchronized void setInterval(long interval) {
        this.interval = interval;
    }
    
    public synchronized boolean shouldFire() {
        long now = System.currentTimeMillis();
        // With interval 60, calls at +30 and +59 ms return false and +60 returns true, which
        // resets the base.
        if (now - lastTime < interval) {
            return false;
        }
        
        lastTime = now;
        return true;
    }
}
