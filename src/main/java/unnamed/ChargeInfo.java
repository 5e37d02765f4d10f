package unnamed;

/**
 * The battery state BatteryService keeps from ACTION_BATTERY_CHANGED, read by the overlay.
 */
public class ChargeInfo {
    /**
     * The level over the scale gives the charge: 45 of 100 is 45%.
     */
    public int level;
    public int scale;
    public int voltage;
    public int temperature;
    public String technology;
    public int plugType;
    public boolean charging;
    /** elapsedRealtime of the reading while charging, else -1. */
    public long timeMillis;
    /** Estimated seconds until the battery is full. */
    public double chargeTimeLeft;
}
