package unnamed;

/**
 * Implemented by an activity that hosts fragments; a fragment reports its events by name.
 */
public interface FragmentCallback {

    /**
     * Called by a hosted fragment. Each name means whatever the hosting activity matches it to.
     */
    void onFragmentEvent(String name);
}
