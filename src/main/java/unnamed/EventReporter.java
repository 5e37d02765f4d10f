package unnamed;

import java.util.Map;

/**
 * The ad library's event bus: events go to the one listener set, or nowhere.
 */
public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventHubListener listener;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier listener, and null stops delivery.
     */
    public void setListener(EventHubListener listener) {
        this.listener = listener;
    }

    public void logEvent(String category, String action, Long value, Map<String, String> params) {
        // Read once into a local, so a concurrent setListener(null) between the check and the call
        // cannot cause a null call.
        EventHubListener l = listener;
        if (l != null) {
            l.onEvent(category, action, value, params);
        }
    }
}
