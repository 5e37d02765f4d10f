package unnamed;

/**
 * STAND-IN: the callback of the install tracker (see Tracker).
 */
public interface TrackerListener {

    void onEvent(String category, String action, Long value);

    void onReady();
}
